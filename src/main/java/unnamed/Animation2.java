package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

/**
 * The slideshow being edited, and its renderer at 15 frames a second: the photos, each moved by
 * the Ken Burns transform, the transition between them, the filter, theme and effect overlays,
 * then the stickers and the text items with their animations.
 */
public class Animation2 {
    private static Animation2 instance;

    private final ArrayList<String> photos = new ArrayList<>();
    /**
     * The photos fitted to the output size, decoded on first use.
     */
    private Bitmap[] slides = new Bitmap[0];
    private int[] motions = new int[0];
    private final Transform transform = new ZoomTransform();
    private BaseEffect transition;
    private Bitmap filter, theme, effect;
    private final ArrayList<DecorItem> decorItems = new ArrayList<>();
    private final ArrayList<DecorItem> subtitleDecors = new ArrayList<>();
    private final EnumMap<FlipMode, BaseSlide> textAnimations = new EnumMap<>(FlipMode.class);
    private int videoWidth = 720, videoHeight = 720;
    private int decorWidth, decorHeight;
    private boolean playing = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix prevMatrix = new Matrix(), curMatrix = new Matrix();

    private Animation2() {
        transition = new BitmapRenderer(this);
        BaseSlide simple = new SimpleSlide();
        for (FlipMode mode : FlipMode.values()) {
            textAnimations.put(mode, simple);
        }
        textAnimations.put(FlipMode.LANDING, new ScaleFadeDrawer());
        textAnimations.put(FlipMode.RANDOM_BAR, new BlindsTransition());
        BaseSlide flip = new SlideDrawer();
        textAnimations.put(FlipMode.FLIP_V, flip);
        textAnimations.put(FlipMode.FLIP_H, flip);
        BaseSlide translate = new SlideEffect();
        textAnimations.put(FlipMode.TRANSLATE_X, translate);
        textAnimations.put(FlipMode.TRANSLATE_Y, translate);
    }

    public static synchronized Animation2 getInstance() {
        if (instance == null) {
            instance = new Animation2();
        }
        return instance;
    }

    /**
     * Sets the photo files of the slides, in order; each gets a random Ken Burns motion.
     */
    public synchronized void setPhotos(List<String> paths) {
        release();
        photos.clear();
        photos.addAll(paths);
        slides = new Bitmap[photos.size()];
        motions = new int[photos.size()];
        for (int i = 0; i < motions.length; i++) {
            motions[i] = transform.randomize();
        }
    }

    public synchronized ArrayList<String> getPhotos() {
        return new ArrayList<>(photos);
    }

    public synchronized void setTransition(BaseEffect transition) {
        this.transition = transition;
    }

    public BaseEffect getTransition() {
        return transition;
    }

    /**
     * The overlays drawn over the slides, stretched to the output; null removes one.
     */
    public synchronized void setFilter(Bitmap filter) {
        this.filter = filter;
    }

    public synchronized void setTheme(Bitmap theme) {
        this.theme = theme;
    }

    public synchronized void setEffect(Bitmap effect) {
        this.effect = effect;
    }

    /**
     * Sets the output size in pixels (720 x 720 until set).
     */
    public synchronized void setVideoSize(int width, int height) {
        if (width != videoWidth || height != videoHeight) {
            release();
            videoWidth = width;
            videoHeight = height;
        }
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    /**
     * Sets the size of the view the stickers and texts are placed in (the preview); their pixels
     * are scaled from it to the output. Until set, they are taken as output pixels.
     */
    public synchronized void setDecorSize(int width, int height) {
        decorWidth = width;
        decorHeight = height;
    }

    /**
     * @return the length of the slideshow in frames
     */
    public int getFrameCount() {
        return photos.isEmpty() ? 0 : FrameHelper.getFrameRange(photos.size() - 1)[1];
    }

    public int toFrame(float seconds) {
        return (int) (seconds * 15);
    }

    public float getDuration(int frames) {
        return frames / 15f;
    }

    /**
     * False while the decor screen shows its items itself: draw(Canvas, int) then leaves them out.
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isPlaying() {
        return playing;
    }

    public ArrayList<DecorItem> getDecorItems() {
        return decorItems;
    }

    public ArrayList<DecorItem> getSubtitleDecors() {
        return subtitleDecors;
    }

    /**
     * Drops the decoded slides; they are decoded again, at the current size, when drawn.
     */
    public synchronized void reset() {
        slides = new Bitmap[photos.size()];
    }

    /**
     * Frees the decoded slides. The slideshow itself stays.
     */
    public synchronized void release() {
        for (Bitmap slide : slides) {
            if (slide != null) {
                slide.recycle();
            }
        }
        reset();
    }

    /**
     * Draws frame onto a canvas of the output size, with the stickers and texts unless the decor
     * screen shows them (setPlaying(false)).
     */
    public void draw(Canvas canvas, int frame) {
        draw(canvas, frame, playing);
    }

    public synchronized void draw(Canvas canvas, int frame, boolean withDecor) {
        canvas.drawColor(Color.BLACK);
        paint.setAlpha(255);
        if (!photos.isEmpty()) {
            int index = 0;
            while (index + 1 < photos.size() && FrameHelper.getFrameRange(index + 1)[0] <= frame) {
                index++;
            }
            Bitmap bitmap = getSlideBitmap(index);
            curMatrix.reset();
            transform.transform(motions[index], curMatrix, bitmap, index, frame, videoWidth, videoHeight);
            prevMatrix.reset();
            if (index > 0) {
                transform.transform(motions[index - 1], prevMatrix, getSlideBitmap(index - 1), index - 1, frame, videoWidth, videoHeight);
            }
            transition.draw(canvas, prevMatrix, curMatrix, bitmap, paint, index, frame, videoWidth, videoHeight);
        }
        Rect output = new Rect(0, 0, videoWidth, videoHeight);
        for (Bitmap overlay : new Bitmap[]{filter, theme, effect}) {
            if (overlay != null && !overlay.isRecycled()) {
                paint.setAlpha(255);
                canvas.drawBitmap(overlay, null, output, paint);
            }
        }
        if (withDecor) {
            drawDecor(canvas, decorItems, frame);
            drawDecor(canvas, subtitleDecors, frame);
        }
    }

    private void drawDecor(Canvas canvas, ArrayList<DecorItem> items, int frame) {
        float scaleX = decorWidth > 0 ? videoWidth / (float) decorWidth : 1f;
        float scaleY = decorHeight > 0 ? videoHeight / (float) decorHeight : 1f;
        // a copy: the decor screen edits the list on the main thread while an export draws
        for (DecorItem item : new ArrayList<>(items)) {
            Bitmap bitmap = item != null ? item.getBitmap() : null;
            if (bitmap == null || bitmap.isRecycled() || frame < toFrame(item.getStartTime()) || frame >= toFrame(item.getEndTime())) {
                continue;
            }
            Matrix matrix = item.getMatrix();
            matrix.postScale(scaleX, scaleY);
            paint.setAlpha(255);
            if (item instanceof Frame) {
                Frame text = (Frame) item;
                BaseSlide slide = textAnimations.get(text.getFlipMode() != null ? text.getFlipMode() : FlipMode.NONE);
                slide.scaleX = scaleX;
                slide.scaleY = scaleY;
                slide.draw(canvas, matrix, paint, text, frame, text.getFlipMode());
            } else {
                canvas.drawBitmap(bitmap, matrix, paint);
            }
        }
    }

    /**
     * @return the photo of slide index fitted, whole, to the output size on black
     */
    synchronized Bitmap getSlideBitmap(int index) {
        if (slides[index] == null) {
            Bitmap slide = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(slide);
            canvas.drawColor(Color.BLACK);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(photos.get(index), options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= videoWidth && options.outHeight / (sample * 2) >= videoHeight) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap photo = BitmapFactory.decodeFile(photos.get(index), options);
            if (photo != null) {
                float scale = Math.min(videoWidth / (float) photo.getWidth(), videoHeight / (float) photo.getHeight());
                float width = photo.getWidth() * scale, height = photo.getHeight() * scale;
                float left = (videoWidth - width) / 2, top = (videoHeight - height) / 2;
                canvas.drawBitmap(photo, null, new RectF(left, top, left + width, top + height), new Paint(Paint.FILTER_BITMAP_FLAG));
                photo.recycle();
            }
            slides[index] = slide;
        }
        return slides[index];
    }
}
