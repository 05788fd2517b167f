/*
 * Binds each VideoItem in the adapter's list to an inflated layout_video_item row and fills its
 * three text fields. Taps on the row's share and delete buttons go to onChildClick with the item
 * and its current position. onChildClick does nothing here, so a subclass overrides it to act on
 * those buttons.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendazo.slideshow.videomaker.R;

import java.util.ArrayList;

/**
 * Rows of saved videos: file name, info line and duration, with share and delete buttons whose
 * taps go to onChildClick; a tap on the row goes to the OnItemClickListener.
 */
public class VideoAdapter extends ItemAdapter<VideoItem> {

    public VideoAdapter(Activity activity, ArrayList<VideoItem> items) {
        super(activity, items);
    }

    /**
     * Both buttons share one listener, so an override tells share from delete by v.getId(). The
     * item passed is looked up again at tap time.
     */
    public void onChildClick(View v, VideoItem item, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.layout_video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final VideoItem item = getItem(position);
        // A position with no item leaves the recycled row's earlier text and listeners as they
        // were.
        if (item == null) return;
        ((TextView) holder.itemView.findViewById(R.id.video_name)).setText(item.getFile() != null ? item.getFile().getName() : null);
        ((TextView) holder.itemView.findViewById(R.id.video_info)).setText(item.getInfo());
        ((TextView) holder.itemView.findViewById(R.id.video_duration)).setText(item.getDuration());
        View.OnClickListener childListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not captured at bind, so a row shifted since
                // binding reports where it is now. NO_POSITION during a pending removal skips the
                // callback.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    onChildClick(v, getItem(pos), pos);
                }
            }
        };
        holder.itemView.findViewById(R.id.buttonShare).setOnClickListener(childListener);
        holder.itemView.findViewById(R.id.buttonDelete).setOnClickListener(childListener);
    }
}
