/*
 * Gathers the endpoint addresses for login, sign-up, OTP check, nearby drivers, fare estimate,
 * trips, rating and location update. It also holds a log tag and an intent extra key. All of them
 * are interface constants and so are implicitly public, static and final.
 */
package com.obratec.ezloading.Other;

public interface Config {

    /**
     * Each URL ends in "?", so callers append their query parameters directly after it.
     */
    String URL_LOGIN = "https://services.example/servibot/webservice/login?";

    String URL_Regi = "https://services.example/servibot/webservice/signup?";
    String URL_OTP = "https://services.example/servibot/webservice/varify_otp?";


    String URL_GetDriver = "https://services.example/servibot/webservice/get_single_driver_nearbuy?";
    String URL_GetDriverList = "https://services.example/servibot/webservice/get_driver_list_nearbuy?";
    String URL_SentReq = "https://services.example/servibot/webservice/request_nearbuy_driver?";
    String URL_FareEstimate = "https://services.example/servibot/webservice/estimate_fare?";

    String URL_TripList = "https://services.example/servibot/webservice/get_users_ride?";
    String URL_TotalFare = "https://services.example/servibot/webservice/total_fare1?";
    String URL_UserRating = "https://services.example/servibot/webservice/add_rating?";
    String URL_UpdateLocation = "https://services.example/servibot/webservice/update_location?";



    static final String YOUR_SERVER_URL =
            "";



     static final String EXTRA_MESSAGE = "message";

     /**
      * Controller passes this tag to Log.i whenever it logs a caught exception.
      */
     static final String TAG = "SERVIBOT";

}
