/*
 * Prepares the view data for a single course page. load(String) stores the product number, and
 * load() reads the top bar flags, the common texts and the mixed labels from Pdu.dp before looking
 * up the product itself. If the product is missing, load() shows a toast and navigates back
 * through routeHelper. getButtonAddText and getCollectBitmap read product and common, so they need
 * a prior load that found the product.
 */
package com.eldatia.kuaijiltg.app.units.course.viewmodel;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.model.ProductBean;
import com.eldatia.kuaijiltg.app.pdu.base.ApiStructure;
import com.eldatia.kuaijiltg.app.utils.DataStructureHelper;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;
import com.eldatia.kuaijiltg.app.utils.RouteHelper;
import com.eldatia.kuaijiltg.app.utils.theme.Theme;

public class CourseViewModel extends ApiStructure {

    //data
    public String productNo;
    public ProductBean product;

    //view
    public String title;
    public boolean share;
    public boolean collect;

    public Common common;
    public String source;
    public Mixed mixed;
    public boolean getCoupon;


    private RouteHelper routeHelper;
    /**
     * routeHelper supplies the Context for the toast and for the product-case lookup, and performs
     * the back navigation when no product is found.
     */
    public CourseViewModel(RouteHelper routeHelper) {
        this.routeHelper = routeHelper;
    }

    public void load(String key) {
        this.productNo = key;
        load();
    }

    @Override
    public void load() {
        title = Pdu.dp.get("u.course.topbar.title");
        // share and collect depend only on whether the right-hand top bar object has the key; the
        // key's value is ignored.
        share = Pdu.dp.getJsonObject("u.course.topbar.right").containsKey("share");
        collect = Pdu.dp.getJsonObject("u.course.topbar.right").containsKey("favorite");
        // common is filled before the product lookup, so whenever product is non-null,
        // getButtonAddText can read common.usability.
        common = Pdu.dp.getJsonObject("u.course.common").toJavaObject(Common.class);
        source = Pdu.dp.get("u.course.main.source");
        mixed = new Mixed();
        mixed.label = Pdu.dp.get("u.course.mixed.label");
        mixed.right_text = Pdu.dp.get("u.course.mixed.right.text");
        product = JsonUtil.toJSONObject(Pdu.dp.get("p.product." + productNo), ProductBean.class);
        // On a missing product, getCoupon keeps its previous value, while the fields set above
        // stay filled.
        if (product == null) {
            Toast.makeText(routeHelper.getContext(), "商品不存在", Toast.LENGTH_SHORT).show();
            routeHelper.backward();
            return;
        }
        // Needs both a non-empty coupon text and at least one product coupon; a non-empty text
        // with an empty coupons list gives false.
        getCoupon = !TextUtils.isEmpty(common.coupon) &&
                product.coupons != null && product.coupons.size() > 0;
    }

    /**
     * Free products get "预约" when their single source is live, and the add text otherwise. Share
     * products get the share text. Paid products get the mixed text only when their built case
     * type is "mixed", and the buy text otherwise.
     */
    public String getButtonAddText() {
        String text = "";
        if (product.isFree()) {
            if(product.single_source != null && TextUtils.equals(product.single_source.type, "live")) {
                text = "预约";
            } else {
                text = common.usability.add;
            }
        } else if (product.isShare()) {
            text = common.usability.share;
        } else {
            // The case is built only for paid products. Both "rob" and any type other than "mixed"
            // end in the same buy text.
            ProductBean.Case _case = DataStructureHelper.getInstance(routeHelper.getContext()).buildProductCase(product);
            if (TextUtils.equals("rob", _case.type))
                text = common.usability.buy;
            else if (TextUtils.equals("mixed", _case.type)) {
                text = common.usability.mixed;
            } else {
                text = common.usability.buy;
            }
        }
        return text;
    }

    /**
     * Returns the selected or the normal collect icon from the current theme, according to
     * product.isCollect().
     */
    public Bitmap getCollectBitmap() {
        if (product.isCollect()) {
            return Theme.instance().icon(R.drawable.ic_menu_collect_selected);
        } else {
            return Theme.instance().icon(R.drawable.ic_menu_collect_normal);
        }
    }

    public static class Common {
        public String coupon;
        public String expiry;
        public Usability usability;
        public Succeed succeed;

        public static class Usability {
            public String free;
            public String buy;
            public String share;
            public String add;
            public String mixed;
        }

        public static class Succeed {
            public String text;
            public Btn btn;

            public static class Btn {
                public String group;
                public String qq;
            }
        }
    }

    /**
     * load() fills only label and right_text, so mixed() stays false until a caller assigns a
     * non-empty selfMixedKey.
     */
    public static class Mixed {
        public String selfMixedKey;
        public String label;
        public String right_text;

        public boolean mixed() {
            return !TextUtils.isEmpty(selfMixedKey);
        }
    }
}
