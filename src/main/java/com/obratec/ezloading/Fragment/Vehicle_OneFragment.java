/*
 * Shows one vehicle's name, charges and image, taken from a vehicle list shared with the sibling
 * vehicle fragments. After inflating the layout and binding one image view and five text views,
 * the fragment sends one asynchronous request with no parameters. The callback checks the status
 * and the list length, parses the body with Gson, and fills the text views, then loads the image
 * with Picasso. Unlike the list fragments, it shows no progress dialog, and only a failed call is
 * reported to the user.
 */
package com.obratec.ezloading.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obratec.ezloading.Other.AppConfig;
import com.obratec.ezloading.R;
import com.obratec.ezloading.Response.Vehicle_Response;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Vehicle_OneFragment extends Fragment {
    View view;
    ImageView img_one;
    /**
     * Bound once in onCreateView and written only by the request callback.
     */
    TextView tv_vehiclename, tv_rate, tv_helpercharge, tv_insuranceCharge, tv_rate_per_km;

    public Vehicle_OneFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_vehicle__one, container, false);
        img_one = view.findViewById(R.id.img_one);
        tv_vehiclename = view.findViewById(R.id.tv_vehiclenames);
        tv_rate = view.findViewById(R.id.tv_rate);
        tv_helpercharge = view.findViewById(R.id.tv_helpercharge);
        tv_insuranceCharge = view.findViewById(R.id.tv_insuranceCharge);
        tv_rate_per_km = view.findViewById(R.id.tv_rate_per_km);
        // Called after every view is bound, because the callback writes to them. Each new view
        // repeats the request.
        VehicleList();
        return view;
    }

    private void VehicleList() {
        AppConfig.loadInterface().VehicleList().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Non-success HTTP codes are dropped without any message.
                if (response.isSuccessful()) {
                    try {
                        // Read once into a string, because the body stream can be consumed only
                        // once and is needed both for the checks and for Gson.
                        String strGetResponse = response.body().string();
                        JSONObject jsonObjectResponse = new JSONObject(strGetResponse);
                        String str_status = jsonObjectResponse.getString("status");
                        System.out.println("Vehicle__list" + jsonObjectResponse);
                        // Only status "1" with the vehicle at index 0 updates the views. A missing
                        // "status" or "result" throws JSONException, caught below.
                        if (str_status.equals("1") && jsonObjectResponse.getJSONArray("result").length() > 0) {
                            Gson gson = new Gson();
                            // Gson maps the same text into the typed response. The JSONObject
                            // above served only the status and length checks.
                            Vehicle_Response vehicle_response = gson.fromJson(strGetResponse, Vehicle_Response.class);

                            // Fixed index 0. The Two and Three fragments read 1 and 2 from the
                            // same endpoint, so server order decides which vehicle each shows. An
                            // empty list leaves the views at their layout defaults.
                            tv_vehiclename.setText(vehicle_response.getResult().get(0).getCarName());
                            // Each label is a fixed prefix joined to the getter value by string
                            // concatenation, so a null value prints as the text "null".
                            tv_rate.setText("Vehicle Charge - ₹ " + vehicle_response.getResult().get(0).getMinCharge());
                            tv_helpercharge.setText("Helper Charge - ₹ " + vehicle_response.getResult().get(0).getPerHelperCharge());
                            tv_insuranceCharge.setText("Insurance Charge - ₹ " + vehicle_response.getResult().get(0).getInsurancePolicyCharge());
                            tv_rate_per_km.setText("Rate Per Km - ₹ " + vehicle_response.getResult().get(0).getRatePerKm());

                            // A separate try means an exception from image loading, after the text
                            // is already set, is only logged.
                            try {
                                // If the image URL fails to load, the ace_select drawable is shown
                                // instead.
                                Picasso.with(getActivity()).load(vehicle_response.getResult().get(0).getImage())
                                        .error(R.drawable.ace_select).into(img_one);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (IOException e) {
                        // IOException comes from reading the body. Both this and JSONException
                        // leave the views unchanged.
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A fragment that has left its screen has no context to show the toast in.
                if (getContext() != null)
                    Toast.makeText(getContext(), "Please check connection", Toast.LENGTH_SHORT).show();
                // Reached for network or conversion errors, not HTTP error codes; those arrive in
                // onResponse.
                t.printStackTrace();
            }
        });

    }
}
