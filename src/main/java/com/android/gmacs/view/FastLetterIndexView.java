/*
 * Vertical letter index bar. Letters come from a string-array resource, and onDraw lays them out
 * top to bottom with gaps of one third of the letter height, capping the letter height at the
 * view's inner width. It draws a nine-patch background while pressed and records topThreshold and
 * bottomThreshold. onTouchEvent maps the touch y to a letter index through those thresholds from
 * the last draw and reports it to the listener. With indicatorEnabled, slot 0 holds an indicator
 * drawable instead of text.
 */
package com.android.gmacs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.gmacs.R;

public class FastLetterIndexView extends View {


    /**
     * Called for each touch event with the chosen index and the letter at that index.
     */
    public interface OnTouchLetterListener {
        public void onLetterTouched(MotionEvent event, int index, String letter);
    }

    private String[] letters;
    private int letterCount;
    private Paint paint;
    private Drawable indicator = new ColorDrawable(Color.TRANSPARENT);

    private NinePatchDrawable scrollerBg;

    private Rect backgroundBounds;
    private Rect letterBounds;
    private boolean pressed;

    private int normalColor;
    private int pressedColor;

    /**
     * Y bounds written by onDraw: touches above topThreshold map to the first letter, touches
     * below bottomThreshold to the last, and touches between them spread evenly over the rest.
     */
    private float topThreshold;
    private float bottomThreshold;

    /**
     * Gap-to-letter height ratio: each gap is one third of a letter's height.
     */
    private final float ratio = 0.33333334f;
    private final float topMargin = 4;
    private final float bottomMargin = 4;
    /**
     * Index reported for touches at or above topThreshold.
     */
    private final int defaultIndex = 0;

    private OnTouchLetterListener listener;

    private boolean indicatorEnabled;

    public FastLetterIndexView(Context context) {
        super(context);
        init(context);
    }

    public FastLetterIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FastLetterIndexView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        loadLetters(context, R.array.fast_letter_index_letters);
        // The cast requires the resource to be a nine-patch drawable.
        scrollerBg = (NinePatchDrawable) context.getResources().getDrawable(R.drawable.gmacs_ic_scroller_bg);
        normalColor = context.getResources().getColor(R.color.gray_medium);
        pressedColor = context.getResources().getColor(R.color.gray_medium);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(normalColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        backgroundBounds = new Rect();
        letterBounds = new Rect();
    }

    /**
     * 给index设置不同的表类型
     *
     * @param context
     * @param resId   String-array 的resId
     */
    public void loadLetters(Context context, int resId) {
        letters = context.getResources().getStringArray(resId);
        // letterCount drives both layout and touch mapping; new letters take effect on the next
        // draw, since nothing here requests one.
        letterCount = letters.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indicatorEnabled) {
            int textIndicatorHeight = 0;
            if (pressed) {
                backgroundBounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
                scrollerBg.setBounds(backgroundBounds);
                scrollerBg.draw(canvas);
                // Requesting a redraw of the background area from inside onDraw keeps the view
                // redrawing as long as it stays pressed.
                invalidate(backgroundBounds);
                indicator.setState(View.PRESSED_ENABLED_STATE_SET);
                paint.setColor(pressedColor);
            } else {
                indicator.setState(View.EMPTY_STATE_SET);
                paint.setColor(normalColor);
            }
            if (indicatorEnabled) {
                textIndicatorHeight = indicator.getIntrinsicHeight();
            }

            float totalHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            // The inner height minus indicator and margins holds letterCount - 1 text letters and
            // letterCount + 1 gaps of ratio * letterHeight; solving for letterHeight gives this
            // divisor.
            float letterHeight = (totalHeight - textIndicatorHeight - topMargin - bottomMargin) / (letterCount - 1 + (letterCount + 1) * ratio);
            float spaceHeight = letterHeight * ratio;
            // When the letter would be taller than the inner width, its height is capped at that
            // width and the leftover height is split evenly into letterCount + 1 gaps.
            if (letterHeight > getWidth() - getPaddingRight() - getPaddingLeft()) {
                letterHeight = getWidth() - getPaddingRight() - getPaddingLeft();
                spaceHeight = (totalHeight - textIndicatorHeight - topMargin - bottomMargin - (letterCount - 1) * letterHeight) / (letterCount + 1);
            }
            float currentY;
            float startX = getWidth() / 2;
            paint.setTextSize(letterHeight);
            letterBounds.left = (getWidth() - indicator.getIntrinsicWidth()) / 2;
            // The indicator box sits one gap below the top margin, centred horizontally at its
            // intrinsic size.
            letterBounds.top = (int) (getPaddingTop() + spaceHeight + topMargin);
            letterBounds.right = (getWidth() + indicator.getIntrinsicWidth()) / 2;
            letterBounds.bottom = (letterBounds.top + textIndicatorHeight);
            indicator.setBounds(letterBounds);
            indicator.draw(canvas);

            this.topThreshold = letterBounds.bottom + spaceHeight / 2;
            for (int i = defaultIndex + 1; i < letterCount; i++) {
                if (defaultIndex + 1 == i) {
                    currentY = letterBounds.bottom + spaceHeight + letterHeight;
                } else {
                    // The baseline of letter i lies i * (letterHeight + spaceHeight) below the
                    // indicator bottom, which the first-letter branch matches for i = 1.
                    currentY = letterBounds.bottom + spaceHeight + letterHeight + (i - 1) * (letterHeight + spaceHeight);
                }
                if (letterCount - 2 == i) {
                    // Half a gap below the second-to-last baseline; with fewer than two letters
                    // this is never reached and the previous value stays.
                    bottomThreshold = spaceHeight / 2 + currentY;
                }
                canvas.drawText(letters[i], startX, currentY, paint);
            }
            backgroundBounds.setEmpty();
            letterBounds.setEmpty();
        } else {
            if (pressed) {
                backgroundBounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
                scrollerBg.setBounds(backgroundBounds);
                scrollerBg.draw(canvas);
                invalidate(backgroundBounds);
                paint.setColor(pressedColor);
            } else {
                paint.setColor(normalColor);
            }
            float totalHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            // letterCount letters and letterCount + 1 gaps share the inner height minus margins:
            // an inner height of 600 with 27 letters gives 592 / (27 + 28/3) ≈ 16.3 px letters and
            // ≈ 5.4 px gaps.
            float letterHeight = (totalHeight - topMargin - bottomMargin) / (letterCount + (letterCount + 1) * ratio);
            float spaceHeight = letterHeight * ratio;
            // With an inner width of 12 in that example, letters become 12 px and gaps (592 - 27 *
            // 12) / 28 ≈ 9.6 px.
            if (letterHeight > getWidth() - getPaddingRight() - getPaddingLeft()) {
                letterHeight = getWidth() - getPaddingRight() - getPaddingLeft();
                spaceHeight = (totalHeight - topMargin - bottomMargin - letterCount * letterHeight) / (letterCount + 1);
            }
            float currentY;
            float startX = getWidth() / 2;
            paint.setTextSize(letterHeight);
            // Half a gap below the first baseline, which sits at top padding + top margin +
            // letterHeight + spaceHeight.
            topThreshold = getPaddingTop() + spaceHeight + topMargin + letterHeight + spaceHeight / 2;
            for (int i = 0; i < letterCount; i++) {
                // drawText treats y as the baseline, and the CENTER alignment centres each letter
                // on startX.
                currentY = getPaddingTop() + topMargin + ((i + 1) * (letterHeight + spaceHeight));
                if (letterCount - 2 == i) {
                    bottomThreshold = spaceHeight / 2 + currentY;
                }
                canvas.drawText(letters[i], startX, currentY, paint);
            }
            backgroundBounds.setEmpty();
            letterBounds.setEmpty();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // DOWN sets pressed and UP or CANCEL clears it; MOVE leaves it, so dragging keeps the
        // pressed look while every action still reports a letter below.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                break;
            case MotionEvent.ACTION_UP:
                pressed = false;
                break;
        }
        int index = 0;

        if (indicatorEnabled) {
            if (listener != null) {
                float y = event.getY();
                if (y <= topThreshold) {
                    index = defaultIndex;
                } else if (y >= bottomThreshold) {
                    index = letterCount - 1;
                } else {
                    // The getHeight terms cancel, leaving (bottomThreshold - topThreshold) /
                    // (letterCount - 2) per slot: thresholds 30 and 530 with 27 letters give 20,
                    // so y = 75 maps to 45 / 20 = 2, plus 1 = index 3.
                    float spaceHeight = (getHeight() - topThreshold - (getHeight() - bottomThreshold)) / (letterCount - 2);
                    index = (int) ((y - topThreshold) / spaceHeight) + 1;
                    //clamp index between the first and the second-to-last letter
                    if (index <= defaultIndex + 1) {
                        // Keeps the middle range to indexes 1 through letterCount - 2, as the ends
                        // belong to the threshold cases.
                        index = defaultIndex + 1;
                    } else if (index >= letterCount - 1) {
                        index = letterCount - 2;
                    }
                }
                listener.onLetterTouched(event, index, letters[index]);
            }
        } else {
            if (listener != null) {
                float y = event.getY();
                if (y <= topThreshold) {
                    index = defaultIndex;
                } else if (y >= bottomThreshold) {
                    index = letterCount - 1;
                } else {
                    // Same slot mapping as the indicator branch.
                    float spaceHeight = (getHeight() - topThreshold - (getHeight() - bottomThreshold)) / (letterCount - 2);
                    index = (int) ((event.getY() - topThreshold) / spaceHeight) + 1;
                    if (index <= defaultIndex + 1) {
                        index = defaultIndex + 1;
                    } else if (index >= letterCount - 1) {
                        index = letterCount - 2;
                    }
                }
                listener.onLetterTouched(event, index, letters[index]);
            }
        }
        // Redraws so the background and colour follow the new pressed state; returning true keeps
        // the view receiving the rest of the gesture.
        invalidate();
        return true;
    }

    public void setOnTouchLetterListener(OnTouchLetterListener listener) {
        this.listener = listener;
    }
}
