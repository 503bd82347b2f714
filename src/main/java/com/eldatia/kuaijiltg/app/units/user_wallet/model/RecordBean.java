/*
 * Plain holder for one wallet record; every field is a public String, so values such as amount
 * stay as text.
 */
package com.eldatia.kuaijiltg.app.units.user_wallet.model;

public class RecordBean {

    public String reference_no;
    public String id;
    public String userid;
    public String description;
    public String paymenttype;
    public String amount;
    public String money;
    public String addition;
    public String reason;
    public String created;

}
