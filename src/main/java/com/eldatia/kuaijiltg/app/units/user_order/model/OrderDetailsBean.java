/*
 * Plain data holder for one order's details: number, creation time, status code and name, delivery
 * address, logistics, total amount and the products ordered, each with its own type, image,
 * quantity and amount.
 */
package com.eldatia.kuaijiltg.app.units.user_order.model;

import java.util.List;

public class OrderDetailsBean {

    public String no;
    public String created;
    public int status;
    public String status_name;
    public Address address;
    /**
     * Declared as Object, so whatever JSON shape the logistics data has is kept without a fixed
     * type.
     */
    public Object logistics;
    public String amount;
    public List<Product> products;

    public static class Address {

        public String consignee;
        public String mobile;
        public String text;

    }

    public static class Product {

        public String type;
        public String name;
        public String img;
        public String number;
        public String amount;
    }
}
