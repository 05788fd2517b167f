/*
 * Shows the editor's tool bar as a horizontal list of icon-and-label cells, with one tool
 * highlighted at a time. The constructors only keep the context. Nothing is shown until initItems
 * inflates the layout, builds the tool list and attaches ToolAdapter. Each cell's view id is set
 * to its icon resource, and a click reports 1 with that id to the listener. Most tools move the
 * highlight when clicked, but clicks on the icons excluded in onClick leave it where it was.
 */
package com.rendazo.slideshow.videomaker.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendazo.slideshow.videomaker.R;

import java.util.ArrayList;

public class NavigationToolView extends LinearLayout {
    /**
     * Built by initItems in display order. The effect tool is included only when showEffect is
     * true, which gives 9 tools instead of 8.
     */
    private ArrayList<ToolItem> items;
    private ToolAdapter adapter;
    private NavigationItemListener itemListener;

    public NavigationToolView(Context context) {
        this(context, null);
    }

    /**
     * No constructor calls this, so the owner must call it after construction. Each call inflates
     * the layout into this view again and replaces both items and the adapter.
     */
    public void initItems(boolean showEffect) {
        LinearLayout.inflate(context,  R.layout.navigation_tool_view, this);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);

        items = new ArrayList<>();
        items.add(new ToolItem(R.drawable.ic_photo_editor_48dp, context.getString(R.string.navigation_text_photo)));
        items.add(new ToolItem(R.drawable.ic_toys_black_24dp, context.getString(R.string.navigation_text_transition)));
        items.add(new ToolItem(R.drawable.ic_play_music_48dp, context.getString(R.string.navigation_text_music)));
        items.add(new ToolItem(R.drawable.ic_photo_filter_48dp, context.getString(R.string.navigation_text_filter)));
        items.add(new ToolItem(R.drawable.ic_text_editor_48dp, context.getString(R.string.navigation_text_subtitles)));
        items.add(new ToolItem(R.drawable.ic_photo_theme_48dp, context.getString(R.string.navigation_text_theme)));
        // With showEffect false, the sticker and duration tools sit one position earlier. The icon
        // id reported on click stays the same either way.
        if (showEffect) {
            items.add(new ToolItem(R.drawable.ic_video_effect_48dp, context.getString(R.string.navigation_text_effect)));
        }
        items.add(new ToolItem(R.drawable.ic_tag_faces_black_48dp, context.getString(R.string.navigation_text_sticker)));
        items.add(new ToolItem(R.drawable.ic_stop_watch_48dp, context.getString(R.string.navigation_text_duration)));

        this.adapter = new ToolAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * After this, getItemCount() reports 0 and binding returns early, because items is null.
     */
    public void clear() {
        itemListener = null;
        if (items != null) {
            items.clear();
            items = null;
        }
    }

    public void setOnNavigationItemListener(NavigationItemListener listener) {
        itemListener = listener;
    }

    public NavigationToolView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationToolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept for initItems, which reads this field rather than getContext().
        this.context = context;
    }

    public NavigationToolView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    /**
     * Starts at 0, so the photo tool is highlighted before any click.
     */
    private int selectedIndex = 0;
    private Context context;

    private static class ToolHolder extends RecyclerView.ViewHolder {
        private ImageView thumbView;
        private TextView titleView;

        ToolHolder(View itemView) {
            super(itemView);
            this.thumbView = itemView.findViewById(R.id.image_thumb);
            this.titleView = itemView.findViewById(R.id.title);
        }
    }

    private class ToolItem {
        private int iconRes;
        private String label;

        ToolItem(int iconRes, String label) {
            this.iconRes = iconRes;
            this.label = label;
        }
    }

    private class ToolAdapter extends RecyclerView.Adapter<ToolHolder> {

        /**
         * Loaded once when the adapter is created: colorLabel for the highlighted cell and
         * colorGray for the others.
         */
        private ColorStateList selectedColor, unselectedColor;

        ToolAdapter() {
            this.selectedColor = androidx.core.content.ContextCompat.getColorStateList(getContext(), R.color.colorLabel);
            this.unselectedColor = androidx.core.content.ContextCompat.getColorStateList(getContext(), R.color.colorGray);
        }

        @Override
        public ToolHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ToolHolder(
                    LayoutInflater.from(getContext()).inflate(
                            R.layout.navigation_action_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final ToolHolder holder, int position) {
            if (items == null || position >= items.size())
                return;
            final ToolItem item = items.get(position);
            if (item == null)
                return;

            holder.titleView.setText(item.label);
            holder.thumbView.setImageResource(item.iconRes);
            // The highlighted cell tints both its icon and its label with selectedColor. Every
            // other cell gets unselectedColor, so a rebound cell drops an earlier highlight.
            if (selectedIndex == position) {
                ImageViewCompat.setImageTintList(holder.thumbView, selectedColor);
                holder.titleView.setTextColor(selectedColor);
            } else {
                ImageViewCompat.setImageTintList(holder.thumbView, unselectedColor);
                holder.titleView.setTextColor(unselectedColor);
            }
            holder.itemView.setSelected(selectedIndex == position);
            // The view id carries the icon resource, so the click handler can report the tapped
            // tool through view.getId().
            holder.itemView.setId(item.iconRes);
            ViewClickBinder.bind(holder.itemView, new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // these tools open a dialog instead of staying selected
                    boolean autoSetSelect = item.iconRes != R.drawable.ic_stop_watch_48dp
                            && item.iconRes != R.drawable.ic_tag_faces_black_48dp
                            && item.iconRes != R.drawable.ic_text_editor_48dp
                            && item.iconRes != R.drawable.ic_advertising_48dp;

                    // Example: with the photo tool selected at 0, tapping duration leaves
                    // selectedIndex at 0 and only reports 1 with the duration icon id. Tapping
                    // music moves the highlight to 2 and rebinds cells 0 and 2.
                    if (autoSetSelect) {
                        // The old index goes to notifyItemChanged first and the new one after. Swapping the order
                        // would pass the new index twice.
                        ToolAdapter.this.notifyItemChanged(NavigationToolView.this.selectedIndex);
                        NavigationToolView.this.selectedIndex = holder.getAdapterPosition();
                        ToolAdapter.this.notifyItemChanged(NavigationToolView.this.selectedIndex);
                    }

                    if (itemListener != null) {
                        // The first argument for this strip is 1, and the second is an icon
                        // resource id, not a position.
                        itemListener.onNavigationItemClick(1, view.getId());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

    }

}
