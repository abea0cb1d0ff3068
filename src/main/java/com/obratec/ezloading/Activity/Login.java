/*
 * Signs the user in and sends them to Home. onCreate first checks for a stored login and leaves at
 * once if there is one. Otherwise it loads the stored push id and reads a location fix once,
 * before any button is pressed. The login button runs the empty-field checks and then the login
 * call, whose progress dialog closes on either outcome. A status of "1" stores the user object and
 * replaces this screen with Home; any other status shows the server's text.
 */
package com.obratec.ezloading.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obratec.ezloading.Other.AppConfig;
import com.obratec.ezloading.Other.GPSTracker;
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
 * Launcher. A stored login ("ldata") opens Home at once. Otherwise it logs in with the email or
 * mobile number, the stored push registration id and the current coordinates, and saves the
 * returned user object as "ldata".
 */
public class Login extends AppCompatActivity implements View.OnClickListener {
    private EditText et_email, et_password;
    private Button btn_login;
    private TextView tv_signup, tv_forget;
    /**
     * Read once in onCreate; both stay 0.0 when location is off or no fix is known, and those
     * values are then sent with the login.
     */
    double latitude, longitude;
    /**
     * The push registration id that PushReceiver stored, or null when none has arrived yet; it is
     * sent as read.
     */
    private String regID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This check runs before setContentView, so a signed-in user never sees the login layout.
        if (MySharedPref.getData(getApplicationContext(), "ldata", null) != null) {
            startActivity(new Intent(Login.this, Home.class));
            finish();
            // The return stops onCreate here, since the view lookups below would find nothing
            // without the layout.
            return;
        }
        setContentView(R.layout.activity_login);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        findID();
        regID = MySharedPref.getData(getApplicationContext(), "regId", null);
        // The location is taken once here, so the login call does not see a later change of place.
        getCurrentLocation();

        btn_login.setOnClickListener(this);
        tv_signup.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
    }

    private void findID() {
        et_email = findViewById(R.id.et_email);
        et_password = findViewById(R.id.et_password);
        btn_login = findViewById(R.id.btn_login);
        tv_signup = findViewById(R.id.tv_signup);
        tv_forget = findViewById(R.id.tv_forget);
    }

    @Override
    public void onClick(View v) {
        if (v == btn_login) {
            validation();
        } else if (v == tv_signup) {
            startActivity(new Intent(Login.this, Registration.class));
        } else if (v == tv_forget) {
            startActivity(new Intent(Login.this, ForgetPassword_Activity.class));
        }
    }

    /**
     * Coordinates are read only when a provider is on; otherwise the settings prompt shows and
     * both stay 0.0.
     */
    private void getCurrentLocation() {
        GPSTracker gpsTracker = new GPSTracker(this);
        if (gpsTracker.canGetLocation()) {
            latitude = gpsTracker.getLatitude();
            longitude = gpsTracker.getLongitude();
        } else {
            gpsTracker.showSettingsAlert();
        }
    }

    private void validation() {
        String stremail = et_email.getText().toString();
        String strpassword = et_password.getText().toString();
        // Only a wholly empty field fails; the email is checked first, so one error shows at a
        // time.
        if (stremail.equalsIgnoreCase("")) {
            et_email.setError("Please Enter Email or Mobile");
        } else if (strpassword.equalsIgnoreCase("")) {
            et_password.setError("Please Enter Password");
        } else {
            LoginCall(stremail, strpassword);
        }
    }

    private void LoginCall(String email, String password) {
        // The dialog is dismissed in both callbacks, so it closes whether the call answers or
        // fails.
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please wait...");
        loading.show();

        // Numbers go as text: latitude 12.5 is sent as "12.5", and a missing fix as "0.0".
        AppConfig.loadInterface().Login(email, password, regID, "" + latitude, "" + longitude, "USER")
                .enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                loading.dismiss();
                try {
                    if (response.isSuccessful()) {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        System.out.println("login" + jsonObject);
                        // result is read before the status check because both branches use it: the
                        // user object on success and the server's message otherwise.
                        String result = jsonObject.getString("result");
                        if (jsonObject.getString("status").equals("1")) {
                            // The user object's JSON text; the booking screens read its "id".
                            MySharedPref.saveData(getApplicationContext(), "ldata", result);
                            startActivity(new Intent(Login.this, Home.class));
                            // finish removes the login from the back stack once Home is open.
                            finish();
                        } else {
                            Toast.makeText(Login.this, "" + result, Toast.LENGTH_SHORT).show();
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
                Toast.makeText(Login.this, "Please Check Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
