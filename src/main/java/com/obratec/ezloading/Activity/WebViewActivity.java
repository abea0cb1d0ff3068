/*
 * Shows a web page inside the app, taking its address from the "NAV_URL" extra of the starting
 * intent and keeping every followed link in the same WebView. The version label is shown only when
 * the "ver" preference holds a value, and its text is built from the installed package's
 * versionName. Back presses first step back through the page history. Leaving through the menu
 * area or a back press with no history left resets "ver" to null, so the next opening hides the
 * label unless something sets it again.
 */
package com.obratec.ezloading.Activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obratec.ezloading.Other.MySharedPref;
import com.obratec.ezloading.R;

public class WebViewActivity extends AppCompatActivity {
    RelativeLayout rel_menu;
    TextView tv_version;
    WebView web;
    String Nav_URL,nav_version;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        rel_menu=findViewById(R.id.rel_menu);
        web=findViewById(R.id.webview);
        tv_version=findViewById(R.id.tv_version);

        if (getIntent().getExtras() != null) {
            Nav_URL = getIntent().getExtras().getString("NAV_URL");
        }

        // A null default means the label stays hidden unless some other screen has stored "ver"
        // before opening this one.
        nav_version = MySharedPref.getData(getApplicationContext(), "ver", null);
        if (nav_version != null){
            tv_version.setVisibility(View.VISIBLE);
        }
        else
            tv_version.setVisibility(View.GONE);


        rel_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the flag before closing so the label does not carry over to a later
                // visit.
                MySharedPref.saveData(getApplicationContext(), "ver", null);
                finish();
            }
        });

        // The client must be attached before loadUrl so that links on the first page are already
        // caught by shouldOverrideUrlLoading.
        web.setWebViewClient(new myWebClient());
        web.getSettings().setJavaScriptEnabled(true);
        web.loadUrl(Nav_URL);

        try {
            PackageInfo packageInfo = getApplicationContext().getPackageManager().getPackageInfo(this.getPackageName(), 0);
            String version = packageInfo.versionName;
            // For a versionName of 1.2, the label reads "Version - 1.2"; if the package lookup
            // fails, the label keeps its layout text.
            tv_version.setText("Version - " + version);
        }catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) {
            // Returning true consumes the key, so onBackPressed, and with it the reset of "ver",
            // runs only once the history is empty.
            web.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

    public class myWebClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Loading the link here and returning true keeps navigation inside this view rather
            // than handing it to another app.
            view.loadUrl(url);
            return true;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the superclass starts finishing the activity, so the flag is cleared on this
        // exit path as well.
        MySharedPref.saveData(getApplicationContext(), "ver", null);
    }
}
