/*
 * Holds the flow layout's settings, starting from orientation 0, no reverse, zero weight, top-left
 * gravity and direction 0; the setters normalise their input.
 */
package com.obroria.android.ui.view.newline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

class LayoutConfiguration {
    private int orientation;
    private boolean reverse;
    private float weight;
    private int gravity;
    private int direction;


    public LayoutConfiguration(Context c, AttributeSet attrs) {
        orientation = 0;
        reverse = false;
        weight = 0.0f;
        gravity = Gravity.TOP | Gravity.LEFT;
        direction = 0;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        // Only 1 is kept; any other value becomes 0, the same rule setDirection uses.
        if (orientation == 1) {
            this.orientation = orientation;
        } else {
            this.orientation = 0;
        }
    }

    public boolean getReverse() {
        return reverse;
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        // Negative weights are clamped to 0.
        this.weight = Math.max(0, weight);
    }

    public int getGravity() {
        return gravity;
    }

    /**
     * A missing axis is filled in: Gravity.CENTER_VERTICAL becomes CENTER_VERTICAL | LEFT, and 0
     * becomes TOP | LEFT.
     */
    public void setGravity(int gravity) {
        if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == 0) {
            gravity |= Gravity.LEFT;
        }

        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
            gravity |= Gravity.TOP;
        }

        this.gravity = gravity;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        if (direction == 1) {
            this.direction = direction;
        } else {
            this.direction = 0;
        }
    }
}
