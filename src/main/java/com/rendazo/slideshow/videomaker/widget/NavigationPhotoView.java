/*
 * Shows a horizontal strip of photo thumbnails followed by one trailing add-photo slot, and tracks
 * which photo is selected. The adapter reads the photos list and showEditIcon directly from the
 * outer view, so setPhotos and replacePhotos only swap the list and tell the adapter to refresh.
 * Taps on a row go through selectPhoto, which moves the highlight and reports the result to the
 * NavigationItemListener. The edit icon on a real photo reports that photo's path and position to
 * OnImageEditorListener.
 */
package com.rendazo.slideshow.videomaker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendazo.slideshow.videomaker.R;
import com.rendazo.slideshow.videomaker.glide.ImageLoader;
import com.rendazo.slideshow.videomaker.glide.ImageOptions;

import java.util.ArrayList;

public class NavigationPhotoView extends LinearLayout {
    private ArrayList<String> photos;
    private PhotoAdapter photoAdapter;
    private RecyclerView recyclerView;
    /**
     * Starts at 0, so the first photo appears selected before any call to selectPhoto.
     */
    private int selectedIndex;
    private boolean showEditIcon;
    private NavigationItemListener navigationItemListener;
    private OnImageEditorListener imageEditorListener;

    public interface OnImageEditorListener {
        void onEditPhoto(String input, int index);
    }

    public NavigationPhotoView(Context context) {
        this(context, null);
    }

    /**
     * Valid indexes cover only real photos; the trailing add slot at photos.size() is outside this
     * range.
     */
    private boolean isValidIndex(int index) {
        return photos != null && (index > -1 && index < photos.size());
    }

    public NavigationPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationPhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public NavigationPhotoView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        this.recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        this.addView(recyclerView);
        this.recyclerView.setAdapter(photoAdapter = new PhotoAdapter());
    }

    public void refresh() {
        if (photoAdapter != null) {
            photoAdapter.notifyDataSetChanged();
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * An invalid index leaves the selection unchanged but, on a click, still notifies the listener
     * with -1: tapping the add slot in a list of 3 photos passes index 3 and reports -1. With
     * isClick false the listener is skipped, so code can move the selection silently. The listener
     * also receives the constant 2.
     */
    public void selectPhoto(int index, boolean isClick) {
        boolean validIndex = isValidIndex(index);
        if (photoAdapter != null && validIndex) {
            photoAdapter.notifyItemChanged(selectedIndex);
            selectedIndex = index;
            photoAdapter.notifyItemChanged(selectedIndex);
            recyclerView.scrollToPosition(selectedIndex);
        }
        if (navigationItemListener != null && isClick) {
            navigationItemListener.onNavigationItemClick(2, (validIndex) ? selectedIndex : -1);
        }
    }

    /**
     * photos holds the caller's own list, so clearing it here also empties the list the caller
     * passed in.
     */
    public void clearState() {
        navigationItemListener = null;
        imageEditorListener = null;
        if (photos != null) {
            photos.clear();
        }
    }

    /**
     * A null or empty list is ignored and the previous photos stay; a non-empty list is kept by
     * reference.
     */
    public void setPhotos(ArrayList<String> photos, boolean showEditIcon) {
        if (photos != null && !photos.isEmpty()) {
            this.photos = photos;
            this.showEditIcon = showEditIcon;
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Works like setPhotos but keeps the current showEditIcon setting.
     */
    public void replacePhotos(ArrayList<String> photos) {
        if (photos != null && !photos.isEmpty()) {
            this.photos = photos;
            photoAdapter.notifyDataSetChanged();
        }
    }

    public void setOnImageEditorListener(OnImageEditorListener imageEditorListener) {
        this.imageEditorListener = imageEditorListener;
    }

    public void setOnNavigationItemListener(NavigationItemListener navigationItemListener) {
        this.navigationItemListener = navigationItemListener;
    }

    private class PhotoAdapter extends RecyclerView.Adapter<PhotoViewHolder> {

        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PhotoViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.navigation_layout_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final PhotoViewHolder holder, int position) {
            // Positions past the last photo, which means the trailing slot, load the add-photo
            // drawable and never show the edit icon.
            Object model = R.drawable.ic_add_photo;
            if (photos != null && position < photos.size()) {
                model = (photos.get(position));
                holder.editIcon.setVisibility((showEditIcon) ? VISIBLE : GONE);
            } else {
                holder.editIcon.setVisibility(GONE);
            }
            ImageLoader.with(getContext().getApplicationContext())
                    .asBitmap()
                    .load(model)
                    .apply(ImageOptions.thumbOptions())
                    .transition(ImageOptions.bitmapOptions())
                    .into(holder.thumbImage);
            holder.itemView.setSelected(selectedIndex == position);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPhoto(holder.getAdapterPosition(), true);
                }
            });
            // Captured at each bind so the edit click fires only for a real photo path; the add
            // slot's drawable id is not a String and is ignored.
            final Object clickModel = model;
            ViewClickBinder.bind(holder.editIcon, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageEditorListener != null && clickModel instanceof String) {
                        imageEditorListener.onEditPhoto(String.valueOf(clickModel), holder.getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Always one more than the photo count for the add slot, so a single row shows even
            // when there are no photos.
            return (photos != null) ? photos.size() + 1 : 1;
        }
    }

    private static class PhotoViewHolder extends RecyclerView.ViewHolder {
        private AppCompatImageView thumbImage;
        private ImageView editIcon;

        PhotoViewHolder(View itemView) {
            super(itemView);
            thumbImage = itemView.findViewById(R.id.image_thumb);
            editIcon = itemView.findViewById(R.id.image_edit);
        }
    }
}
