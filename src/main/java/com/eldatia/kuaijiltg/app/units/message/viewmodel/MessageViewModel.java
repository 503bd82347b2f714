/*
 * Holds screen text read from Pdu.dp by key. load fills only the top-bar title and leaves
 * continueBtn and the nested Common text holders untouched.
 */
package com.eldatia.kuaijiltg.app.units.message.viewmodel;

import cn.net.liantigou.pdu.Pdu;

import com.eldatia.kuaijiltg.app.pdu.base.ApiStructure;

public class MessageViewModel extends ApiStructure {

    public String title;
    
    public Button continueBtn;


    @Override
    public void load() {
        title = Pdu.dp.get("u.message.topbar.title");
    }


    public static class Common {
        /**
         * 优惠券
         */
        public String coupon;
        /**
         * 购买有效期
         */
        public String expiry;

        public Usability usability;

        public static class Usability {

            public String buy;
            public String add;
            public String free;
        }
    }

}
