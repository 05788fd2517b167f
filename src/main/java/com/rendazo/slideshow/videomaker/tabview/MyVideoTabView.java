/*
 * Lists the videos in the app's video folder, newest first, each with size, date and duration, and
 * offers share and delete buttons on each row. Tapping a row shows an interstitial on the
 * AdActivity host, then opens PlayVideoActivity. Once the first load has run, every regain of
 * window focus reloads the list on a background thread through VideoLoader, and VideoListUpdater
 * applies the result on the UI thread.
 */
package com.rendazo.slideshow.videomaker.tabview;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appsupport.internal.ads.app.AdActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendazo.slideshow.videomaker.R;
import com.rendazo.slideshow.videomaker.activity.PlayVideoActivity;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import unnamed.AdEventListener;
import unnamed.AdItem;
import unnamed.BaseRecyclerAdapter;
import unnamed.Constants;
import unnamed.MediaScanHelper;
import unnamed.StringParser;
import unnamed.SocialShare;
import unnamed.StringUtils;
import unnamed.VideoAdapter;
import unnamed.VideoItem;
import unnamed.FileUtils;

public class MyVideoTabView extends AbstractTabView<VideoItem> implements BaseRecyclerAdapter.OnItemClickListener {
    private File videoFolder;
    /**
     * True until the first loadData runs, so a focus change before then does not start a second
     * load.
     */
    private boolean initialLoad;
    /**
     * Package-private so VideoListUpdater can refill it.
     */
    VideoAdapter adapter;

    public MyVideoTabView(Activity activity) {
        super(activity);

        this.videoFolder = FileUtils.getAppFolder(activity, Constants.VIDEO_FOLDER);
        this.initialLoad = true;
        getData();
    }

    @Override
    protected ArrayList<VideoItem> loadData() {
        // Cleared first so every later focus gain triggers reloads.
        initialLoad = false;

        ArrayList<VideoItem> videos = new ArrayList<VideoItem>();
        // A missing folder gives an empty list.
        if (videoFolder.isDirectory()) {
            File[] files = videoFolder.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    /* Return true for mp4, avi, mkv and mpeg files */
                    return isVideoFile(name);
                }
            });
            if (files != null) {
                for (File file : files) {
                    // Info text reads as the formatted size, " - ", then the day/month/year
                    // modified date.
                    StringBuilder sb = new StringBuilder(StringUtils.formatSize(file.length()))
                            .append(" - ").append(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                                    .format(new Date(file.lastModified())));

                    VideoItem video = new VideoItem();
                    video.setFile(file);

                    String path = file.getPath();
                    video.setInfo(sb.toString());
                    readDuration(path, video);

                    videos.add(video);
                }
            }

            if (!videos.isEmpty()) {
                try {
                    // Compares the second item against the first, which sorts newest first.
                    // Example: A modified at 100 and B at 200 give a positive result, so B comes
                    // first.
                    Collections.sort(videos, new Comparator<VideoItem>() {
                        @Override
                        public int compare(VideoItem first, VideoItem second) {
                            File firstFile = first.getFile();
                            File secondFile = second.getFile();

                            Long firstTime = firstFile.lastModified();
                            return Long.valueOf(secondFile.lastModified()).compareTo(firstTime);
                        }
                    });
                } catch (Throwable throwable) {
                    // ignore exception
                }
            }
        }

        return videos;
    }

    @Override
    protected void setupView(ArrayList<VideoItem> videos) {
        super.setupView(videos);

        // Built in code with no layout file and added directly to this view.
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new VideoAdapter(activity, videos) {
            @Override
            public void onChildClick(View v, VideoItem item, int position) {
                if (item == null || v == null) {
                    return;
                }

                switch (v.getId()) {
                    case R.id.buttonShare:
                        SocialShare.shareWithPackage(activity, null, item.getFile());
                        break;

                    case R.id.buttonDelete:
                        if (item.getFile() != null && item.getFile().exists()) {
                            confirmDelete(item, position);
                        }
                        break;
                }
            }
        };
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        setGravity(Gravity.TOP);
        addView(recyclerView);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // Reloading on focus return picks up videos added or removed while another screen was
        // open.
        if (hasWindowFocus) {
            if (!initialLoad) {
                reloadVideos();
            }
        }
    }

    @Override
    public void onItemClick(View view, final int position) {
        if (adapter != null) {
            ((AdActivity) activity).showInterstitial(new AdEventListener() {
                @Override
                public void onAdStatus(AdItem ad) {
                    if (adapter == null) {
                        return;
                    }

                    // The item is looked up by position when the ad callback fires.
                    VideoItem item = adapter.getItem(position);

                    if (item != null && item.getFile() != null && item.getFile().exists()) {
                        Intent i = new Intent(activity, PlayVideoActivity.class)
                                .putExtra("path", item.getFile().getPath());
                        activity.startActivityForResult(i, 1005);
                    }
                }
            });
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    private void reloadVideos() {
        // Runs VideoLoader on a plain thread; it posts the result back to the UI thread.
        new Thread(new VideoLoader(this)).start();
    }

    /**
     * Converts milliseconds to seconds for formatElapsedTime: 125000 ms becomes 125, shown as
     * "2:05". A zero or unparseable value gives "n/a", and an exception leaves the duration unset.
     */
    private void readDuration(String source, VideoItem video) {
        MediaMetadataRetriever mmr = null;

        try {
            mmr = new MediaMetadataRetriever();
            mmr.setDataSource(source);

            long duration = StringParser.parseLongOrDefault(mmr
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION), 0);
            if (duration > 0) {
                video.setDuration(DateUtils.formatElapsedTime(duration / 1000));
            } else {
                video.setDuration("n/a");
            }
        } catch (Throwable t) {
            // ignore exception
        } finally {
            try {
                if (mmr != null) {
                    mmr.release();
                }
            } catch (Throwable t) {
                // ignore exception
            }
        }
    }

    /**
     * Only all-lowercase or all-uppercase extensions match, so ".Mp4" is not listed.
     */
    private boolean isVideoFile(final String name) {
        if (name.endsWith(".mp4") || name.endsWith(".MP4") || name.endsWith(".avi") || name.endsWith(".AVI") || name.endsWith(".mkv") || name.endsWith(".MKV") || name.endsWith(".mpeg") || name.endsWith(".MPEG")) {
            return true;
        }
        return false;
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. Only a successful delete removes the
     * row and notifies the media scanner of the file.
     */
    private void confirmDelete(final VideoItem item, final int position) {
        // confirm delete file
        new AlertDialog.Builder(this.activity)
                .setCancelable(false)
                .setTitle(item.getFile().getName())
                .setMessage(R.string.dialog_message_delete)
                .setNegativeButton(R.string.dialog_button_exit, null)
                .setPositiveButton(R.string.dialog_button_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            if (item.getFile().delete()) {
                                // Uses the position captured when the delete button was tapped.
                                adapter.removeItem(position);
                                adapter.notifyItemRemoved(position);
                                // handle MediaScanner
                                MediaScanHelper.broadcastFileScan(activity, item.getFile());
                            }
                        } catch (Exception e) {
                        }
                    }
                })
                .show();
    }
}
