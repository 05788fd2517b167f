package com.rendazo.slideshow.videomaker.widget;

/**
 * The one callback of the editor's navigation panels: source says which panel sent it (1 tools, 2 photos,
 * 3 filters, 4 transitions, 5 themes, 6 effects, 7 stickers, 8 subtitles) and value what was picked there.
 */
public interface NavigationItemListener {
    void onNavigationItemClick(int source, int value);
}
