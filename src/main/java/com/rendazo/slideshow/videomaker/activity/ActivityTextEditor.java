/*
 * Lets the user type and style a piece of text, then turns it into a bitmap decor for the
 * slideshow. The style lives in fields: size, colors, bold, italic skew, underline, strike-through
 * and gravity. Clicks go through onClick and picks go through onColorSelected, which apply each
 * change to the on-screen TextView and its paint. On Done, renderTextBitmap redraws the text with
 * a fresh Paint built from those fields. A Frame is then filled with the same settings and that
 * bitmap, appended to Animation2's subtitle decor list, and the activity finishes with RESULT_OK.
 * onCreate must run first, because textPaint, density and the two tints are only set there.
 */
package com.rendazo.slideshow.videomaker.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.appsupport.madnetwork.widget.FrameAdLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.rendazo.slideshow.videomaker.R;
import com.rendazo.slideshow.videomaker.widget.TypefaceView;
import com.rendazo.slideshow.videomaker.widget.ViewClickBinder;

import java.util.ArrayList;

import unnamed.NativeAdBinder;
import unnamed.Animation2;
import unnamed.DecorItem;
import unnamed.DisplayUtils;
import unnamed.Frame;

public class ActivityTextEditor extends SuperActivity implements View.OnClickListener, ColorPickerDialogListener {
    /**
     * Toolbar navigation takes the same path as the system back key, so leaving this way renders
     * nothing and adds no decor.
     */
    private final View.OnClickListener navigationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };
    private ImageView alignCenterButton;
    private ImageView alignLeftButton;
    private ImageView alignRightButton;
    /**
     * Toggle and alignment buttons are tinted with activeTint when their option is on and with
     * inactiveTint (a light grey) when it is off; both tints are set in onCreate.
     */
    private ColorStateList activeTint;
    private TextView editText;
    private ImageView boldButton;
    /**
     * Starts at 0, which equals neither Gravity.START nor Gravity.END, so renderTextBitmap uses
     * the centred x offset of 40 until an alignment button is pressed.
     */
    private int gravity;
    private ImageView italicButton;
    private ColorStateList inactiveTint;
    private boolean bold;
    private ImageView shadowColorButton;
    private boolean strikeThrough;
    private ImageView strikeThroughButton;
    /**
     * This is the TextView's own paint, so flipping its flags restyles the preview directly; the
     * boolean fields below keep copies of those flags for the bitmap and the Frame.
     */
    private TextPaint textPaint;
    private ImageView textColorButton;
    private int textColor = Color.DKGRAY;
    private boolean underlined;
    private ImageView underlineButton;
    /**
     * A transparent shadow color makes the shadow layer draw nothing until a color with some alpha
     * is picked.
     */
    private int shadowColor = Color.TRANSPARENT;
    /**
     * Either 0 (upright) or -0.25 (italic slant); only the text_italic click changes it.
     */
    private float skewX;
    private TypefaceView typefaceView;
    private TextView sizeText;
    /**
     * The TextView gets this value through setTextSize(float), which reads it as sp; the exported
     * bitmap and Frame get it converted through DisplayUtils.dpToPixelsFloat instead.
     */
    private float textSize = 25;
    /**
     * Replaced in onCreate by the display density; it scales the shadow blur radius in both the
     * preview and the bitmap.
     */
    private float density = 1;
    /**
     * One Frame per activity instance; it is filled and appended only when Done produces a
     * non-null bitmap.
     */
    private Frame decorDraft = new Frame();

    /**
     * Builds a custom picker with an alpha slider and no presets, and registers this activity as
     * its listener. The dialog id chosen from forShadow is the value onColorSelected switches on.
     * Any failure while building or showing it is only printed, and no picker appears.
     */
    private void showColorPicker(int initialColor, boolean forShadow) {
        try {
            // dialog id 8 picks the shadow color, 9 the text color
            ColorPickerDialog colorPicker = ColorPickerDialog.newBuilder()
                    .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                    .setAllowPresets(false)
                    .setDialogId(forShadow ? 8 : 9)
                    .setColor(initialColor)
                    .setShowAlphaSlider(true).create();
            colorPicker.setColorPickerDialogListener(this);
            colorPicker.show(getSupportFragmentManager(), "color-picker-dialog");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showTextEditDialog() {
        try {
            @SuppressLint("InflateParams")
            final View content = getLayoutInflater().inflate(R.layout.layout_edittext, null);
            final EditText input = content.findViewById(R.id.edit_text);
            // Seeds the dialog field with the current preview text so the user edits it rather
            // than retyping it.
            input.setText(editText.getText().toString());
            // The 100 ms delay gives the dialog time to attach and lay out its EditText before the
            // keyboard is requested for it.
            input.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSoftInput(input);
                }
            }, 100);
            new AlertDialog.Builder(this)
                    .setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            hideSoftInput(input);
                            String text = input.getText().toString().trim();
                            // Input is trimmed first, so blank or whitespace-only input such as "
                            // " becomes empty and leaves the previous text unchanged.
                            if (!TextUtils.isEmpty(text)) {
                                editText.setText(text);
                            }
                        }
                    }).setNegativeButton(R.string.dialog_button_exit, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            hideSoftInput(input);
                        }
                    }).setTitle(R.string.hint_text).setView(content).show();
        } catch (Exception ignored) {
        }
    }

    private void showFontDialog() {
        try {
            // A single TypefaceView is created lazily and reused for every later font dialog.
            if (typefaceView == null) {
                typefaceView = new TypefaceView(this);
            }
            // A view can have only one parent, and the previous dialog's container still holds
            // this one; without this detach, passing it to setView would throw when the new dialog
            // adds it.
            if (typefaceView.getParent() != null) {
                ((ViewGroup) typefaceView.getParent()).removeView(typefaceView);
            }
            final AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.navigation_text_select_font)
                    .setView(typefaceView)
                    .create();
            typefaceView.setOnItemClick(new TypefaceView.FontSelectListener() {
                @Override
                public void onFontSelected(Typeface typeface) {
                    try {
                        // The chosen typeface goes only onto the preview; renderTextBitmap and the
                        // Frame later read it back from editText.
                        editText.setTypeface(typeface);
                        dialog.dismiss();
                    } catch (Exception ignored) {
                    }
                }
            });
            typefaceView.setPreviewText(this, "Text Sample");
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showSizeDialog() {
        try {
            // Builds 50 parallel entries for the sizes 12 to 61. The tapped row index maps
            // straight back into values, so tapping the third row (which = 2) sets textSize to 14.
            final float[] values = new float[50];
            final String[] items = new String[50];
            for (int i = 0; i < 50; i++) {
                items[i] = String.valueOf(12 + i);
                values[i] = 12 + i;
            }
            new AlertDialog.Builder(this).setTitle(R.string.navigation_label_size).setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    textSize = values[which];
                    editText.setTextSize(textSize);
                    sizeText.setText(String.valueOf((int) textSize));
                }
            }).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Tries the render once, and on any Throwable (for example an OutOfMemoryError) requests a
     * garbage collection and tries one more time. A second failure is not caught here and
     * propagates to onOptionsItemSelected.
     */
    private Bitmap renderBitmapSafely() {
        try {
            return renderTextBitmap();
        } catch (Throwable e) {
            System.gc();
            return renderTextBitmap();
        }
    }

    /**
     * Returns null for empty text. Otherwise it measures the text with a paint that copies every
     * style field and draws it into a bitmap padded beyond the measured bounds.
     */
    private Bitmap renderTextBitmap() {
        String text = editText.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Same DisplayUtils.dpToPixelsFloat value that onOptionsItemSelected stores in decorDraft.
        paint.setTextSize(DisplayUtils.dpToPixelsFloat(this, textSize));
        paint.setColor(textColor);
        paint.setShadowLayer(2 * density, 2, 2, shadowColor);
        paint.setFakeBoldText(bold);
        paint.setStrikeThruText(strikeThrough);
        paint.setTextSkewX(skewX);
        paint.setUnderlineText(underlined);

        paint.setTypeface(editText.getTypeface());
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Adds 80 px of width and 40 px of height to the measured bounds, so 200×30 bounds give a
        // 280×70 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(bounds.width() + 80, bounds.height() + 40, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // The 80 px of horizontal padding is split by gravity: left alignment puts it all on the
        // right, right alignment all on the left, and anything else puts 40 on each side.
        int x = 40;
        if (gravity == Gravity.START) {
            x = 0;
        } else if (gravity == Gravity.END) {
            x = 80;
        }
        // Places the baseline 20 px above the bottom, so a 70 px tall bitmap draws at y = 50,
        // leaving room below for descenders and the 2 px shadow offset.
        canvas.drawText(text, x, (canvas.getHeight() - 20), paint);
        return bitmap;
    }

    @Override
    public void onColorSelected(int dialogId, @ColorInt int color) {
        switch (dialogId) {
            case 8: {
                int tintColor;
                // A fully transparent pick is still stored, which switches the shadow off, but the
                // button is tinted grey so it does not vanish.
                if (Color.alpha(color) == 0) {
                    tintColor = Color.GRAY;
                } else {
                    tintColor = color;
                }
                shadowColor = color;
                editText.setShadowLayer(density * 2, 2, 2, shadowColor);
                ImageViewCompat.setImageTintList(shadowColorButton, ColorStateList.valueOf(tintColor));
                break;
            }
            case 9: {
                // A text color with zero alpha is ignored and the previous color is kept, so the
                // text cannot be made invisible from here.
                if (Color.alpha(color) > 0) {
                    textColor = color;
                    editText.setTextColor(textColor);
                    ImageViewCompat.setImageTintList(textColorButton, ColorStateList.valueOf(textColor));
                }
                break;
            }
        }
    }

    @Override
    public void onDialogDismissed(int dialogId) {

    }

    public void hideSoftInput(View view) {
        try {
            InputMethodManager inputMgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputMgr != null) {
                inputMgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Throwable ex) {
            // Ignore
        }
    }

    @Override
    public void onClick(View v) {
        // Every id handled here was bound to this listener in onCreate.
        switch (v.getId()) {
            case R.id.text_size: {
                showSizeDialog();
                break;
            }
            case R.id.text_color: {
                showColorPicker(textColor, false);
                break;
            }
            case R.id.shadow_color: {
                // Opening the picker on a transparent shadow would start it at an invisible color,
                // so it starts from black instead.
                int initialColor = Color.alpha(shadowColor) != 0
                        ? shadowColor
                        : Color.BLACK;
                showColorPicker(initialColor, true);
                break;
            }
            case R.id.text_font: {
                showFontDialog();
                break;
            }
            case R.id.text_editor: {
                showTextEditDialog();
                break;
            }
            case R.id.font_size_in: {
                // There is no break, so this falls through into font_size_out: +2 then -1 gives a
                // net +1 and reuses the apply code. For example, 25 becomes 26, while
                // font_size_out alone turns 25 into 24.
                textSize += 2;
            }
            case R.id.font_size_out: {
                textSize -= 1;
                editText.setTextSize(textSize);
                sizeText.setText(String.valueOf((int) textSize));
                break;
            }
            case R.id.text_bold: {
                // The new state is read from the paint rather than the field. Field and paint stay
                // equal because only this case writes either of them; the same holds for the three
                // toggles below.
                bold = !textPaint.isFakeBoldText();
                textPaint.setFakeBoldText(bold);
                ImageViewCompat.setImageTintList(boldButton, bold ? activeTint : inactiveTint);
                break;
            }
            case R.id.text_italic: {
                // Toggles between upright (0) and a -0.25 horizontal skew, which gives the italic
                // slant.
                skewX = textPaint.getTextSkewX() == 0 ? -0.25f : 0;
                textPaint.setTextSkewX(skewX);
                ImageViewCompat.setImageTintList(italicButton, skewX == 0 ? inactiveTint : activeTint);
                break;
            }
            case R.id.text_underlined: {
                underlined = !textPaint.isUnderlineText();
                textPaint.setUnderlineText(underlined);
                ImageViewCompat.setImageTintList(underlineButton, underlined ? activeTint : inactiveTint);
                break;
            }
            case R.id.text_strikethrough: {
                strikeThrough = !textPaint.isStrikeThruText();
                textPaint.setStrikeThruText(strikeThrough);
                ImageViewCompat.setImageTintList(strikeThroughButton, strikeThrough ? activeTint : inactiveTint);
                break;
            }
            case R.id.alignment_left: {
                // The assignment inside the call also stores gravity for renderTextBitmap and
                // decorDraft; exactly one of the three alignment buttons is left active.
                editText.setGravity(gravity = Gravity.START);
                ImageViewCompat.setImageTintList(alignLeftButton, activeTint);
                ImageViewCompat.setImageTintList(alignCenterButton, inactiveTint);
                ImageViewCompat.setImageTintList(alignRightButton, inactiveTint);
                break;
            }
            case R.id.alignment_right: {
                editText.setGravity(gravity = Gravity.END);
                ImageViewCompat.setImageTintList(alignLeftButton, inactiveTint);
                ImageViewCompat.setImageTintList(alignCenterButton, inactiveTint);
                ImageViewCompat.setImageTintList(alignRightButton, activeTint);
                break;
            }
            case R.id.alignment_center: {
                editText.setGravity(gravity = Gravity.CENTER);
                ImageViewCompat.setImageTintList(alignLeftButton, inactiveTint);
                ImageViewCompat.setImageTintList(alignCenterButton, activeTint);
                ImageViewCompat.setImageTintList(alignRightButton, inactiveTint);
                break;
            }
        }
        // Paint flags set directly do not redraw the view, so this invalidate after every case is
        // what makes the preview show the new style.
        editText.invalidate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_editor);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setTitle(R.string.navigation_text_editor);
            supportActionBar.setHomeAsUpIndicator(R.drawable.ic_menu_arrow_back);
        }
        toolbar.setNavigationOnClickListener(navigationClickListener);

        editText = findViewById(R.id.text_editor);
        sizeText = findViewById(R.id.text_size);
        shadowColorButton = findViewById(R.id.shadow_color);
        textColorButton = findViewById(R.id.text_color);
        boldButton = findViewById(R.id.text_bold);
        italicButton = findViewById(R.id.text_italic);
        underlineButton = findViewById(R.id.text_underlined);
        strikeThroughButton = findViewById(R.id.text_strikethrough);
        alignLeftButton = findViewById(R.id.alignment_left);
        alignCenterButton = findViewById(R.id.alignment_center);
        alignRightButton = findViewById(R.id.alignment_right);

        ViewClickBinder.bind(findViewById(R.id.font_size_out), this);
        ViewClickBinder.bind(findViewById(R.id.font_size_in), this);
        ViewClickBinder.bind(findViewById(R.id.text_font), this);
        ViewClickBinder.bind(sizeText, this);
        ViewClickBinder.bind(shadowColorButton, this);
        ViewClickBinder.bind(textColorButton, this);
        ViewClickBinder.bind(boldButton, this);
        ViewClickBinder.bind(italicButton, this);
        ViewClickBinder.bind(underlineButton, this);
        ViewClickBinder.bind(strikeThroughButton, this);
        ViewClickBinder.bind(alignLeftButton, this);
        ViewClickBinder.bind(alignCenterButton, this);
        ViewClickBinder.bind(alignRightButton, this);
        ViewClickBinder.bind(editText, this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Display density scales the shadow blur radius, which is 2·density in both the preview
        // and the bitmap.
        density = dm.density;

        activeTint = ContextCompat.getColorStateList(this, R.color.colorPrimary);
        inactiveTint = ColorStateList.valueOf(Color.parseColor("#aaaaaa"));
        // textPaint must be set before any click reaches the bold, italic, underline or strike
        // cases; the initial size is pushed to the preview and the label so both match the field's
        // 25.
        textPaint = editText.getPaint();
        editText.setTextSize(textSize);
        sizeText.setText(String.valueOf((int) textSize));

        FrameAdLayout adLayout = findViewById(R.id.parent_ad_view);
        // The ad placeholder shimmers when ads are to be shown and otherwise gets its default
        // shimmer timeout; the template is rendered in both cases.
        if (shouldShowAds()) {
            adLayout.startShimmer();
        } else {
            adLayout.setDefaultShimmerTimeout();
        }
        NativeAdBinder.renderTemplate(this, adLayout.getTemplateView(), true);
        attachMonetizeView(adLayout.getMonetizeView());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Empty text yields a null bitmap, and the activity still finishes with RESULT_OK but
        // without the "decor" extra.
        if (item.getItemId() == R.id.menu_action_done) {
            Intent intent = new Intent();
            Bitmap bitmap = renderBitmapSafely();
            if (bitmap != null) {
                // Stores the same converted size that renderTextBitmap used, so the Frame's
                // settings match its bitmap.
                decorDraft.setTextSize(DisplayUtils.dpToPixelsFloat(this, textSize));
                decorDraft.setTextColor(textColor);
                decorDraft.setShadowColor(shadowColor);
                decorDraft.setBold(bold);
                decorDraft.setStrikeThrough(strikeThrough);
                decorDraft.setUnderlined(underlined);
                decorDraft.setSkewX(skewX);
                decorDraft.setGravity(gravity);
                decorDraft.setText(editText.getText().toString());
                decorDraft.setTypeface(editText.getTypeface());
                decorDraft.setBitmap(bitmap);

                // The Frame is appended to the shared subtitle list held by the Animation2
                // instance, and the "decor" extra is set only when that list exists and the item
                // was added.
                ArrayList<DecorItem> decorItems = Animation2.getInstance().getSubtitleDecors();
                if (decorItems != null) {
                    decorItems.add(decorDraft);
                    intent.putExtra("decor", true);
                }
            }
            // Done always ends with RESULT_OK and finish, whatever happened above.
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * SHOW_FORCED requests the keyboard even though no physical tap on the field opened it; any
     * failure is ignored.
     */
    public void showSoftInput(View view) {
        try {
            InputMethodManager inputMgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputMgr != null) {
                inputMgr.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            }
        } catch (Throwable ex) {
            // Ignore
        }
    }
}
