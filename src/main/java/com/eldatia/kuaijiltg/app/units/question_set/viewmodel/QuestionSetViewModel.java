/*
 * Fills a question-set screen model from keyed values read through Pdu.dp: top-bar title and
 * flags, common labels, source text, mixed-course labels and the product for the current product
 * number. If no product is found, it shows a short toast, navigates back and stops before the
 * static instance is set. The button text and collect icon methods read the product and common
 * labels that load() sets.
 */
package com.eldatia.kuaijiltg.app.units.question_set.viewmodel;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.kuaijiltg.app.R;
import com.eldatia.kuaijiltg.app.model.ProductBean;
import com.eldatia.kuaijiltg.app.pdu.base.ApiStructure;
import com.eldatia.kuaijiltg.app.units.course.viewmodel.CourseViewModel;
import com.eldatia.kuaijiltg.app.utils.DataStructureHelper;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;
import com.eldatia.kuaijiltg.app.utils.RouteHelper;
import com.eldatia.kuaijiltg.app.utils.theme.Theme;

public class QuestionSetViewModel extends ApiStructure {

    public ProductBean product;
    public CourseViewModel.Mixed mixed;
    public String source;
    public String productNo;
    public String title;
    public boolean share;
    public boolean collect;
    public boolean getCoupon;
    public Common common;

    private static QuestionSetViewModel instance;

    public static QuestionSetViewModel getInstance() {
        return instance;
    }

    private RouteHelper routeHelper;

    public QuestionSetViewModel(RouteHelper routeHelper) {
        this.routeHelper = routeHelper;
    }

    /**
     * The product number is stored first because load() builds the product key from this field.
     */
    public void load(String productNo) {
        this.productNo = productNo;
        load();
    }

    @Override
    public void load() {

        this.title = Pdu.dp.get("u.question_set.topbar.title");
        // Share and collect only test whether the key exists in the top-bar right object; the
        // key's value is ignored.
        this.share = Pdu.dp.getJsonObject("u.question_set.topbar.right").containsKey("share");
        this.collect = Pdu.dp.getJsonObject("u.question_set.topbar.right").containsKey("favorite");

        common = Pdu.dp.getJsonObject("u.question_set.common").toJavaObject(Common.class);

        this.source = Pdu.dp.get("u.question_set.main.source");

        mixed = new CourseViewModel.Mixed();
        mixed.label = Pdu.dp.get("u.course.mixed.label");
        mixed.right_text = Pdu.dp.get("u.course.mixed.right.text");

        // For product number "A1" this reads key "p.product.A1"; a null result takes the early
        // return below.
        product = JsonUtil.toJSONObject(Pdu.dp.get("p.product." + productNo), ProductBean.class);

        // Returning here leaves getCoupon and the static instance as they were before this call.
        if (product == null) {
            Toast.makeText(routeHelper.getContext(), "商品不存在", Toast.LENGTH_SHORT).show();
            routeHelper.backward();
            return;
        }
        // Example: with non-empty coupon text but an empty coupons list, getCoupon is false.
        getCoupon = !TextUtils.isEmpty(common.coupon) && product.coupons != null && product.coupons.size() > 0;

        // The instance is published only after a product is found, so getInstance returns null
        // until the first load that finds a product.
        instance = this;
    }

    /**
     * Free takes priority over share, and share over the computed case. A case type of "rob" and
     * any unrecognised type both give the buy label; only "mixed" gets its own label.
     */
    public String getButtonAddText() {
        if (product.isFree()) {
            return this.common.usability.add;
        } else if (product.isShare()) {
            return this.common.usability.share;
        } else {

            ProductBean.Case c = DataStructureHelper.getInstance(routeHelper.getContext()).buildProductCase(product);

            if (TextUtils.equals("rob", c.type)) {
                return this.common.usability.buy;
            } else if (TextUtils.equals("mixed", c.type)) {
                return this.common.usability.mixed;
            } else {
                return this.common.usability.buy;
            }
        }
    }

    public Bitmap getCollectBitmap(){
        if (product.isCollect()){
            return Theme.instance().icon(R.drawable.ic_menu_collect_selected);
        }else{
            return Theme.instance().icon(R.drawable.ic_menu_collect_normal);
        }
    }

    /**
     * The "u.question_set.common" JSON is converted into this class, so field names must match the
     * JSON keys.
     */
    public static class Common {
        public Usability usability;
        public String coupon;
        public String expiry;

        public static class Usability {
            public String free;
            public String add;
            public String buy;
            public String share;
            public String mixed;
        }
    }
}
