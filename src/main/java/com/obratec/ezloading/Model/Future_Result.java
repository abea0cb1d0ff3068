/*
 * Holds one ongoing booking as Gson fills it from the ongoing-orders reply. Each field maps the
 * snake_case key named in its annotation and stays null when that key is missing. There are only
 * getters, so callers read the values but cannot change them.
 */
package com.obratec.ezloading.Model;

import com.google.gson.annotations.SerializedName;

/**
 * One ongoing booking of get_user_ongoing_order.
 */
public class Future_Result {
    @SerializedName("pick_address")
    private String pickAddress;
    @SerializedName("drop_address")
    private String dropAddress;
    @SerializedName("total_amount")
    private String totalAmount;
    @SerializedName("vehicle_type")
    private String vehicleType;
    @SerializedName("date_time")
    private String dateTime;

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

    public String getDateTime() {
        return dateTime;
    }
}
