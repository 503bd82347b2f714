/*
 * Finds the path through the area tree stored at "p.area" down to the user's area key,
 * "p.user.profile.area". It returns that path as AreaGroup key/label pairs: a ("0", "全国") root,
 * then each ancestor, then the matched node. setAreaGroup does a depth-first search and uses temp
 * as the stack of current ancestors. The result is empty when nothing matches or the data cannot
 * be parsed.
 */
package com.eldatia.kuaijiltg.app.pdu.utils;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tool {

    public static List<AreaGroup> getCurAreaGroup() {
        List<AreaGroup> list = new ArrayList<>();
        String area = Pdu.dp.get("p.user.profile.area");
        Map all = JsonUtil.toJSONObject(Pdu.dp.get("p.area"), Map.class);
        if (all != null) {
            // The "area" value must be a JSONArray, or the cast throws.
            JSONArray arr = (JSONArray) all.get("area");
            if (arr.size() > 0) {
                setAreaGroup(arr, list, area, new ArrayList<AreaGroup>(), 0);
            }
        }
        return list;
    }

    private static void setAreaGroup(JSONArray arr, List<AreaGroup> list, String area, List<AreaGroup> temp, int level) {
        for (int i = 0; i < arr.size(); i++) {
            // Each top-level node starts a fresh path that holds only the national root.
            if (level == 0) {
                temp.clear();
                temp.add(new AreaGroup("0", "全国"));
            }
            JSONObject jsonObject = arr.getJSONObject(i);
            String key = jsonObject.getString("key");
            String label = jsonObject.getString("label");
            // For example, with tree [A → [B]] and area B: A does not match, so A is pushed and
            // the search recurses; B matches, so the result is root, A, B.
            if (!area.equals(key)) {
                // Each non-matching node must carry a child array, or size() fails; nodes with an
                // empty array are skipped.
                JSONArray child = jsonObject.getJSONArray("child");
                if (child.size() > 0) {
                    temp.add(new AreaGroup(key, label));
                    setAreaGroup(child, list, area, temp, level + 1);
                    // Pops the ancestor after its subtree is searched, so the path stays correct
                    // for the next sibling.
                    temp.remove(temp.size() - 1);
                }
            } else {
                if (temp.size() > 0) {
                    for (AreaGroup pg : temp) {
                        list.add(pg);
                    }
                }
                list.add(new AreaGroup(key, label));
                // Stops scanning the current level once the key is found.
                break;
            }
        }
    }

    /**
     * A key and label pair for one step of the path.
     */
    public static class AreaGroup {
        private String key;
        private String label;

        public AreaGroup(String key, String label) {
            this.key = key;
            this.label = label;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }
}
