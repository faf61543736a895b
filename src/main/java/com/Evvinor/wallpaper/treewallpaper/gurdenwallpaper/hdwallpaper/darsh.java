package com.Evvinor.wallpaper.treewallpaper.gurdenwallpaper.hdwallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

// The pre-ad screen: shows "mines" for "willy" milliseconds, then returns RESULT_OK so the ad shows
public class darsh extends Activity {

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setText(getIntent().getStringExtra("mines"));
        setContentView(message);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                setResult(RESULT_OK);
                finish();
            }
        }, getIntent().getLongExtra("willy", 0));
    }
}
