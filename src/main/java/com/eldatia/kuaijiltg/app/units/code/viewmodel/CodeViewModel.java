/*
 * Fills the code page's title, label, button text and description lines from Pdu.dp by key when
 * load runs. The description entry is parsed as a JSON array of strings.
 */
package com.eldatia.kuaijiltg.app.units.code.viewmodel;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.kuaijiltg.app.pdu.base.ApiStructure;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;

import java.util.List;

public class CodeViewModel extends ApiStructure {
    public String title;
    public String description_label;
    public List<String> description_text;
    public String btn;

    @Override
    public void load() {
        title = Pdu.dp.get("u.code.topbar.title");
        description_label = Pdu.dp.get("u.code.description.label");
        btn = Pdu.dp.get("u.code.btn");
        description_text = JsonUtil.toJSONArray(Pdu.dp.get("u.code.description.text"), String.class);
    }

    /**
     * Appends a newline after each description line, so ["a","b"] gives "a\nb\n". A null or empty
     * list gives an empty string.
     */
    public String getDescriptionTextContent() {
        if (description_text != null && description_text.size() > 0) {
            String text = "";
            for (String s : description_text) {
                text += s + "\n";
            }
            return text;
        }
        return "";
    }
}
