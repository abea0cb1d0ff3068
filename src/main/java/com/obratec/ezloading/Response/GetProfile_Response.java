/*
 * Wraps the single profile object found under the reply's result key, whose keys match the Result
 * field names one for one. Every value is kept as text, coordinates included: in the tracking test
 * the driver's position arrives as strings such as "18.53", which must be parsed before being used
 * as numbers.
 */
package com.obratec.ezloading.Response;

/**
 * Reply of get_profile: the user, or the driver with its vehicle, model and position.
 */
public class GetProfile_Response {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String id;
        private String username;
        private String email;
        private String mobile;
        private String image;
        private String lat;
        private String lon;
        private String vehicle;
        private String model;

        public String getId() {
            return id;
        }

        public String getUsername() {
            return username;
        }

        public String getEmail() {
            return email;
        }

        public String getMobile() {
            return mobile;
        }

        public String getImage() {
            return image;
        }

        public String getLat() {
            return lat;
        }

        public String getLon() {
            return lon;
        }

        public String getVehicle() {
            return vehicle;
        }

        public String getModel() {
            return model;
        }
    }
}
