/*
 * Shows a horizontal strip of sticker thumbnails in which slot 0 is always an add entry. The
 * stickers list is seeded with one placeholder string so the adapter's count starts at 1, and
 * later entries are loaded as image models. Selecting a row stores selectedIndex in this outer
 * view and reports the position to NavigationItemListener.
 */
package com.rendazo.slideshow.videomaker.widget;

import android.content.Context;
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
import com.rendazo.slideshow.videomaker.glide.ImageLoader;
import com.rendazo.slideshow.videomaker.glide.ImageOptions;

import java.util.ArrayList;

public class NavigationStickerView extends LinearLayout {
    private ArrayList<String> stickers;
    private StickerAdapter stickerAdapter;
    private RecyclerView recyclerView;
    private NavigationItemListener navigationItemListener;
    /**
     * -1 means no selection; row 0 is never drawn as selected, even if this becomes 0.
     */
    private int selectedIndex = -1;

    public NavigationStickerView(Context context) {
        this(context, null);
    }

    public NavigationStickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationStickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public NavigationStickerView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        stickers = new ArrayList<>();

        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(stickerAdapter = new StickerAdapter());
        setGravity(Gravity.TOP);
        addView(recyclerView);
        // The placeholder fills position 0, which the adapter renders from a drawable instead of
        // reading this entry.
        stickers.add("");
    }

    public void setOnNavigationItemListener(NavigationItemListener navigationItemListener) {
        this.navigationItemListener = navigationItemListener;
    }

    private class StickerAdapter extends RecyclerView.Adapter<StickerViewHolder> {

        @Override
        public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StickerViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.navigation_layout_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final StickerViewHolder holder, int position) {
            // Position 0 loads the add-photo drawable; any other position uses its string from
            // stickers as the model.
            Object model = (position == 0) ? R.drawable.ic_add_photo : stickers.get(position);
            if (model != null) {
                ImageLoader.with(getContext().getApplicationContext())
                        .asDrawable()
                        .load(model)
                        .transition(ImageOptions.drawableOptions())
                        .into(holder.thumbImage);
            }
            // Only real sticker rows show the clear icon that the holder's constructor set.
            holder.editIcon.setVisibility((position == 0) ? GONE : VISIBLE);
            holder.itemView.setSelected(position > 0 && selectedIndex == position);

            ViewClickBinder.bind(holder.itemView, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // notifyItemChanged runs on both the old and the new selectedIndex, and on the first click the
                    // old value is -1. The listener gets the constant 7 and the holder's adapter position,
                    // including for the add row at 0.
                    notifyItemChanged(selectedIndex);
                    selectedIndex = holder.getAdapterPosition();
                    notifyItemChanged(selectedIndex);
                    if (navigationItemListener != null) {
                        navigationItemListener.onNavigationItemClick(7, holder.getAdapterPosition());
                    }
                }
            });
            holder.editIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        @Override
        public int getItemCount() {
            return stickers.size();
        }
    }

    private static class StickerViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbImage;
        private ImageView editIcon;

        StickerViewHolder(View itemView) {
            super(itemView);
            thumbImage = itemView.findViewById(R.id.image_thumb);
            editIcon = itemView.findViewById(R.id.image_edit);
            // Every holder gets the clear-photo drawable once at creation, so binding only toggles
            // its visibility.
            editIcon.setImageResource(R.drawable.ic_menu_clear_photo);
        }
    }
}
