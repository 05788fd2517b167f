package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendazo.slideshow.videomaker.R;
import com.rendazo.slideshow.videomaker.glide.GlideOptions;
import com.rendazo.slideshow.videomaker.glide.ImageLoader;

import java.util.ArrayList;

/**
 * The photos of the sort screen as square cells in their current order. The list given is the one
 * shown and reordered (getItems() returns it), and every cell gets the touch listener that starts
 * a drag.
 */
public class PhotoSortAdapter extends ItemAdapter<String> {
    private final int thumbWidth;
    private View.OnTouchListener touchListener;

    public PhotoSortAdapter(Context context, int thumbWidth, ArrayList<String> paths) {
        super(context, paths);
        this.thumbWidth = thumbWidth;
    }

    public void setTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.image_photo_item, parent, false);
        ImageView thumb = view.findViewById(R.id.image_thumb);
        if (thumbWidth > 0) {
            thumb.getLayoutParams().width = thumbWidth;
            thumb.getLayoutParams().height = thumbWidth;
        }
        return new BaseRecyclerAdapter.ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setOnTouchListener(touchListener);
        ImageLoader.with(getContext()).asDrawable().load(getItem(position))
                .apply(GlideOptions.requestOptions()).transition(GlideOptions.transitionOptions())
                .into((ImageView) holder.itemView.findViewById(R.id.image_thumb));
    }
}
