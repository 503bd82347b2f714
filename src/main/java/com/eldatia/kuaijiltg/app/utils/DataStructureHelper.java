/*
 * Turns data-pool and product data into display strings, commands and structures. These cover
 * prices, original prices, a sale countdown, a news link command and the user's chosen subject
 * group. One shared instance serves all callers.
 */
package com.eldatia.kuaijiltg.app.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.kuaijiltg.app.Config;
import com.eldatia.kuaijiltg.app.model.ProductBean;
import com.eldatia.kuaijiltg.app.model.SubjectGroupBean;
import com.eldatia.kuaijiltg.app.pdu.base.BaseUnit;
import com.eldatia.kuaijiltg.app.widget.TimeRunTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 由数据池数据组装界面所需的文字、命令与结构
 */
public class DataStructureHelper {
    private static final DataStructureHelper instance = new DataStructureHelper();

    /**
     * The context is not used; every caller gets the same instance.
     */
    public static DataStructureHelper getInstance(Context context) {
        return instance;
    }

    /**
     * 列表价格: 免费、分享解锁的商品显示单元的使用方式文字, 其余显示售价
     */
    public String buildPrice(BaseUnit unit, ProductBean product) {
        if (product.isFree() || product.isShare()) {
            // The label key is built from the unit and usability; unitKey "course" with usability
            // "2" gives "u.course.common.usability.2". An empty label falls back to "免费" or
            // "分享解锁".
            String label = Pdu.dp.get("u." + unit.unitKey + ".common.usability." + product.usability);
            return TextUtils.isEmpty(label) ? (product.isFree() ? "免费" : "分享解锁") : label;
        }
        return buildStoresPrice(product);
    }

    public String buildStoresPrice(ProductBean product) {
        // With no sale case, the price is an empty string.
        if (product.case_list == null || product.case_list.isEmpty()) return "";
        return buildStoresPrice(product.case_list.get(0).amount);
    }

    public String buildStoresPrice(String amount) {
        return "¥" + amount;
    }

    /**
     * 原价: 购买所用方案的原价, 没有原价时为空
     */
    public String buildOriginalPrice(BaseUnit unit, ProductBean product) {
        String original = product.case_list == null || product.case_list.isEmpty() ? null : buildProductCase(product).amount_original;
        return TextUtils.isEmpty(original) ? "" : buildStoresPrice(original);
    }

    /**
     * 购买所用的售卖方案: 商品的第一个方案
     */
    public ProductBean.Case buildProductCase(ProductBean product) {
        // Requires a non-empty case_list.
        return product.case_list.get(0);
    }

    /**
     * 限时售卖的倒计时: 售卖方案有截止时间且未到时倒数, 否则不显示
     */
    public void buildProductLimitTimeTips(ProductBean product, TimeRunTextView view) {
        long rest = product == null || product.case_list == null || product.case_list.isEmpty() ? 0
                : buildProductCase(product).makeingTime() - System.currentTimeMillis();
        view.setVisibility(rest > 0 ? View.VISIBLE : View.GONE);
        if (rest > 0) view.countdown(rest, TimeRunTextView.DHMS, "后结束");
    }

    public String buildNewsDetailCmd(String newsId) {
        return "openUnit://webview?url=" + Config.SERVER_URL + "news/" + newsId;
    }

    /**
     * 用户所选的科类 (p.user.profile.subjectgroup), 未选时没有科目
     */
    public SubjectGroupBean.ChildBean getUserSubjectGroup() {
        String key = Pdu.dp.get("p.user.profile.subjectgroup");
        List<SubjectGroupBean> groups = JsonUtil.toJSONArray(Pdu.dp.get("p.subjectgroup"), SubjectGroupBean.class);
        if (groups != null) {
            for (SubjectGroupBean group : groups) {
                for (SubjectGroupBean.ChildBean child : group.child) {
                    // The first child whose key equals the stored subject group key wins.
                    if (TextUtils.equals(child.key, key)) return child;
                }
            }
        }
        // Falls back to an empty child with an empty subject list, so callers can iterate without
        // a null check.
        SubjectGroupBean.ChildBean none = new SubjectGroupBean.ChildBean();
        none.subject = new ArrayList<>();
        return none;
    }
}
