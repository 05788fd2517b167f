package com.rendazo.slideshow.videomaker.tabindicator;

/**
 * A pager adapter that gives each page a tab icon: an Integer drawable resource id or a String
 * image URL.
 */
public interface IconPagerAdapter {
    Object getIcon(int position);
}
