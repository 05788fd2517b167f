/*
 * Shows a horizontal strip of thumbnails inside this LinearLayout: a fixed "add" cell at position
 * 0, followed by one cell for each entry of items. Every constructor ends in initViews, which
 * builds the RecyclerView and its adapter once. On every bind, the adapter reads items and
 * selectedIndex from the outer view. A click moves the highlight to the tapped cell and reports it
 * to the registered listener, with 8 as the first argument and the adapter position as the second.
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
import com.rendazo.slideshow.videomaker.glide.GlideOptions;
import com.rendazo.slideshow.videomaker.glide.ImageLoader;

import java.util.ArrayList;

public class NavigationSubTitlesView extends LinearLayout {
    /**
     * Models for the cells after the add cell. initViews creates it empty, and getItemCount()
     * always adds one to its size, so an empty list still shows the add cell.
     */
    private ArrayList<String> items;

    private RecyclerView recyclerView;
    private SubTitlesAdapter adapter;
    private NavigationItemListener itemListener;

    public NavigationSubTitlesView(Context context) {
        this(context, null);
    }

    /**
     * Adapter position of the highlighted cell. The value -1 means none, and binding never marks
     * position 0 as selected even when 0 is stored here.
     */
    private int selectedIndex = -1;

    /**
     * Runs once per view. The one- and two-argument constructors reach it only through the
     * three-argument one, so the RecyclerView is not built twice.
     */
    private void initViews(Context context) {
        items = new ArrayList<>();
        this.recyclerView = new RecyclerView(context);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // Tells the RecyclerView that adapter content changes cannot change its size, so item
        // updates do not trigger a new measure of the strip.
        this.recyclerView.setHasFixedSize(true);
        this.adapter = new SubTitlesAdapter();
        this.recyclerView.setAdapter(this.adapter);
        this.setGravity(Gravity.TOP);
        this.addView(this.recyclerView);
    }

    public void setOnNavigationItemListener(NavigationItemListener listener) {
        itemListener = listener;
    }

    public NavigationSubTitlesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationSubTitlesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public NavigationSubTitlesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private static class SubTitlesHolder extends RecyclerView.ViewHolder {
        private ImageView thumbView, editView;

        SubTitlesHolder(View itemView) {
            super(itemView);
            this.thumbView = itemView.findViewById(R.id.image_thumb);
            this.editView = itemView.findViewById(R.id.image_edit);
            // Each holder sets the clear icon on its edit view once here, rather than on every
            // bind.
            this.editView.setImageResource(R.drawable.ic_menu_clear_photo);
        }
    }


    private class SubTitlesAdapter extends RecyclerView.Adapter<SubTitlesHolder> {

        @Override
        public SubTitlesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SubTitlesHolder(
                    LayoutInflater.from(getContext()).inflate(
                            R.layout.navigation_layout_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final SubTitlesHolder holder, int position) {
            Object model;
            // Position 0 passes the add-photo drawable resource id as the Glide model, and other
            // positions pass the stored string.
            if (position == 0) {
                model = R.drawable.ic_add_photo;
            } else {
                model = items.get(position);
            }
            if (null != model) {
                ImageLoader.with(getContext().getApplicationContext())
                        .asDrawable()
                        .load(model)
                        .transition(GlideOptions.thumbTransition())
                        .into(holder.thumbView);
            }
            // Example: selectedIndex 2 highlights only cell 2, and selectedIndex 0 highlights
            // nothing because the add cell is excluded.
            holder.itemView.setSelected(position > 0
                    && NavigationSubTitlesView.this.selectedIndex == position);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The old index goes to notifyItemChanged before selectedIndex changes, and the new one after.
                    // Swapping the order would pass the new index twice. On the first click the
                    // old index is -1.
                    SubTitlesAdapter.this.notifyItemChanged(NavigationSubTitlesView.this.selectedIndex);
                    NavigationSubTitlesView.this.selectedIndex = holder.getAdapterPosition();
                    SubTitlesAdapter.this.notifyItemChanged(NavigationSubTitlesView.this.selectedIndex);
                    if (itemListener != null) {
                        // The first argument for this strip is 8, while the other strips shown
                        // pass 5, 1 and 4 to the same listener type.
                        itemListener.onNavigationItemClick(8, holder.getAdapterPosition());
                    }
                }
            });
            holder.editView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        @Override
        public int getItemCount() {
            // first position is the "add" button
            return items.size() + 1;
        }
    }


}
