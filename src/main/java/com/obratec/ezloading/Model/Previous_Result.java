/*
 * Holds one completed booking as Gson reads it from the completed-orders reply, with getters only.
 * Keys with underscores are mapped by annotation; id, date and time have none, so they match JSON
 * keys of exactly those names. Any key absent from the reply leaves its field null.
 */
package com.obratec.ezloading.Model;

import com.google.gson.annotations.SerializedName;

/**
 * One completed booking of get_user_complete_order. payment_status is "Pending" until paid.
 */
public class Previous_Result {
    private String id;
    @SerializedName("order_number")
    private String orderNumber;
    @SerializedName("pick_address")
    private String pickAddress;
    @SerializedName("drop_address")
    private String dropAddress;
    @SerializedName("total_amount")
    private String totalAmount;
    @SerializedName("vehicle_type")
    private String vehicleType;
    /**
     * Date and time arrive as two separate fields here, while an ongoing booking has a single
     * date_time.
     */
    private String date;
    private String time;
    @SerializedName("payment_status")
    private String paymentStatus;
    @SerializedName("payment_type")
    private String paymentType;

    public String getId() {
        return id;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getPickAddress() {
        return pickAddress;
    }

    public String getDropAddress() {
        return dropAddress;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public String getPaymentType() {
        return paymentType;
    }
}
