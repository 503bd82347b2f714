/*
 * Holds one income record as strings, shown by IncomeItemAdapter rows.
 */
package com.eldatia.kuaijiltg.app.units.factor.model;

public class FactorIncomeBean {
    public String nickname;
    public String time;
    public String money;
    public String description;
    public String no;
}
