/*
 * Plain holder for a payment transaction result, with a getter and setter per field and no
 * validation; amounts, dates and status codes are all kept as strings, so callers parse or compare
 * them themselves.
 */
package com.ixtania.easycourier.customer.models;

import java.util.List;

public class TransactionResult {
    /**
     * Expiry time as received text; nothing here parses it or checks it against the current time.
     */
    private String expired_at;
    private String channel;
    private String app_code;
    private String err_desc;
    private String order_id;
    private String txn_ID;
    private String paydate;
    /**
     * Compared as text, so "00" and "0" count as different codes.
     */
    private String status_code;
    /**
     * Text, not a number: parse before summing or comparing, since string order puts "9.00" after
     * "10.00".
     */
    private String amount;
    /**
     * Stored as received; this class never computes or verifies it.
     */
    private String chksum;
    private String pInstruction;
    private String msgType;
    private String pcode;
    private String pcode_lbl;
    /**
     * Separate from amount; both are plain strings and nothing here keeps them consistent.
     */
    private String payable_amt;
    private String cur;
    private String mp_request_type;
    /**
     * Null until set; getNotes returns the stored list itself, so a caller's changes alter this
     * object.
     */
    private List<String> notes;

    public String getTxn_ID() {
        return txn_ID;
    }

    public void setTxn_ID(String txn_ID) {
        this.txn_ID = txn_ID;
    }

    public String getPaydate() {
        return paydate;
    }

    public void setPaydate(String paydate) {
        this.paydate = paydate;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus_code() {
        return status_code;
    }

    public void setStatus_code(String status_code) {
        this.status_code = status_code;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getErr_desc() {
        return err_desc;
    }

    public void setErr_desc(String err_desc) {
        this.err_desc = err_desc;
    }

    public String getApp_code() {
        return app_code;
    }

    public void setApp_code(String app_code) {
        this.app_code = app_code;
    }

    public String getChksum() {
        return chksum;
    }

    public void setChksum(String chksum) {
        this.chksum = chksum;
    }

    /**
     * Accessor names capitalize the P of pInstruction, so name-based bean tools derive the
     * property name PInstruction from them.
     */
    public String getPInstruction() {
        return pInstruction;
    }

    public void setPInstruction(String pInstruction) {
        this.pInstruction = pInstruction;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getPcode() {
        return pcode;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public String getPcode_lbl() {
        return pcode_lbl;
    }

    public void setPcode_lbl(String pcode_lbl) {
        this.pcode_lbl = pcode_lbl;
    }

    public String getPayable_amt() {
        return payable_amt;
    }

    public void setPayable_amt(String payable_amt) {
        this.payable_amt = payable_amt;
    }

    public String getExpired_at() {
        return expired_at;
    }

    public void setExpired_at(String expired_at) {
        this.expired_at = expired_at;
    }

    public String getCur() {
        return cur;
    }

    public void setCur(String cur) {
        this.cur = cur;
    }

    public String getMp_request_type() {
        return mp_request_type;
    }

    public void setMp_request_type(String mp_request_type) {
        this.mp_request_type = mp_request_type;
    }

    public List<String> getNotes() {
        return notes;
    }

    public void setNotes(List<String> notes) {
        this.notes = notes;
    }
}
