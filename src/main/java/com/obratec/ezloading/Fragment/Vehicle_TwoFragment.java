/*
 * Presents one vehicle's details from the vehicle list that the two sibling vehicle fragments also
 * request. The layout is inflated, one image view and five text views are bound, and then one
 * parameterless asynchronous request is sent. Its callback checks the status and the list size,
 * parses the body with Gson, sets the name and four charge labels, and loads the picture with
 * Picasso. There is no progress dialog, and only a failed call produces a toast.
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

public class Vehicle_TwoFragment extends Fragment {
View view;
    ImageView img_one;
    /**
     * Set once when the view is created and written afterwards only by the callback.
     */
    TextView tv_vehiclename, tv_rate, tv_helpercharge, tv_insuranceCharge, tv_rate_per_km;

    public Vehicle_TwoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_vehicle__two, container, false);
        img_one = view.findViewById(R.id.img_one);
        tv_vehiclename = view.findViewById(R.id.tv_vehiclenames);
        tv_rate = view.findViewById(R.id.tv_rate);
        tv_helpercharge = view.findViewById(R.id.tv_helpercharge);
        tv_insuranceCharge = view.findViewById(R.id.tv_insuranceCharge);
        tv_rate_per_km = view.findViewById(R.id.tv_rate_per_km);
        // Sent after the views are bound, which the callback relies on. Each view creation
        // triggers a new request.
        VehicleList();
        return view;
    }

    private void VehicleList() {
        AppConfig.loadInterface().VehicleList().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Replies with an unsuccessful HTTP code produce no output.
                if (response.isSuccessful()) {
                    try {
                        // The body can be read a single time, so its text is stored and used for
                        // both the JSON check and Gson.
                        String strGetResponse = response.body().string();
                        JSONObject jsonObjectResponse = new JSONObject(strGetResponse);
                        String str_status = jsonObjectResponse.getString("status");
                        System.out.println("Vehicle__list" + jsonObjectResponse);
                        // Only status "1" with the vehicle at index 1 fills the fields. A response
                        // without "status" or "result" throws JSONException, caught below.
                        if (str_status.equals("1") && jsonObjectResponse.getJSONArray("result").length() > 1) {
                            Gson gson = new Gson();
                            // Gson converts the stored text into the typed model. The earlier
                            // JSONObject only gated the update.
                            Vehicle_Response vehicle_response = gson.fromJson(strGetResponse, Vehicle_Response.class);

                            // Fixed index 1, so at least two entries are required; a shorter list
                            // leaves the fields at their defaults. The siblings read indexes 0 and 2
                            // of the same list.
                            tv_vehiclename.setText(vehicle_response.getResult().get(1).getCarName());
                            // Labels combine a fixed prefix with the value by concatenation, so a
                            // missing value appears as "null".
                            tv_rate.setText("Vehicle Charge - ₹ " + vehicle_response.getResult().get(1).getMinCharge());
                            tv_helpercharge.setText("Helper Charge - ₹ " + vehicle_response.getResult().get(1).getPerHelperCharge());
                            tv_insuranceCharge.setText("Insurance Charge - ₹ " + vehicle_response.getResult().get(1).getInsurancePolicyCharge());
                            tv_rate_per_km.setText("Rate Per Km - ₹ " + vehicle_response.getResult().get(1).getRatePerKm());

                            // Kept in its own try so that an exception from image loading only
                            // gets logged and the text already shown stays.
                            try {
                                // When loading fails, Picasso puts the ace_select drawable in the
                                // image view.
                                Picasso.with(getActivity()).load(vehicle_response.getResult().get(1).getImage())
                                        .error(R.drawable.ace_select).into(img_one);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (IOException e) {
                        // Errors in reading or parsing are logged only, and the views keep their
                        // current content.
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
                // Covers network and conversion errors only; HTTP error codes are delivered to
                // onResponse.
                t.printStackTrace();
            }
        });

    }
}
