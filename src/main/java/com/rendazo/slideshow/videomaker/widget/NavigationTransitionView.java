/*
 * Shows the slide transitions as a horizontal strip of preview images and titles, and maps a
 * picked position back to a transition class. Every constructor ends in initView, which loads the
 * label colors, inflates the layout, fills items and attaches TransitionAdapter. The adapter reads
 * items, selectedIndex and the colors from the outer view. A click moves the highlight and reports
 * 4 with the new position, and getTransitionClass turns that position back into the class for the
 * cell.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rendazo.slideshow.videomaker.R;
import com.rendazo.slideshow.videomaker.glide.GlideOptions;
import com.rendazo.slideshow.videomaker.glide.ImageLoader;

import java.util.ArrayList;

import unnamed.BlindTransition;
import unnamed.CircleTransition;
import unnamed.ClockTransition;
import unnamed.CollapseTransition;
import unnamed.DissolveTransition;
import unnamed.ExpandTransition;
import unnamed.FadeEffect;
import unnamed.FlashTransition;
import unnamed.Flip3dTransition;
import unnamed.GridTransition;
import unnamed.RectTransition;
import unnamed.Roll2dTransition;
import unnamed.RotateTransition;
import unnamed.ShapeTransition;
import unnamed.TranslateTransition;
import unnamed.TriangleTransition;
import unnamed.Whole3dTransition;
import unnamed.WipeTransition;
import unnamed.ZoomTransition;

public class NavigationTransitionView extends LinearLayout {
    /**
     * One entry per cell, 19 in all, in the order initView adds them. It is null after clear().
     */
    private ArrayList<TransitionItem> items;
    /**
     * Set through setOnTransitionItemListener and dropped by clear(). While it is null, clicks
     * still move the highlight but report nothing.
     */
    private NavigationItemListener itemListener;

    public NavigationTransitionView(Context context) {
        this(context, null);
    }

    /**
     * Defaults to 0, so the first transition (BlindTransition) is highlighted before any click.
     */
    private int selectedIndex;
    /**
     * colorLabel is used for the highlighted title and colorGray for the rest. Binding reads both
     * fields for every cell.
     */
    private ColorStateList selectedColor, unselectedColor;

    /**
     * Returns the class stored for a cell position, or null for a negative index or one at or past
     * the list size. For example, 4 gives DissolveTransition and 19 gives null.
     */
    public Class getTransitionClass(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index).transitionClass;
        }
        return null;
    }

    /**
     * The constructors already call this even though it is public. Another call inflates the
     * layout into this view again and replaces items and the adapter.
     */
    public void initView(Context context) {
        // The colors are loaded before the adapter is attached because every bind reads them.
        this.selectedColor = androidx.core.content.ContextCompat.getColorStateList(getContext(), R.color.colorLabel);
        this.unselectedColor = androidx.core.content.ContextCompat.getColorStateList(getContext(), R.color.colorGray);

        LinearLayout.inflate(context, R.layout.navigation_tool_view, this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        // The insertion order defines the index sent to the listener and used by
        // getTransitionClass(). Reordering changes what a stored index means.
        items = new ArrayList<>();
        // Each preview path is the same asset pattern with a short name filled in. For example,
        // "blind" gives transition_blind.png in the transition asset folder.
        items.add(new TransitionItem(BlindTransition.class,
                String.format("file:///android_asset/transition/transition_%s.png", "blind"),
                R.string.title_transition_blind));
        items.add(new TransitionItem(CircleTransition.class,
                String.format("file:///android_asset/transition/transition_%s.png", "circle"),
                R.string.title_transition_circle));
        items.add(new TransitionItem(ZoomTransition.class,
                String.format("file:///android_asset/transition/transition_%s.png", "zoom"),
                R.string.title_transition_zoom));
        items.add(new TransitionItem(ClockTransition.class,
                String.format("file:///android_asset/transition/transition_%s.png", "clock"),
                R.string.title_transition_clock));
        items.add(new TransitionItem(DissolveTransition.class,
                String.format("file:///android_asset/transition/transition_%s.png", "dissolve"),
                R.string.title_transition_dissolve));
        items.add(new TransitionItem(FadeEffect.class,
                String.format("file:///android_asset/transition/transition_%s.png", "fade"),
                R.string.title_transition_fade));
        items.add(new TransitionItem(FlashTransition.class,
                String.format("file:///android_asset/transition/transition_%s.png", "flash"),
                R.string.title_transition_flash));
        items.add(new TransitionItem(Roll2dTransition.class,
                String.format("file:///android_asset/transition/transition_%s.png", "roll2d"),
                R.string.title_transition_roll2d));
        items.add(new TransitionItem(Whole3dTransition.class,
                String.format("file:///android_asset/transition/transition_%s.png", "whole3d"),
                R.string.title_transition_whole3d));
        items.add(new TransitionItem(Flip3dTransition.class,
                String.format("file:///android_asset/transition/transition_%s.png", "flip3d"),
                R.string.title_transition_flip3d));
        // The asset name here is "slide" even though the class is WipeTransition, so preview files
        // do not always follow class names.
        items.add(new TransitionItem(WipeTransition.class,
                String.format("file:///android_asset/transition/transition_%s.png", "slide"),
                R.string.title_transition_slide));
        items.add(new TransitionItem(GridTransition.class,
                String.format("file:///android_asset/transition/transition_%s.png", "grid"),
                R.string.title_transition_grid));
        items.add(new TransitionItem(TranslateTransition.class,
                String.format("file:///android_asset/transition/transition_%s.png", "translate"),
                R.string.title_transition_translate));
        items.add(new TransitionItem(TriangleTransition.class,
                String.format("file:///android_asset/transition/transition_%s.png", "triangle"),
                R.string.title_transition_triangle));
        // The asset name "square" also differs from the class name ShapeTransition.
        items.add(new TransitionItem(ShapeTransition.class,
                String.format("file:///android_asset/transition/transition_%s.png", "square"),
                R.string.title_transition_square));
        items.add(new TransitionItem(RotateTransition.class,
                String.format("file:///android_asset/transition/transition_%s.png", "rotate"),
                R.string.title_transition_rotate));
        items.add(new TransitionItem(ExpandTransition.class,
                String.format("file:///android_asset/transition/transition_%s.png", "expand"),
                R.string.title_transition_expand));
        items.add(new TransitionItem(CollapseTransition.class,
                String.format("file:///android_asset/transition/transition_%s.png", "collapse"),
                R.string.title_transition_collapse));
        items.add(new TransitionItem(RectTransition.class,
                String.format("file:///android_asset/transition/transition_%s.png", "rect"),
                R.string.title_transition_rect));

        recyclerView.setAdapter(new TransitionAdapter());
    }

    /**
     * After this, getItemCount() returns 0 and binds return early. The adapter stays attached to
     * the RecyclerView.
     */
    public void clear() {
        itemListener = null;
        if (items != null) {
            items.clear();
            items = null;
        }
    }

    public void setOnTransitionItemListener(NavigationItemListener listener) {
        this.itemListener = listener;
    }

    public NavigationTransitionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationTransitionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public NavigationTransitionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Describes one cell: the class that getTransitionClass hands out, the asset path loaded as
     * its preview, and the string resource id used for its title. Only the constructor sets these
     * fields.
     */
    private class TransitionItem {
        private Class transitionClass;
        private String previewUrl;
        private int titleRes;

        TransitionItem(Class cls, String thumbUrl, int titleResId) {
            this.transitionClass = cls;
            this.previewUrl = thumbUrl;
            this.titleRes = titleResId;
        }
    }

    private static class TransitionHolder extends RecyclerView.ViewHolder {
        private ImageView thumbView;
        private TextView titleView;
        /**
         * Its background switches between the white and black rounded shapes to mark the selected
         * cell.
         */
        private LinearLayout frameView;

        TransitionHolder(View itemView) {
            super(itemView);
            this.thumbView = itemView.findViewById(R.id.image_thumb);
            this.titleView = itemView.findViewById(R.id.title);
            this.frameView = itemView.findViewById(R.id.ll_frame);
        }
    }

    private class TransitionAdapter extends RecyclerView.Adapter<TransitionHolder> {

        @Override
        public TransitionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TransitionHolder(
                    LayoutInflater.from(getContext()).inflate(
                            R.layout.navigation_transition_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final TransitionHolder holder, int position) {
            // Guards binds after clear(), when items is null, and binds for a position past the
            // end of the list.
            if (items == null || position >= items.size()) {
                return;
            }
            TransitionItem item = items.get(position);
            if (item == null) {
                return;
            }
            // titleRes is an int, so setText looks it up as a string resource rather than showing
            // it as a number.
            holder.titleView.setText(item.titleRes);
            // Glide's override(100) requests the preview at 100 by 100 pixels, with the
            // previewOptions applied and automatic disk caching.
            ImageLoader.with(getContext().getApplicationContext())
                    .load(item.previewUrl)
                    .apply(GlideOptions.previewOptions())
                    .override(100)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .transition(GlideOptions.previewTransition())
                    .into(holder.thumbView);

            // The selection shows in three places at once: the item's selected state, the frame
            // background and the title color. All three come from comparing selectedIndex with
            // this position, so a rebind after a click updates them together.
            holder.itemView.setSelected(selectedIndex == position);
            holder.frameView.setBackgroundResource(selectedIndex == position
                    ? R.drawable.background_round_corner_white
                    : R.drawable.background_round_corner_black);
            holder.titleView.setTextColor(selectedIndex == position ? selectedColor : unselectedColor);

            ViewClickBinder.bind(holder.itemView, new OnClickListener(){
                @Override
                public void onClick(View view) {
                    // The old index goes to notifyItemChanged before the update and the new one after.
                    TransitionAdapter.this.notifyItemChanged(NavigationTransitionView.this.selectedIndex);
                    // holder.getAdapterPosition() gives the cell's current position at click time,
                    // which can differ from the position captured when the listener was bound.
                    NavigationTransitionView.this.selectedIndex = holder.getAdapterPosition();
                    TransitionAdapter.this.notifyItemChanged(NavigationTransitionView.this.selectedIndex);
                    if (itemListener != null) {
                        // This strip reports the position itself, which getTransitionClass() turns
                        // into the transition class.
                        itemListener.onNavigationItemClick(4, NavigationTransitionView.this.selectedIndex);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // Follows items, so it is 19 after initView and 0 after clear().
            return items == null ? 0 : items.size();
        }

    }

}
