/*
 * Shows the bill of one request and takes a cash payment for it. onCreate reads the request id
 * from the intent and asks the server for the bill at once. The reply fills the address, distance
 * and total views and stores the total in total_amount. The pay call sends the request id with
 * that stored total, so it depends on the bill reply having arrived first. On a status of "1" the
 * screen opens Home and closes itself. A failed connection shows a toast, while a non-success
 * reply or bad JSON leaves the screen as it is.
 */
package com.obratec.ezloading.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obratec.ezloading.Other.AppConfig;
import com.obratec.ezloading.R;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The bill of the request in the "request_ID" extra: its addresses, distance and total. Pay
 * records a cash payment ("CASE", which the completed list shows as CASH).
 */
public class Bill extends AppCompatActivity implements View.OnClickListener {
    RelativeLayout rel_menu;
    TextView tv_pick, tv_drop, tv_km, tv_amount;
    Button btn_pay;
    /**
     * total_amount is written only by a bill reply with status "1" and read only by pay, which
     * sends it as the amount.
     */
    String request_ID, total_amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill);
        rel_menu = findViewById(R.id.rel_menu);
        tv_pick = findViewById(R.id.tv_pick);
        tv_drop = findViewById(R.id.tv_drop);
        tv_km = findViewById(R.id.tv_km);
        tv_amount = findViewById(R.id.tv_amount);
        btn_pay = findViewById(R.id.btn_pay);
        request_ID = getIntent().getStringExtra("request_ID");

        rel_menu.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        getBill(request_ID);
    }

    @Override
    public void onClick(View v) {
        // Views are compared by reference; only the back area and the pay button carry this
        // listener.
        if (v == rel_menu) {
            finish();
        } else if (v == btn_pay) {
            pay();
        }
    }

    /**
     * The bill comes from the GetUserList call keyed by the request id; Retrofit runs the callback
     * on the main thread, so it may set the views directly.
     */
    private void getBill(String requestID) {
        AppConfig.loadInterface().GetUserList(requestID).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        // string() reads the whole body once; a read failure lands in the
                        // IOException branch below.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        System.out.println("Bill" + jsonObject);
                        // Any status other than "1" leaves the views with their layout text and
                        // shows nothing.
                        if (jsonObject.getString("status").equals("1")) {
                            JSONObject result = jsonObject.getJSONObject("result");
                            // Kept as the server's text: a total of "450" shows as "Total - " with
                            // the rupee sign and "450", and goes back to the server unchanged when
                            // paying.
                            total_amount = result.getString("total_amount");
                            tv_pick.setText("Pick - " + result.getString("pick_address"));
                            tv_drop.setText("Drop - " + result.getString("drop_address"));
                            tv_km.setText("Distance - " + result.getString("km") + " km");
                            tv_amount.setText("Total - \u20B9 " + total_amount);
                        }
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                Toast.makeText(Bill.this, "Please Check Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void pay() {
        // The payment carries the request id, the total the bill reply stored, and the payment
        // type.
        AppConfig.loadInterface().add_payments(request_ID, total_amount, "CASE").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful()) {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        System.out.println("Payment" + jsonObject);
                        if (jsonObject.getString("status").equals("1")) {
                            Toast.makeText(Bill.this, "Payment Done", Toast.LENGTH_SHORT).show();
                            // Home is started and the bill finished, so Back from Home does not
                            // return to a paid bill.
                            startActivity(new Intent(Bill.this, Home.class));
                            finish();
                        } else {
                            // On a refused payment the server's "result" text is shown and the
                            // screen stays open for another try.
                            Toast.makeText(Bill.this, "" + jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                Toast.makeText(Bill.this, "Please Check Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
