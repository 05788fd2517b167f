/*
 * A horizontal strip of effect thumbnails shown inside a navigation panel. Content is added lazily
 * by addContentIfNeeded, which builds an EffectTabView. Its loadData fetches the home config and
 * stores the effect image set in effectInfo, and its setupView attaches a RecyclerView backed by
 * EffectAdapter. The adapter shows a fixed "none" entry at position 0, then one thumbnail per
 * filter built from the set's format strings, and reports clicks to the NavigationItemListener.
 * The host Activity comes from the context or from setActivity and must be known before content is
 * added.
 */
package com.rendazo.slideshow.videomaker.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendazo.slideshow.videomaker.R;
import com.rendazo.slideshow.videomaker.activity.ActivityMainMenu;
import com.rendazo.slideshow.videomaker.glide.GlideOptions;
import com.rendazo.slideshow.videomaker.glide.ImageLoader;
import com.rendazo.slideshow.videomaker.tabview.AbstractTabView;

import java.util.ArrayList;

import unnamed.AdConfig;
import unnamed.AdImageSet;

public class NavigationEffectView extends LinearLayout {

    private EffectAdapter adapter;
    private NavigationItemListener itemListener;
    private AdImageSet effectInfo;
    private LinearLayout contentView;
    /**
     * Adapter position of the highlighted thumbnail, or -1 until the first click.
     */
    private int selectedIndex = -1;

    private Activity activity;
    private RecyclerView recyclerView;

    public NavigationEffectView(Context context) {
        this(context, null);
    }

    public NavigationEffectView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public NavigationEffectView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init(context);
    }

    public NavigationEffectView(Context context, AttributeSet attributeSet, int defStyle, int defStyleRes) {
        super(context, attributeSet, defStyle, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        if (context instanceof Activity) {
            this.activity = ((Activity) context);
        }
        // inflate attaches the layout to this view, so content_view is found among this view's
        // children.
        inflate(context, R.layout.navigation_filter_view, this);
        contentView = findViewById(R.id.content_view);
    }

    /**
     * Position 0 is the "none" entry and has no image. Otherwise the index is put into the image
     * format: a format "effect_%s" with index 3 gives "effect_3". Before effectInfo is loaded the
     * result is an empty string.
     */
    public String formatImage(int index) {
        if (index == 0) {
            return null;
        }
        return effectInfo == null ? "" : String.format(effectInfo.getImageFormat(), String.valueOf(index));
    }

    /**
     * Same rules as formatImage but with the thumb format. onBindViewHolder loads the result as
     * the thumbnail source.
     */
    public String formatThumb(int index) {
        if (index == 0) {
            return null;
        }
        return effectInfo == null ? "" : String.format(effectInfo.getThumbFormat(), String.valueOf(index));
    }

    /**
     * Drops the listener, adapter and views. addContentIfNeeded needs contentView, so call this
     * only when the view is no longer used.
     */
    public void clearReferences() {
        this.itemListener = null;
        this.contentView = null;
        this.adapter = null;
        this.recyclerView = null;
    }

    public void addContentIfNeeded() {
        if (activity == null) {
            throw new NullPointerException("mActivity is null. Call method setActivity() before use this method");
        }
        // The tab is added only once. Later calls do nothing while content_view has a child.
        if (contentView.getChildCount() == 0) {
            contentView.addView(new EffectTabView(activity));
        }
    }

    public void setActivity(Activity activity) {
        // An activity already taken from the context is kept, so this only fills in a missing one.
        if (this.activity == null) {
            this.activity = activity;
        }
    }

    public void setOnNavigationItemListener(NavigationItemListener listener) {
        this.itemListener = listener;
    }


    private class EffectAdapter extends RecyclerView.Adapter<ThumbViewHolder> {

        @Override
        public ThumbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ThumbViewHolder(LayoutInflater.from(getContext())
                    .inflate(R.layout.navigation_layout_item, parent, false));
        }


        @Override
        public void onBindViewHolder(final ThumbViewHolder holder, int position) {
            // Position 0 loads the bundled drawable. Other positions pass the formatted thumb
            // string to the loader as its source.
            final Object thumb = position == 0 ? R.drawable.ic_none_photo : formatThumb(position);
            if (thumb != null) {
                ImageLoader.with(getContext().getApplicationContext()).asBitmap().load(thumb).apply(GlideOptions.centerCrop()).into(holder.thumb);
            }
            holder.itemView.setSelected(selectedIndex == position);

            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebinds both the old and the new position so each refreshes its selected
                    // state. The position is read through holder.getAdapterPosition() when the click happens, not
                    // from the position captured at binding.
                    notifyItemChanged(selectedIndex);
                    selectedIndex = holder.getAdapterPosition();
                    notifyItemChanged(selectedIndex);
                    if (itemListener != null) {
                        itemListener.onNavigationItemClick(6, holder.getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // One extra entry for the "none" item. Nothing shows until effectInfo is loaded.
            return effectInfo == null ? 0 : effectInfo.getCount() + 1;
        }

    }

    private static class ThumbViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumb;

        ThumbViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.image_thumb);
        }
    }

    private class EffectTabView extends AbstractTabView<Object> {
        EffectTabView(Activity activity) {
            super(activity);
            getData();
        }

        @Override
        protected ArrayList<Object> loadData() {
            AdConfig adConfig = ActivityMainMenu.fetchHomeData(activity);
            if (adConfig != null && adConfig.getEffectImageSet() != null) {
                // effectInfo is stored even when it fails the checks below, so the adapter count
                // can still use it. A one-element placeholder list is returned only when the set
                // has items and both format strings are present; otherwise the result is null.
                effectInfo = adConfig.getEffectImageSet();
                if (effectInfo.getCount() > 0 && !TextUtils.isEmpty(effectInfo.getImageFormat()) && !TextUtils.isEmpty(effectInfo.getThumbFormat())) {
                    ArrayList<Object> objectArrayList = new ArrayList<>();
                    objectArrayList.add(new Object());
                    return objectArrayList;
                }
            }
            return null;
        }

        @Override
        protected void setupView(ArrayList<Object> effectItems) {
            super.setupView(effectItems);
            // The list and adapter are stored in the outer view's fields, which clearReferences
            // later drops.
            recyclerView = new RecyclerView(activity);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setHasFixedSize(true);
            adapter = new EffectAdapter();
            recyclerView.setAdapter(adapter);
            setGravity(Gravity.TOP);
            addView(recyclerView);
        }

    }
}
