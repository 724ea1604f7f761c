/*
 * Feeds an array to a wheel view, giving each element's toString text, the element count and the
 * longest text length.
 */
package com.obroria.android.ui.adapter;

import com.obroria.android.ui.view.wheelview.WheelAdapter;

public class ArrayWheelAdapter<T> implements WheelAdapter {

    private T[] items;
    private int currentIndex;

    public ArrayWheelAdapter(T[] items, int index) {
        this.items = items;
        this.currentIndex = index;
    }

    public ArrayWheelAdapter(T[] items) {
        // An index of -1 marks that no current item was given.
        this(items, -1);
    }

    @Override
    public String getItem(int index) {
        // An index outside the array returns null instead of throwing.
        if (index >= 0 && index < items.length) {
            return items[index].toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /** The length of the longest item text. */
    @Override
    public int getMaximumTextLength() {
        int max = 0;
        for (T item : items) {
            max = Math.max(max, item.toString().length());
        }
        return max;
    }
}
