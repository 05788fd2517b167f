package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendazo.slideshow.videomaker.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Rows of the music chooser: folders and mp3 files, by name. Below the top folder
 * (isRootFolder() false) row 0 is the folder being shown, drawn as the ".." entry that leads up.
 * The selected row (the file being played) is drawn selected.
 */
public class FileAdapter extends ItemAdapter<File> {
    private int selectedPosition = -1;

    public FileAdapter(Activity activity, ArrayList<File> files) {
        super(activity, files);
    }

    /** True when the rows are the top of what can be browsed, so no ".." row leads up. */
    public boolean isRootFolder() {
        return true;
    }

    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(old);
        notifyItemChanged(position);
    }

    public void clearSelection() {
        setSelectedPosition(-1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.layout_file_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        File file = getItem(position);
        boolean up = position == 0 && !isRootFolder();
        ((TextView) holder.itemView.findViewById(R.id.title)).setText(up ? ".." : file.getName());
        ((ImageView) holder.itemView.findViewById(R.id.image_thumb)).setImageResource(
                up || file.isDirectory() ? R.drawable.ic_folder : R.drawable.ic_play_music_48dp);
        holder.itemView.setSelected(position == selectedPosition);
    }
}
