package com.obroria.core.banner;

/**
 * What a paging layout asks and tells its owner: whether it may move in a direction (-1 back,
 * 1 forward), when a drag starts and ends, and the direction of each page change.
 */
public interface BannerPageListener {
    void onPageDragStart();

    void onPageDragEnd();

    boolean canScroll(int direction);

    /**
     * Uses the same -1 and 1 directions as canScroll.
     */
    void onScrollDirection(int direction);
}
