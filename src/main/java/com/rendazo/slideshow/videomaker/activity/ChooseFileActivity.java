/*
 * Lets the user choose a file from two ViewPager pages. Page 0 is a media-store list and page 1 a
 * storage folder browser; both are ChooseFileTabView instances that the adapter creates and keeps
 * in fields. Switching pages sets the action bar title to a fixed label or the current folder path
 * and releases the player of the page being left. Done asks the current page's view to
 * returnSelectedPath. Back presses on the storage page are first offered to that view, and leaving
 * may show an interstitial before finishing with RESULT_OK.
 */
package com.rendazo.slideshow.videomaker.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.appsupport.madnetwork.widget.FrameAdLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.rendazo.slideshow.videomaker.R;
import com.rendazo.slideshow.videomaker.tabview.ChooseFileTabView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import unnamed.AdConstants;
import unnamed.AdEventListener;
import unnamed.AdItem;
import unnamed.NativeAdBinder;

public class ChooseFileActivity extends FFmpegActivity implements ViewPager.OnPageChangeListener {
    private final View.OnClickListener navigationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };
    private ChooseFileTabView mediaStoreTab;
    private ChooseFileTabView storageTab;
    private ViewPager viewPager;
    /**
     * Set only by the home menu item and never cleared, so once the home item is used every later
     * back press skips the storage tab's folder check.
     */
    private boolean homePressed;
    private ActionBar actionBar;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The tab views exist only after the adapter instantiates them, so early page callbacks do
        // nothing.
        if (actionBar == null || storageTab == null || mediaStoreTab == null) {
            return;
        }
        try {
            if (position == 0) {
                actionBar.setTitle(R.string.label_action_choose_file);
                // Whichever page is selected, the other page's player is released, and the title
                // follows the page.
                storageTab.releasePlayer();
            } else {
                File currentFolder = storageTab.currentFolder;
                // When the storage view has no current folder, both the title change and the
                // release are skipped.
                if (currentFolder != null) {
                    actionBar.setTitle(currentFolder.getAbsolutePath());
                    mediaStoreTab.releasePlayer();
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBackPressed() {
        // On the storage page a back press goes to storageTab first: if getRootFolder() returns
        // false the press is consumed and the activity stays open.
        if (viewPager.getCurrentItem() == 1 && !homePressed) {
            if (storageTab != null && !storageTab.getRootFolder()) {
                return;
            }
        }
        // When an interstitial is allowed, finishing with RESULT_OK happens in the ad callback
        // after it reports a status; otherwise the default back handling runs.
        if (canShowInterstitial(150, 5)) {
            showInterstitialAd(new AdEventListener() {
                @Override
                public void onAdStatus(AdItem item) {
                    setResult(RESULT_OK);
                    finish();
                }
            }, -AdConstants.BACK_AD_ADVANCE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_record_list);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.label_action_choose_file);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_arrow_back);
        }
        toolbar.setNavigationOnClickListener(navigationClickListener);

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        // The order of these titles fixes the page indexes, 0 for the media store and 1 for
        // storage, which every position check in this class relies on.
        List<String> tabList = Arrays.asList(
                getString(R.string.tab_from_media_store),
                getString(R.string.tab_from_storage)
        );
        viewPager.setAdapter(new TitlePagerAdapter(tabList));
        viewPager.addOnPageChangeListener(this);
        tabLayout.setupWithViewPager(viewPager);

        FrameAdLayout adLayout = findViewById(R.id.parent_ad_view);
        if (shouldShowAds()) {
            adLayout.startShimmer();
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
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_action_done: {
                // Done delegates to the view on the current page.
                if (viewPager.getCurrentItem() == 1) {
                    if (storageTab != null) {
                        storageTab.returnSelectedPath();
                    }
                } else if (mediaStoreTab != null) {
                    mediaStoreTab.returnSelectedPath();
                }
                break;
            }
            case android.R.id.home: {
                // Marks the exit as coming from the home item before taking the back path, so the
                // storage folder check is bypassed.
                homePressed = true;
                onBackPressed();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    class TitlePagerAdapter extends PagerAdapter {
        private final List<String> titles;

        TitlePagerAdapter(List<String> titles) {
            this.titles = titles;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        /**
         * Each call builds a new view and overwrites the matching field, so the fields always
         * point to the most recently created view for each page.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (position == 0) {
                mediaStoreTab = new ChooseFileTabView(ChooseFileActivity.this, true) {
                    @Override
                    public void onFolderChanged(File folder) {
                        // Folder changes affect the title only while their own page is showing.
                        if (actionBar != null && viewPager.getCurrentItem() == 0) {
                            actionBar.setTitle(R.string.label_action_choose_file);
                        }
                    }
                };
                container.addView(mediaStoreTab);
                return mediaStoreTab;
            } else {
                storageTab = new ChooseFileTabView(ChooseFileActivity.this, false) {
                    @Override
                    public void onFolderChanged(File folder) {
                        if (actionBar != null && viewPager.getCurrentItem() == 1) {
                            // The storage page sets the title only for a folder with a non-empty
                            // absolute path.
                            if (folder != null && !TextUtils.isEmpty(folder.getAbsolutePath())) {
                                actionBar.setTitle(folder.getAbsolutePath());
                            }
                        }
                    }
                };
                container.addView(storageTab);
                return storageTab;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so identity comparison is
            // enough.
            return view == object;
        }
    }
}
