/*
 * Lets the user reorder a list of selected photo paths before returning it. onCreate reads the
 * "KEY_FILE_PATH" list and finishes with RESULT_OK and no data when it is missing or empty;
 * otherwise it shows the paths in a three-column grid. Dragging has two halves: touchListener,
 * handed to the adapter, starts an ItemTouchHelper drag on touch-down, and dragCallback moves
 * entries in the adapter's list. The done menu item returns selectedPaths under "KEY_DATA_RESULT".
 */
package com.rendazo.slideshow.videomaker.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.appsupport.madnetwork.widget.FrameAdLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.rendazo.slideshow.videomaker.R;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.MotionCompat;
import unnamed.NativeAdBinder;
import unnamed.PhotoSortAdapter;
import unnamed.ToastUtils;

public class ActivitySortPhoto extends SuperActivity {

    private PhotoSortAdapter adapter;
    private ItemTouchHelper itemTouchHelper;
    /**
     * List taken from the intent; it is sent back as the result on done and cleared in onDestroy.
     */
    private ArrayList<String> selectedPaths;
    private RecyclerView recyclerView;

    private final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Both early exits report RESULT_OK without data, so the caller must cope with a missing
        // KEY_DATA_RESULT extra.
        if (intent == null) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        selectedPaths = intent.getStringArrayListExtra("KEY_FILE_PATH");
        if (selectedPaths == null || selectedPaths.isEmpty()) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        setContentView(R.layout.activity_sort_photo);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            try {
                // If the label_photo_selected format fails, an English title built from the same
                // count is used instead, for example "4 photo Selected".
                actionBar.setTitle(getString(R.string.label_photo_selected, String.valueOf(selectedPaths.size())));
            } catch (Throwable ignored) {
                actionBar.setTitle(selectedPaths.size() + " photo Selected");
            }
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_arrow_back);
        }
        toolbar.setNavigationOnClickListener(backClickListener);
        recyclerView = findViewById(R.id.recycler_view_selected);
        // Assigned before the adapter receives touchListener, which reads this field when a touch
        // arrives in order to start the drag.
        itemTouchHelper = new ItemTouchHelper(dragCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        adapter = new PhotoSortAdapter(this, getWidthFraction(3), selectedPaths);
        adapter.setTouchListener(touchListener);
        recyclerView.setHasFixedSize(true);
        // Three columns, matching the getWidthFraction(3) value passed to the adapter.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        ToastUtils.showToast(this, R.string.toast_drag_photo);
        FrameAdLayout adLayout = findViewById(R.id.parent_ad_view);
        if (shouldShowAds()) {
            adLayout.m();
        } else {
            adLayout.setDefaultShimmerTimeout();
        }
        NativeAdBinder.renderTemplate(this, adLayout.getTemplateView(), true);
        attachMonetizeView(adLayout.getMonetizeView());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate finished early because the extra was absent.
        if (selectedPaths != null) {
            selectedPaths.clear();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Other items, including the navigation home item, only reach super.
        if (item.getItemId() == R.id.menu_action_done) {
            Intent data = new Intent();
            data.putStringArrayListExtra("KEY_DATA_RESULT", selectedPaths);
            setResult(RESULT_OK, data);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    // Drag flags 51 = up, down, left and right; swiping is disabled.
    private ItemTouchHelper.SimpleCallback dragCallback = new ItemTouchHelper.SimpleCallback(51, 0) {
        // Reorders by adjacent swaps so that every entry between the two positions shifts by one.
        // Dragging from 1 to 4 swaps (1,2), (2,3) and (3,4), which leaves the dragged entry at 4
        // and moves the former entries 2 to 4 down to 1 to 3. A single notifyItemMoved then
        // reports the move. Any failure is logged, and true is still returned.
        @Override
        public boolean onMove(RecyclerView view, RecyclerView.ViewHolder dragHolder, RecyclerView.ViewHolder targetHolder) {
            try {
                // A move between holders whose getItemViewType() values differ is refused.
                if (dragHolder.getItemViewType() != targetHolder.getItemViewType()) {
                    return false;
                }
                int dragPosition = dragHolder.getAdapterPosition();
                int targetPosition = targetHolder.getAdapterPosition();
                if (dragPosition < targetPosition) {
                    for (int i = dragPosition; i < targetPosition; i++) {
                        Collections.swap(adapter.getItems(), i, i + 1);
                    }
                } else {
                    for (int i = dragPosition; i > targetPosition; i--) {
                        Collections.swap(adapter.getItems(), i, i - 1);
                    }
                }
                adapter.notifyItemMoved(dragPosition, targetPosition);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        // With long-press dragging off, drags begin only when touchListener calls startDrag.
        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }
    };

    /**
     * On ACTION_DOWN the listener finds the touched view's holder in recyclerView, starts a drag
     * on it and returns false, so the event is not consumed. Every other event, and a down with no
     * holder, returns true.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View v, MotionEvent event) {
            if (MotionCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(v);
                if (null != viewHolder) {
                    itemTouchHelper.startDrag(viewHolder);
                    return false;
                }
            }
            return true;
        }
    };
}
