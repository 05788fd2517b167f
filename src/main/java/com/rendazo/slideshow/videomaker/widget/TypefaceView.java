/*
 * A font picker: one row per font file in the app's assets/fonts folder, each showing the preview
 * text in that font. A tap reports the row's Typeface. The folder is listed at run time, the
 * first time a preview text is set; a file that is not a readable font is left out.
 */
package com.rendazo.slideshow.videomaker.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * loadFonts fills typefaces once, and FontAdapter and the click handler both index that same list,
 * so a tapped position maps to the font drawn in that row. The list stays empty, and no rows show,
 * until setPreviewText is first called. Later calls only change the text and redraw the rows.
 */
public class TypefaceView extends ListView {
    /**
     * Fonts are kept in the order the assets listing returns them.
     */
    private ArrayList<Typeface> typefaces = new ArrayList<>();
    /**
     * This text is shown in every row.
     */
    private String previewText = "";
    private FontSelectListener listener;
    private FontAdapter adapter = new FontAdapter();

    public TypefaceView(Context context) {
        super(context);
        setAdapter(adapter);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onFontSelected(typefaces.get(position));
                }
            }
        });
    }

    public void setOnItemClick(FontSelectListener listener) {
        this.listener = listener;
    }

    public void setPreviewText(Context context, String text) {
        previewText = text;
        // The folder is read only while the list is empty. If it yields no usable font, the next
        // call tries again.
        if (typefaces.isEmpty()) {
            loadFonts(context);
        }
        adapter.notifyDataSetChanged();
    }

    private void loadFonts(Context context) {
        String[] names;
        try {
            // AssetManager.list throws IOException on failure; that case and a null result both
            // leave the list empty.
            names = context.getAssets().list("fonts");
        } catch (Exception e) {
            names = null;
        }
        if (names == null) {
            return;
        }
        for (String name : names) {
            // Locale.US keeps case folding independent of the device language, so "Title.TTF"
            // still ends with ".ttf".
            String lower = name.toLowerCase(Locale.US);
            if (!lower.endsWith(".ttf") && !lower.endsWith(".otf")) {
                continue;
            }
            try {
                // createFromAsset throws a RuntimeException for a file it cannot read as a font;
                // that file is skipped.
                typefaces.add(Typeface.createFromAsset(context.getAssets(), "fonts/" + name));
            } catch (RuntimeException e) {
                // not a font
            }
        }
    }

    public interface FontSelectListener {
        void onFontSelected(Typeface typeface);
    }

    private class FontAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return typefaces.size();
        }

        @Override
        public Object getItem(int position) {
            return typefaces.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its padding and size, since these are the same for every row.
            // The font and text are set on each call because the row may still show another
            // position's font.
            TextView row = (TextView) convertView;
            if (row == null) {
                row = new TextView(parent.getContext());
                int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
                row.setPadding(padding, padding, padding, padding);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            }
            row.setTypeface(typefaces.get(position));
            row.setText(previewText);
            return row;
        }
    }
}
