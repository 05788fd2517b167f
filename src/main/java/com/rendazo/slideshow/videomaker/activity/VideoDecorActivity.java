/*
 * Lets the user lay stickers, or in subtitle mode animated text, over a square preview of the
 * slideshow held by Animation2, and set when each item shows. Playback steps currentFrame through
 * previewVideo on a Handler every 65 ms; pausing shows decorView over the still frame, and playing
 * hides it. Stickers are picked in ActivitySticker (request 1006), then downloaded through
 * StickerLoadTarget and copied by BitmapCopyTask before being appended. Text comes back from
 * ActivityTextEditor (request 1008) as the last entry of decorList. decorList is read by
 * decorAdapter, whose rows carry trim bars for each item's start and end, and is handed to
 * decorView, so every change to it is followed by an adapter notification and
 * decorView.refreshItem.
 */
package com.rendazo.slideshow.videomaker.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.appsupport.madnetwork.widget.FrameAdLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendazo.slideshow.videomaker.R;
import com.rendazo.slideshow.videomaker.glide.GlideOptions;
import com.rendazo.slideshow.videomaker.glide.ImageLoader;
import com.rendazo.slideshow.videomaker.widget.DecorView;
import com.rendazo.slideshow.videomaker.widget.PreviewVideoView;
import com.rendazo.slideshow.videomaker.widget.TrimView;
import com.rendazo.slideshow.videomaker.widget.ViewClickBinder;

import java.io.File;
import java.util.ArrayList;

import unnamed.ActivityUtils;
import unnamed.NativeAdBinder;
import unnamed.Animation2;
import unnamed.DecorItem;
import unnamed.FlipMode;
import unnamed.Frame;
import com.bumptech.glide.request.target.Target;
import unnamed.ProgressDialogHelper;
import unnamed.ProgressTask;
import unnamed.ToastUtils;

/**
 * Handles the play/pause, add and restart buttons, and listens to DecorView for item changes,
 * clicks and focus.
 */
public class VideoDecorActivity extends SuperActivity implements OnClickListener,
        DecorView.OnChangeItemStickerListener {

    /**
     * bar chuyển cảnh
     */
    private RecyclerView animRecycler;

    /**
     * adapter của bar chuyển cảnh
     */
    private VideoDecorActivity.AnimationAdapter animAdapter;
    /**
     * preview video
     */
    protected PreviewVideoView previewVideo;

    /**
     * view chứa sticker để vẽ text , hình ảnh , sticker lên video
     */
    protected DecorView decorView;

    /**
     * hiển thị thời gian hiện tại của video
     */
    protected TextView startText;

    /**
     * bar của danh sách hình ảnh , text , sticker được add vào
     */
    protected RecyclerView decorRecycler;

    /**
     * quản lý bar hình ảnh , sticker , text
     */
    protected VideoDecorActivity.DecorAdapter decorAdapter;

    /**
     * danh sách các text , hình ảnh , sticker
     */
    protected ArrayList<DecorItem> decorList;

    /**
     * nút quay lại screen trước đó
     */
    private final OnClickListener backListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    };

    /**
     * Frame count read from Animation2 in onCreate and in every playFrom call; once currentFrame
     * reaches it, the ticker starts over from frame 0.
     */
    protected int maxFrame;
    /**
     * The next frame the ticker will show. Trim drags and trim ends also move it, so resuming
     * playback continues from where a trim left it.
     */
    protected int currentFrame;

    /**
     * Used only to post the clearing of a failed load target, so the clear runs after Glide's
     * failure callback has returned rather than inside it.
     */
    private Handler handler = new Handler();

    /**
     * Length of the whole slideshow in seconds, since it is passed to formatElapsedTime. New items
     * use it as their default span, and each trim bar uses it as its full range.
     */
    protected float videoDuration;

    /**
     * The drawable level holds the play state: 0 means paused and 1 means playing. onClick reads
     * this level to decide which way to switch.
     */
    protected ImageButton turnButton;

    /**
     * Sent to the picker and the editor as KEY_INDEX, and read back from a sticker result. The
     * adapter keeps its own selectedIndex for the row being touched.
     */
    protected int selectedIndex;

    /**
     * Prepared in onCreate only when the intent names an existing file. It is then started,
     * paused, sought and released alongside the preview.
     */
    protected EditorTracker tracker = new EditorTracker();
    /**
     * text overlay
     */
    protected boolean subtitleMode;

    /**
     * thuoc tinh animation text
     */
    private ArrayList<AnimationItem> animItems;

    /**
     * khoảng thời gian giữa 2 frame của video (ms)
     */
    private final int frameInterval = 65;

    /**
     * Every start of playback goes through hideDecorAndPlay, which removes pending ticks first, so
     * only one chain of ticks runs at a time.
     */
    private Handler playbackHandler = new Handler();
    /**
     * Shows one frame per tick and reposts itself every frameInterval ms. When currentFrame
     * reaches maxFrame it calls resetPlayback instead, so playback loops until paused.
     */
    private Runnable playbackTicker = new Runnable() {

        @Override
        public void run() {
            try {
                if (currentFrame >= maxFrame) {
                    // resetPlayback sets currentFrame to 0 and queues the next tick. This tick
                    // then shows frame 0 and leaves frame 1 for the next one.
                    resetPlayback();
                } else {
                    // The repost is queued before the view updates below, so an exception from
                    // them, which the catch swallows, leaves the chain running.
                    playbackHandler.postDelayed(this, frameInterval);
                }

                // The label assumes 15 frames a second, which is about one per 65 ms tick. For
                // example, frame 45 gives 3 seconds, shown as 00:03.
                startText.setText(DateUtils.formatElapsedTime((long) (currentFrame / 15f)));

                previewVideo.seekTo(currentFrame);
                currentFrame++;

            } catch (Throwable e) {
            }
        }
    };

    /**
     * cửa sổ sổ chọn vị trí bắt đầu của video và sticker của hình ảnh trong video
     */
    private TrimPreviewPopup trimPopup;

    public VideoDecorActivity() {
        // Stays empty outside subtitle mode, because initAnimations adds entries only there.
        animItems = new ArrayList<AnimationItem>();
    }

    /**
     * @param type kiểu animation cần tìm
     * @return vị trí của kiểu animation trong danh sách, -1 nếu không có
     */
    private int indexOfAnimation(FlipMode type) {
        // Linear scan where the first match wins, so a mode listed twice would map to its earliest
        // row.
        if (type != null) {
            for (int i = 0, n = animItems.size(); i < n; i++) {
                AnimationItem item = animItems.get(i);
                if (item != null && item.animType == type) {
                    return i;
                }
            }
        }
        return -1;
    }


    /**
     * @param target target tải hình ảnh bị lỗi
     */
    private void onDownloadFailed(Target<?> target) {
        // When the activity can no longer show UI, the dialog, the toast and the clearing of the
        // target are all skipped.
        if (ActivityUtils.isActivityUnusable(this))
            return;

        ProgressDialogHelper.with(this).dismiss();
        ToastUtils.showToast(this, R.string.toast_download_error);

        handler.post(new Runnable() {
            @Override
            public void run() {
                ImageLoader.with(VideoDecorActivity.this).clear(target);
            }
        });
    }

    /**
     * - chuẩn bị để load danh sách chuyển động mặc định
     */
    private void initAnimations() {
        // Only subtitle mode builds the animation bar. Otherwise animRecycler and animAdapter stay
        // null, which onItemFocused checks. The order of the adds fixes each mode's row position.
        if (subtitleMode) {
            animItems.add(new AnimationItem(getString(R.string.text_animation_none), FlipMode.NONE));
            animItems.add(new AnimationItem(getString(R.string.text_animation_fade), FlipMode.FADE));
            animItems.add(new AnimationItem(getString(R.string.text_animation_fly), FlipMode.FLY));
            animItems.add(new AnimationItem(getString(R.string.text_animation_grow), FlipMode.GROW));
            animItems.add(new AnimationItem(getString(R.string.text_animation_landing), FlipMode.LANDING));
            animItems.add(new AnimationItem(getString(R.string.text_animation_expand), FlipMode.EXPAND));
            animItems.add(new AnimationItem(getString(R.string.text_animation_rotation), FlipMode.ROTATION));
            animItems.add(new AnimationItem(getString(R.string.text_animation_random_bar), FlipMode.RANDOM_BAR));
            animItems.add(new AnimationItem(getString(R.string.text_animation_flip_v), FlipMode.FLIP_V));
            animItems.add(new AnimationItem(getString(R.string.text_animation_flip_h), FlipMode.FLIP_H));
            animItems.add(new AnimationItem(getString(R.string.text_animation_translate_x), FlipMode.TRANSLATE_X));
            animItems.add(new AnimationItem(getString(R.string.text_animation_translate_y), FlipMode.TRANSLATE_Y));

            animRecycler = findViewById(R.id.recycler_view_anim);
            animRecycler.setHasFixedSize(true);
            animRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

            animAdapter = new AnimationAdapter();
            animRecycler.setAdapter(animAdapter);
            animRecycler.setVisibility(View.VISIBLE);
        }
    }

    /**
     * hiển thị sticker và dừng hình ảnh video lại
     */
    private void showDecorAndPause() {
        decorView.setVisibility(View.VISIBLE);
        turnButton.setImageLevel(0);
        // Removing the ticker stops stepping. The seek then redraws the frame currentFrame points
        // at, which is the next frame the ticker would have shown.
        playbackHandler.removeCallbacks(playbackTicker, null);
        previewVideo.seekTo(currentFrame);
    }

    /**
     * ẩn sticker và để video chạy
     */
    private void hideDecorAndPlay() {
        // Leaves currentFrame and the button level to the callers. The first tick comes one
        // interval after the call.
        decorView.setVisibility(View.GONE);
        playbackHandler.removeCallbacks(playbackTicker, null);
        playbackHandler.postDelayed(playbackTicker, frameInterval);
    }

    /**
     * @param uri đường dẫn của sticker
     */
    private void loadStickerFromUrl(String uri) {
        // The dialog is dismissed by StickerLoadCallback after the copy, or by onDownloadFailed;
        // download progress reaches it through ImageTarget.setPercent.
        ProgressDialogHelper.with(this).show();

        // Loaded as a center-cropped bitmap with no animation. The uri is also the target's tag.
        ImageLoader.with(this)
                .asBitmap()
                .load(uri)
                .apply(GlideOptions.centerCrop())
                .dontAnimate()
                .into(new StickerLoadTarget(this, uri));
    }

    /**
     * - cho phép tua lại video
     */
    private void resetPlayback() {
        playFrom(0);
    }

    private void playFrom(int frame) {
        // Starts playing from the given frame, even when paused. It re-reads maxFrame from
        // Animation2, marks the button as playing and restarts the ticker through
        // hideDecorAndPlay.
        currentFrame = frame;
        maxFrame = Animation2.getInstance().getFrameCount();
        turnButton.setImageLevel(1);
        Animation2.getInstance().setPlaying(true);
        hideDecorAndPlay();
    }

    /**
     * - load sticker ra để chọn
     */
    private void openStickerPicker() {
        // Request code 1006 is matched in onActivityResult, which then reads KEY_INDEX and
        // KEY_DATA_RESULT from the result.
        startActivityForResult(new Intent(this, ActivitySticker.class)
                        .putExtra("KEY_TEMPLATE", true)
                        .putExtra("KEY_INDEX", selectedIndex),
                1006);
    }

    /**
     * - màn hình setup font chữ
     */
    private void openTextEditor() {
        // Request code 1008 is matched in onActivityResult, which then reads the boolean extra
        // "decor".
        startActivityForResult(new Intent(this, ActivityTextEditor.class)
                        .putExtra("KEY_TEMPLATE", true)
                        .putExtra("KEY_INDEX", selectedIndex),
                1008);
    }

    /**
     * Treats the change as the removal of the row at index. It then seeks the preview to the start
     * frame of the item now last in the list and refreshes that item. With an empty or null list,
     * only the row notification happens.
     */
    @Override
    public void onItemChanged(int index) {
        if (decorAdapter != null) {
            decorAdapter.notifyItemRemoved(index);
        }

        if (decorList != null && !decorList.isEmpty()) {
            int position = decorList.size() - 1;

            DecorItem item = decorList.get(position);
            if (item != null) {
                int frame = Animation2.getInstance().toFrame(item.getStartTime());
                previewVideo.seekTo(frame);
                decorView.refreshItem(position);
            }
        }
    }

    /**
     * In subtitle mode, clicking a text item clears its selection and redraws the overlay. Clicks
     * on stickers do nothing here.
     */
    @Override
    public void onDecorItemClick(DecorItem decor, int index) {
        if (subtitleMode && decor instanceof Frame) {
            ((Frame) decor).clearSelection();
            decorView.invalidate();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1006:
                    // Keeps the previous index when the result carries no data.
                    selectedIndex = data != null ? data.getIntExtra("KEY_INDEX", 0) : selectedIndex;

                    String uri = data != null ? data.getStringExtra("KEY_DATA_RESULT") : null;
                    // A pick with no uri closes the screen when nothing has been added yet, as
                    // when the picker was opened from onCreate for an empty list.
                    if (!TextUtils.isEmpty(uri)) {
                        loadStickerFromUrl(uri);
                    } else if (decorList != null && decorList.isEmpty()) {
                        finish();
                    }
                    break;

                case 1008:
                    // On OK, the new text is taken to be the last item of decorList. It is
                    // attached to decorView with videoDuration, added to the bar, rewound to frame
                    // 0 and focused, so the animation bar highlights its mode.
                    boolean isOKPressed = data != null && data.getBooleanExtra("decor", false);
                    if (isOKPressed && !decorList.isEmpty()) {
                        int position = decorList.size() - 1;
                        DecorItem item = decorList.get(position);

                        decorView.attachItem(item, videoDuration);
                        decorAdapter.notifyItemInserted(position);
                        decorRecycler.scrollToPosition(position);
                        decorView.refreshItem(position);

                        previewVideo.seekTo(0);
                        onItemFocused(item, position);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.turn_button:
                // Level 0 means paused. Play resumes from currentFrame without rewinding, hides
                // the overlay and starts the tracker; the other branch pauses, shows the overlay
                // and pauses the tracker.
                if (turnButton.getDrawable().getLevel() == 0) {
                    Animation2.getInstance().setPlaying(true);
                    hideDecorAndPlay();
                    turnButton.setImageLevel(1);
                    tracker.start();
                } else {
                    Animation2.getInstance().setPlaying(false);
                    showDecorAndPause();
                    turnButton.setImageLevel(0);
                    tracker.pause();
                }
                break;


            // Adds text in subtitle mode and a sticker otherwise.
            case R.id.floating_button_add:
                if (subtitleMode) {
                    openTextEditor();
                } else {

                    openStickerPicker();
                }
                break;

            case R.id.restart_button:
                resetPlayback();
                break;
        }
    }

    /**
     * decorAdapter is attached before decorList is assigned, which getItemCount covers by
     * returning 0 for null. subtitleMode is read before the list choice and before initAnimations,
     * which both depend on it. The picker or editor opens last, and only for an empty list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_decor);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.navigation_text_sticker);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_arrow_back);
        }

        toolbar.setNavigationOnClickListener(backListener);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        // The preview is a square whose side is the screen width, or the height less what the controls
        // keep (controls_height) where that is less: on 1080 x 1920 it is 1080 x 1080. decorView gets
        // the same size below.
        int width = Math.min(displaymetrics.widthPixels,
                displaymetrics.heightPixels - getResources().getDimensionPixelSize(R.dimen.controls_height));
        int height = (int) (width * 1.0f);

        FrameLayout previewLayout = findViewById(R.id.layout_preview);
        previewLayout.getLayoutParams().width = width;
        previewLayout.getLayoutParams().height = height;

        turnButton = findViewById(R.id.turn_button);
        startText = findViewById(R.id.text_start);
        TextView finishText = findViewById(R.id.text_end);
        previewVideo = findViewById(R.id.preview_video);
        decorView = findViewById(R.id.preview_sticker);
        findViewById(R.id.restart_button).setOnClickListener(this);

        ViewClickBinder.bind(findViewById(R.id.floating_button_add), this);
        turnButton.setOnClickListener(this);

        // The end label truncates the duration to whole seconds. For example, 95.7 is shown as
        // 01:35.
        maxFrame = Animation2.getInstance().getFrameCount();
        float finishTime = Animation2.getInstance().getDuration(maxFrame);
        videoDuration = finishTime;
        finishText.setText(DateUtils.formatElapsedTime((long) finishTime));

        decorRecycler = findViewById(R.id.recycler_view);
        decorRecycler.setLayoutManager(new LinearLayoutManager(this));
        decorRecycler.setHasFixedSize(true);

        decorAdapter = new DecorAdapter();
        decorRecycler.setAdapter(decorAdapter);

        Intent intent = getIntent();
        // A missing intent or a missing extra means sticker mode.
        subtitleMode = intent != null && intent.getBooleanExtra("subtitles", false);
        String videoPath = intent != null ? intent.getStringExtra("KEY_FILE_PATH") : null;


        if (!TextUtils.isEmpty(videoPath)) {
            File video = new File(videoPath);
            if (video.exists()) {
                tracker.prepare(video.getPath());
            }
        }

        if (actionBar != null) {
            actionBar.setTitle(subtitleMode
                    ? R.string.navigation_text_editor
                    : R.string.navigation_text_sticker);
        }

        // Subtitle mode edits Animation2's subtitle list, and sticker mode edits its decor list.
        // decorView and decorAdapter both work on whichever list is chosen here.
        decorList = subtitleMode
                ? Animation2.getInstance().getSubtitleDecors()
                : Animation2.getInstance().getDecorItems();

        decorView.setSize(width, height);
        decorView.setDecorList(decorList);
        decorView.setOnChangeItemStickerListener(this);

        initAnimations();

        // An empty list opens the picker or editor at once; a null list does not.
        if (decorList != null && decorList.isEmpty()) {
            if (subtitleMode) {
                openTextEditor();
            } else {
                openStickerPicker();
            }
        }
        FrameAdLayout adLayout = findViewById(R.id.parent_ad_view);
        if (shouldShowAds()) {
            adLayout.skipShimmer();
        } else {
            adLayout.setDefaultShimmerTimeout();
        }
        NativeAdBinder.renderTemplate(this, adLayout.getTemplateView(), true);
        attachMonetizeView(adLayout.getMonetizeView());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Animation2.getInstance().setPlaying(true);

        tracker.release();
    }

    /**
     * Stops the ticker, shows the overlay on the current frame and pauses the tracker. The button
     * goes to level 0, so the next tap resumes playback.
     */
    @Override
    protected void onPause() {
        super.onPause();

        Animation2.getInstance().setPlaying(true);
        showDecorAndPause();


        tracker.pause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        
        Animation2.getInstance().setPlaying(false);
    }

    /**
     * For text in subtitle mode, scrolls the animation bar to the item's mode and highlights it; a
     * mode not found in animItems leaves the bar unchanged. For any other item, scrolls
     * decorRecycler to index.
     */
    @Override
    public void onItemFocused(DecorItem decor, int index) {
        // view text trên video
        if (subtitleMode && decor instanceof Frame) {
            FlipMode type = ((Frame) decor).getFlipMode();
            if (type != null && animRecycler != null && animAdapter != null) {
                int position = indexOfAnimation(type);
                if (position != -1) {
                    animRecycler.scrollToPosition(position);
                    animAdapter.selectPosition(position);
                }
            }
        } else {
            if (decorRecycler != null) {
                decorRecycler.scrollToPosition(index);
            }
        }
    }

    /**
     * Copies a bitmap on a background thread into a new ARGB_8888 bitmap of the same size. It
     * hands the copy, or null, to the listener in onPostExecute on the main thread.
     */
    static class BitmapCopyTask extends AsyncTask<Bitmap, Void, Bitmap> {
        private BitmapCallback listener;

        /**
         * @param listener nhận bitmap sau khi sao chép
         */
        BitmapCopyTask(BitmapCallback listener) {
            this.listener = listener;
        }

        @Override
        protected Bitmap doInBackground(Bitmap... bitmaps) {
            try {
                // The result is null when there is no input, when the input is null or recycled,
                // or when any Throwable is thrown, such as running out of memory during
                // allocation.
                if (bitmaps.length > 0 && bitmaps[0] != null && !bitmaps[0].isRecycled()) {
                    System.gc();
                    Bitmap copy = Bitmap.createBitmap(
                            bitmaps[0].getWidth(),
                            bitmaps[0].getHeight(),
                            Bitmap.Config.ARGB_8888);

                    // Drawing at 0,0 with no scaling copies the pixels one to one. For example, a
                    // 512 x 512 source gives a 512 x 512 copy of about 1 MB at 4 bytes a pixel.
                    Canvas canvas = new Canvas(copy);
                    canvas.drawBitmap(bitmaps[0], 0f, 0f, null);
                    return copy;
                }
            } catch (Throwable e) {
                System.gc();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // The listener is dropped after one delivery, so the task no longer holds a reference
            // to it.
            if (listener != null) {
                listener.onBitmapReady(bitmap);
                listener = null;
            }
        }
    }

    /**
     * Receives the copied bitmap on the main thread; the bitmap is null when copying failed.
     */
    interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }

    /**
     * Being an inner class, it needs an enclosing activity. Load failures go to onDownloadFailed,
     * and download progress goes to the shared progress dialog.
     */
    abstract class ImageTarget<Z> extends ProgressTask<Z> {

        ImageTarget(String tag) {
            super(tag);
        }

        @Override
        public void onLoadFailed(Drawable error) {
            super.onLoadFailed(error);

            onDownloadFailed(this);
        }

        @Override
        public void setPercent(int progress) {
            ProgressDialogHelper.with(VideoDecorActivity.this).setProgress(progress);
        }
    }

    /**
     * Binds one row per entry of the activity's decorList: a thumbnail plus a trim bar whose
     * handles set the item's start or end time. selectedIndex here is the last row touched and is
     * separate from the activity's field of the same name.
     */
    class DecorAdapter extends RecyclerView.Adapter<ThumbHolder> {
        private int selectedIndex = -1;

        private DecorAdapter() {
        }

        @Override
        public ThumbHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(VideoDecorActivity.this)
                    .inflate(R.layout.preview_sticker_item, viewGroup, false);
            return new ThumbHolder(view);
        }

        @Override
        public void onBindViewHolder(final ThumbHolder holder, int position) {
            final DecorItem item = decorList.get(position);
            if (item != null) {
                // A recycled bitmap is not set, so the view keeps whatever image it held before.
                if (!item.getBitmap().isRecycled()) {
                    holder.thumbView.setImageBitmap(item.getBitmap());
                }

                // Deferred with post, so the range is set after this bind returns; any error is
                // swallowed.
                holder.trimView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            holder.trimView.setDuration(videoDuration);
                            holder.trimView.setTime(item.getStartTime(), item.getEndTime());
                        } catch (Throwable e) {
                        }
                    }
                });

                holder.trimView.setOnTrimListener(new TrimView.OnTrimListener() {
                    @Override
                    public void onTrimChanged(View trimView, int x, int y, float time, boolean isLeft) {
                        // While a handle moves, shows its time in whole seconds in the popup and
                        // the start label, and seeks the tracker. For example, 12.8 becomes 12,
                        // shown as 00:12. Nothing happens before onTrimStarted has created the
                        // popup.
                        if (trimPopup != null) {
                            int secs = (int) time;
                            String stamp = DateUtils.formatElapsedTime(secs);
                            trimPopup.setText(stamp);
                            trimPopup.updatePosition(trimView, x, y);

                            startText.setText(stamp);
                            tracker.seekToSecond(secs);
                        }
                    }

                    @Override
                    public void onTrimFinished(float startTime, float endTime, boolean isLeft) {
                        // Only the dragged side is written: the left handle sets the start and the
                        // right handle sets the end. The preview then jumps to that time's frame,
                        // so playback resumes there.
                        if (selectedIndex > -1) {
                            if (getActivity().decorList != null && selectedIndex < decorList.size()) {
                                DecorItem item = getActivity().decorList.get(selectedIndex);
                                if (item != null) {
                                    if (isLeft) {
                                        item.setStartTime(startTime);
                                    } else {
                                        item.setEndTime(endTime);
                                    }
                                }

                                getActivity().decorView.refreshItem(selectedIndex);
                            }
                        }

                        currentFrame = Animation2.getInstance().toFrame(isLeft ? startTime : endTime);
                        previewVideo.seekTo(currentFrame);

                        if (trimPopup != null) {
                            trimPopup.dismiss();
                        }
                    }

                    @Override
                    public void onTrimStarted(View trimView, int x, int y, float time, boolean isLeft) {
                        // Records the row being trimmed, for use by onTrimFinished.
                        selectedIndex = holder.getAdapterPosition();

                        if (trimPopup == null) {
                            trimPopup = new TrimPreviewPopup(trimView);
                        }


                        // The playback position goes one second before the handle, clamped at 0. A
                        // handle at 0.4 s gives the frame for 0 s, and a handle at 5 s gives the
                        // frame for 4 s. Only currentFrame changes; the preview is not sought
                        // here.
                        float seekTime = time - 1;
                        if (seekTime < 0) {
                            seekTime = 0;
                        }

                        currentFrame = Animation2.getInstance().toFrame(seekTime);

                        int secs = (int) time;
                        trimPopup.setText(DateUtils.formatElapsedTime(secs));
                        trimPopup.show(trimView, x, y);

                        getActivity().decorView.refreshItem(selectedIndex);

                        tracker.seekToSecond(secs);
                    }
                });

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selects the row, redraws it in decorView, then reuses onItemFocused to
                        // scroll the matching bar.
                        selectedIndex = holder.getAdapterPosition();

                        getActivity().decorView.refreshItem(selectedIndex);
                        getActivity().onItemFocused(item, selectedIndex);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Returns zero until onCreate assigns decorList, and zero whenever the list is null.
            return decorList != null ? decorList.size() : 0;
        }

        final VideoDecorActivity getActivity() {
            return VideoDecorActivity.this;
        }
    }

    private static class ThumbHolder extends RecyclerView.ViewHolder {
        private ImageView thumbView;
        private TrimView trimView;

        ThumbHolder(View itemView) {
            super(itemView);

            thumbView = itemView.findViewById(R.id.image_thumb);
            trimView = itemView.findViewById(R.id.trim_view);
        }
    }

    private static class TitleHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        TitleHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title);
        }
    }

    /**
     * A null mode is stored as NONE, so indexOfAnimation never meets a null animType.
     */
    private class AnimationItem {
        private FlipMode animType;
        private String label;

        AnimationItem(String label, FlipMode animType) {
            this.label = label;
            this.animType = (animType == null) ? FlipMode.NONE : animType;
        }
    }

    private class AnimationAdapter extends RecyclerView.Adapter<TitleHolder> {
        /**
         * Row 1 starts highlighted, which is FADE, the second mode added, until selectPosition
         * moves the highlight.
         */
        private int selectedPosition = 1;

        private void selectPosition(int position) {
            // Repaints the old and new rows only when the selection actually changes.
            if (position != selectedPosition) {
                notifyItemChanged(selectedPosition);
                selectedPosition = position;
                notifyItemChanged(selectedPosition);
            }
        }

        @Override
        public void onBindViewHolder(final TitleHolder holder, int position) {
            final AnimationItem item = animItems.get(position);
            holder.titleView.setText(item.label);
            holder.itemView.setSelected(selectedPosition == position);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Highlights the row. If decorView has a focused text, it gives that text this
                    // mode and plays from one second before the text's start, clamped at 0. For
                    // example, a start of 3.5 s plays from 2.5 s.
                    selectPosition(holder.getAdapterPosition());

                    if (decorView != null) {
                        Frame focusedText = decorView.getFocusDecorText();
                        if (focusedText != null) {
                            focusedText.setFlipMode(item.animType);

                            float seekTime = focusedText.getStartTime() - 1;
                            if (seekTime < 0) {
                                seekTime = 0;
                            }
                            int frame = Animation2.getInstance().toFrame(seekTime);
                            playFrom(frame);
                        }
                    }
                }
            });
        }

        @Override
        public TitleHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new TitleHolder(LayoutInflater.from(VideoDecorActivity.this)
                    .inflate(R.layout.simple_text_list_item, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            return animItems.size();
        }
    }
}
