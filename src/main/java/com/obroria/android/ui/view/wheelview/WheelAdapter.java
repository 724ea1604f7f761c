package com.obroria.android.ui.view.wheelview;

/**
 * Adapter interface for wheel view.
 *
 */
public interface WheelAdapter {

    /**
     * Returns the number of wheel items.
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Returns the wheel item text by index.
     *
     * @param index the item index
     * @return the wheel item text or null
     */
    String getItem(int index);

    /**
     * Returns maximum length of text item will take,
     * or a value not above 0 if it is not known.
     *
     * @return the maximum text length of wheel items
     */
    int getMaximumTextLength();
}
