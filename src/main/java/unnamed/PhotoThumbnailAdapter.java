/*
 * Binds photo items to square grid cells. Each cell shows the item's image, loaded through
 * ImageLoader, and a highlight overlay that is visible only when the item's path is in the
 * selected-path list. The size given at construction is applied to both views when each holder is
 * created, so a bind only sets the highlight and the image.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendazo.slideshow.videomaker.R;
import com.rendazo.slideshow.videomaker.glide.GlideOptions;
import com.rendazo.slideshow.videomaker.glide.ImageLoader;

import java.util.ArrayList;

public class PhotoThumbnailAdapter extends ItemAdapter<PhotoItem> {
    private int thumbnailWidth;
    /**
     * The constructor stores this reference without copying, so later changes to the caller's list
     * show up on the next bind.
     */
    private ArrayList<String> selectedPaths;

    public PhotoThumbnailAdapter(Context context, int thumbnailWidth, ArrayList<String> selectedPaths) {
        super(context);
        this.thumbnailWidth = thumbnailWidth;
        this.selectedPaths = selectedPaths;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PhotoItem photoItem = getItem(position);

        // Stays null for a missing item, and the isEmpty check below treats that like an empty
        // path.
        String thumbnailPath = null;
        if (photoItem != null) {
            thumbnailPath = photoItem.getPath();
        }

        // Cells with no path, or holders of another type, are left untouched, so a recycled view
        // keeps the image and highlight it showed before.
        if (!TextUtils.isEmpty(thumbnailPath) && holder instanceof PhotoViewHolder) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            // Visibility is set on every bind because holders are reused; GONE removes the overlay
            // for unselected items. A null list highlights nothing.
            int highlightVisibility = (selectedPaths != null && selectedPaths.contains(thumbnailPath)) ? View.VISIBLE : View.GONE;
            photoViewHolder.highlightView.setVisibility(highlightVisibility);
            ImageLoader.with(getContext()).asDrawable().load(thumbnailPath).apply(GlideOptions.requestOptions()).transition(GlideOptions.transitionOptions()).into(photoViewHolder.thumbView);
        }
    }

    @Override
    public BaseRecyclerAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        return new PhotoViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.image_photo_item, parent, false), thumbnailWidth);
    }

    private static class PhotoViewHolder extends BaseRecyclerAdapter.ItemViewHolder {
        private ImageView thumbView;
        private View highlightView;

        PhotoViewHolder(View itemView, int gridItemSize) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.image_thumb);
            highlightView = itemView.findViewById(R.id.highlight);

            // A size of zero or less keeps the dimensions from the layout file. Otherwise both
            // views become square, e.g. 240 gives 240×240.
            if (gridItemSize > 0) {
                ViewGroup.LayoutParams params = thumbView.getLayoutParams();
                ViewGroup.LayoutParams highlightParams = highlightView.getLayoutParams();
                if (params != null) { params.width = gridItemSize; params.height = gridItemSize; }
                if (highlightParams != null) { highlightParams.width = gridItemSize; highlightParams.height = gridItemSize; }
            }
        }
    }
}
