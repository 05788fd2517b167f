/*
 * Shows a blocking update screen whose message and store link arrive as the intent extras KEY_TEXT
 * and KEY_URL. The back key is ignored, so the screen's one button, which opens the link and
 * closes the screen, is the only way out.
 */
package com.rendazo.slideshow.videomaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rendazo.slideshow.videomaker.R;
import com.rendazo.slideshow.videomaker.widget.ViewClickBinder;

public class ActivityForceUpdate extends SuperActivity implements View.OnClickListener {

    private String url;
    private String message;

    /**
     * Empty on purpose: with no call to super, Back neither closes this screen nor returns to the
     * screen beneath it.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        message = intent.getStringExtra("KEY_TEXT");
        url = intent.getStringExtra("KEY_URL");
        // Both extras are required, because the button has no link to open without the URL; a null
        // or empty value closes the screen before any layout is set.
        if (TextUtils.isEmpty(message) || TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        setContentView(R.layout.activity_force_update);
        TextView textView = findViewById(R.id.force_message);
        textView.setText(formatText(message));
        ViewClickBinder.bind(findViewById(R.id.button_force_update), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        message = null;
        url = null;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.button_force_update:
                // The screen is closed right after the link is handed off, so returning to the app
                // does not show it again.
                openStoreUrl(url);
                finish();
                break;
        }
    }
}
