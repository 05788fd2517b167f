package com.rendazo.slideshow.videomaker.tabview;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendazo.slideshow.videomaker.R;

import java.util.ArrayList;

import unnamed.BaseRecyclerAdapter;
import unnamed.RecentItemStore;
import unnamed.Sticker;
import unnamed.StickerAdapter;
import unnamed.StickerItem;

/**
 * One page of the sticker picker: a grid of the stickers of a group (numbered 1 to its total), or
 * of the recent stickers. A tap stores the sticker in the recent list and ends the picker with
 * its image URL (KEY_DATA_RESULT) and the page (KEY_INDEX).
 */
public abstract class BitmapStickerTabView extends AbstractTabView<Sticker> {
    private static final int COLUMNS = 4;
    private final StickerItem group;

    public BitmapStickerTabView(Activity activity, StickerItem group) {
        super(activity);
        this.group = group;
        getData();
    }

    /**
     * @return the page of this tab in the picker
     */
    protected abstract int getCurrentTabIndex();

    @Override
    protected ArrayList<Sticker> loadData() {
        if (group.isRecent()) {
            return RecentItemStore.getInstance(activity).getItems();
        }
        ArrayList<Sticker> stickers = new ArrayList<>();
        for (int i = 1; i <= group.getTotalImage(); i++) {
            stickers.add(new Sticker(group.getImageUrl(i), group.getThumbUrl(i)));
        }
        return stickers;
    }

    @Override
    protected void setupView(ArrayList<Sticker> stickers) {
        super.setupView(stickers);
        if (stickers == null) {
            return;
        }
        RecyclerView recyclerView = (RecyclerView) activity.getLayoutInflater()
                .inflate(R.layout.layout_recycler_view, this, false);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, COLUMNS));
        int thumbWidth = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        final StickerAdapter adapter = new StickerAdapter(activity, stickers, thumbWidth);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Sticker sticker = adapter.getItem(position);
                if (sticker == null) {
                    return;
                }
                RecentItemStore.getInstance(activity).addItem(sticker);
                activity.setResult(Activity.RESULT_OK, new Intent()
                        .putExtra("KEY_DATA_RESULT", sticker.getImageUrl())
                        .putExtra("KEY_INDEX", getCurrentTabIndex()));
                activity.finish();
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        recyclerView.setAdapter(adapter);
        addView(recyclerView);
    }
}
