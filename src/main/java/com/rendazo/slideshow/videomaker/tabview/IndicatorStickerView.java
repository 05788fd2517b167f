/*
 * Shows sticker groups as ViewPager pages with an icon tab strip. loadData picks between a cached
 * "sticker.json" and a remote fetch based on cache age, saves good remote responses, and puts a
 * Recent group first when recent items exist. currentTab is set from the constructor, follows page
 * selection, and is read by every page.
 */
package com.rendazo.slideshow.videomaker.tabview;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.rendazo.slideshow.videomaker.R;
import com.rendazo.slideshow.videomaker.tabindicator.IconPagerAdapter;
import com.rendazo.slideshow.videomaker.tabindicator.TabIconIndicator;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.CachePrefs;
import unnamed.ConfigStorage;
import unnamed.RecentItemStore;
import unnamed.StickerItem;
import unnamed.ItemParser;
import unnamed.UrlBuilder;

public class IndicatorStickerView extends AbstractTabView<StickerItem> implements ViewPager.OnPageChangeListener {
    private ItemParser stickerStore;
    /**
     * Page index updated in onPageSelected and read by each page through getCurrentTabIndex.
     */
    private int currentTab;

    public IndicatorStickerView(Activity activity, int index) {
        super(activity);

        currentTab = index;
        stickerStore = new ItemParser();
        getData();
    }

    @Override
    protected ArrayList<StickerItem> loadData() {
        ArrayList<StickerItem> groups = null;
        JSONObject response = null;

        long timestamp = ConfigStorage.getCacheLastModified(this.activity, "sticker.json");
        long age = System.currentTimeMillis() - timestamp;
        long cacheTtl = CachePrefs.getCacheTtl(this.activity, 0);

        // The cache is used only if it has a timestamp and is younger than the TTL. For example,
        // saved 10 minutes ago with a 1 hour TTL, it is used.
        if (timestamp > 0 && age < cacheTtl) {
            groups = stickerStore.loadItems(this.activity, "sticker.json");
            // A fresh but empty cache falls back to the network. The response is saved only when
            // it parsed into groups.
            if (groups.isEmpty()) {
                String url = UrlBuilder.buildUrl(this.activity, 1004);
                response = ConfigStorage.fetchJson(url);

                groups = stickerStore.parseItems(response);
                if (!groups.isEmpty() && response != null) {
                    stickerStore.saveItems(this.activity, response, "sticker.json");
                }
            }
        } else {
            // With a stale or missing cache, the network goes first and the stale cache is only a
            // fallback when parsing yields nothing.
            String url = UrlBuilder.buildUrl(this.activity, 1004);
            response = ConfigStorage.fetchJson(url);

            groups = stickerStore.parseItems(response);
            if (groups.isEmpty()) {
                groups = stickerStore.loadItems(this.activity, "sticker.json");
            } else if (response != null) {
                stickerStore.saveItems(this.activity, response, "sticker.json");
            }
        }

        // Inserting the Recent group at index 0 makes it the first tab.
        if (RecentItemStore.getInstance(this.activity).hasItems()) {
            StickerItem history = new StickerItem(this.activity.getString(R.string.navigation_text_recent), true);
            groups.add(0, history);
        }

        return groups;
    }

    @Override
    protected void setupView(ArrayList<StickerItem> stickers) {
        super.setupView(stickers);

        View rootView = activity.getLayoutInflater().inflate(R.layout.layout_viewpager, this, false);
        ViewPager viewPager = rootView.findViewById(R.id.view_pager);
        TabIconIndicator tabIndicator = rootView.findViewById(R.id.tab_indicator);

        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(new StickerPagerAdapter(stickers));
        // The indicator opens on the tab index given to the constructor.
        tabIndicator.setViewPager(viewPager, currentTab);

        setGravity(Gravity.TOP);
        addView(rootView);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Each page is a BitmapStickerTabView for one group. The Recent group gets a fixed clock
     * drawable id as its icon instead of the item's own icon.
     */
    private class StickerPagerAdapter extends androidx.viewpager.widget.PagerAdapter implements IconPagerAdapter {
        private ArrayList<StickerItem> stickers;

        public StickerPagerAdapter(ArrayList<StickerItem> stickers) {
            this.stickers = new ArrayList<>();
            // The adapter keeps the caller's list itself, so it reflects that list, including the
            // Recent entry.
            this.stickers = stickers;
        }

        @Override
        public int getCount() {
            return stickers.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so the key and the view are the same
            // object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final StickerItem sticker = stickers.get(position);

            BitmapStickerTabView v = new BitmapStickerTabView(activity, sticker) {
                @Override
                protected int getCurrentTabIndex() {
                    // Returns the outer view's live selected tab, not this page's own position.
                    return currentTab;
                }
            };

            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.stickers.get(position).getName();
        }

        @Override
        public Object getIcon(int position) {
            StickerItem sticker = this.stickers.get(position);
            if (sticker.isRecent()) {
                return Integer.valueOf(R.drawable.ic_access_time_black_64dp);
            }
            return sticker.getIcon();
        }
    }
}
