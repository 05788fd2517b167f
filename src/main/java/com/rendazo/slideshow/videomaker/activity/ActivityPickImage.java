package com.rendazo.slideshow.videomaker.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendazo.slideshow.videomaker.R;

import java.io.File;
import java.util.ArrayList;

import unnamed.ActivityUtils;
import unnamed.BaseRecyclerAdapter;
import unnamed.Constants;
import unnamed.PhotoItem;
import unnamed.PhotoThumbnailAdapter;
import unnamed.ToastUtils;

/**
 * Photo picker: the device's images (MediaStore), newest first, in a 3-column grid; a tap selects
 * or unselects one. Done returns RESULT_OK with "KEY_DATA_RESULT", the picked paths in the order
 * they were picked, once at least Constants.minItems are picked; at most Constants.maxItems can be.
 * "KEY_INDEX" is the number of photos the slideshow already has (when adding photos from the
 * editor): both limits count them.
 */
public class ActivityPickImage extends SuperActivity implements BaseRecyclerAdapter.OnItemClickListener {
    private final ArrayList<String> selectedPaths = new ArrayList<>();
    private PhotoThumbnailAdapter adapter;
    private ActionBar actionBar;
    private int minCount, maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_image);
        int existing = getIntent().getIntExtra("KEY_INDEX", 0);
        minCount = Math.max(1, Constants.minItems - existing);
        maxCount = Constants.maxItems - existing;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_arrow_back);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        showCount();

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new PhotoThumbnailAdapter(this, getWidthFraction(3), selectedPaths);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<PhotoItem> photos = loadPhotos();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!ActivityUtils.isActivityUnusable(ActivityPickImage.this)) {
                            adapter.addAll(photos);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }).start();
    }

    private ArrayList<PhotoItem> loadPhotos() {
        ArrayList<PhotoItem> photos = new ArrayList<>();
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    photos.add(new PhotoItem(path));
                }
            }
        } catch (Throwable ignored) {
        }
        return photos;
    }

    private void showCount() {
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.label_photo_selected, String.valueOf(selectedPaths.size())));
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        PhotoItem item = adapter.getItem(position);
        if (item == null) {
            return;
        }
        if (!selectedPaths.remove(item.getPath())) {
            if (selectedPaths.size() >= maxCount) {
                ToastUtils.showToast(this, getString(R.string.toast_select_max, maxCount));
                return;
            }
            selectedPaths.add(item.getPath());
        }
        adapter.notifyItemChanged(position);
        showCount();
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_action_done) {
            if (selectedPaths.size() < minCount) {
                ToastUtils.showToast(this, getString(R.string.toast_select_min, minCount));
            } else {
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("KEY_DATA_RESULT", new ArrayList<>(selectedPaths)));
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
