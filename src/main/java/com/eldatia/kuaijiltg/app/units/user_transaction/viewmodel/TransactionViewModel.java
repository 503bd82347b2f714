/*
 * Builds the order-creation page from a JSON string passed to load(String). It fills the title, an
 * optional address button, coupons, products with bill lines, payment methods, explanation, result
 * command and case fields. Bill lines are added in a fixed order, total, then balance deduction,
 * then coupon deduction, while the payment cost is kept apart in payment_bill. Amounts are
 * formatted through DataStructureHelper, which is the only use of the Context. After parsing, a
 * shipping address is picked from the "p.user.address" list in Pdu.dp when none is set yet.
 */
package com.eldatia.kuaijiltg.app.units.user_transaction.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eldatia.kuaijiltg.app.model.AddressBean;
import com.eldatia.kuaijiltg.app.model.CouponBean;
import com.eldatia.kuaijiltg.app.pdu.base.ApiStructure;
import com.eldatia.kuaijiltg.app.utils.DataStructureHelper;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建订单数据模型
 */
public class TransactionViewModel extends ApiStructure {
    public String title;
    /**
     * Left null unless "address.label" is non-empty.
     */
    public ApiStructure.Button address;
    public List<CouponBean> coupons;
    /**
     * Left null when the JSON has no "products" section.
     */
    public Transation transation;
    public String pay_button_label;
    public List<RechargeViewModel.Payment> payments;

    public String explan_label;
    public List<String> explan_content;

    public String result_cmd;

    /**
     * True only when "parameters" is exactly the string "0"; a missing field or any other value
     * gives false.
     */
    public boolean needTripPay = false;

    /****************************
     * extra data
     ****************************/
    public AddressBean addressInfo;
    /**
     * Stays 0 when "case_people" is absent; case_endtime is not set by load().
     */
    public int case_people;
    public String case_endtime;
    public String case_type;

    private String data;
    private Context context;

    public TransactionViewModel(Context context) {
        this.context = context;
    }

    public void load(String data) {
        this.data = data;
        this.load();
    }

    @Override
    public void load() {
        if (TextUtils.isEmpty(data))
            return;

        JSONObject r = JSON.parseObject(data);
        title = JsonUtil.getJsonData(r, "topbar.title");

        // The button is created only from a non-empty label; its cmd is copied even if empty.
        if (!TextUtils.isEmpty(JsonUtil.getJsonData(r, "address.label"))) {
            address = new Button();
            address.text = JsonUtil.getJsonData(r, "address.label");
            address.cmd = JsonUtil.getJsonData(r, "address.cmd");
        }

        coupons = JsonUtil.toJSONArray(JsonUtil.getJsonData(r, "coupons"), CouponBean.class);
        if (!TextUtils.isEmpty(JsonUtil.getJsonData(r, "products"))) {
            transation = new Transation();
            transation.products_label = JsonUtil.getJsonData(r, "products.lable");
            transation.products = JsonUtil.toJSONArray(JsonUtil.getJsonData(r, "products.list"), Product.class);
            // A new list on each load, so reloading does not stack bill lines from earlier data.
            transation.bills = new ArrayList<>();
            String total = JsonUtil.getJsonData(r, "products.total");
            if (!TextUtils.isEmpty(total)) {
                BillInfo info = JsonUtil.toJSONObject(total, BillInfo.class);
                // The total keeps the formatted amount without a sign, while the deductions below
                // prefix "-" to the formatted value.
                info.amount = DataStructureHelper.getInstance(context).buildStoresPrice(info.amount);
                transation.bills.add(info);
            }
            total = JsonUtil.getJsonData(r, "products.cost_balance");
            if (!TextUtils.isEmpty(total)) {
                BillInfo info = JsonUtil.toJSONObject(total, BillInfo.class);
                info.amount = "-" + DataStructureHelper.getInstance(context).buildStoresPrice(info.amount);
                transation.bills.add(info);
            }
            total = JsonUtil.getJsonData(r, "products.cost_coupons");
            // The coupon deduction shows only when at least one coupon was parsed, and is tagged
            // with type "coupon".
            if (!TextUtils.isEmpty(total) && coupons != null && coupons.size() > 0) {
                BillInfo info = JsonUtil.toJSONObject(total, BillInfo.class);
                info.type = "coupon";
                info.amount = "-" + DataStructureHelper.getInstance(context).buildStoresPrice(info.amount);
                transation.bills.add(info);
            }
            total = JsonUtil.getJsonData(r, "products.cost_payment");
            if (!TextUtils.isEmpty(total)) {
                // Stored as parsed, without price formatting or sign, and not added to bills.
                transation.payment_bill = JsonUtil.toJSONObject(total, BillInfo.class);
            }
        }

        payments = JsonUtil.toJSONArray(JsonUtil.getJsonData(r, "pay_method.pay_type"), RechargeViewModel.Payment.class);
        pay_button_label = JsonUtil.getJsonData(r, "pay_btn.label");
        explan_label = JsonUtil.getJsonData(r, "explanation.lable");
        explan_content = JsonUtil.toJSONArray(JsonUtil.getJsonData(r, "explanation.content"), String.class);

        result_cmd = JsonUtil.getJsonData(r, "result.cmd");
        needTripPay = TextUtils.equals(JsonUtil.getJsonData(r, "parameters"), "0");

        case_type = JsonUtil.getJsonData(r, "case_type");
        if (!TextUtils.isEmpty(JsonUtil.getJsonData(r, "case_people"))) {
            // A non-numeric value makes parseInt throw NumberFormatException out of load().
            case_people = Integer.parseInt(JsonUtil.getJsonData(r, "case_people"));
        }

        // This local string shadows the address field; the button stays in this.address.
        String address = Pdu.dp.get("p.user.address");
        // Skipped once addressInfo is set, so an address chosen earlier survives a reload.
        if (!TextUtils.isEmpty(address) && this.addressInfo == null) {
            List<AddressBean> addressBeanList = JsonUtil.toJSONArray(address, AddressBean.class);
            // There is no break, so when several entries are default the last one wins.
            for (AddressBean bean : addressBeanList) {
                if (bean.isDefault()) {
                    this.addressInfo = bean;
                }
            }

            // Falls back to the first entry; an empty list leaves addressInfo null.
            if (this.addressInfo == null && addressBeanList.size() > 0)
                this.addressInfo = addressBeanList.get(0);
        }
    }

    public String getExplanContent() {
        // Returns "" for a null or empty list; otherwise each line gets a trailing newline, e.g.
        // ["a", "b"] gives "a\nb\n".
        if (explan_content != null && explan_content.size() > 0) {
            String content = "";
            for (String s : explan_content) {
                content += s + "\n";
            }
            return content;
        }
        return "";
    }

    public static class Transation {
        public String products_label;
        public List<Product> products;
        public List<BillInfo> bills;
        public BillInfo payment_bill;
    }

    /**
     * realAmount is not set anywhere in this class.
     */
    public static class BillInfo {
        public String text;
        public String number;
        public String amount;
        public String type;
        public String realAmount;
    }

    public static class Product {
        public String label;
        public String img;
        public String number;
        public String amount;
    }
}
