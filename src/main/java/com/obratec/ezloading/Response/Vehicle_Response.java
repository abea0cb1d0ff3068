/*
 * Reads the vehicle list under result into Result objects and keeps them in the server's order.
 * Snake_case keys are mapped through serialized names; image needs no annotation because its key
 * already equals the field name.
 */
package com.obratec.ezloading.Response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of car_list: the vehicles in the server's order.
 */
public class Vehicle_Response {
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public static class Result {
        @SerializedName("car_name")
        private String carName;
        private String image;
        /**
         * The minimum charge, the per-kilometre rate and the extra charges all stay as text, so
         * any fare arithmetic has to parse them first.
         */
        @SerializedName("min_charge")
        private String minCharge;
        @SerializedName("rate_per_km")
        private String ratePerKm;
        @SerializedName("per_helper_charge")
        private String perHelperCharge;
        @SerializedName("insurance_policy_charge")
        private String insurancePolicyCharge;

        public String getCarName() {
            return carName;
        }

        public String getImage() {
            return image;
        }

        public String getMinCharge() {
            return minCharge;
        }

        public String getRatePerKm() {
            return ratePerKm;
        }

        public String getPerHelperCharge() {
            return perHelperCharge;
        }

        public String getInsurancePolicyCharge() {
            return insurancePolicyCharge;
        }
    }
}
