/*
 * Switches one frame between the ongoing and the completed booking lists. The tab buttons and the
 * back area share onClick. show marks the pressed tab as selected and puts a fresh fragment in the
 * frame, starting with the ongoing list.
 */
package com.obratec.ezloading.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.obratec.ezloading.Fragment.FutureFragment;
import com.obratec.ezloading.Fragment.PreviousFragment;
import com.obratec.ezloading.R;

/**
 * The user's bookings: the ongoing ones first, the completed ones on the second button.
 */
public class MyBookings extends AppCompatActivity implements View.OnClickListener {
    RelativeLayout rel_menu;
    Button btn_ongoing, btn_completed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bookings);
        rel_menu = findViewById(R.id.rel_menu);
        btn_ongoing = findViewById(R.id.btn_ongoing);
        btn_completed = findViewById(R.id.btn_completed);

        rel_menu.setOnClickListener(this);
        btn_ongoing.setOnClickListener(this);
        btn_completed.setOnClickListener(this);
        show(btn_ongoing);
    }

    @Override
    public void onClick(View v) {
        if (v == rel_menu) {
            finish();
        } else {
            // Only the two tabs reach here, since they and the back area are the only views with
            // this listener.
            show(v);
        }
    }

    private void show(View tab) {
        btn_ongoing.setSelected(tab == btn_ongoing);
        btn_completed.setSelected(tab == btn_completed);
        // A new fragment is made on every press, even for the tab already shown, so that tab is
        // rebuilt.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_bookings, tab == btn_ongoing ? new FutureFragment() : new PreviousFragment())
                .commit();
    }
}
