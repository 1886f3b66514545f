package de.talnolor.hci.model;

import app.talnolor.HciField;

/**
 * A price of the tariff result: its amount in the smallest unit of the currency (cents).
 */
public class HCITariffPrice {

    @HciField
    private Integer amount;
    @HciField
    private String currency;

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
