/*
 * Shows a waiting notice that the user can only close: both the OK button and the cross image
 * finish the activity, returning to whichever screen started it.
 */
package com.obratec.ezloading.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.obratec.ezloading.R;

public class RequestWaiting_Activity extends AppCompatActivity implements View.OnClickListener {
    ImageView img_crooss;
    Button btn_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_waiting_);
        findID();

        btn_ok.setOnClickListener(this);
        img_crooss.setOnClickListener(this);
    }

    //find by id//
    private void findID() {
        btn_ok = findViewById(R.id.btn_ok);
        img_crooss = findViewById(R.id.img_crooss);
    }


    @Override
    public void onClick(View v) {
        // Both branches do the same thing; clicks on any other view are ignored.
        if(v==btn_ok){
            finish();
        }
        else if(v==img_crooss){
            finish();
        }
    }
}
