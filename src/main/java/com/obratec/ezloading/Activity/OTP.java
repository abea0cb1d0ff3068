/*
 * Drives the code check after sign-up. The user id is read from storage once in onCreate. Both
 * buttons send it through the shared call method: verify sends it with the typed code, resend
 * sends it alone. The verify flag decides what a status of "1" means. Only a verified code opens
 * Login and closes this screen; any other reply, a successful resend included, just shows the
 * server's "result" text.
 */
package com.obratec.ezloading.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obratec.ezloading.Other.AppConfig;
import com.obratec.ezloading.Other.MySharedPref;
import com.obratec.ezloading.R;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Verifies the code sent to the number of the user that Registration stored as "userID", or
 * asks for a new one. A verified user goes on to Login.
 */
public class OTP extends AppCompatActivity implements View.OnClickListener {
    EditText et_otp;
    Button btn_verify, btn_resend;
    /**
     * Stored by Registration under "userID"; it is null when nothing is stored, and it is sent as
     * read.
     */
    String userID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        et_otp = findViewById(R.id.et_otp);
        btn_verify = findViewById(R.id.btn_verify);
        btn_resend = findViewById(R.id.btn_resend);
        userID = MySharedPref.getData(getApplicationContext(), "userID", null);

        btn_verify.setOnClickListener(this);
        btn_resend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btn_verify) {
            String strcode = et_otp.getText().toString();
            // Only an empty field is refused, and no call is made until a code is typed.
            if (strcode.equalsIgnoreCase("")) {
                et_otp.setError("Please Enter Code");
            } else {
                call(AppConfig.loadInterface().OTPverify(userID, strcode), true);
            }
        } else if (v == btn_resend) {
            call(AppConfig.loadInterface().reSendOTP(userID), false);
        }
    }

    /**
     * Runs either prepared call behind a progress dialog; verify is true only for the code check.
     */
    private void call(Call<ResponseBody> request, final boolean verify) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        request.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog is dismissed in both callbacks, so it closes on every outcome of the
                // request.
                progressDialog.dismiss();
                try {
                    if (response.isSuccessful()) {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        System.out.println("OTP" + jsonObject);
                        String result = jsonObject.getString("result");
                        // With verify false the status is not looked at, so a resend always ends
                        // in the toast below.
                        if (verify && jsonObject.getString("status").equals("1")) {
                            Toast.makeText(OTP.this, "Verified Successfully", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(OTP.this, Login.class));
                            finish();
                        } else {
                            Toast.makeText(OTP.this, "" + result, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (IOException | JSONException e) {
                    // An unreadable body is only logged; the dialog is already closed by then.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(OTP.this, "Please Check Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
