/*
 * Shows a horizontal strip of theme frame thumbnails whose count and image paths come from the
 * frame image set of the home data. The view itself only holds a vertical container. addTabView
 * puts a ThemeTabView into that container; the tab's loadData stores themeInfo, and its setupView
 * builds the RecyclerView and ThemeAdapter inside the tab. Cell 0 is a "none" cell, and cells 1 to
 * getCount() load thumbnails named by formatThumb. A click moves the highlight and reports 5 with
 * the adapter position to the listener.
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

public class NavigationThemeView extends LinearLayout {
    /**
     * Set by ThemeTabView.loadData. While it is null, getItemCount() returns 0 and both format
     * methods return an empty string for indexes above 0.
     */
    private AdImageSet themeInfo;
    private RecyclerView recyclerView;
    private ThemeAdapter adapter;
    private NavigationItemListener itemListener;

    /**
     * Parent of the tab view. addTabView adds to it only while it has no children.
     */
    private LinearLayout container;
    /**
     * Taken from the constructor's context when that context is an Activity, or later from
     * setActivity. addTabView throws without it, and the tab and its RecyclerView are built on it.
     */
    private Activity activity;

    public NavigationThemeView(Context context) {
        this(context, null);
    }

    /**
     * Adapter position of the highlighted cell, where -1 highlights nothing. Unlike the subtitles
     * strip, cell 0 can be highlighted here.
     */
    private int selectedIndex = -1;

    private void initView(Context context) {
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        container = new LinearLayout(context);
        container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        container.setOrientation(VERTICAL);
        this.addView(container);
    }

    /**
     * Builds the full image path for a theme index. Index 0 gives null for the none cell; any
     * other index is inserted as text into the set's image format. For example, a format with one
     * %s and index 3 gets "3" in place of %s.
     */
    public String formatImage(int index) {
        if (index == 0) {
            return null;
        } else {
            return themeInfo == null ? "" : String.format(themeInfo.getImageFormat(), String.valueOf(index));
        }
    }

    /**
     * Follows the same rule as formatImage but uses the thumbnail format. The adapter uses the
     * result as the Glide model for cells above 0.
     */
    public String formatThumb(int index) {
        if (index == 0) {
            return null;
        } else {
            return themeInfo == null ? "" : String.format(themeInfo.getThumbFormat(), String.valueOf(index));
        }
    }

    /**
     * Drops the listener, the container and the views and adapter built for the tab. themeInfo,
     * activity and selectedIndex are kept.
     */
    public void clear() {
        itemListener = null;
        container = null;
        adapter = null;
        recyclerView = null;
    }

    /**
     * Only the first call adds a tab. Later calls find a child in container and do nothing, so the
     * tab is created once.
     */
    public void addTabView() {
        if (this.activity == null) {
            throw new NullPointerException("mActivity is null. Call method setActivity() before use this method");
        } else if (container.getChildCount() == 0) {
            container.addView(new ThemeTabView(activity));
        }
    }

    /**
     * The first activity wins: one taken from the constructor's context or from an earlier call is
     * never replaced.
     */
    public void setActivity(Activity activity) {
        if (this.activity == null) {
            this.activity = activity;
        }
    }

    public void setOnNavigationItemListener(NavigationItemListener listener) {
        itemListener = listener;
    }

    public NavigationThemeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationThemeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public NavigationThemeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private static class ThemeHolder extends RecyclerView.ViewHolder {
        private ImageView thumbView;

        ThemeHolder(View itemView) {
            super(itemView);
            this.thumbView = itemView.findViewById(R.id.image_thumb);
        }
    }


    private class ThemeTabView extends AbstractTabView<Object> {

        ThemeTabView(Activity activity) {
            super(activity);
            getData();
        }

        @Override
        protected ArrayList<Object> loadData() {
            // Stays null unless the frame set has a positive count and both formats are non-empty.
            // In that case it holds one placeholder object, because the adapter takes its cell
            // count from themeInfo, not from this list.
            ArrayList<Object> items = null;
            // If the config is null or has no frame set, themeInfo is left unchanged and the
            // method returns null.
            AdConfig adConfig = ActivityMainMenu.fetchHomeData(activity);
            if (null != adConfig && null != adConfig.getFrameImageSet()) {
                // themeInfo is stored before the checks below, so the outer getters and getItemCount() see it
                // even when this method returns null.
                themeInfo = adConfig.getFrameImageSet();
                if (themeInfo != null
                        && themeInfo.getCount() > 0
                        && !TextUtils.isEmpty(themeInfo.getImageFormat())
                        && !TextUtils.isEmpty(themeInfo.getThumbFormat())) {
                    items = new ArrayList<>();
                    items.add(new Object());
                }
            }
            return items;
        }

        @Override
        protected void setupView(ArrayList<Object> items) {
            super.setupView(items);
            // The RecyclerView and adapter go into the outer fields so clear() can drop them. The
            // RecyclerView is added to the tab view, not directly to container.
            recyclerView = new RecyclerView(this.activity);
            recyclerView.setLayoutManager(new LinearLayoutManager(this.activity, RecyclerView.HORIZONTAL, false));
            recyclerView.setHasFixedSize(true);
            adapter = new ThemeAdapter();
            recyclerView.setAdapter(adapter);
            this.setGravity(Gravity.TOP);
            this.addView(recyclerView);
        }
    }

    private class ThemeAdapter extends RecyclerView.Adapter<ThemeHolder> {

        @Override
        public ThemeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ThemeHolder(
                    LayoutInflater.from(getContext()).inflate(
                            R.layout.navigation_layout_item, parent, false));
        }


        @Override
        public void onBindViewHolder(final ThemeHolder holder, int position) {
            Object model;
            // Position 0 loads the none-photo drawable. formatThumb returns null only for index 0,
            // so the null check below never skips a cell above 0.
            if (position == 0) {
                model = R.drawable.ic_none_photo;
            } else {
                // For cells above 0, the formatted thumb string is the model handed to the
                // image loader.
                model = formatThumb(position);
            }
            if (null != model) {
                ImageLoader.with(getContext().getApplicationContext())
                        .asDrawable()
                        .load(model)
                        .transition(GlideOptions.thumbTransition())
                        .into(holder.thumbView);
            }
            // Example: after a click on cell 0, selectedIndex is 0 and the none cell is drawn
            // selected.
            holder.itemView.setSelected(NavigationThemeView.this.selectedIndex == position);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The previous index goes to notifyItemChanged before the update and the new one after. The
                    // first click passes -1.
                    ThemeAdapter.this.notifyItemChanged(NavigationThemeView.this.selectedIndex);
                    NavigationThemeView.this.selectedIndex = holder.getAdapterPosition();
                    ThemeAdapter.this.notifyItemChanged(NavigationThemeView.this.selectedIndex);
                    if (itemListener != null) {
                        // The second argument is a cell position: 0 is the none cell, and any
                        // position n above 0 matches formatThumb(n) and formatImage(n).
                        itemListener.onNavigationItemClick(5, holder.getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Example: a set whose getCount() is 5 gives 6 cells, the none cell plus thumbnails 1
            // to 5.
            return themeInfo == null ? 0 : themeInfo.getCount() + 1;
        }
    }

}
