/*
 * Delivery item bound from JSON by Gson: every field except code carries @SerializedName with a
 * snake_case key and @Expose, while code carries neither annotation. Counts of letters, boxes and
 * luggage are boxed Integers, so absent values stay null rather than 0. Three status checks turn
 * the raw status string into boolean queries, and the receiver phone getter normalizes the number
 * to start with a plus sign.
 */
package com.ixtania.easycourier.customer.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Item {


    /**
     * No annotations, unlike every other field in this class.
     */
    private String code;
    @SerializedName("address_note")
    @Expose
    private String address_note;
    @SerializedName("letters")
    @Expose
    private Integer letters;
    @SerializedName("boxes")
    @Expose
    private Integer boxes;
    @SerializedName("luggage")
    @Expose
    private Integer luggage;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("delivered_at")
    @Expose
    private Object deliveredAt;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("receiver_name")
    @Expose
    private String receiverName;
    @SerializedName("receiver_phone")
    @Expose
    private String receiverPhone;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("to")
    @Expose
    private To to;


    public Integer getLetters() {
        return letters;
    }

    public void setLetters(Integer letters) {
        this.letters = letters;
    }

    public Integer getBoxes() {
        return boxes;
    }

    public void setBoxes(Integer boxes) {
        this.boxes = boxes;
    }

    public Integer getLuggage() {
        return luggage;
    }

    public void setLuggage(Integer luggage) {
        this.luggage = luggage;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Object getDeliveredAt() {
        return deliveredAt;
    }

    public void setDeliveredAt(Object deliveredAt) {
        this.deliveredAt = deliveredAt;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverPhone() {
        // Adds a plus only when absent: 12345 becomes +12345, while +12345 is returned unchanged;
        // a null phone throws NullPointerException.
        return receiverPhone.startsWith("+") ? receiverPhone : "+" + receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public To getTo() {
        return to;
    }

    public void setTo(To to) {
        this.to = to;
    }

    public boolean isPending() {
        // Pending is tied to the picked_up status; the constant-first equals makes a null status
        // return false instead of throwing.
        return "picked_up".equals(status);
    }

    public boolean isDelivered() {
        return "delivered".equals(status);
    }

    public boolean isUndelivered() {
        return "undelivered".equals(status);
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * No setter exists for the note, so in this class its value comes only from Gson binding.
     */
    public String getAddress_note() {
        return address_note;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }


}
