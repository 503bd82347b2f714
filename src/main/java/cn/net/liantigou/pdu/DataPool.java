/*
 * Keeps one ordered JSON tree in memory. load fills it from a file, and every set and removeSent
 * rewrites that file in full. Paths are dot-separated keys, and numeric keys index arrays. find
 * also steps into strings that hold JSON text. Values go in and come out as text or as reparsed
 * copies, so callers do not hold live nodes of the tree. The submit queue under s is built from
 * keys made by newSubmitQueue and pruned by removeSent after a request.
 */
package cn.net.liantigou.pdu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;

/**
 * 数据池: 以点分路径访问的 JSON 树, 根为 c 配置, p 用户与公共数据, u 单元数据, l 本地数据, s 待提交队列.
 * 写入的是值的 JSON 副本, 每次写入后保存到文件.
 */
public class DataPool {

  private static final String[] ROOTS = {"c", "p", "u", "l", "s"};

  private JSONObject root = fresh();
  private File file;

  synchronized void load(File file) {
    this.file = file;
    // Resets to the five empty roots before merging. A missing file, an unreadable file or text
    // that fails to parse therefore all leave an empty tree.
    root = fresh();
    if (file.exists()) {
      try {
        root.putAll(JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8),
            Feature.OrderedField));
      } catch (IOException | RuntimeException e) {
        root = fresh();
      }
    }
  }

  public synchronized String get(String path) {
    return text(find(root, path));
  }

  public synchronized void set(String path, Object value) {
    String[] keys = path.split("\\.");
    JSONObject node = root;
    // Intermediate keys that are missing or hold a non-object are replaced by new ordered objects.
    // For example, set("u.a.b", 1) when u.a is "x" turns u.a into {"b":1}.
    for (int i = 0; i < keys.length - 1; i++) {
      Object child = node.get(keys[i]);
      if (!(child instanceof JSONObject)) {
        child = new JSONObject(true);
        node.put(keys[i], child);
      }
      node = (JSONObject) child;
    }
    // The round trip through JSON text stores a detached copy. A String value stays a string even
    // when it contains JSON text, which find parses later when a path steps into it.
    node.put(keys[keys.length - 1], JSON.parse(JSON.toJSONString(value), Feature.OrderedField));
    save();
  }

  public synchronized JSONObject getJsonObject(String path) {
    Object node = find(root, path);
    // Only a node stored as an object qualifies, so a string holding JSON yields null. The result
    // is reparsed, so edits to it do not reach the pool.
    return node instanceof JSONObject ? JSON.parseObject(text(node), Feature.OrderedField) : null;
  }

  public synchronized JSONArray getJsonArray(String path) {
    Object node = find(root, path);
    return node instanceof JSONArray ? JSON.parseArray(text(node)) : null;
  }

  /**
   * Neither overload touches the pool, hence no lock. The String form parses the text at the first
   * step: ("{\"rt\":{\"s\":1}}", "rt.s") gives "1".
   */
  public String getJsonData(JSONObject json, String path) {
    return text(find(json, path));
  }

  public String getJsonData(String json, String path) {
    return text(find(json, path));
  }

  /**
   * @return s.&lt;group&gt; 下一个新的队列键
   */
  public String newSubmitQueue(String group) {
    // Only builds a key such as s.<group>.<32 hex digits>; nothing is stored until set is called
    // with it.
    return "s." + group + "." + UUID.randomUUID().toString().replace("-", "");
  }

  /**
   * 请求发送成功后, 移除已发送且未再改动的队列项
   */
  public synchronized void removeSent(JSONObject sent) {
    // sent is the queue snapshot taken when the request was built. An item is removed only while
    // its current value still equals the sent one, so items changed or added during the request
    // stay queued for the next send. Groups left empty are dropped.
    JSONObject queue = root.getJSONObject("s");
    for (Map.Entry<String, Object> group : sent.entrySet()) {
      JSONObject now = queue.getJSONObject(group.getKey());
      for (Map.Entry<String, Object> item : ((JSONObject) group.getValue()).entrySet()) {
        if (now != null && item.getValue().equals(now.get(item.getKey()))) {
          now.remove(item.getKey());
        }
      }
      if (now != null && now.isEmpty()) {
        queue.remove(group.getKey());
      }
    }
    save();
  }

  private void save() {
    // Before load there is no file, so writes stay in memory only. A failed write is printed, and
    // the in-memory tree is kept.
    if (file == null) {
      return;
    }
    try {
      Files.write(file.toPath(), root.toJSONString().getBytes(StandardCharsets.UTF_8));
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  private static JSONObject fresh() {
    JSONObject json = new JSONObject(true);
    for (String key : ROOTS) {
      json.put(key, new JSONObject(true));
    }
    return json;
  }

  /**
   * 沿点分路径取节点; 途经以文本保存的 JSON 时先解析
   */
  private static Object find(Object node, String path) {
    if (path == null) {
      return null;
    }
    // For example, "list.1.name" reads the name field of the second array element. An index past
    // the end, a non-numeric key on an array, or a step into a scalar gives null.
    for (String key : path.split("\\.")) {
      if (node instanceof String) {
        String s = ((String) node).trim();
        try {
          node = s.startsWith("{") || s.startsWith("[") ? JSON.parse(s, Feature.OrderedField) : null;
        } catch (RuntimeException e) {
          return null;
        }
      }
      if (node instanceof JSONObject) {
        node = ((JSONObject) node).get(key);
      } else if (node instanceof JSONArray && key.matches("\\d+")) {
        JSONArray array = (JSONArray) node;
        int index = Integer.parseInt(key);
        node = index < array.size() ? array.get(index) : null;
      } else {
        return null;
      }
    }
    return node;
  }

  private static String text(Object node) {
    // A missing node reads as an empty string, never null. Strings come back without quotes, and
    // objects and arrays come back as JSON text.
    if (node == null) {
      return "";
    }
    // fastjson reads decimals as BigDecimal; toPlainString avoids exponent form, so 1E+3 prints as
    // "1000".
    if (node instanceof BigDecimal) {
      return ((BigDecimal) node).toPlainString();
    }
    return node instanceof String ? (String) node : node instanceof JSON ? JSON.toJSONString(node) : node.toString();
  }
}
