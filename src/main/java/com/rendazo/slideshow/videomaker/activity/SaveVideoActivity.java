/*
 * Shows progress while VideoMakerService renders a video, then moves on to the share screen or the
 * main menu. onCreate starts the service unless the screen was opened from a notification without
 * the saving_video flag. Between onStart and onStop the activity receives VideoMessageEvent on the
 * main thread: type 1 updates progress and type 3 reports completion. Events are missed while the
 * screen is stopped, so onStart also asks the service whether it has already finished. Back does
 * nothing here, and leaving goes through the home menu item.
 */
package com.rendazo.slideshow.videomaker.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.appsupport.madnetwork.widget.FrameAdLayout;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.rendazo.slideshow.videomaker.R;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdEventListener;
import unnamed.AdItem;
import unnamed.NativeAdBinder;
import unnamed.VideoMessageEvent;

public class SaveVideoActivity extends FFmpegActivity {

    private View progressLayout;
    private NumberProgressBar progressBar;
    private TextView progressText;
    private boolean clearTask;
    /**
     * True when launched from a notification; leaving then reopens the main menu.
     */
    private boolean fromNotify;
    /**
     * Routes the toolbar arrow to onBackPressed, which does nothing on this screen, so the arrow
     * has no effect.
     */
    private final View.OnClickListener navigationListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    /**
     * Leaving goes through an interstitial. When the listener gets an ad status it closes this
     * screen, and for a notification launch it first opens the main menu. The second argument
     * decides whether an ad may show.
     */
    private void saveAndFinish() {
        showInterstitialAd(new AdEventListener() {
            @Override
            public void onAdStatus(AdItem adItem) {
                if (fromNotify) {
                    startActivity(new Intent(SaveVideoActivity.this, ActivityMainMenu.class));
                }
                SaveVideoActivity.this.finish();
            }
        }, canShowInterstitial(200, 2));
    }

    private void showExitDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_title_warning)
                .setMessage(R.string.dialog_message_exit_save_video)
                .setNegativeButton(R.string.dialog_button_cancel, null)
                .setPositiveButton(R.string.dialog_button_save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveAndFinish();
                    }
                })
                .show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorLabel));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorGray));
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.colorGray));
    }

    /**
     * Passes the clear_task flag from this screen's launch intent on to the share screen, which is
     * started with request code 1005.
     */
    private void openShareScreen(String videoPath) {
        Intent intent = new Intent(this, ActivityShare.class)
                .putExtra("path", videoPath)
                .putExtra("clear_task", clearTask);
        startActivityForResult(intent, 1005);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_video);
        progressText = findViewById(R.id.text_progress);
        progressLayout = findViewById(R.id.layout_progress);
        progressBar = findViewById(R.id.progress_custom);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setTitle(R.string.dialog_message_process_save_video);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_arrow_back);
        }
        toolbar.setNavigationOnClickListener(navigationListener);
        Intent intent = getIntent();
        clearTask = intent != null && intent.getBooleanExtra("clear_task", false);
        fromNotify = intent != null && intent.getBooleanExtra("from_notify", false);
        // The service starts for a normal launch, or for a notification launch that also sets
        // saving_video. A notification launch without that flag only shows progress. Missing
        // extras give a null file name and a quality of 720.
        boolean savingVideo = intent != null && intent.getBooleanExtra("saving_video", false);
        String videoName = intent != null ? intent.getStringExtra("KEY_FILE_PATH") : null;
        int videoQuality = intent != null ? intent.getIntExtra("KEY_INDEX", 720) : 720;
        if (!fromNotify || savingVideo) {
            VideoMakerService.start(this, videoName, videoQuality);
        }
        FrameAdLayout adLayout = findViewById(R.id.parent_ad_view);
        if (shouldShowAds()) {
            adLayout.showAd();
        } else {
            adLayout.setDefaultShimmerTimeout();
        }
        NativeAdBinder.renderTemplate(this, adLayout.getTemplateView(), true);
        attachMonetizeView(adLayout.getMonetizeView());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        // The home action view is hidden, so its exit-dialog listener cannot be tapped while it
        // stays GONE; selecting the menu item itself saves and finishes directly.
        View homeView = menu.findItem(R.id.menu_action_home).getActionView();
        homeView.setVisibility(View.GONE);
        homeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_action_home:
                saveAndFinish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // disable back action
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        // Completion may have happened while the screen was unregistered, so the service is polled
        // here. The share screen opens only if the saved file still exists, and the activity
        // finishes either way.
        if (VideoMakerService.isDone()) {
            String videoPath = VideoMakerService.getSavedPath();
            if (videoPath != null) {
                File videoFile = new File(videoPath);
                if (videoFile.exists()) {
                    openShareScreen(videoPath);
                }
            }
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with the register call in onStart, so the subscription lives only while the
        // screen is started.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoMessageEvent(final VideoMessageEvent event) {
        if (event == null) {
            return;
        }
        try {
            switch (event.getType()) {
                case 1:
                    // The label switches to the add-sound message only for events flagged as
                    // adding sound; the bar takes the event's progress value either way.
                    if (progressText != null && event.isAddingSound()) {
                        progressText.setText(R.string.dialog_message_add_sound_to_video);
                    }
                    if (progressBar != null) {
                        progressBar.setProgress(event.getProgress());
                    }
                    break;
                case 3:
                    // A finished video whose file exists opens the share screen after the
                    // interstitial. A missing path or file sends the user to the main menu
                    // instead, reusing that screen if it is already on top.
                    if (event.getPath() != null && new File(event.getPath()).exists()) {
                        showInterstitialAd(new AdEventListener() {
                            @Override
                            public void onAdStatus(AdItem adItem) {
                                openShareScreen(event.getPath());
                                finish();
                            }
                        }, canShowInterstitial(100, 3));
                    } else {
                        Intent intent = new Intent(this, ActivityMainMenu.class)
                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                    }
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {

        }
    }
}
