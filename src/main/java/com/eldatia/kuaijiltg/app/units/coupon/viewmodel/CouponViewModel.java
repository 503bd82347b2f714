/*
 * Loads the coupon screen's texts and the user's coupons through Pdu.dp key lookups, then splits
 * the coupons into two lists. load() must run before the fields or the two getters are used. Until
 * then every field stays null, and the getters return "" for null lists.
 */
package com.eldatia.kuaijiltg.app.units.coupon.viewmodel;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.kuaijiltg.app.model.CouponBean;
import com.eldatia.kuaijiltg.app.pdu.base.ApiStructure;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CouponViewModel extends ApiStructure {

    public String title;
    public String detail_title;
    public String exchange_title;
    public String tab_use;
    public String tab_disable;
    public String btn_get;
    public String detail_btn;
    public String exchange_btn;
    public String explain_title;
    public String notes_title;
    public List<String> explain;
    public List<String> notes;

    public List<CouponBean> nomoralList;    //未使用且未过期的列表
    public List<CouponBean> usedList;       //已使用或已过期的列表

    @Override
    public void load() {
        title = Pdu.dp.get("u.coupon.topbar.title");
        detail_title = Pdu.dp.get("u.coupon.detail.topbar.title");
        exchange_title = Pdu.dp.get("u.coupon.exchange.topbar.title");

        tab_use = Pdu.dp.get("u.coupon.main.tab.use");
        tab_disable = Pdu.dp.get("u.coupon.main.tab.disable");
        btn_get = Pdu.dp.get("u.coupon.main.btn");
        detail_btn = Pdu.dp.get("u.coupon.detail.btn");
        exchange_btn = Pdu.dp.get("u.coupon.exchange.btn");

        explain_title = Pdu.dp.get("c.coupontype.explain.title");
        notes_title = Pdu.dp.get("c.coupontype.notes.title");

        explain = JsonUtil.toJSONArray(Pdu.dp.get("c.coupontype.explain.content"), String.class);
        notes = JsonUtil.toJSONArray(Pdu.dp.get("c.coupontype.notes.content"), String.class);

        // Both lists are rebuilt on every load(), so calling it again replaces earlier results
        // instead of adding to them.
        nomoralList = new ArrayList<>();
        usedList = new ArrayList<>();

        List<CouponBean> beans = JsonUtil.toJSONArray(Pdu.dp.get("p.user.coupon"), CouponBean.class);
        for (int i = 0; i < beans.size(); i++) {
            // pd_to holds seconds and is scaled to milliseconds before it is compared with the
            // clock; for example pd_to "100" becomes 100000 ms. A coupon counts as usable only
            // when used is exactly "0" and that end time is still in the future. Anything else
            // goes to usedList, including an end time equal to now. A non-numeric pd_to makes
            // parseLong throw out of load().
            if (beans.get(i).used.equals("0") && (Long.parseLong(beans.get(i).pd_to) * 1000) > System.currentTimeMillis()) {
                nomoralList.add(beans.get(i));
            } else {
                usedList.add(beans.get(i));
            }
        }
    }

    //拼接请知晓的内容
    public String getExplainContent() {
        if (explain != null && explain.size() > 0) {
            // Each entry is followed by a newline, so ["a", "b"] gives "a\nb\n" with a trailing
            // newline; a null or empty list gives "".
            String expStr = "";
            for (String txt : explain) {
                expStr += txt + "\n";
            }
            return expStr;
        } else {
            return "";
        }
    }

    //拼接请注意的内容
    public String getNotesContent() {
        if (notes != null && notes.size() > 0) {
            String expStr = "";
            for (String txt : notes) {
                expStr += txt + "\n";
            }
            return expStr;
        } else {
            return "";
        }
    }
}
