/*
 * Manages the music panel of the editor: a capped vertical list of user-added tracks, a
 * theme-sound row, and an EditorTracker that plays whichever single path is current. Tracks enter
 * through addMusic, which measures each file's duration with MediaMetadataRetriever; those
 * durations later turn a row click into a seek time reported to OnNavigationMusicListener. The
 * preview source lives in two fields, themeMedia and lastMediaPath, and the theme path takes
 * precedence while it points to an existing file. Badge and hint text are updated by hand whenever
 * musicList changes, so list changes must go through addMusic or the row close button to keep them
 * in step.
 */
package com.rendazo.slideshow.videomaker.widget;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendazo.slideshow.videomaker.R;
import com.rendazo.slideshow.videomaker.activity.EditorTracker;

import java.io.File;
import java.util.ArrayList;

import unnamed.Constants;
import unnamed.StringParser;
import unnamed.MusicItem;

public class NavigationMusicView extends LinearLayout implements View.OnClickListener {
    /**
     * Cap on musicList entries, recomputed in initView; 5 is also the fallback used when the
     * computed cap is 2 or less.
     */
    private int maxMusicCount = 5;
    /**
     * Last path accepted by setPreviewMedia; removeThemeSound falls back to it.
     */
    private String lastMediaPath;
    private String themeMedia;
    private RecyclerView musicRecycler;
    private MusicAdapter musicAdapter;
    private ArrayList<MusicItem> musicList;
    private final EditorTracker editorTracker = new EditorTracker();
    private OnNavigationMusicListener navigationListener;
    private TextView hintText;
    private TextView badgeText;
    private View addMusicButton;
    private TextView musicTitleText;
    private View themeSoundLayout;

    public interface OnNavigationMusicListener {
        void onMusicSeek(int timeInSeconds, int index);

        void onMusicCountChanged(int count);

        void onRemoveThemeSound();
    }

    public NavigationMusicView(Context context) {
        this(context, null);
    }

    private boolean isExistingFile(String path) {
        return (path != null && new File(path).exists());
    }

    public NavigationMusicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationMusicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public NavigationMusicView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        LinearLayout.inflate(context, R.layout.navigation_music_view, this);

        musicList = new ArrayList<>();
        musicRecycler = findViewById(R.id.recycler_view);
        hintText = findViewById(R.id.text_hint);
        badgeText = findViewById(R.id.text_badge);
        addMusicButton = findViewById(R.id.layout_add_music);

        themeSoundLayout = findViewById(R.id.layout_theme_sound);
        musicTitleText = findViewById(R.id.music_title);

        findViewById(R.id.image_close).setOnClickListener(this);

        // Integer arithmetic: with slideCount 20 and slideDuration 30, 600 / 180 gives 3, which is
        // kept, while slideCount 10 gives 1, which is replaced by 5. Constants is read only here,
        // so later changes to it do not move the cap.
        maxMusicCount = Constants.slideCount * Constants.slideDuration / 180;
        maxMusicCount = maxMusicCount <= 2 ? 5 : maxMusicCount;
        badgeText.setText("[" + 0 + "/" + maxMusicCount + "]");

        musicRecycler.setHasFixedSize(true);
        musicRecycler.setLayoutManager(new LinearLayoutManager(context));
        musicRecycler.setAdapter(musicAdapter = new MusicAdapter());
    }

    /**
     * Ignores paths that do not exist and additions beyond maxMusicCount, so the badge never
     * exceeds the cap. The new row is announced at position count - 1, and the list is scrolled to
     * that same last position.
     */
    public void addMusic(String filePath) {
        if (isExistingFile(filePath) && musicList.size() < maxMusicCount) {
            if (musicList.add(new MusicItem(filePath, extractDuration(filePath)))) {
                final int count = musicList.size();
                musicAdapter.notifyItemInserted(count - 1);

                if (count > 0 && hintText.getVisibility() == VISIBLE) {
                    hintText.setVisibility(GONE);
                }

                badgeText.setText("[" + count + "/" + maxMusicCount + "]");
                musicRecycler.scrollToPosition(count - 1);
            }
        }
    }

    /**
     * Theme media wins over the last preview path, but each is used only if its file still exists;
     * with neither on disk the result is null.
     */
    public String getCurrentMediaPath() {
        if (isExistingFile(themeMedia)) {
            return themeMedia;
        } else if (isExistingFile(lastMediaPath)) {
            return lastMediaPath;
        }
        return null;
    }

    public int getDurationThemeMedia() {
        return extractDuration(themeMedia);
    }

    /**
     * Returns the live list rather than a copy, so caller changes bypass the badge, hint and
     * adapter updates.
     */
    public ArrayList<MusicItem> getMusicList() {
        return musicList;
    }

    public String getThemeMediaPath() {
        return themeMedia;
    }

    /**
     * Returns the METADATA_KEY_DURATION value, in milliseconds, or 0 when the path is null or
     * missing or when any step throws. On a throw the retriever is released inside the catch and
     * nulled, which keeps the release after the try from running a second time. On success, that
     * later block is the one that releases it.
     */
    public int extractDuration(String filePath) {
        MediaMetadataRetriever retriever = null;
        int result = 0;
        try {
            if (!isExistingFile(filePath)) {
                return 0;
            }
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(filePath);
            result = StringParser.parseIntOrDefault(
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION),
                    0);
        } catch (Throwable ignore) {
            if (retriever != null) {
                try {
                    result = 0;
                    retriever.release();
                } catch (Throwable th) {
                } finally {
                    retriever = null;
                }
            }
        }
        if (retriever != null) {
            try {
                retriever.release();
            } catch (Throwable ignore) {
            }
        }
        return result;
    }

    public void seekTo(int position) {
        editorTracker.seekToSecond(position);
    }

    /**
     * Empties the track list, drops the listener and releases the tracker, which makes this
     * teardown; resetMedia only clears the paths and resets the tracker.
     */
    public void clearMusic() {
        if (musicList != null) {
            musicList.clear();
        }
        navigationListener = null;
        editorTracker.release();
    }

    public void pauseMedia() {
        editorTracker.pause();
    }

    public void resumeMedia() {
        editorTracker.start();
    }

    public void resetMedia() {
        themeMedia = null;
        lastMediaPath = null;
        editorTracker.reset();
    }

    /**
     * themeMedia is cleared on every call. The fallback to lastMediaPath and the hiding of the row
     * happen only while the row is still visible, so a second call does not restart the preview.
     */
    public void removeThemeSound() {
        themeMedia = null;
        if (themeSoundLayout.getVisibility() != GONE) {
            setPreviewMedia(lastMediaPath);
            themeSoundLayout.setVisibility(GONE);
        }
    }

    /**
     * Switching to a plain preview drops any theme path, since themeMedia would otherwise take
     * precedence in getCurrentMediaPath.
     */
    public void setPreviewMedia(String path) {
        if (isExistingFile(path)) {
            editorTracker.prepare(path);
            themeMedia = null;
            lastMediaPath = path;
            themeSoundLayout.setVisibility(GONE);
        }
    }

    /**
     * The title shown is always the fixed text, not the file's name. lastMediaPath is left
     * untouched so removeThemeSound can return to it.
     */
    public void showThemeSound(String path) {
        if (isExistingFile(path)) {
            editorTracker.prepare(path);
            themeMedia = path;
            musicTitleText.setText("Music.mp3");
            themeSoundLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_close:
                removeThemeSound();
                if (navigationListener != null) {
                    navigationListener.onRemoveThemeSound();
                }
                break;
        }
    }

    /**
     * The wrapper re-checks the cap on every click, so the caller's listener is never invoked once
     * musicList is full.
     */
    public void setOnAddMusicListener(final OnClickListener clickListener) {
        ViewClickBinder.bind(addMusicButton, new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (musicList.size() < maxMusicCount) {
                    if (clickListener != null) {
                        clickListener.onClick(view);
                    }
                }
            }
        });
    }

    public void setOnNavigationMusicListener(OnNavigationMusicListener navigationListener) {
        this.navigationListener = navigationListener;
    }

    /**
     * Only stores the path; unlike showThemeSound, it neither changes the tracker source nor shows
     * the theme row.
     */
    public void setThemeMediaPath(String path) {
        themeMedia = path;
    }

    private class MusicAdapter extends RecyclerView.Adapter<MusicViewHolder> {

        @Override
        public MusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MusicViewHolder(LayoutInflater.from(getContext())
                    .inflate(R.layout.navigation_music_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final MusicViewHolder holder, int position) {
            MusicItem musicItem = musicList.get(position);
            // Only the last path segment is shown: a path ending in /a.mp3 displays a.mp3.
            String displayName = new File(musicItem.getPath()).getName();
            holder.titleText.setText(displayName);

            holder.closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not captured at bind time, and is
                    // bounds-checked so out-of-range values do nothing. Badge, hint and listener
                    // are updated from the new size, and the hint reappears only when the last
                    // track is removed.
                    int index = holder.getAdapterPosition();
                    if (index >= 0 && index < musicList.size()) {
                        musicList.remove(index);
                        int count = musicList.size();
                        badgeText.setText("[" + count + "/" + maxMusicCount + "]");
                        hintText.setVisibility(count == 0 ? VISIBLE : GONE);
                        musicAdapter.notifyItemRemoved(index);
                        if (navigationListener != null) {
                            navigationListener.onMusicCountChanged(count);
                        }
                    }
                }
            });

            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (navigationListener != null) {
                        // Seek time is the sum of the durations of all tracks before the clicked
                        // one, converted with integer division. Tracks of 65000 ms and 30500 ms
                        // before the third row give 95500 ms, reported as 95 seconds, and the
                        // first row always seeks to 0.
                        int timeInMillis = 0;
                        final int index = holder.getAdapterPosition();
                        if (index > 0) {
                            for (int i = 0; i < index; i++) {
                                MusicItem musicItem = (i < musicList.size()) ? musicList.get(i) : null;
                                if (musicItem != null) {
                                    timeInMillis += musicItem.getDuration();
                                }
                            }
                        }
                        navigationListener.onMusicSeek(timeInMillis / 1000, holder.getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return musicList.size();
        }
    }

    private static class MusicViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private ImageView closeButton;

        MusicViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.music_title);
            closeButton = itemView.findViewById(R.id.image_close);
        }
    }
}
