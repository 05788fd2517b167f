/*
 * Shows a horizontal strip of filter thumbnails whose count and image paths come from an image set
 * fetched as home data. Callers must give the view an Activity before populateContent, either as
 * its context or through setActivity. The first populateContent call adds a single FilterTabView.
 * That tab's loadData stores the image set in filterInfo, and setupView then builds the
 * RecyclerView and FilterAdapter. The adapter reads filterInfo for its item count and for each
 * thumbnail path, while clicks keep selectedIndex in this outer view and report the position to
 * the NavigationItemListener.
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
import com.rendazo.slideshow.videomaker.glide.ImageLoader;
import com.rendazo.slideshow.videomaker.glide.ImageOptions;
import com.rendazo.slideshow.videomaker.tabview.AbstractTabView;

import java.util.ArrayList;

import unnamed.AdConfig;
import unnamed.AdImageSet;

public class NavigationFilterView extends LinearLayout {
    private NavigationItemListener navigationItemListener;
    private FilterAdapter filterAdapter;
    private LinearLayout contentView;
    private RecyclerView filterRecycler;
    private AdImageSet filterInfo;
    /**
     * -1 means nothing is selected, so no row starts in the selected state.
     */
    private int selectedIndex = -1;
    private Activity activity;

    public NavigationFilterView(Context context) {
        this(context, null);
    }

    public NavigationFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationFilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public NavigationFilterView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initView(context);
    }

    /**
     * Only an Activity context fills activity here; any other context leaves it null until
     * setActivity supplies one.
     */
    private void initView(Context context) {
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        LinearLayout.inflate(context, R.layout.navigation_filter_view, this);
        contentView = findViewById(R.id.content_view);
    }

    /**
     * Position 0 is the none entry and has no path, so it yields null, and before an image set is
     * loaded the result is an empty string. Otherwise the index is substituted as a string into
     * the image format: index 4 gives that format with "4" in its placeholder.
     */
    public String formatImage(int index) {
        if (index == 0) return null;
        return (filterInfo == null) ? "" : String.format(filterInfo.getImageFormat(), String.valueOf(index));
    }

    public String formatThumb(int index) {
        if (index == 0) return null;
        return (filterInfo == null) ? "" : String.format(filterInfo.getThumbFormat(), String.valueOf(index));
    }

    /**
     * populateContent dereferences contentView, so it must not be called again after this.
     */
    public void clearState() {
        navigationItemListener = null;
        filterInfo = null;
        contentView = null;
        filterAdapter = null;
        filterRecycler = null;
    }

    public void populateContent() {
        if (activity == null) {
            throw new NullPointerException("mActivity is null. Call method setActivity() before use this method");
        } else if (contentView.getChildCount() == 0) {
            contentView.addView(new FilterTabView(activity));
        }
    }

    public void setActivity(Activity activity) {
        // First value wins: an Activity already taken from the constructor's context is never
        // replaced.
        if (this.activity == null) {
            this.activity = activity;
        }
    }

    public void setOnNavigationItemListener(NavigationItemListener listener) {
        this.navigationItemListener = listener;
    }

    private class FilterTabView extends AbstractTabView<Object> {

        FilterTabView(Activity activity) {
            super(activity);
            getData();
        }

        @Override
        protected ArrayList<Object> loadData() {
            // The tab yields one placeholder item only when the fetched image set has at least one
            // entry and both format strings are non-empty; otherwise it returns null. filterInfo
            // is assigned before that check, so it can hold an image set that failed it.
            AdConfig homeData = ActivityMainMenu.fetchHomeData(activity);
            if (homeData != null && homeData.getFilterImageSet() != null) {
                filterInfo = homeData.getFilterImageSet();
                if (filterInfo != null && filterInfo.getCount() > 0
                        && !TextUtils.isEmpty(filterInfo.getImageFormat())
                        && !TextUtils.isEmpty(filterInfo.getThumbFormat())) {
                    ArrayList<Object> data = new ArrayList<>();
                    data.add(new Object());
                    return data;
                }
            }
            return null;
        }

        @Override
        protected void setupView(ArrayList<Object> items) {
            super.setupView(items);

            // The recycler is created and attached only here, so filterRecycler and filterAdapter
            // stay null until items have loaded.
            filterRecycler = new RecyclerView(activity);
            filterRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            filterRecycler.setHasFixedSize(true);
            filterAdapter = new FilterAdapter();
            filterRecycler.setAdapter(filterAdapter);
            setGravity(Gravity.TOP);
            addView(filterRecycler);
        }
    }

    private class FilterAdapter extends RecyclerView.Adapter<ThumbViewHolder> {

        @Override
        public ThumbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ThumbViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.navigation_layout_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final ThumbViewHolder holder, int position) {
            // Position 0 shows the built-in none icon, and position n loads the path from
            // formatThumb(n). A null model skips loading, leaving whatever image the recycled
            // holder already showed.
            Object model = (position == 0) ? R.drawable.ic_none_photo : formatThumb(position);
            if (model != null) {
                ImageLoader.with(getContext().getApplicationContext())
                        .asDrawable()
                        .load(model)
                        .transition(ImageOptions.drawableOptions())
                        .into(holder.thumbImage);
            }
            holder.itemView.setSelected(selectedIndex == position);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // notifyItemChanged runs on the previous selectedIndex and then on the new one, so both the
                    // old row and the newly chosen row are passed to it. The listener receives the
                    // constant 3 and the holder's adapter position.
                    notifyItemChanged(selectedIndex);
                    selectedIndex = holder.getAdapterPosition();
                    notifyItemChanged(selectedIndex);
                    if (navigationItemListener != null) {
                        navigationItemListener.onNavigationItemClick(3, holder.getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // One extra slot for the none entry: an image set of 12 gives 13 items, and no image
            // set gives 0.
            return (filterInfo == null) ? 0 : filterInfo.getCount() + 1;
        }
    }

    private static class ThumbViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbImage;

        ThumbViewHolder(View convertView) {
            super(convertView);
            thumbImage = convertView.findViewById(R.id.image_thumb);
        }
    }
}
