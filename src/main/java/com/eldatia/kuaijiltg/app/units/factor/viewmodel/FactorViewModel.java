/*
 * Fills the factor page's texts, tabs, share link and add-member page tips from Pdu.dp keys. The
 * tab list, the current user's factor record and the tip list are parsed from JSON. load() must
 * run before canShowAddUserBtn() or getAddTips(), which read the loaded fields.
 */
package com.eldatia.kuaijiltg.app.units.factor.viewmodel;

import android.text.TextUtils;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.kuaijiltg.app.pdu.base.ApiStructure;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;

import java.util.List;

public class FactorViewModel extends ApiStructure {

    public String       numText1;
    public String       numText2;
    public String       numText3;
    public String       bottomButton;
    public String       shareUrl;
    public String       shareBtn;
    public String       pageTitle;
    public Factor       factor;
    public List<Tab>    tab;
    public String       lowerBottomButton;//查看下级

    public String addBottomButton;//添加跳转按钮名称
    public String addPageTitle;//添加页面标题
    public String addTipsTitle;//提示标题
    public List<String> addTips;//提示文本列表

    @Override
    public void load() {
        pageTitle = Pdu.dp.get("u.factor.topbar.title");
        shareBtn = Pdu.dp.get("u.factor.content1.text");
        shareUrl = Pdu.dp.get("u.factor.content1.url");
        numText1 = Pdu.dp.get("u.factor.content2.text1");
        numText2 = Pdu.dp.get("u.factor.content2.text2");
        numText3 = Pdu.dp.get("u.factor.content2.text3");
        bottomButton = Pdu.dp.get("u.factor.btn");
        tab = JsonUtil.toJSONArray(Pdu.dp.get("u.factor.tab"), Tab.class);
        // The avatar comes from the user profile key rather than the factor JSON, so it replaces
        // whatever value the parse produced.
        factor = JsonUtil.toJSONObject(Pdu.dp.get("p.user.factor"), Factor.class);
        factor.avatar = Pdu.dp.get("p.user.profile.icon");
        lowerBottomButton = Pdu.dp.get("u.factor.page_lower.btn");
        addBottomButton = Pdu.dp.get("u.factor.page_add.btn");
        addPageTitle = Pdu.dp.get("u.factor.page_add.topbar.title");
        addTipsTitle = Pdu.dp.get("u.factor.page_add.description.label");
        addTips = JsonUtil.toJSONArray(Pdu.dp.get("u.factor.page_add.description.text"), String.class);
    }

    /**
     * The button shows only when its label is non-empty and the user's factor level is 1, so level
     * 2 or an empty label hides it.
     */
    public boolean canShowAddUserBtn() {
        return !TextUtils.isEmpty(bottomButton) && factor.level == 1;
    }

    /**
     * Joins the tips with a newline after each one, so ["a","b"] gives "a\nb\n", and a null or
     * empty list gives an empty string.
     */
    public String getAddTips() {
        String tips = "";
        if (addTips != null && addTips.size() > 0) {
            for (String tip : addTips) {
                tips += tip + "\n";
            }
        }

        return tips;
    }

    public static class Factor {
        public int    level;
        public String text;
        public String name;
        public String avatar;
    }

    public static class Tab {
        public String text;
        public String key;
    }
}
