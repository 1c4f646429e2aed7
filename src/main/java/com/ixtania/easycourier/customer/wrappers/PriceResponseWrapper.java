/*
 * Holds a price result: currency, a raw value and a USD value, several preformatted display
 * strings, and an insurance flag with its URL. Every method is a plain getter or setter, so no
 * conversion happens here between the raw values and the formatted text.
 */
package com.ixtania.easycourier.customer.wrappers;

public class PriceResponseWrapper {

    private String currency;
    /**
     * value and value_usd are strings, so a caller must parse them before doing any arithmetic.
     */
    private String value;
    private String value_usd;
    private String formatted_price;
    private String formatted_usd_price;
    /**
     * This is a primitive boolean, so it reads false when never set.
     */
    private boolean insurance_available;
    /**
     * This field is stored independently of insurance_available; nothing in this class requires
     * the URL to be present when the flag is true.
     */
    private String insurance_url;
    private String formatted_payment_price;

    /**
     * Like the other formatted fields, this is stored as ready-to-show text, and the class applies
     * no formatting of its own.
     */
    private String formatted_promo_sale;

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValue_usd(String value_usd) {
        this.value_usd = value_usd;
    }

    public void setFormatted_price(String formatted_price) {
        this.formatted_price = formatted_price;
    }

    public void setFormatted_usd_price(String formatted_usd_price) {
        this.formatted_usd_price = formatted_usd_price;
    }

    public void setInsurance_available(boolean insurance_available) {
        this.insurance_available = insurance_available;
    }

    public void setInsurance_url(String insurance_url) {
        this.insurance_url = insurance_url;
    }

    public String getCurrency() {
        return currency;
    }

    public String getValue() {
        return value;
    }

    public String getValue_usd() {
        return value_usd;
    }

    public String getFormatted_price() {
        return formatted_price;
    }

    public String getFormatted_usd_price() {
        return formatted_usd_price;
    }

    public boolean isInsurance_available() {
        return insurance_available;
    }

    public String getInsurance_url() {
        return insurance_url;
    }

    public String getFormatted_payment_price() {
        return formatted_payment_price;
    }

    public void setFormatted_payment_price(String formatted_payment_price) {
        this.formatted_payment_price = formatted_payment_price;
    }

    public String getFormatted_promo_sale() {
        return formatted_promo_sale;
    }

    public void setFormatted_promo_sale(String formatted_promo_sale) {
        this.formatted_promo_sale = formatted_promo_sale;
    }
}
