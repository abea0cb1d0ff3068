/*
 * Maps the fare reply's snake_case keys onto fields through Gson serialized names. Only the
 * estimate itself is numeric; the per-helper and insurance charges stay as the server's text and
 * must be parsed before any arithmetic. A key missing from the reply leaves its field at the Java
 * default, 0.0 or null.
 */
package com.obratec.ezloading.Response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of estimate_fare. The fields stand beside "status" at the top of the reply.
 */
public class GetEstimate_fare_Response {
    @SerializedName("car_name")
    private String carName;
    @SerializedName("car_image")
    private String carImage;
    @SerializedName("estimate_fare")
    private double estimateFare;
    @SerializedName("per_helper_charge")
    private String perHelperCharge;
    @SerializedName("insurance_policy_charge")
    private String insurancePolicyCharge;

    public String getCarName() {
        return carName;
    }

    public String getCarImage() {
        return carImage;
    }

    public double getEstimateFare() {
        return estimateFare;
    }

    public String getPerHelperCharge() {
        return perHelperCharge;
    }

    public String getInsurancePolicyCharge() {
        return insurancePolicyCharge;
    }
}
