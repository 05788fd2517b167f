package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendazo.slideshow.videomaker.R;
import com.rendazo.slideshow.videomaker.glide.ImageLoader;

import java.util.ArrayList;

/**
 * Rows of promoted apps in the given item layout: icon, title and an install control. A tap on the
 * install control goes to onPromoClick; a tap on the row goes to the OnItemClickListener.
 */
public class PromoAdapter extends ItemAdapter<PromoAd> {
    private final int itemLayout;

    public PromoAdapter(Activity activity, int itemLayout, ArrayList<PromoAd> items) {
        super(activity, items);
        this.itemLayout = itemLayout;
    }

    public void onPromoClick(View view, PromoAd ad) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(getContext()).inflate(itemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PromoAd ad = getItem(position);
        if (ad == null) return;
        ((TextView) holder.itemView.findViewById(R.id.promo_title)).setText(ad.getTitle());
        ImageLoader.with(getContext()).load(ad.getIconUrl()).into((ImageView) holder.itemView.findViewById(R.id.promo_icon));
        holder.itemView.findViewById(R.id.promo_button_install).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPromoClick(v, ad);
            }
        });
    }
}
