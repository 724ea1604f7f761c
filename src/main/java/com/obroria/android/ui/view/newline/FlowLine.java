/*
 * Collects the views of one line of a flow layout. It tracks how much main-axis length they use
 * against maxLength and how thick the line must be on the cross axis. hasRoomFor tells whether a
 * view would still fit before it is added. setMainStart and setCrossSize move or resize the line
 * afterwards, and the spacing counters only accumulate.
 */
package com.obroria.android.ui.view.newline;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

class FlowLine {
    private final LayoutConfiguration config;
    private final List<View> views = new ArrayList<View>();
    private final int maxLength;
    
    private int mainStart;
    private int mainEnd;
    
    private int crossSize;
    private int crossSpacing = 0;
    private int crossMargin;
    private int mainSpacing = 0;

    public FlowLine(int length, LayoutConfiguration config) {
        this.maxLength = length;
        this.config = config;
    }

    public void addView(View view) {
        insertView(views.size(), view);
    }

    public void insertView(int index, View view) {
        FlowLayout.LayoutParams lp = (FlowLayout.LayoutParams) view.getLayoutParams();
        views.add(index, view);
        
        // Positions always build on the previous mainEnd, whatever the index, so mainStart ends at
        // the last inserted view and mainEnd at the total used length.
        mainStart = mainEnd + lp.getSpacingLength();
        mainEnd = mainStart + lp.getLength();
        
        crossSize = Math.max(crossSize, lp.getSpacingThickness() + lp.getThickness());
        crossMargin = Math.max(crossMargin, lp.getSpacingThickness());
    }

    public boolean hasRoomFor(View view) {
        // The view's measured length along the main axis, together with its layout spacing, is
        // compared with the remaining room.
        FlowLayout.LayoutParams lp = (FlowLayout.LayoutParams) view.getLayoutParams();
        int spacing = config.getOrientation() == 0 ? 
                view.getMeasuredWidth() : view.getMeasuredHeight();

        // For example, maxLength 300, mainEnd 250, spacing length 10 and a view 40 wide in
        // orientation 0 give 300, which still fits.
        return mainEnd + lp.getSpacingLength() + spacing <= maxLength ;
    }

    public int getCrossSpacing() {
        return crossSpacing;
    }

    public int getCrossSize() {
        return crossSize;
    }

    public int getMainStart() {
        return mainStart;
    }

    public int getMainSpacing() {
        return mainSpacing;
    }

    public List<View> getViews() {
        return views;
    }

    public void setCrossSize(int size) {
        // The gap crossSize - crossMargin is kept: size 40 with margin 10, resized to 50, gives
        // margin 20.
        int margin = this.crossSize - crossMargin;
        this.crossSize = size;
        this.crossMargin = size - margin;
    }

    public void setMainStart(int start) {
        // The line is shifted, not resized: its span mainEnd - mainStart stays the same at the new
        // start.
        int length = mainEnd - mainStart;
        mainStart = start;
        mainEnd = length + start;
    }

    public void addCrossSpacing(int amount) {
        crossSpacing += amount;
    }

    public void addMainSpacing(int amount) {
        mainSpacing += amount;
    }

}
