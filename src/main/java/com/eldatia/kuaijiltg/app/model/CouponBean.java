package com.eldatia.kuaijiltg.app.model;

import android.graphics.Color;
import android.text.TextUtils;

import cn.net.liantigou.pdu.Pdu;

import com.orhanobut.logger.Logger;
import com.eldatia.kuaijiltg.app.utils.JsonUtil;
import com.eldatia.kuaijiltg.app.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class CouponBean implements Serializable {
    public String id;
    public String type;
    public String name;
    public String intro;
    public String superposition;
    public String no;
    public String preq;
    public String value;
    public String starttime;
    public String period_type;
    public String period_value;
    public String desc;
    public String pd_from;
    public String pd_to;
    public boolean check;
    public String c_no;
    public String used;
    public String source_type;//已领取来源，get：自动领取
    public String source_reference_no;

    public boolean isMulti() {
        return TextUtils.equals(superposition, "1");
    }

    public boolean isGeted(String productNo) {
        List<CouponBean> couponGetedBeans = JsonUtil.toJSONArray(Pdu.dp.get("p.user.coupon"), CouponBean.class);
        if(couponGetedBeans==null) {
            return false;
        }
        for(CouponBean bean:couponGetedBeans){
            Logger.d(bean.realNo()+";"+realNo()+";"+bean.source_type+";"+bean.source_reference_no);
            // Counts only coupons claimed through "get" for this product, matched on the resolved
            // number.
            if(TextUtils.equals(bean.realNo(),realNo())
                    &&TextUtils.equals("get",bean.source_type)
                    &&TextUtils.equals(productNo,bean.source_reference_no)){
                return true;
            }
        }
        return false;
    }


    /**
     * Falls back to c_no when no is null or empty, so coupons keyed by either field compare alike.
     */
    public String realNo() {
        if (TextUtils.isEmpty(no))
            return c_no;
        return no;
    }

    public String getShowPeriod() {
        if (TextUtils.isEmpty(pd_from)) {
            // A null period_type is mapped to "" because switching on a null String throws
            // NullPointerException.
            switch (period_type == null ? "" : period_type) {
                case Period.PERIOD:
                    return period_value + "天内可用";
                case Period.DEADLINE:
                    return starttime + " 至 " + period_value;
                default:
                    return "";
            }
        }
        // pd_from and pd_to are in seconds and are scaled to milliseconds, e.g. 1600000000 becomes
        // 1600000000000. Long.valueOf throws if either is non-numeric or null.
        return StringUtils.conversionTime(Long.valueOf(pd_from) * 1000, "yyyy-MM-dd") + " 至 " + StringUtils.conversionTime(Long.valueOf(pd_to) * 1000, "yyyy-MM-dd");
    }

    public String getShowType(){
        return Pdu.dp.get("c.coupontype.type."+ type +".name");
    }
    public String getShowUnit(){
        return Pdu.dp.get("c.coupontype.type."+ type +".valueunit");
    }
    public String getShowLimit(){
        // A null, empty or "0" threshold means no minimum, so nothing is shown.
        if(!TextUtils.isEmpty(preq)&&!TextUtils.equals("0",preq)){
            return "满"+preq+"可用";
        }else{
            return "";
        }
    }

    public int getNormalColor(){
        String normalColor = Pdu.dp.get("c.coupontype.type."+ type +".normal");
        // Throws if the configured color is missing or not a parseable color string.
        return Color.parseColor(normalColor);
    }

    public int getDisableColor(){
        String disableColor = Pdu.dp.get("c.coupontype.type."+ type +".disable");
        return Color.parseColor(disableColor);
    }

    public interface Type {
        String CASH = "cash";
        String DISC = "disc";
        String EXP = "exp";
    }

    public interface Period {
        String PERIOD = "period";
        String DEADLINE = "deadline";
    }
}
