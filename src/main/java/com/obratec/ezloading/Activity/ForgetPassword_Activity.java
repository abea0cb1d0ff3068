/*
 * Sends the entered text to the server's forget-password call. On status "1" it opens Login and
 * closes this screen, and any other status shows the server's "result" message. The menu layout
 * just closes the screen.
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
import android.widget.RelativeLayout;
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

public class ForgetPassword_Activity extends AppCompatActivity implements View.OnClickListener {
    EditText ed_emailID;
    RelativeLayout rel_menu;
    Button btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password_);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        ed_emailID = findViewById(R.id.ed_emailID);

        rel_menu = findViewById(R.id.rel_menu);

        btn_submit = findViewById(R.id.btn_submit);

        btn_submit.setOnClickListener(this);
        rel_menu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v == rel_menu) {

            finish();

        } else if (v == btn_submit) {

            String strEnternumber = ed_emailID.getText().toString();
            // Only an empty field is refused, shown as an error on the field itself. Any other
            // text is sent unchanged.
            if (strEnternumber.equalsIgnoreCase("") || strEnternumber == null) {

                ed_emailID.setError("Please Enter Number");

            } else {

                changepasswordcall(strEnternumber);
            }

        }

    }


    private void changepasswordcall(String strEnternumber) {

        final ProgressDialog progressDialog = new ProgressDialog(ForgetPassword_Activity.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        Call<ResponseBody> call = AppConfig.loadInterface().forgetpassword(strEnternumber);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // The progress dialog is dismissed before parsing, so it closes even when the body
                // cannot be read or parsed; that failure is only logged.
                progressDialog.dismiss();
                try {
                    if (response.isSuccessful()) {
                        String strResponse = response.body().string();
                        JSONObject jsonObject = new JSONObject(strResponse);
                        System.out.println("ForgetPassword" + jsonObject);

                        // "result" is read before "status", so a reply without "result" throws
                        // JSONException and shows nothing, whatever its status.
                        String result = jsonObject.getString("result");
                        String success = jsonObject.getString("status");
                        if (success.equals("1")) {

                            Intent intent = new Intent(ForgetPassword_Activity.this, Login.class);
                            startActivity(intent);
                            finish();

                        } else {

                            Toast.makeText(ForgetPassword_Activity.this, "" + result, Toast.LENGTH_SHORT).show();

                        }
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // A failed connection logs the error, closes the dialog and shows a toast, and the
                // user stays on this screen to try again.
                t.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(ForgetPassword_Activity.this, "Please Check Connection", Toast.LENGTH_SHORT).show();

            }
        });
    }
}
