/*
 * Plain data holder for one row of an order list, with a summary count, amount, status and the
 * products shown for it.
 */
package com.eldatia.kuaijiltg.app.units.user_order.model;

import java.util.List;

public class OrderListBean {
    public String id;
    public String no;
    public int status;
    public String status_name;
    public String number;
    public String amount;
    public List<Product> products;

    public static class Product {
        public String type;
        public String img;
        public String name;
    }

}
