/*
 * A RecyclerView adapter that shows each Sticker's image as a thumbnail. onCreateViewHolder always
 * inflates the sticker_item layout and sizes the image view from thumbWidth. onBindViewHolder
 * passes the sticker's image URL and GlideOptions.thumbTransition() into an ImageLoader chain
 * that targets that view.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendazo.slideshow.videomaker.R;
import com.rendazo.slideshow.videomaker.glide.GlideOptions;
import com.rendazo.slideshow.videomaker.glide.ImageLoader;

import java.util.ArrayList;

public class StickerAdapter extends ItemAdapter<Sticker> {
    protected int thumbWidth;
    protected int lightBackgroundColor;
    protected int darkBackgroundColor;

    public StickerAdapter(Context context, ArrayList<Sticker> items, int thumbWidth){
        super(context,items);
        this.thumbWidth=thumbWidth;
        lightBackgroundColor= Color.parseColor("#FFF4F4F4");
        darkBackgroundColor=Color.parseColor("#FFE3E3E3");
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Sticker sticker=getItem(position);
        // Positions with no item keep their old content. Only StickerViewHolder instances get an
        // image, and the full image URL is used rather than the thumbnail URL.
        if(sticker==null)return;
        if(holder instanceof StickerViewHolder){
            StickerViewHolder stickerViewHolder=(StickerViewHolder)holder;
            ImageLoader.with(getContext()).asDrawable().load(sticker.getImageUrl()).transition(GlideOptions.thumbTransition()).into(stickerViewHolder.thumb);
        }
    }

    @Override
    public BaseRecyclerAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored. The view is inflated with parent for its layout params but not
        // attached, since RecyclerView attaches it itself.
        return new StickerViewHolder(LayoutInflater.from(getContext())
                .inflate(R.layout.sticker_item, parent, false),thumbWidth);
    }


    protected static class StickerViewHolder extends BaseRecyclerAdapter.ItemViewHolder {
        ImageView thumb;

        StickerViewHolder(View itemView,int thumbWidth) {
            super(itemView);
            thumb = itemView.findViewById(R.id.image_thumb);
            // A positive width sets both sides, making the thumbnail square; zero or less keeps
            // the layout's own size.
            if (thumbWidth > 0) {
                thumb.getLayoutParams().width = thumbWidth;
                thumb.getLayoutParams().height = thumbWidth;
            }
        }
    }
}
