/*
 * Builds pipe-delimited FFmpeg argument arrays for concatenating clips, muxing audio into a video
 * and trimming, and runs them through the shared FFmpegRunner for subclasses. onCreate has to run
 * first: it reads the device pattern from preferences and loads the FFmpeg binary, and shows the
 * promo dialog when FFmpeg is not supported. The static devicePattern is shared by every instance
 * and, checked against Build.MANUFACTURER and Build.MODEL, picks which merge command is produced.
 * runCommand turns the runner's callbacks into output lines plus an onFinished(true/false) result.
 */
package com.rendazo.slideshow.videomaker.activity;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.appsupport.ffmpeg.exceptions.FFmpegNotSupportedException;
import com.rendazo.slideshow.videomaker.R;

import java.util.regex.PatternSyntaxException;

import unnamed.AdConfig;
import unnamed.AppPrefs;
import unnamed.CommandCallback;
import unnamed.FFmpegRunner;
import unnamed.LoadCallback;
import unnamed.PackageUtils;
import unnamed.PhotoAppInfo;
import unnamed.ToastUtils;

public class FFmpegActivity extends ActivityPermission {

    // Comma-separated patterns of devices whose muxing needs audio resampling
    public static String devicePattern = "";
    /**
     * Set true before the binary load starts, and cleared on load failure or when FFmpeg is
     * unsupported.
     */
    private boolean ffmpegReady;

    /**
     * Stream-copies the segments listed in concatFile into outputFile, cut at videoDuration
     * seconds; -safe 0 lets the list hold any path. Arguments are joined with '|' and split again,
     * so no path may contain a pipe. Example: (list.txt, 30, out.mp4) gives [-f, concat, -safe, 0,
     * -i, list.txt, -c, copy, -t, 30, out.mp4, -y].
     */
    public static String[] buildConcatCommand(String concatFile, int videoDuration, String outputFile) {
        StringBuilder command = new StringBuilder();
        command.append("-f|").append("concat").append("|");
        command.append("-safe|").append("0");
        command.append("|-i|").append(concatFile);
        command.append("|-c|").append("copy");
        command.append("|-t|").append(videoDuration);
        command.append("|").append(outputFile);
        command.append("|-y");

        logCommand(command);

        return command.toString().split("\\|");
    }

    /**
     * Maps the video stream of the first input and the audio stream of the second. On devices
     * matching devicePattern the audio is resampled with async correction starting at pts 0 while
     * the video is still copied; elsewhere both streams are copied. With shortest set, the output
     * ends with the shorter input.
     */
    public static String[] buildMergeCommand(String videoFile, String audioFile, boolean shortest, String outputFile) {
        StringBuilder command = new StringBuilder();
        command.append("-i|").append(videoFile);
        command.append("|-i|").append(audioFile);
        if (needsAudioResync()) {
            command.append("|-map|0:v|-map|1:a|-c:v|copy|-af|aresample=async=1:min_hard_comp=0.100000:first_pts=0|");
        } else {
            command.append("|-map|0:v|-map|1:a|-c|copy|");
        }
        
        // The previous segment already ends with a separator, so the flag carries its own trailing
        // pipe, which keeps outputFile a separate token.
        command.append(shortest ? "-shortest|" : "");
        
        command.append(outputFile);
        command.append("|-y");

        logCommand(command);

        return command.toString().split("\\|");
    }

    /**
     * -ss comes after -i, so it acts as an output option. Example: (in.mp4, 5, 10, out.mp4) keeps
     * 10 seconds starting at second 5, copied without re-encoding.
     */
    public static String[] buildTrimCommand(String sourceFile, int startSeconds, int durationSeconds, String outputFile) {
        StringBuilder command = new StringBuilder();
        command.append("-i|").append(sourceFile);
        command.append("|-ss|").append(startSeconds);
        command.append("|-t|").append(durationSeconds);
        command.append("|-c|").append("copy");
        command.append("|").append(outputFile);
        command.append("|-y");

        logCommand(command);

        return command.toString().split("\\|");
    }

    private static void logCommand(StringBuilder command) { }

    private static boolean needsAudioResync() {
        return matchesDevice(Build.MANUFACTURER) || matchesDevice(Build.MODEL);
    }

    /**
     * Lowercases the value and uses devicePattern as a regex with its commas turned into
     * alternation; String.matches needs the whole value to match. Example: 'samsung,pixel 6'
     * becomes 'samsung|pixel 6', so 'Samsung' matches but 'Samsung Galaxy' does not. Uppercase
     * letters in the pattern never match, and an invalid pattern counts as no match.
     */
    private static boolean matchesDevice(String value) {
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(devicePattern)) {
            return false;
        }

        try {
            return value.toLowerCase().matches(devicePattern.replace(",", "|"));
        } catch (PatternSyntaxException ignore) {
            return false;
        }
    }

    /**
     * Not cancelable. Exit only dismisses; OK launches the promoted app if installed, otherwise
     * opens its store page only when isSelected() is true.
     */
    @Override
    public void showPromoDialog() {
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(R.string.navigation_text_photo_editor)
                .setMessage(R.string.dialog_message_promo_app)
                .setNegativeButton(R.string.dialog_button_exit, null)
                .setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Without cached home data or its photo-app entry, an empty PhotoAppInfo
                        // is used so the package checks below still have an object.
                        AdConfig mainResponse = ActivityMainMenu.loadCachedHomeData(FFmpegActivity.this);
                        PhotoAppInfo photoAppInfo = null;
                        if (mainResponse != null) {
                            photoAppInfo = mainResponse.getPhotoAppInfo();
                        }
                        if (photoAppInfo == null) {
                            photoAppInfo = new PhotoAppInfo();
                        }
                        if (PackageUtils.isPackageInstalled(
                                FFmpegActivity.this,
                                photoAppInfo.getText())) {
                            PackageUtils.openLaunchIntent(
                                    FFmpegActivity.this,
                                    photoAppInfo.getText());
                        } else if (photoAppInfo.isSelected()) {
                            PackageUtils.openMarketApp(
                                    FFmpegActivity.this,
                                    photoAppInfo.getText());
                        }
                    }
                })
                .show();
    }

    /**
     * Forwards output lines to onOutput and reports onFinished(true) on success, or false on
     * failure or when starting the command throws. With a null callback the command runs without
     * reporting.
     */
    public void runCommand(String[] commands, final ProgressCallback callback) {
        try {
            FFmpegRunner.getInstance(this).execute(commands, new CommandCallback() {
                @Override
                public void onProgress(String progress) {
                    if (callback != null) {
                        callback.onOutput(progress);
                    }
                }

                @Override
                public void onSuccess(String message) {
                    if (callback != null) {
                        callback.onFinished(true);
                    }
                }

                @Override
                public void onFailure(String message) {
                    if (callback != null) {
                        callback.onFinished(false);
                    }
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                }
            });
        } catch (Throwable e) {
            if (callback != null) {
                callback.onFinished(false);
            }
        }
    }

    public boolean isProcessing() {
        return FFmpegRunner.getInstance(this).isRunning();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            devicePattern = AppPrefs.getString(this, "FFMPEG_ASYNC", devicePattern);
            // Assumed ready until the load callback reports failure.
            ffmpegReady = true;
            FFmpegRunner.getInstance(this).loadBinary(null, new LoadCallback() {
                @Override
                public void onFailure() {
                    ffmpegReady = false;
                    ToastUtils.showToast(FFmpegActivity.this, R.string.toast_error);
                }

                @Override
                public void onSuccess() {
                    ffmpegReady = true;
                }

                @Override
                public void onFinish() {
                }
            });
        } catch (FFmpegNotSupportedException e) {
            ffmpegReady = false;
            showPromoDialog();
        }
    }

    public interface ProgressCallback {
        void onOutput(String output);

        void onFinished(boolean success);
    }

}
