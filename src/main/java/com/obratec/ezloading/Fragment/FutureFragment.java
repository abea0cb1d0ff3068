/*
 * Shows a list fetched from the futurelist endpoint for the user whose id is stored in shared
 * preferences. Each time the view is created, the id is read from the stored JSON and one
 * asynchronous request is sent while a progress dialog is shown. A successful reply with status
 * "1" is parsed by Gson and given to a new adapter on the RecyclerView. Any other reply leaves the
 * list without an adapter, and a network failure shows a toast.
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

import com.obratec.ezloading.Adapter.Future_Adapter;
import com.obratec.ezloading.Other.AppConfig;
import com.obratec.ezloading.Other.MySharedPref;
import com.obratec.ezloading.R;
import com.obratec.ezloading.Response.Future_response;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FutureFragment extends Fragment {
    View view;
    RecyclerView rec_future;
    /**
     * ldata holds the raw stored JSON text. str_uid holds its "id" field, or null when the data is
     * absent or cannot be parsed.
     */
    String ldata, str_uid;

    public FutureFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_future, container, false);
        rec_future = view.findViewById(R.id.rec_future);

        // The null default means a missing key skips the parsing below.
        ldata = MySharedPref.getData(getContext(), "ldata", null);
        if (ldata != null) {
            try {
                JSONObject jsonObjectLdata = new JSONObject(ldata);
                System.out.println("Ldataint" + ldata);
                // getString throws JSONException when "id" is missing. The catch then leaves
                // str_uid null.
                str_uid = jsonObjectLdata.getString("id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs on every view creation, so returning to this screen sends the request again.
        // str_uid may be null at this point.
        Futurelist(str_uid);
        return view;
    }

    private void Futurelist(String str_uid) {
        // The dialog is a local captured by the callback, and the callback closes it in both
        // onResponse and onFailure.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        // enqueue returns at once. Retrofit on Android runs the callback on the main thread, so
        // the views can be updated directly.
        AppConfig.loadInterface().futurelist(str_uid).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog is dismissed before any check, so it also closes for HTTP error
                // codes.
                progressDialog.dismiss();

                if (response.isSuccessful()) {
                    try {
                        // The body can be read only once, so the text is kept in a string and
                        // parsed twice: once here for the status, and once by Gson.
                        String strGetResponse = response.body().string();
                        JSONObject jsonObjectResponse = new JSONObject(strGetResponse);
                        String str_status = jsonObjectResponse.getString("status");
                        System.out.println("FutureFragment_" + jsonObjectResponse);
                        // Any status other than "1" leaves the RecyclerView without an adapter, so
                        // nothing is listed.
                        if (str_status.equals("1")) {
                            Gson gson = new Gson();
                            Future_response future_response = gson.fromJson(strGetResponse, Future_response.class);
                            rec_future.setHasFixedSize(true);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                            rec_future.setLayoutManager(layoutManager);
                            rec_future.setItemAnimator(new DefaultItemAnimator());
                            // A new adapter wraps the parsed result list on each response.
                            Future_Adapter future_adapter = new Future_Adapter(getActivity(), future_response.getResult());
                            rec_future.setAdapter(future_adapter);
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
