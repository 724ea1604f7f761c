/*
 * Orders loop pager items by ascending position; positions 3 and 1 compare as 2, so 1 sorts first.
 */
package com.obroria.android.ui.view;

import java.util.Comparator;

final class LoopItemComparator implements Comparator<LoopViewPager.ItemInfo> {
    @Override
    public int compare(LoopViewPager.ItemInfo lhs, LoopViewPager.ItemInfo rhs) {
        return lhs.position - rhs.position;
    }
}
