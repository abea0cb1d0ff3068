/*
 * Collects sign-up details on a form, checks them in a fixed order, and sends them to the signup
 * endpoint once the terms box is ticked, along with the device location and a stored registration
 * ID. onCreate wires up the views, reads the stored ID and takes one location reading. The back
 * button, the sign-up button and the terms row are routed through onClick. validation reads every
 * field afresh and reports the first problem it finds, so only a form that passes every check
 * reaches SignUpCall. A successful reply stores the returned user id and opens the OTP screen; any
 * other parsed reply shows the server's result text.
 */
package com.obratec.ezloading.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obratec.ezloading.Other.AppConfig;
import com.obratec.ezloading.Other.GPSTracker;
import com.obratec.ezloading.Other.MySharedPref;
import com.obratec.ezloading.R;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Registration extends AppCompatActivity implements View.OnClickListener {
    private EditText et_username, et_email, et_phone, et_password,et_confpassword;
    private Button btn_signup;
    private RelativeLayout rel_back;
    private LinearLayout lay_tc;
    private CheckBox checkbok;
    /**
     * validation fills these from the fields; the confirm-password watcher also overwrites
     * strpassword on every edit.
     */
    private String strusername, stremail, strphone, strpassword;
    private String strConfPassword;

    LatLng latLng;
    /**
     * These stay 0.0 when no location was read, and are then sent as "0.0" in the sign-up call.
     */
    double latitude, longitude;
    /**
     * Read once in onCreate from shared preferences under "regId"; it is null when nothing was
     * saved there and is passed to the signup call as is.
     */
    private String regID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        findID();
        regID = MySharedPref.getData(getApplicationContext(), "regId", null);
        System.out.println("regiID________________________" + regID);

        // Called only here, so the coordinates sent later are the ones taken when the screen
        // opened, not when sign up is tapped.
        getCurrentLocation();


        rel_back.setOnClickListener(this);
        btn_signup.setOnClickListener(this);
        lay_tc.setOnClickListener(this);
        et_confpassword.setOnClickListener(this);

        et_confpassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                strpassword = et_password.getText().toString();
                strConfPassword = et_confpassword.getText().toString();
                if (editable.length() > 0) {
                    if (strpassword.length() > 0) {
                        if (!strConfPassword.equals(strpassword)) {
                            et_confpassword.setError("Please Enter Confirm Password");
                        }
                    }
                }
            }
        });

    }

    //===========================FIND BY ID===============//
    private void findID() {
        rel_back = findViewById(R.id.rel_back);
        btn_signup = findViewById(R.id.btn_signup);
        et_username = findViewById(R.id.et_username);
        et_email = findViewById(R.id.et_email);
        et_phone = findViewById(R.id.et_phone);
        et_password = findViewById(R.id.et_password);
        checkbok = findViewById(R.id.checkbok);
        lay_tc = findViewById(R.id.lay_tc);
        et_confpassword = findViewById(R.id.et_confpassword);
    }

    @Override
    public void onClick(View v) {
        if (v == rel_back) {
            finish();
        } else if (v == btn_signup) {
            validation();
        } else if (v == lay_tc) {
            Intent i = new Intent(Registration.this, TermAndCondition.class);
            startActivity(i);
        }
    }

    //===========FOR CURRENT LOCATION============//
    private void getCurrentLocation() {
        // When the tracker reports no location, the settings alert is shown and latitude and
        // longitude keep their previous values.
        GPSTracker gpsTracker = new GPSTracker(this);
        if (gpsTracker.canGetLocation()) {
            latitude = gpsTracker.getLatitude();
            longitude = gpsTracker.getLongitude();
            latLng = new LatLng(latitude, longitude);
        } else {
            gpsTracker.showSettingsAlert();
        }
    }


    //==================VALIDATION=========================//
    private void validation() {
        strusername = et_username.getText().toString();
        stremail = et_email.getText().toString();
        strphone = et_phone.getText().toString();
        strpassword = et_password.getText().toString();
        strConfPassword = et_confpassword.getText().toString();


        if (strusername.equalsIgnoreCase("") || strusername == null) {
            et_username.setError("Please Enter Username");

        } else if (strphone.equalsIgnoreCase("") || strphone == null) {
            et_phone.setError("Please Enter Number");

        } else if (strpassword.equalsIgnoreCase("") || strpassword == null) {
            et_password.setError("Please Enter Password");

        } else if (strpassword.length() < 6) {
            Toast.makeText(this, "Password Should Be 6 Character", Toast.LENGTH_SHORT).show();

        } else if (strConfPassword.equalsIgnoreCase("") || (strConfPassword == null)) {
            Toast.makeText(this, "Please Enter Field", Toast.LENGTH_SHORT).show();

        } else if (!strConfPassword.equals(strpassword)) {
            et_confpassword.setError("Please Enter Confirm Password");

        } else if (checkbok.isChecked()) {
            // String concatenation turns the coordinates into text, for example 12.5 becomes
            // "12.5".
            SignUpCall(strusername, stremail, strphone, strpassword, regID, "" + latitude, "" + longitude);
        } else {
            Toast.makeText(this, "Please Accept term's and condition's", Toast.LENGTH_SHORT).show();
        }
    }

    //=============SignUp=Call=========================//
    private void SignUpCall(String username, String email, final String phone, String password,
                            String regID, String latitude, String longitude) {

        // Shown before the request and dismissed in both callbacks, so it stays up until the call
        // ends either way.
        ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please wait...");
        loading.show();

        AppConfig.loadInterface().signup(username, email, phone, password, regID,
                latitude, longitude, "USER").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                loading.dismiss();
                try {

                    // A non-2xx reply shows no message; the only effect is that the dialog is
                    // dismissed.
                    if (response.isSuccessful()) {

                        String responseStr = response.body().string();
                        JSONObject jsonObject = new JSONObject(responseStr);
                        System.out.println("signup" + jsonObject);
                        // Read before the status check so it can be shown as the error text when
                        // status is not "1".
                        String responseDescription = jsonObject.getString("result");

                        if (jsonObject.getString("status").equals("1")) {
                            // On success, "result" holds a JSON string of its own, which is parsed
                            // again to get the user id.
                            String resultStr = jsonObject.getString("result");
                            JSONObject jsonRes = new JSONObject(resultStr);
                            String userId = jsonRes.getString("id");
                            System.out.println("UserID__________RegistrationSIde__________" + userId);
                            // Saved to shared preferences under "userID" before the OTP screen
                            // opens.
                            MySharedPref.saveData(getApplicationContext(), "userID", userId);
                            // This screen is not finished, so pressing back from the OTP screen
                            // returns to the filled form.
                            Intent i = new Intent(Registration.this, OTP.class);
                            startActivity(i);
                            Toast.makeText(Registration.this, "Registration Successfully", Toast.LENGTH_SHORT).show();


                        } else {
                            Toast.makeText(Registration.this, "" + responseDescription, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                loading.dismiss();
                Toast.makeText(Registration.this, "Please Check Connection", Toast.LENGTH_SHORT).show();
            }

        });
    }
}
