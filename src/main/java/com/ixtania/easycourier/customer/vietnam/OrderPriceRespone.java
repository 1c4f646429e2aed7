/*
 * Holds a price quote: one price entry per order, plus a combined total. Both nested classes keep
 * every amount as text: a raw value, its USD counterpart, and ready-formatted strings in the local
 * currency and in USD. Per-order entries also carry whether insurance can be added and a link for
 * it. Nothing here computes or checks amounts; values pass through exactly as they were set.
 */
package com.ixtania.easycourier.customer.vietnam;

import java.util.List;

public class OrderPriceRespone {
    /**
     * One entry per quoted order; presumably in the same order as the orders that were priced,
     * though nothing here enforces a match.
     */
    private List<OrdersEntity> orders;
    /**
     * Aggregate over all orders, kept apart from the per-order list, so callers read it directly
     * instead of summing `orders`.
     */
    private TotalEntity total;

    public void setTotal(TotalEntity total) {
        this.total = total;
    }

    public void setOrders(List<OrdersEntity> orders) {
        this.orders = orders;
    }

    public TotalEntity getTotal() {
        return total;
    }

    public List<OrdersEntity> getOrders() {
        return orders;
    }

    /**
     * Price of a single order, with the same amount fields as `TotalEntity` plus the insurance
     * fields.
     */
    public static class OrdersEntity {
        private String currency;
        /**
         * Amounts are strings, not numbers, so callers must parse them before doing arithmetic.
         */
        private String value;
        private String value_usd;
        /**
         * Display-ready text, distinct from `value`, so the UI can show it without formatting it
         * again.
         */
        private String formatted_price;
        private String formatted_usd_price;
        /**
         * A primitive boolean, so it reads as false whenever it was never set.
         */
        private boolean insurance_available;
        private String insurance_url;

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
    }

    /**
     * Totals carry no insurance fields; insurance is offered per order only.
     */
    public static class TotalEntity {
        private String currency;
        private String value;
        private String value_usd;
        private String formatted_price;
        private String formatted_usd_price;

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
    }
}
