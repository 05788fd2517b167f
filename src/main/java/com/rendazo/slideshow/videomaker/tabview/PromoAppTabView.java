/*
 * Builds a tab that lists promoted apps in a RecyclerView, either as a horizontal strip or as a
 * vertical list. loadData chooses between the on-disk "promo.json" cache and a fresh network
 * fetch. Fresh data is written back to the cache only when it parsed into at least one ad.
 * setupView binds the resulting list to a PromoAdapter. Taps on a row or on its promo control are
 * passed to the hosting activity, so the activity given to the constructor must be a
 * SuperActivity.
 */
package com.rendazo.slideshow.videomaker.tabview;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendazo.slideshow.videomaker.R;
import com.rendazo.slideshow.videomaker.activity.SuperActivity;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.BaseRecyclerAdapter;
import unnamed.CachePrefs;
import unnamed.ConfigStorage;
import unnamed.PromoAd;
import unnamed.PromoAdapter;
import unnamed.PromoCache;
import unnamed.UrlBuilder;

public class PromoAppTabView extends AbstractTabView<PromoAd> implements BaseRecyclerAdapter.OnItemClickListener {

    private PromoAdapter adapter;
    private boolean horizontal;
    private PromoCache promoCache;


    /**
     * horizontal and promoCache are assigned before getData() is called because loadData and
     * setupView both read them.
     */
    public PromoAppTabView(Activity activity, boolean horizontal) {
        super(activity);
        this.horizontal = horizontal;
        promoCache = new PromoCache();
        getData();
    }

    @Override
    protected ArrayList<PromoAd> loadData() {

        // A value of 0 or less means there is no cached file. With a one-hour duration and a file
        // written two hours ago, the elapsed time exceeds the duration, so the first branch
        // fetches again.
        long modifiedTime = ConfigStorage.getCacheLastModified(activity, "promo.json");
        long duration = CachePrefs.getCacheTtl(activity, 0L);

        ArrayList<PromoAd> promoAds;

        // fetch again when the cached file is missing or expired, otherwise prefer the cache
        if (modifiedTime <= 0 || System.currentTimeMillis() - modifiedTime >= duration) {
            JSONObject promodata = ConfigStorage.fetchJson(UrlBuilder.buildUrl(activity, 1002));
            promoAds = promoCache.parse(promodata);
            // An empty network result falls back to whatever is cached, even if it is stale, and
            // nothing is written in that case.
            if (promoAds.isEmpty()) {
                promoAds = promoCache.load(activity, "promo.json");
            } else if (promodata != null) {
                promoCache.save(activity, promodata, "promo.json");
            }
        } else {
            promoAds = promoCache.load(activity, "promo.json");
            // A cache that is fresh but parses to nothing still triggers a fetch, so the tab does
            // not stay empty until the file expires.
            if (promoAds.isEmpty()) {
                JSONObject promodata = ConfigStorage.fetchJson(UrlBuilder.buildUrl(activity, 1002));
                promoAds = promoCache.parse(promodata);
                if (!promoAds.isEmpty() && promodata != null) {
                    promoCache.save(activity, promodata, "promo.json");
                }
            }
        }

        // the horizontal list shows at most 10 items
        if (horizontal && !promoAds.isEmpty()) {
            // For example, 25 ads give size 10 and only the first 10 in parsed order are kept,
            // while 4 ads keep all 4.
            int size = promoAds.size() < 10 ? promoAds.size() : 10;
            ArrayList<PromoAd> smallList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                smallList.add(promoAds.get(i));
            }
            promoAds.clear();
            return smallList;
        } else {
            return promoAds;
        }
    }

    @Override
    protected void setupView(ArrayList<PromoAd> dataSet) {
        super.setupView(dataSet);
        // Any failure while building the list is printed and swallowed, leaving the tab with only
        // what super.setupView added.
        try {
            RecyclerView recyclerView = new RecyclerView(activity);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(horizontal ? new LinearLayoutManager(activity,
                    LinearLayoutManager.HORIZONTAL, false) : new LinearLayoutManager(activity));
            adapter = new PromoAdapter(activity, horizontal ? R.layout.layout_promo_h_item : R.layout.layout_promo_v_item,
                    dataSet) {
                // Clicks on the adapter's promo control open the ad through the host's
                // openPromotion, separately from whole-row clicks handled in onItemClick.
                @Override
                public void onPromoClick(View view, PromoAd ad) {
                    ((SuperActivity) PromoAppTabView.this.activity).openPromotion(ad);
                }
            };
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);
            setGravity(Gravity.TOP);
            addView(recyclerView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onItemClick(View view, int pos) {
        // adapter stays null until setupView has run, so earlier clicks are ignored. Otherwise the
        // ad at that row is opened by URL with the flag set to false.
        if (adapter != null) {

            ((SuperActivity) activity).openPromotionUrl(adapter.getItem(pos), false);
        }
    }


    /**
     * Long clicks do nothing in this tab.
     */
    @Override
    public void onItemLongClick(View btn, int position) {
    }
}
