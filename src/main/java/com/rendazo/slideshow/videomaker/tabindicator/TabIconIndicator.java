/*
 * A horizontally scrolling row of icon tabs, one per page of a ViewPager whose adapter is an
 * IconPagerAdapter. The selected tab follows the pager and is scrolled into view; a tap on a tab
 * shows its page. An Integer icon is a drawable resource, a String one a URL loaded with Glide.
 */
package com.rendazo.slideshow.videomaker.tabindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

/**
 * setViewPager builds one square ImageView per page into tabLayout and wires two paths into
 * selectTab: swipes come through the page-change listener, and taps move the pager, which then
 * reports the new page. selectTab reads the tabs back from tabLayout by index, so the child order
 * must match the page order. The page count is read when setViewPager is called, so the pager
 * needs its adapter before that call.
 */
public class TabIconIndicator extends HorizontalScrollView {
    private LinearLayout tabLayout;
    private ViewPager viewPager;

    public TabIconIndicator(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        // The row is the scroll view's only child. Its wrap-content width lets it grow wider than
        // the screen so that it can scroll.
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager, int initialPage) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });

        tabLayout.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter != null ? adapter.getCount() : 0;
        // Each tab is 48dp square with a sixth of that as padding on every side. At density 2 this
        // gives 96 px tabs with 16 px padding, leaving a 64 px icon area.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        int padding = size / 6;
        for (int i = 0; i < count; i++) {
            ImageView tab = new ImageView(getContext());
            tab.setScaleType(ImageView.ScaleType.FIT_CENTER);
            tab.setPadding(padding, padding, padding, padding);
            // When the adapter is not an IconPagerAdapter, or an icon is neither an Integer nor a
            // String, the tab stays blank but can still be tapped.
            Object icon = adapter instanceof IconPagerAdapter ? ((IconPagerAdapter) adapter).getIcon(i) : null;
            if (icon instanceof Integer) {
                tab.setImageResource((Integer) icon);
            } else if (icon instanceof String) {
                Glide.with(tab).load((String) icon).into(tab);
            }
            // The listener needs a final copy of the loop index.
            final int page = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
            tabLayout.addView(tab, new LinearLayout.LayoutParams(size, size));
        }

        pager.setCurrentItem(initialPage, false);
        // ViewPager clamps an out-of-range initialPage, so the current item is read back.
        // selectTab is also called directly, in case no page change is reported.
        selectTab(pager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View tab = tabLayout.getChildAt(i);
            tab.setSelected(i == position);
            // The selected tab gets a translucent blue fill (alpha 0x4D), and every other tab is
            // cleared to transparent.
            tab.setBackgroundColor(i == position ? 0x4D2196F3 : 0);
            if (i == position) {
                final View selected = tab;
                // The scroll is posted so that it runs once the tab has been laid out and its left
                // and width are known.
                post(new Runnable() {
                    @Override
                    public void run() {
                        // This centres the tab. For a 400 px indicator and a 96 px tab at left
                        // 480, it scrolls to 480 - 152 = 328; HorizontalScrollView clamps targets
                        // outside its range.
                        smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
                    }
                });
            }
        }
    }
}
