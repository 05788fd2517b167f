/*
 * Renders Animation2 frames into a video inside a foreground service. start() resets the shared
 * static status and sends action 1, which shows an indeterminate progress notification and
 * launches MergeTask. MergeTask writes every frame into a temporary MP4 in the background. On the
 * main thread it then either moves that file into the app's video folder or, when an audio file
 * exists, has FFmpeg merge the audio into the final file. Progress and the result go through
 * onProgressUpdate, which refreshes notification 1001 and posts ServiceEvent objects on the
 * default EventBus. Action 2, sent by the notification's cancel button, cancels the task and stops
 * the service.
 */
package com.rendazo.slideshow.videomaker.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.rendazo.slideshow.videomaker.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import unnamed.Animation2;
import unnamed.Constants;
import unnamed.FFmpegListener;
import unnamed.FFmpegRunner;
import unnamed.FileUtils;
import unnamed.MediaScanHelper;
import unnamed.ServiceEvent;
import unnamed.StringParser;
import unnamed.TaskRunner;
import unnamed.VideoWriter;

public class VideoMakerService extends Service {
    /**
     * Shared status read by isMerging and isDone: 0 while starting, 1 once progress has been
     * reported, 3 when a result is shown and 4 after a cancel.
     */
    private static int state;
    /**
     * Holds the path of the last successful export, or null; start() clears it.
     */
    private static String savedPath;
    /**
     * Set when the app's task is removed, and copied into the progress notification's intent as
     * clear_task.
     */
    private static boolean clearTask;

    private NotificationManager notificationManager;
    /**
     * Kept so that action 2 can cancel the running job; each action 1 replaces it.
     */
    private MergeTask mergeTask;

    /**
     * Rebuilt on every progress update. Tapping the notification opens SaveVideoActivity with
     * from_notify and the current clear_task value, and its cancel action restarts this service
     * with action_id 2.
     */
    private NotificationCompat.Builder buildProgressNotification() {
        String channelId = getString(R.string.default_notification_channel_id);
        Intent notificationIntent = new Intent(this, SaveVideoActivity.class);
        notificationIntent.putExtra("from_notify", true);
        notificationIntent.putExtra("clear_task", clearTask);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Cancel button: restarts this service with action_id 2
        Intent buttonIntent = new Intent(this, VideoMakerService.class);
        buttonIntent.putExtra("action_id", 2);
        buttonIntent.setPackage(getPackageName());
        // FLAG_UPDATE_CURRENT with fixed request codes makes each rebuild refresh the same pending
        // intents rather than add new ones.
        PendingIntent buttonPendingIntent = PendingIntent.getService(this, 1, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .addAction(R.drawable.ic_notification_stopservice, getString(R.string.dialog_button_cancel), buttonPendingIntent)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.dialog_message_process_save_video))
                .setContentText(getString(R.string.dialog_message_wait))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        // On API 26 and above, a channel must exist before notifications posted to it are shown.
        createChannelIfNeeded(channelId);
        return builder;
    }

    /**
     * An empty title falls back to "Saved!" and a null subtext becomes an empty string. Tapping
     * the notification opens ActivityMyVideo only when addContentIntent is set.
     */
    private NotificationCompat.Builder buildDoneNotification(boolean addContentIntent, String text, String subText) {
        String channelId = getString(R.string.default_notification_channel_id);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(TextUtils.isEmpty(text) ? "Saved!" : text)
                .setContentText(subText == null ? "" : subText)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setAutoCancel(true)
                .setOngoing(false);

        if (addContentIntent) {
            Intent intent = new Intent(this, ActivityMyVideo.class);
            intent.putExtra("from_notify", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            builder.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        createChannelIfNeeded(channelId);
        return builder;
    }

    private void cancelMergeTask() {
        if (mergeTask != null) mergeTask.cancel(true);
    }

    private void createChannelIfNeeded(String channelId) {
        // Creates the low-importance channel, with no sound and no vibration, only once. Below API
        // 26 there are no channels and this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null && notificationManager.getNotificationChannel(channelId) == null) {
            NotificationChannel channel = new NotificationChannel(channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            channel.setSound(null, null);
            channel.enableVibration(false);
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Any exception thrown while posting is dropped here, so it does not escape into the export or
     * shutdown flow.
     */
    private static void postEvent(Object event) {
        try {
            EventBus.getDefault().post(event);
        } catch (Throwable ignored) {
        }
    }

    public static String getSavedPath() {
        return savedPath;
    }

    public static boolean isDone() {
        // True after a result was shown (3) or the job was cancelled (4).
        return state == 3 || state == 4;
    }

    public static boolean isMerging() {
        return state == 1;
    }

    /**
     * All progress uses notification id 1001. With foreground true it promotes the service to the
     * foreground; otherwise it replaces the same notification in place. Empty text or subText
     * keeps the default title and wait message.
     */
    private void updateProgress(boolean foreground, int max, int progress, boolean indeterminate, String text, String subText) {
        NotificationCompat.Builder builder = buildProgressNotification();
        builder.setProgress(max, progress, indeterminate);
        if (!TextUtils.isEmpty(text)) builder.setContentTitle(text);
        if (!TextUtils.isEmpty(subText)) builder.setContentText(subText);

        Notification notification = builder.build();
        if (foreground) {
            startForeground(1001, notification);
        } else if (notificationManager != null) {
            notificationManager.notify(1001, notification);
        }
    }

    private void showResult(boolean addContentIntent, String text, String subText) {
        state = 3;
        if (notificationManager != null) {
            // The progress notification is taken down, and then a done notification without a
            // progress bar is posted under the same id 1001. The service stops even when there is
            // no notification manager.
            stopForeground(true);
            NotificationCompat.Builder builder = buildDoneNotification(addContentIntent, text, subText);
            builder.setProgress(0, 0, false);
            notificationManager.notify(1001, builder.build());
        }
        stopSelf();
    }

    public static void start(Context context, String audioPath, int videoSize) {
        if (context == null) return;
        // Resets the shared status before the service runs, so isDone and getSavedPath do not
        // report a previous export.
        clearTask = false;
        state = 0;
        savedPath = null;
        Intent intent = new Intent(context, VideoMakerService.class);
        intent.putExtra("action_id", 1);
        intent.putExtra("audio_path", audioPath);
        intent.putExtra("video_quality", videoSize);
        // startForegroundService requires the service to call startForeground soon afterwards.
        // onStartCommand does so for every non-null intent except action 2.
        ContextCompat.startForegroundService(context, intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        // Frees the shared renderer and posts event 4, whether the job finished, failed or was
        // cancelled.
        Animation2.getInstance().release();
        postEvent(new ServiceEvent(4, null));
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            int actionId = intent.getIntExtra("action_id", -1);
            if (actionId == 1) {
                // Goes to the foreground with an indeterminate bar before the job starts.
                // video_quality defaults to 720 when it is absent.
                updateProgress(true, 0, 0, true, null, null);
                state = 0;
                mergeTask = new MergeTask(this, intent.getStringExtra("audio_path"), intent.getIntExtra("video_quality", 720));
                TaskRunner.execute(mergeTask, new Void[0]);
            } else if (actionId == 2) {
                // Marks the job as cancelled. A cancelled MergeTask reports neither progress nor a
                // result, so event 3 with no path is posted here instead.
                state = 4;
                cancelMergeTask();
                stopForeground(true);
                stopSelf();
                postEvent(new ServiceEvent(3, null));
            } else {
                // Any other action_id, including a missing one, only re-posts the foreground
                // progress notification.
                startForeground(1001, buildProgressNotification().build());
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Progress notifications built after this carry clear_task true to SaveVideoActivity.
        clearTask = true;
        postEvent(new ServiceEvent(4, null));
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Holds the service weakly: once the service is gone, doInBackground, onPostExecute and
     * onProgressUpdate return without reporting. The render loop, the FFmpeg listener and
     * onProgressUpdate share lastPercent, and withAudio switches the notification title to the
     * add-sound message.
     */
    private static class MergeTask extends AsyncTask<Void, String, Void> {
        private WeakReference<VideoMakerService> serviceRef;
        private String audioPath;
        private File tempFile;
        private File outputFile;
        private String outputName;
        private File resultFile;
        private int lastPercent;
        private int totalFrames;
        private int videoQuality;
        private boolean withAudio;

        MergeTask(VideoMakerService service, String audioFilePath, int quality) {
            serviceRef = new WeakReference<>(service);
            audioPath = audioFilePath;
            videoQuality = quality;
            // Renders into a fixed temp file in the cache folder. The final name carries a
            // yyyyMMdd_HHmmss timestamp, and any existing file with that name is deleted first.
            tempFile = new File(FileUtils.getCacheFolder(service, ".video"), "temp_video.mp4");
            File publicDirectory = FileUtils.getAppFolder(service, Constants.VIDEO_FOLDER);
            outputName = "Video_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".mp4";
            outputFile = new File(publicDirectory, outputName);
            outputFile.delete();
            // Event 0 announces that a job has been created.
            postEvent(new ServiceEvent(0, null));
        }

        @Override
        protected Void doInBackground(Void... params) {
            VideoMakerService service = serviceRef.get();
            Context context = service != null ? service.getApplicationContext() : null;
            if (context == null) return null;

            Animation2 rendering = Animation2.getInstance();
            // Output is square, so quality 720 gives 720x720 frames.
            rendering.setVideoSize(videoQuality, videoQuality);
            totalFrames = rendering.getFrameCount();

            try {
                rendering.reset();
                VideoWriter videoWriter = new VideoWriter(tempFile, videoQuality, videoQuality);
                videoWriter.start();
                long startMillis = System.currentTimeMillis();

                // Inclusive bound: frames 0..totalFrames are written, which is totalFrames + 1
                // frames. Example: with totalFrames 250, i=125 gives 50%. With totalFrames 0, 0/0f
                // is NaN, the cast gives 0, and one frame is written. A cancel ends the loop.
                for (int i = 0; i <= totalFrames && !isCancelled(); i++) {
                    int progressPercentage = (int) ((i / (float) totalFrames) * 100f);
                    long elapsedSeconds = (System.currentTimeMillis() - startMillis) / 1000L;
                    // lastPercent starts at 0, so the first report comes at the first change. With
                    // 250 frames, i=2 still gives 0%, and i=3 gives 1% and is published.
                    if (progressPercentage != lastPercent) {
                        lastPercent = progressPercentage;
                        publishProgress(this.lastPercent + "%, elapsed time: " + DateUtils.formatElapsedTime(elapsedSeconds));
                    }
                    videoWriter.writeFrame(i);
                }
                videoWriter.finish();
                rendering.reset();
            } catch (Throwable ignored) {
                // A render that failed leaves no temp video, so the error result is shown.
                tempFile.delete();
                rendering.reset();
            }
            return null;
        }

        private void moveTempToOutput() {
            // Succeeds when FFmpeg has already written an output of at least 10240 bytes.
            // Otherwise it tries to rename the temp video to the output path; without audio the
            // constructor deleted the output, so the rename decides.
            boolean isSuccess = (outputFile.exists() && outputFile.length() >= 10240L) || renameFile(tempFile, outputFile);
            if (isSuccess) {
                try {
                    if (tempFile != null && tempFile.exists()) tempFile.delete();
                } catch (Throwable ignored) {
                }
                // resultFile stays null on failure, and onProgressUpdate reports that as an error.
                resultFile = outputFile;
            }
        }

        private boolean renameFile(File from, File to) {
            try {
                // A null source, a missing source or a failed rename all give false.
                return from != null && from.exists() && from.renameTo(to);
            } catch (Throwable ignored) {
                return false;
            }
        }

        private void finishTask() {
            try {
                // Waits half a second before the final report.
                Thread.sleep(500L);
            } catch (InterruptedException ignored) {
            }
            Animation2.getInstance().release();
            // Calling with no values takes the final-result path of onProgressUpdate.
            onProgressUpdate();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            VideoMakerService service = serviceRef.get();
            Context context = service != null ? service.getApplicationContext() : null;
            if (context == null) return;

            if (tempFile.exists()) {
                // Without an audio file on disk, the rendered video becomes the final file as it
                // is.
                if (TextUtils.isEmpty(audioPath) || !new File(audioPath).exists()) {
                    moveTempToOutput();
                    finishTask();
                    return;
                }
                String output = outputFile.getPath();
                // FFmpeg reads the temp video and the audio and writes straight to outputFile, so
                // moveTempToOutput later finds the output already in place.
                String[] commands = FFmpegActivity.buildMergeCommand(tempFile.getPath(), audioPath, false, output);
                try {
                    // From here on, notifications use the add-sound title and progress restarts at
                    // 0%.
                    withAudio = true;
                    long startMillis = System.currentTimeMillis();
                    lastPercent = 0;
                    onProgressUpdate(new String[]{"0%, elapsed time: 00:00"});

                    FFmpegRunner.getInstance(context).prepare();
                    FFmpegRunner.getInstance(context).execute(commands, new FFmpegListener() {
                        @Override
                        public void onOutput(String line) {
                            super.onOutput(line);
                            try {
                                // Progress is derived from the "frame=" value of FFmpeg's output line;
                                // a line without one keeps the last progress.
                                int currentProgress = lastPercent;
                                int framePos = line.indexOf("frame=");
                                int fpsPos = line.indexOf("fps=");

                                // Example: "frame=  120 fps=30" with 240 total frames gives 50%.
                                // At least one character must lie between the two markers, and an
                                // unparsable count counts as 0 frames.
                                if (framePos > -1 && framePos + 6 < fpsPos) {
                                    int frameCount = StringParser.parseIntOrDefault(line.substring(framePos + 6, fpsPos).trim(), 0);
                                    currentProgress = (int) (((float) frameCount / (float) totalFrames) * 100f);
                                }

                                long elapsedSeconds = (System.currentTimeMillis() - startMillis) / 1000L;
                                if (currentProgress != lastPercent) {
                                    lastPercent = currentProgress;
                                    onProgressUpdate(new String[]{lastPercent + "%, elapsed time: " + DateUtils.formatElapsedTime(elapsedSeconds)});
                                }
                            } catch (Throwable ignored) {
                            }
                        }

                        @Override
                        public void onFinished() {
                            // Reached after FFmpeg ends. A cancelled job keeps no output;
                            // otherwise moveTempToOutput decides the result by the output's size.
                            if (isCancelled()) {
                                outputFile.delete();
                                return;
                            }
                            moveTempToOutput();
                            finishTask();
                        }
                    });

                } catch (Throwable ignored) {
                    // If FFmpeg cannot be started or run, the rendered temp video is moved into
                    // place as the result.
                    moveTempToOutput();
                    finishTask();
                }
            } else {
                finishTask();
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            VideoMakerService service = serviceRef.get();
            // A cancelled job reports neither progress nor a result.
            if (service == null || isCancelled()) return;

            if (values.length > 0) {
                String title = withAudio ? service.getString(R.string.dialog_message_add_sound_to_video) : null;
                // The bar always uses the lastPercent field; values[0] only supplies the text
                // under the title.
                service.updateProgress(false, 100, lastPercent, false, title, values[0]);
                state = 1;
                postEvent(new ServiceEvent(1, withAudio, lastPercent));
                return;
            }

            // No values: the task has finished
            state = 3;
            // A result file under 5120 bytes counts as a failure, and the error text is shown
            // without a tap target.
            boolean isSuccess = resultFile != null && resultFile.exists() && resultFile.length() >= 5120L;

            if (isSuccess) {
                savedPath = resultFile.getPath();
                // Asks for a media scan of the new file before posting its path with event 3.
                MediaScanHelper.broadcastPathScan(service.getApplicationContext(), savedPath);
                postEvent(new ServiceEvent(3, savedPath));
                service.showResult(true, resultFile.getName(), service.getString(R.string.dialog_message_tap_here));
            } else {
                postEvent(new ServiceEvent(3, null));
                service.showResult(false, service.getString(R.string.toast_error), null);
            }
        }
    }
}
