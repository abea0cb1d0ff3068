/*
 * Shows a list fetched from the previouslist endpoint for the user id stored in shared
 * preferences. When the view is created, the fragment parses the stored JSON to get the id, shows
 * a progress dialog, and sends one asynchronous request. If the HTTP call succeeds and the status
 * is "1", Gson maps the body to a typed response and its result list goes to a new adapter. Other
 * replies leave the list empty, and a network failure shows a toast.
 */
package com.obratec.ezloading.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.obratec.ezloading.Adapter.Preivous_Adapter;
import com.obratec.ezloading.Other.AppConfig;
import com.obratec.ezloading.Other.MySharedPref;
import com.obratec.ezloading.R;
import com.obratec.ezloading.Response.Previous_response;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreviousFragment extends Fragment {
    View view;
    RecyclerView rec_previous;
    /**
     * ldata is the raw stored JSON. str_uid is its "id", or null if the data is missing or
     * unparsable.
     */
    String ldata, str_uid;

    public PreviousFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_previous, container, false);
        rec_previous = view.findViewById(R.id.rec_previous);

        // If the key is absent, the null default skips the parsing step.
        ldata = MySharedPref.getData(getContext(), "ldata", null);
        if (ldata != null) {
            try {
                JSONObject jsonObjectLdata = new JSONObject(ldata);
                System.out.println("Ldataint" + ldata);
                // A missing "id" throws JSONException. The catch logs it and str_uid stays null.
                str_uid = jsonObjectLdata.getString("id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The request repeats each time the view is created, and it is sent even when str_uid is
        // null.
        PreviousList(str_uid);

        return view;
    }

    private void PreviousList(String str_uid) {
        // Captured by the anonymous callback, which dismisses the dialog on both paths.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        // The call is asynchronous, and Retrofit on Android delivers the callback on the main
        // thread, where touching the views is allowed.
        AppConfig.loadInterface().previouslist(str_uid).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Closed before the success check, so error status codes also close it.
                progressDialog.dismiss();

                if (response.isSuccessful()) {
                    try {
                        // A response body can only be consumed once. The string is reused for the
                        // JSONObject status check and for Gson.
                        String strGetResponse = response.body().string();
                        JSONObject jsonObjectResponse = new JSONObject(strGetResponse);
                        String str_status = jsonObjectResponse.getString("status");
                        System.out.println("PreviousFragment_" + jsonObjectResponse);
                        // A status other than "1" leaves the RecyclerView with no adapter.
                        if (str_status.equals("1")) {
                            Gson gson = new Gson();
                            Previous_response previous_response = gson.fromJson(strGetResponse, Previous_response.class);
                            rec_previous.setHasFixedSize(true);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                            rec_previous.setLayoutManager(layoutManager);
                            rec_previous.setItemAnimator(new DefaultItemAnimator());
                            // A fresh adapter is created per reply from the parsed result list.
                            Preivous_Adapter preivous_adapter = new Preivous_Adapter(getActivity(), previous_response.getResult());
                            rec_previous.setAdapter(preivous_adapter);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                t.printStackTrace();
                // After the user has left the screen the fragment has no activity to show it in.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
