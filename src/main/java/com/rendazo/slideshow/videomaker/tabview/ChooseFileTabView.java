/*
 * Lets the user pick an MP3 and returns its path to the host activity as a result, optionally
 * trimmed first. In audio mode the list comes from the media store; otherwise the user browses the
 * app folder and its subfolders, with loadData feeding the RecyclerView and LoadFilesTask
 * reloading it after navigation. Tapping an MP3 starts playback and opens a TrimDialog, whose
 * callbacks share trimStart, trimEnd, the player and progressTicker with this view. When trimming
 * stops, TrimTask runs an FFmpeg trim and the activity finishes with either the trimmed copy or
 * the original path.
 */
package com.rendazo.slideshow.videomaker.tabview;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.appsupport.internal.ads.app.AdActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendazo.slideshow.videomaker.R;
import com.rendazo.slideshow.videomaker.activity.EditorTracker;
import com.rendazo.slideshow.videomaker.activity.FFmpegActivity;

import java.io.File;
import java.io.FileFilter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ActivityUtils;
import unnamed.AdEventListener;
import unnamed.AdItem;
import unnamed.BaseRecyclerAdapter;
import unnamed.FileAdapter;
import unnamed.FileUtils;
import unnamed.StringParser;
import unnamed.ProgressDialogHelper;
import unnamed.TaskRunner;
import unnamed.TrimDialog;

/**
 * Subclasses implement onFolderChanged to react whenever the browsed folder changes.
 */
public abstract class ChooseFileTabView extends AbstractTabView<File> implements BaseRecyclerAdapter.OnItemClickListener, TrimDialog.Listener {
    /**
     * Keyed by absolute folder path. loadData reads it, treating an empty list as a miss, and
     * onDetachedFromWindow clears it.
     */
    private Map<String, ArrayList<File>> fileCache = new ConcurrentHashMap<>();
    private EditorTracker player = new EditorTracker();
    public File currentFolder;
    /**
     * A folder whose parent equals rootFolder counts as top level: it gets no up entry and
     * getRootFolder stops there.
     */
    public String rootFolder;
    private FileAdapter adapter;
    /**
     * Set when an MP3 starts playing; it is the source for trimming and the fallback result.
     */
    public String selectedPath;
    public int selectedIndex;
    private TrimDialog trimDialog;
    /**
     * Whole seconds. A trimEnd of 0 turns off the end check in progressTicker and
     * onTrimRangeChanged.
     */
    private int trimStart, trimEnd;
    public boolean audioMode;

    private Handler handler = new Handler();
    /**
     * Polls about every 500 ms. Example: with trimEnd 30 and position 31200 ms, time is 31, which
     * is greater than 30, so playback pauses and the chain stops. Each scheduling site removes
     * pending callbacks first so only one chain runs.
     */
    private Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            try {
                int time = player.getCurrentPosition() / 1000;
                if (trimEnd > 0 && time > trimEnd) {
                    setPlaying(false, false);
                } else {
                    if (trimDialog != null) {
                        trimDialog.setProgress(time);
                    }
                    handler.postDelayed(progressTicker, 500);
                }
            } catch (Throwable e) {
                // ignore
            }
        }
    };

    public ChooseFileTabView(Activity activity, boolean audio) {
        super(activity);

        audioMode = audio;
        // In audio mode no folder is set, and loadData queries the media store instead.
        if (!audioMode) {
            currentFolder = FileUtils.getAppFolder(activity, "");
            // Using the parent makes the app folder itself the top level.
            rootFolder = currentFolder.getParent();

            onFolderChanged(currentFolder);
        }

        getData();
    }

    @Override
    protected ArrayList<File> loadData() {
        ArrayList<File> fileList = null;

        try {
            // Reads only the file path column, sorted by path, and keeps paths that end in .mp3
            // and still exist on disk.
            if (audioMode) {
                String[] projection = new String[] {MediaStore.Audio.Media.DATA};
                Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                Cursor musicCursor = this.activity.getContentResolver()
                        .query(musicUri, projection, null, null, MediaStore.Audio.Media.DATA + " ASC");

                fileList = new ArrayList<>();
                if (musicCursor != null) {
                    if (musicCursor.moveToFirst()) {
                        int dataColumn = musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                        if (dataColumn != -1) {
                            do {
                                File file = new File(musicCursor.getString(dataColumn));
                                if (isMp3(file.getName()) && file.exists()) {
                                    fileList.add(file);
                                }

                            } while (musicCursor.moveToNext());
                        }
                    }
                    musicCursor.close();
                }
            } else {
                // Returns null when no folder is set; LoadFilesTask then leaves the list
                // unchanged.
                if (currentFolder == null || rootFolder == null) {
                    return null;
                }

                fileList = fileCache.get(currentFolder.getAbsolutePath());
                if (fileList != null && !fileList.isEmpty()) {
                    return fileList;
                } else {
                    fileList = listAudioFiles(currentFolder);
                }

                try {
                    // Sorts files and folders together by name, ignoring case. If the sort fails,
                    // the order from listFiles stays.
                    Collections.sort(fileList, new Comparator<File>() {
                        @Override
                        public int compare(File o1, File o2) {
                            return o1.getName().compareToIgnoreCase(o2.getName());
                        }
                    });
                } catch (Throwable t) {
                    // ignore
                }

                // Puts the current folder itself first as the "up" entry; onItemClick treats
                // position 0 as that entry.
                if (!currentFolder.getParent().equals(rootFolder)) {
                    fileList.add(0, currentFolder);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileList;
    }

    @Override
    protected void setupView(ArrayList<File> fileList) {
        super.setupView(fileList);

        // Inflated without attaching to this view, then attached by addView at the end.
        View rootView = activity.getLayoutInflater().inflate(R.layout.layout_recycler_view, this, false);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new FileAdapter(activity, fileList) {
            @Override
            public boolean isRootFolder() {
                // Audio mode always counts as root. Otherwise it is root when the current folder's
                // parent equals rootFolder.
                if (audioMode) {
                    return true;
                }

                String parentPath = currentFolder != null && rootFolder != null? currentFolder.getParent() : null;
                return !TextUtils.isEmpty(parentPath) && parentPath.equals(rootFolder);
            }
        };
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(this);

        setGravity(Gravity.TOP);
        addView(rootView);
    }

    public abstract void onFolderChanged(File folder);

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Clearing the cache means a view attached again lists folders afresh.
        fileCache.clear();

        releasePlayer();
    }

    @Override
    public void onDismiss() {
        // Setting trimDialog to null stops later pauses from calling showPaused on a dismissed
        // dialog.
        handler.removeCallbacks(progressTicker, null);

        trimDialog = null;
    }

    @Override
    public void onTrimRangeChanged(float start, float stop, boolean dragging) {
        // Casting truncates the values: a start of 12.8 becomes 12. If playback is already past
        // the new stop it pauses; otherwise a drag seeks to the new start.
        trimStart = (int)start;
        trimEnd = (int)stop;
        int time = player.getCurrentPosition() / 1000;
        if (stop > 0 && time > stop) {
            setPlaying(false, false);
        } else if (dragging) {
            player.seekToSecond(trimStart);
        }
    }

    @Override
    public void onItemClick(View view, final int position) {
        // Stays true only when navigation needs the list reloaded.
        boolean reload = true;
        selectedIndex = position;

        final File file = adapter.getItem(selectedIndex);
        if (file != null && isMp3(file.getName())) {
            adapter.setSelectedPosition(selectedIndex);

            AdActivity adProcessor = null;
            if (activity instanceof AdActivity) {
                adProcessor = (AdActivity)activity;
            }
            if (adProcessor != null) {
                // With an AdActivity host, playback and the dialog wait for the interstitial
                // callback. The path is then read again from the adapter at selectedIndex.
                adProcessor.showInterstitial(new AdEventListener() {
                    @Override
                    public void onAdStatus(AdItem item) {
                        selectedPath = adapter.getItem(selectedIndex).getPath();
                        player.play(selectedPath);
                        showTrimDialog(file);
                    }
                });
            } else {
                selectedPath = file.getPath();
                player.play(selectedPath);
                showTrimDialog(file);
            }
            reload = false;
        } else {
            // Example: with currentFolder /a/app/sub and rootFolder /a, the parent /a/app is not
            // /a, so row 0 is the up entry. Tapping it moves to /a/app.
            if (position == 0 && currentFolder != null && rootFolder != null && !currentFolder.getParent().equals(rootFolder)) {
                if (file != null) {
                    currentFolder = file.getParentFile();
                } else {
                    reload = false;
                }
            } else {
                // Any other non-MP3 row is a directory, because listAudioFiles only admits MP3s
                // and folders, so it becomes the current folder.
                currentFolder = file;
            }
        }

        if (reload && !audioMode) {
            if (adapter != null) {
                adapter.clearSelection();
            }

            // Reloads off the main thread; LoadFilesTask refills the adapter and calls
            // onFolderChanged.
            TaskRunner.execute(new LoadFilesTask(this));
        }
    }

    /**
     * Returns false after moving up one level and starting a reload. Returns true in audio mode or
     * at top level, which tells the caller there is nothing left to go back to.
     */
    public boolean getRootFolder() {
        if (!audioMode) {
            if (currentFolder != null && rootFolder != null && !currentFolder.getParent().equals(rootFolder)) {
                currentFolder = currentFolder.getParentFile();
                TaskRunner.execute(new LoadFilesTask(this));
                return false;
            }
        }
        return true;
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    /**
     * trimStart starts at 0 and trimEnd at the full duration, whatever range an earlier file had,
     * so the whole file plays until the user narrows it; a 0 duration disables the end check. Any
     * failure, such as a host that is not a FragmentActivity, leaves no dialog.
     */
    private void showTrimDialog(File file) {
        try {
            FragmentActivity fragmentActivity = (FragmentActivity)activity;

            trimStart = 0;
            trimEnd = getDurationSeconds(file.getPath());

            trimDialog = TrimDialog.newInstance(file.getName(), trimEnd);
            trimDialog.setListener(this);
            trimDialog.show(fragmentActivity.getSupportFragmentManager(), "dialog-trim");

            // Removing before posting keeps a single ticker chain.
            handler.removeCallbacks(progressTicker, null);
            handler.postDelayed(progressTicker, 500);
        } catch (Throwable t) {
            trimDialog = null;
        }
    }

    @Override
    public void setPlaying(boolean playing, boolean fromDialog) {
        if (playing) {
            handler.removeCallbacks(progressTicker, null);
            handler.postDelayed(progressTicker, 500);

            player.start();
        } else {
            handler.removeCallbacks(progressTicker, null);

            player.pause();

            if (trimDialog != null && !fromDialog) {
                trimDialog.showPaused();
            }
        }
    }

    @Override
    public void onTrimStop() {
        // Pausing first stops the ticker before trimming or finishing.
        setPlaying(false, false);

        cutSelectedAudio();
    }

    private boolean isMp3(String name) {
        // Matches the extension regardless of case, so "Song.MP3" counts.
        name = name.toLowerCase(Locale.getDefault());
        return name.endsWith(".mp3");
    }

    /**
     * Reads the duration in milliseconds and divides it down: 95400 becomes 95 seconds. Any
     * failure gives 0, and the retriever is always released.
     */
    private int getDurationSeconds(String source) {
        int duration = 0;
        MediaMetadataRetriever mmr = null;

        try {
            mmr = new MediaMetadataRetriever();
            mmr.setDataSource(source);

            duration = StringParser.parseIntOrDefault(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION), 0);
            duration /= 1000;
        } catch (Throwable t) {
            duration = 0;
        } finally {
            try {
                if (mmr != null) {
                    mmr.release();
                }
            } catch (Throwable t) {
                // ignore
            }
        }
        return duration;
    }

    /**
     * Admits non-hidden MP3 files and all non-hidden directories. A null from listFiles gives an
     * empty list, and the result is always a new mutable list that loadData can sort and prepend
     * to.
     */
    private ArrayList<File> listAudioFiles(File parentFolder) {
        ArrayList<File> fileList = null;

        File[] files = parentFolder.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                if (pathname.isHidden()) {
                    return false;
                }

                if (pathname.isFile()) {
                    return isMp3(pathname.getName());
                }
                return pathname.isDirectory();
            }
        });

        if (files != null) {
            fileList = new ArrayList<>(Arrays.asList(files));
        } else {
            fileList = new ArrayList<>();
        }

        return fileList;
    }

    /**
     * The chosen path goes back to the caller under KEY_FILE_PATH with RESULT_OK.
     */
    public void finishWithPath(String path) {
        Intent result = new Intent();
        result.putExtra("KEY_FILE_PATH", path);
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }

    public void returnSelectedPath() {
        finishWithPath(selectedPath);
    }

    /**
     * Needs an FFmpegActivity host and throws otherwise. A trim runs only when the source exists
     * and the range is positive, for example a start of 5 and an end of 20 give 15 seconds.
     * Otherwise the untrimmed selectedPath is returned, and a null selectedPath becomes a
     * nonexistent "" file.
     */
    private void cutSelectedAudio() {
        if (!(activity instanceof FFmpegActivity)) {
            throw new IllegalStateException("Activity not extend from FFmpegActivity");
        }

        boolean needTrim = false;
        String sourcePath = selectedPath != null? selectedPath : "";
        File sourceFile = new File(sourcePath);
        if (sourceFile.exists() && trimStart > -1 && trimEnd - trimStart > 0) {
            needTrim = true;
        }
        if (needTrim) {
            TaskRunner.execute(new TrimTask(this, new FileCallback() {
                @Override
                public void onResult(File file) {
                    // If no trimmed output exists, the original path is returned instead.
                    if (file != null && file.exists()) {
                        finishWithPath(file.getPath());
                    } else {
                        returnSelectedPath();
                    }
                }
            }), sourceFile);
        } else {
            returnSelectedPath();
        }
    }

    public void releasePlayer() {
        player.release();
    }

    private interface FileCallback {
        void onResult(File file);
    }

    /**
     * Holds the view weakly so a pending load does not keep it alive. A null or empty result
     * leaves the adapter and folder callback untouched.
     */
    private static class LoadFilesTask extends AsyncTask<Void, Void, ArrayList<File>> {
        private WeakReference<ChooseFileTabView> viewRef;

        LoadFilesTask(ChooseFileTabView v) {
            viewRef = new WeakReference<>(v);
        }

        @Override
        protected ArrayList<File> doInBackground(Void... voids) {
            ChooseFileTabView view = viewRef.get();
            if (view == null) {
                return null;
            }

            return view.loadData();
        }

        @Override
        protected void onPostExecute(ArrayList<File> fileList) {
            ChooseFileTabView view = viewRef.get();
            if (view == null) {
                return;
            }

            if (fileList == null || fileList.isEmpty()) {
                return;
            }

            view.adapter.clear();
            view.adapter.addAll(fileList);
            view.adapter.notifyDataSetChanged();

            view.onFolderChanged(view.currentFolder);
        }
    }

    /**
     * The constructor shows a wait dialog. doInBackground runs the FFmpeg trim into the cache
     * ".audio" folder under the source's file name. onProgressUpdate relays output text and, on
     * the final empty update, dismisses the dialog and passes outputFile to the callback.
     */
    private static class TrimTask extends AsyncTask<File, String, Void> {
        private WeakReference<ChooseFileTabView> viewRef;
        /**
         * 0 while FFmpeg output streams in and 1 after it finishes. Combined with whether a
         * message came, it tells onProgressUpdate what to do.
         */
        private int state;
        private File outputFile;
        private FileCallback callback;

        TrimTask(ChooseFileTabView view, FileCallback cb) {
            viewRef = new WeakReference<>(view);
            callback = cb;

            ProgressDialogHelper.create(view.activity, view.activity.getString(R.string.dialog_message_wait)).show();
        }

        @Override
        protected Void doInBackground(File... files) {
            ChooseFileTabView view = viewRef.get();
            if (ActivityUtils.isActivityUnusable(view.activity)) {
                return null;
            }

            FFmpegActivity activity = (FFmpegActivity)view.activity;
            activity.isProcessing();

            if (files[0] != null) {
                File outputFolder = FileUtils.getCacheFolder(view.activity, ".audio");
                outputFile = new File(outputFolder, files[0].getName());
                activity.runCommand(
                        FFmpegActivity.buildTrimCommand(files[0].getPath(), view.trimStart, view.trimEnd - view.trimStart, outputFile.getPath()),
                        new FFmpegActivity.ProgressCallback() {
                            @Override
                            public void onOutput(String message) {
                                state = 0;
                                publishProgress(message);
                            }

                            @Override
                            public void onFinished(boolean status) {
                                state = 1;
                                publishProgress();
                            }
                        }
                );
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... message) {
            ChooseFileTabView view = viewRef.get();
            if (ActivityUtils.isActivityUnusable(view.activity)) {
                return;
            }

            if (state == 0 && message.length > 0) {
                ProgressDialogHelper.with(view.activity).setMessage(message[0]);
            } else if (state == 1 && message.length == 0) {
                ProgressDialogHelper.with(view.activity).dismiss();

                if (callback != null) {
                    callback.onResult(outputFile);
                }
            }
        }
    }

}
