/*
 * Declares the Retrofit HTTP calls the app makes, each returning a Call that the caller runs. Two
 * calls use Google Maps web service paths for the distance matrix and geocoding and are parsed
 * into typed response classes. The others use paths under "ez1/webservice" and return a raw
 * ResponseBody that the caller has to parse. Those cover sign-up, login and OTP checks, nearby
 * drivers and vehicles, booking, fares, profile and password changes, order lists and payments.
 * Which host each path is resolved against depends on the base URL of the Retrofit instance that
 * builds this interface.
 */
package com.obratec.ezloading.Connection;

import com.obratec.ezloading.Response.AddressToLatLonResponse;
import com.obratec.ezloading.Response.DistanceAPI_Response;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface LoadInterface {


    /**
     * Origins and destinations go into the query as given, so the caller formats them; the typed
     * response is parsed from JSON.
     */
    @GET("maps/api/distancematrix/json")
    Call<DistanceAPI_Response> GetDistance(@Query("origins") String origins,
                                           @Query("destinations") String destination,
                                           @Query("key") String keys);

    // Passwords go in the form body, never in the URL that servers and proxies log.
    @FormUrlEncoded
    @POST("ez1/webservice/signup")
    Call<ResponseBody> signup(@Query("username") String username,
                              @Query("email") String email,
                              @Query("mobile") String mobile,
                              @Field("password") String password,
                              @Query("register_id") String register_id,
                              @Query("lat") String latitude,
                              @Query("lon") String longiude,
                              @Query("type") String type);

    /**
     * As in signup, only the password goes in the form body; the other fields stay in the query
     * string.
     */
    @FormUrlEncoded
    @POST("ez1/webservice/login")
    Call<ResponseBody> Login(@Query("email") String email,
                             @Field("password") String password,
                             @Query("register_id") String register_id,
                             @Query("lat") String latitude,
                             @Query("lon") String longiude,
                             @Query("type") String type);


    /**
     * Resending takes only the user id; the code itself is checked by the varify_otp call below.
     */
    @GET("ez1/webservice/resend_otp")
    Call<ResponseBody> reSendOTP(@Query("user_id") String userID);


    @GET("ez1/webservice/varify_otp")
    Call<ResponseBody> OTPverify(@Query("user_id") String userId,
                                 @Query("code") String code);

    /**
     * This shares its path with neardriver but sends no vehicle type, so the two calls differ only
     * in that filter.
     */
    @GET("ez1/webservice/get_driver_list_nearbuy")
    Call<ResponseBody> drivershow(@Query("lat") String latitude,
                                  @Query("lon") String longitude);

    @GET("ez1/webservice/car_list")
    Call<ResponseBody> VehicleList();

    /**
     * Every booking detail, including addresses and amount, goes in the query string of a GET
     * request, in the order these parameters are listed.
     */
    @GET("ez1/webservice/request_nearbuy_driver")
    Call<ResponseBody> sendrequest(@Query("user_id") String user_id,
                                   @Query("vehicle_type") String vehicle_type,
                                   @Query("pickup_lat") String pickupLat,
                                   @Query("pickup_lon") String pickupLon,
                                   @Query("dropoff_lat") String dropOffLat,
                                   @Query("dropoff_lon") String dropOffLon,
                                   @Query("pick_address") String pick_address,
                                   @Query("drop_address") String drop_address,
                                   @Query("reciever_phone") String reciever_phone,
                                   @Query("description") String description,
                                   @Query("helper") String helper,
                                   @Query("insurance_policy") String insurance_policy,
                                   @Query("km") String km,
                                   @Query("total_amount") String total_amount,
                                   @Query("type") String paytype,
                                   @Query("date") String date,
                                   @Query("time") String time,
                                   @Query("package_type") String packagetype);

    @GET("ez1/webservice/social_login")
    Call<ResponseBody> social_login(@Query("social_id") String social_id,
                                    @Query("username") String username,
                                    @Query("email") String email,
                                    @Query("mobile") String mobile,
                                    @Query("type") String type,
                                    @Query("register_id") String register_id,
                                    @Query("image") String image);

    @GET("ez1/webservice/get_request_details")
    Call<ResponseBody> GetUserList(@Query("request_id") String requestID);

    @GET("ez1/webservice/cancelled_by_user")
    Call<ResponseBody> UserCancel(@Query("request_id") String requestID,
                                  @Query("user_status") String user_status);

    @GET("ez1/webservice/get_profile")
    Call<ResponseBody> GetProfile(@Query("user_id") String user_id);

    /**
     * The picture goes as one multipart part, while the profile fields stay in the query string.
     */
    @Multipart
    @POST("ez1/webservice/update_profile")
    Call<ResponseBody> UpdateProfile(@Query("user_id") String userID,
                                     @Query("username") String username,
                                     @Query("email") String email,
                                     @Query("mobile") String mobile,
                                     @Part MultipartBody.Part pic);

    /**
     * A first fare estimate from distance and vehicle type; estimate_Again sends the same values
     * plus an existing request id.
     */
    @GET("ez1/webservice/estimate_fare")
    Call<ResponseBody> getEstimate(@Query("km") String Km, @Query("vehicle_type") String vehicleType);

    @GET("ez1/webservice/estimate_fare_again")
    Call<ResponseBody> estimate_Again(@Query("request_id") String requestID,
                                      @Query("km") String Km,
                                      @Query("vehicle_type") String vehicleType);

    /**
     * Both old and new passwords travel in the form body; only the user id is in the query.
     */
    @FormUrlEncoded
    @POST("ez1/webservice/change_password")
    Call<ResponseBody> changepassword(@Query("user_id") String user_id,
                                      @Field("old_password") String old_password,
                                      @Field("password") String password);

    /**
     * Ongoing orders, used by the future list; previouslist below fetches completed ones for the
     * same user.
     */
    @GET("ez1/webservice/get_user_ongoing_order")
    Call<ResponseBody> futurelist(@Query("user_id") String userId);

    @GET("ez1/webservice/get_user_complete_order")
    Call<ResponseBody> previouslist(@Query("user_id") String userId);

    /**
     * The address is sent as free text with the API key, and the reply is parsed into
     * AddressToLatLonResponse.
     */
    @GET("maps/api/geocode/json")
    Call<AddressToLatLonResponse> getLatLonFromAddress(@Query("address") String address, @Query("key") String key);

    @GET("ez1/webservice/get_driver_list_nearbuy")
    Call<ResponseBody> neardriver(@Query("vehicle_type") String vehicleType, @Query("lat") String lat, @Query("lon") String lon);

    /**
     * There is no body annotation, so this POST carries its values only in the query string.
     */
    @POST("ez1/webservice/add_payment")
    Call<ResponseBody> add_payments(@Query("request_id") String requestID,
                                    @Query("amount") String amount,
                                    @Query("payment_type") String payment_type);

    @POST("ez1/webservice/forget_password")
    Call<ResponseBody> forgetpassword(@Query("email") String email);

    /**
     * Sends a new total for an existing request, identified by its request id, as two query
     * values.
     */
    @GET("ez1/webservice/update_request_amount")
    Call<ResponseBody> update_amount(@Query("request_id") String requestID,
                                     @Query("total_amount") String amount);
}
