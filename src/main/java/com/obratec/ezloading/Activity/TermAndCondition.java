/*
 * Displays the terms and conditions as a web page inside a WebView, with a header control that
 * closes the screen.
 */
package com.obratec.ezloading.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.obratec.ezloading.R;

public class TermAndCondition extends AppCompatActivity {
    RelativeLayout rel_menu;
    WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_term_and_condition);

        rel_menu = findViewById(R.id.rel_menu);
        rel_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = findViewById(R.id.webView);




        // Loaded once in onCreate without changing any WebView settings first, so the page renders
        // under the WebView defaults.
        webView.loadUrl("http://terms.example/app/tnc.html");


    }
}
