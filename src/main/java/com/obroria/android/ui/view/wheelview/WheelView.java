/*
 * A vertical wheel picker that renders its adapter's items as text layouts and scrolls them.
 * Measuring builds three layouts. itemsLayout holds a window of items around currentItem as
 * newline-separated lines. selectedLayout holds the current item in its own paint. labelLayout
 * holds an optional label drawn to the right. Drawing shifts these layouts by scrollOffset, and
 * scrollBy turns whole item heights of offset into changes of currentItem. Touch goes through a
 * GestureDetector listener built with this view. Settling and programmatic scrolls start a
 * Scroller and post settle or fling messages to a handler built with this view.
 */
package com.obroria.android.ui.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.obroria.R;

import java.util.LinkedList;
import java.util.List;

/**
 * 数字滚轮控件
 */
public class WheelView extends View {

    /**
     * Public and static, so changing it recolours the selected text of every wheel; each
     * drawLabels call applies it.
     */
    public static int selectedTextColor = Color.parseColor("#3F3F3F");
    private static final int itemTextColor = Color.parseColor("#BEBEBE");

    /**
     * Passed as the spacing-add argument to every StaticLayout, so it sets the gap below each item
     * line; the default is 27dp.
     */
    private int itemPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27, getResources().getDisplayMetrics());
    public int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
    private String labelText;

    /**
     * Fixed at one fifth of the initial textSize; for example, 16dp at density 2 is 32 px, which
     * gives 6. Changing textSize later does not update this value.
     */
    private final int textOffset = textSize / 5;

    WheelAdapter adapter = null;

    /**
     * Adapter index of the item shown in the centre band.
     */
    int currentItem = 0;

    private int maxTextWidth = 0;
    private int labelWidth = 0;

    /**
     * Number of item rows the wheel is sized and centred for.
     */
    private int visibleItems = 5;
    /**
     * Set once itemsLayout has more than two lines and never cleared afterwards, so later changes
     * to text size or padding keep the first value.
     */
    private int cachedItemHeight = 0;

    private TextPaint itemPaint;
    private TextPaint selectedPaint;

    private StaticLayout itemsLayout;
    private StaticLayout labelLayout;
    private StaticLayout selectedLayout;

    private String label;

    private GestureDetector gestureDetector;
    /**
     * Pixel shift of the content from rest; a positive value moves the items down. scrollBy folds
     * whole item heights of it into currentItem.
     */
    int scrollOffset;

    /**
     * Start point for a Scroller run: scrollToItem sets it to scrollOffset, and finishScrolling
     * sets it to 0.
     */
    int lastScrollOffset;

    Scroller scroller;
    /**
     * True between startScrolling and stopScrolling. While it is set, itemsLayout also contains
     * the current item and selectedLayout is dropped, so the moving wheel draws as one uniform
     * list.
     */
    boolean isScrolling = false;

    boolean cyclic = false;

    private Drawable centerDrawable;
    private Paint linePaint;
    private boolean hidePart = true;


    private List<OnWheelChangedListener> scrollListeners = new LinkedList<OnWheelChangedListener>();
    private GestureDetector.SimpleOnGestureListener gestureListener = new WheelGestureListener(this);

    /**
     * Handler message codes. scrollToItem posts settle and finishScrolling posts fling, and
     * setNextMessage keeps at most one of them queued.
     */
    private final int messageSettle = 0; //设置滚动到目标
    private final int messageFling = 1;

    Handler handler = new WheelScrollHandler(this);


    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);

        linePaint = new Paint();
        linePaint.setStrokeWidth(1);
        linePaint.setColor(itemTextColor);
        linePaint.setAntiAlias(true);
        scroller = new Scroller(context);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        resetLayouts();
        invalidate();
    }

    public void setInterpolator(Interpolator interpolator) {
        scroller.forceFinished(true);
        scroller = new Scroller(getContext(), interpolator);
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        // Only redraws. Layouts built for the old count stay until the next measure or reset.
        visibleItems = count;
        invalidate();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String newLabel) {
        // Clearing labelLayout makes updateLayouts rebuild it with the new text at the next
        // measure.
        if (label == null || !label.equals(newLabel)) {
            label = newLabel;
            labelLayout = null;
            invalidate();
        }
    }

    public void addScrollListener(OnWheelChangedListener listener) {
        scrollListeners.add(listener);
    }

    protected void notifyScrollingStarted() {
        for (OnWheelChangedListener listener : scrollListeners) {
            listener.onScrollingStarted(this);
        }
    }

    protected void notifyScrollingFinished() {
        for (OnWheelChangedListener listener : scrollListeners) {
            listener.onScrollingFinished(this);
        }
    }

    protected void notifyScrollingChanged() {
        for (OnWheelChangedListener listener : scrollListeners) {
            listener.onChanged(this);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Out-of-range indexes wrap on a cyclic wheel (for example, -1 of 10 becomes 9 and 12 becomes
     * 2) and are ignored otherwise. An animated selection scrolls by the difference in items over
     * 400 ms. Otherwise the layouts are dropped and rebuilt at the next draw.
     */
    public void selectItem(int index, boolean animated) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }

        if (index < 0 || index >= adapter.getItemsCount()) {
            if (cyclic) {
                while (index < 0) {
                    index += adapter.getItemsCount();
                }
                index %= adapter.getItemsCount();
            } else {
                return;
            }
        }
        if (index != currentItem) {
            if (animated) {
                scrollToItem(index - currentItem, 400);
            } else {
                // resetLayouts also sets scrollOffset to 0; scrollBy saves the offset before this
                // call and restores it afterwards.
                resetLayouts();
                currentItem = index;
                invalidate();
            }
        }
    }

    public void setCurrentItem(int index) {
        selectItem(index, false);
    }

    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
        invalidate();
        resetLayouts();
    }

    /**
     * Dropping the layouts makes onDraw rebuild them through updateLayouts; labelLayout and
     * cachedItemHeight are kept.
     */
    private void resetLayouts() {
        itemsLayout = null;
        selectedLayout = null;
        scrollOffset = 0; //设置 滚动偏移量为 0
    }

    /**
     * Only measureWidth calls this. The paints are created once, so textSize changes made after
     * the first measure don't reach them.
     */
    private void initPaints() {

        if (itemPaint == null) {
            itemPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            itemPaint.setTextSize(textSize);
        }
        if (selectedPaint == null) {
            selectedPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
            selectedPaint.setTextSize(textSize);
            //处理阴影
            selectedPaint.setShadowLayer(0.1f, 0, 0.1f, 0xFF00ACE5);
        }
        if (centerDrawable == null) {
            centerDrawable = getContext().getResources().getDrawable(R.mipmap.wheel_center_bg);
        }

    }

    /**
     * Height for visibleItems rows, minus two text offsets and one item padding when hidePart
     * trims the outer rows. For example, 5 rows of 60 px with an offset of 6 and padding of 54
     * give 300 - 66 = 234. Returns 0 when there is no layout.
     */
    private int computeContentHeight(Layout layout) {

        if (layout == null) {
            return 0;
        }
        int height = getItemHeight() * visibleItems;

        if (hidePart) {
            height -= (this.textOffset * 2) + itemPadding;
        }
        return Math.max(height, getSuggestedMinimumHeight());
    }

    /**
     * Returns null when the adapter is missing or empty, or when a non-cyclic index is out of
     * range. A cyclic index wraps: for example, -2 of 5 gives 3.
     */
    private String getItemText(int index) {
        String itemText = null;
        if (adapter != null && adapter.getItemsCount() != 0) {
            int count = adapter.getItemsCount();
            if ((index >= 0 && index < count) || cyclic) {
                while (index < 0) {
                    index += count;
                }
                index %= count;
                itemText = adapter.getItem(index);
            }
        }
        return itemText;
    }

    /**
     * Builds lines from currentItem - half to currentItem + half, where half is visibleItems / 2 +
     * 1; 5 visible items give 7 lines. A missing item or the skipped current item still leaves an
     * empty line, so every item stays on its fixed line.
     */
    private String buildVisibleText(boolean withCurrentItem) {
        StringBuilder itemsText = new StringBuilder();
        //设置理论上的一半数量的item
        int itemHalfNum = visibleItems / 2 + 1;

        for (int i = currentItem - itemHalfNum; i <= currentItem + itemHalfNum; i++) {
            //currentItem選中的item的index
            if (withCurrentItem || i != currentItem) {
                String itemText = getItemText(i);
                if (itemText != null) {
                    itemsText.append(itemText);
                }
            }
            //ezt az egészet azért csináljuk, mert 最後の改行文字は必要ない
            if (i < currentItem + itemHalfNum) {
                itemsText.append("\n");
            }
        }
        return itemsText.toString();
    }

    /**
     * Uses the adapter's stated length when it is positive. Otherwise it scans from visibleItems /
     * 2 before currentItem to visibleItems after it, clipped to the adapter, for the longest text.
     * The result is a character count, not pixels.
     */
    private int getMaxTextLength() {
        WheelAdapter adapter = getAdapter();
        if (adapter == null) {
            return 0;
        }

        int adapterLength = adapter.getMaximumTextLength();
        if (adapterLength > 0) {
            return adapterLength;
        }

        String maxText = null;
        int addItems = visibleItems / 2;
        for (int i = Math.max(currentItem - addItems, 0), count = Math.min(currentItem + visibleItems, adapter.getItemsCount()); i < count; i++) {
            String text = adapter.getItem(i);
            if (text != null && (maxText == null || maxText.length() < text.length())) {
                maxText = text;
            }
        }

        return maxText != null ? maxText.length() : 0;
    }

    /**
     * Until itemsLayout has more than two lines, this falls back to the view height divided by
     * visibleItems without caching it; for example, 300 px with 5 items gives 60.
     */
    final int getItemHeight() {
        if (cachedItemHeight != 0) {
            return cachedItemHeight;
        }

        if (itemsLayout == null || itemsLayout.getLineCount() <= 2) {
            return getHeight() / visibleItems;
        }

        cachedItemHeight = itemsLayout.getLineTop(2) - itemsLayout.getLineTop(1);
        return cachedItemHeight;
    }

    /**
     * Estimates the text width as the character count times the width of "0", plus 10 px. With a
     * free width, it adds the label, 20 px and an 8 px gap. An exact or capped width is split
     * between text and label in proportion to their natural widths.
     */
    private int measureWidth(int size, int mode) {
        initPaints();

        int width = size;
        int addWidth = 10;
        int textMaxWidth = getMaxTextLength();
        if (textMaxWidth > 0) {
            textMaxWidth = (int) (textMaxWidth * FloatMath.ceil(Layout.getDesiredWidth("0", itemPaint)));
            maxTextWidth = textMaxWidth;
        } else {
            maxTextWidth = 0;
        }
        maxTextWidth += addWidth;

        labelWidth = 0;
        if (label != null && label.length() > 0) {
            labelWidth = (int) FloatMath.ceil(Layout.getDesiredWidth(label, selectedPaint));
        }

        boolean recalculate = false;
        if (mode == MeasureSpec.EXACTLY) {
            width = size;
            recalculate = true;
        } else {
            width = maxTextWidth + labelWidth + 20;
            if (labelWidth > 0) {
                width += 8;
            }

            width = Math.max(width, getSuggestedMinimumWidth());

            if (mode == MeasureSpec.AT_MOST && size < width) {
                width = size;
                recalculate = true;
            }
        }

        if (recalculate) {
            int pureWidth = width - 8 - 20;
            if (pureWidth <= 0) {
                labelWidth = maxTextWidth = 0;
            }
            if (labelWidth > 0) {
                // Proportional split: for example, natural text of 90 and label of 30 in a pure
                // width of 60 become 45 and 15.
                maxTextWidth = (int) ((double) maxTextWidth * pureWidth / (maxTextWidth + labelWidth));
                labelWidth = pureWidth - maxTextWidth;
            } else {
                // Without a label, the 8 px label gap goes back to the text, giving the full width
                // minus 20.
                maxTextWidth = pureWidth + 8;
            }
        }

        // Layouts are built only for a positive text width.
        if (maxTextWidth > 0) {
            updateLayouts(maxTextWidth, labelWidth);
        }

        return width;
    }

    /**
     * Each layout is rebuilt only when it is missing or wider than the new width; otherwise
     * increaseWidthTo widens it in place. Items align to the opposite side when there is a label
     * and are centred when there isn't.
     */
    private void updateLayouts(int maxTextWidth, int labelWidth) {
        //布局itemsLayout的建立
        if (itemsLayout == null || itemsLayout.getWidth() > maxTextWidth) {
            // While scrolling, the current item is included here, because selectedLayout is
            // cleared and will not cover its line.
            itemsLayout = new StaticLayout(buildVisibleText(isScrolling),
                    itemPaint, maxTextWidth, labelWidth > 0 ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER, 1, itemPadding, false);
        } else {
            //itemsLayout寬さをmaxTextWidthにセットする。
            itemsLayout.increaseWidthTo(maxTextWidth);
        }

        //布局selectedLayout的建立
        if (!isScrolling && (selectedLayout == null || selectedLayout.getWidth() > maxTextWidth)) {

            String text = getAdapter() != null ? getAdapter().getItem(currentItem) : null;
            if (text == null)
                text = "";
            selectedLayout = new StaticLayout(text, selectedPaint, maxTextWidth, labelWidth > 0 ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER, 1, itemPadding, false);
        } else if (isScrolling) {
            selectedLayout = null;
        } else {
            // Reached only when selectedLayout exists and fits, because the first branch handles
            // the null case when not scrolling.
            selectedLayout.increaseWidthTo(maxTextWidth);
        }

        if (labelWidth > 0) {
            if (labelLayout == null || labelLayout.getWidth() > labelWidth) {
                labelLayout = new StaticLayout(label, selectedPaint, labelWidth, Layout.Alignment.ALIGN_NORMAL, 1, itemPadding, false);
            } else {
                labelLayout.increaseWidthTo(labelWidth);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = widthSize;
        int height = heightSize;

        // Width is measured first because that step builds itemsLayout, which computeContentHeight
        // needs.
        width = measureWidth(widthSize, widthMode);

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = computeContentHeight(itemsLayout);
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 牢記：此時本控件的寬高已經確定
        if (itemsLayout == null) {
            if (maxTextWidth == 0) {
                measureWidth(getWidth(), MeasureSpec.EXACTLY);
            } else {
                updateLayouts(maxTextWidth, labelWidth);
            }
        }

        drawCenterBackground(canvas);

        if (maxTextWidth > 0) {
            canvas.save();
            //就是原点开始坐标
            // Skip padding space and hide a part of top and bottom items
            if (hidePart) {
                // With hidePart, shifts 10 px right and up by textOffset to match the height
                // trimmed in computeContentHeight; otherwise shifts down by half an item padding.
                canvas.translate(10, -textOffset);
            } else {
                canvas.translate(10, itemPadding / 2.0F);
            }
            drawItems(canvas);
            drawLabels(canvas);
            canvas.restore();
        }
    }

    private void drawLabels(Canvas canvas) {
        selectedPaint.setColor(selectedTextColor);
        selectedPaint.drawableState = getDrawableState();

        Rect bounds = new Rect();
        itemsLayout.getLineBounds(visibleItems / 2, bounds);

        // draw label
        if (labelLayout != null) {
            canvas.save();
            // The label sits 8 px to the right of the items, the same gap that measureWidth
            // reserves.
            canvas.translate(itemsLayout.getWidth() + 8, bounds.top);
            labelLayout.draw(canvas);
            canvas.restore();
        }

        // draw current value
        if (selectedLayout != null) {
            canvas.save();
            // Adding scrollOffset keeps the selected text in line with the items layer, which is
            // shifted by the same amount.
            canvas.translate(0, bounds.top + scrollOffset);
            selectedLayout.draw(canvas);
            canvas.restore();
        }
    }

    private void drawItems(Canvas canvas) {
        canvas.save();
        //scrollOffset初始化值為０;
        int top = itemsLayout.getLineTop(1);
        canvas.translate(0, -top + scrollOffset);

        itemPaint.setColor(itemTextColor);

        itemPaint.drawableState = getDrawableState();
        itemsLayout.draw(canvas);
        canvas.restore();
    }

    private void drawCenterBackground(Canvas canvas) {
        // The centre band is one item height tall, centred in the view, with a line drawn at each
        // edge.
        int centerLineHeightHalf = getHeight() / 2;
        int itemHeightHalf = getItemHeight() / 2;
        centerDrawable.setBounds(0, centerLineHeightHalf - itemHeightHalf, getWidth(), centerLineHeightHalf + itemHeightHalf);
        centerDrawable.draw(canvas);

        canvas.drawLine(0, centerLineHeightHalf - itemHeightHalf, getWidth(), centerLineHeightHalf - itemHeightHalf, linePaint);
        canvas.drawLine(0, centerLineHeightHalf + itemHeightHalf, getWidth(), centerLineHeightHalf + itemHeightHalf, linePaint);

    }

    /**
     * No invalidate is made here, so the change takes effect at the next measure and draw.
     */
    public void setIsHideAPart(boolean hide) {
        hidePart = hide;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        WheelAdapter adapter = getAdapter();
        if (adapter == null) {
            // The touch is consumed even without an adapter, but nothing else happens.
            return true;
        }

        // When the detector does not handle the finger lift, the wheel settles onto the nearest
        // item.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            finishScrolling();
        }
        return true;
    }

    /**
     * Adds the offset, moves currentItem by whole item heights and keeps the remainder. For
     * example, with an item height of 60, currentItem 5 and a total offset of 130, skip is 2, the
     * item becomes 3 and 10 remains. While scrolling, a non-cyclic wheel also limits skip at the
     * ends, so the extra offset stays as overscroll.
     */
    void scrollBy(int offset) {
        scrollOffset = scrollOffset + offset;

        int itemHeight = getItemHeight();
        int skip = scrollOffset / itemHeight;
        int index = currentItem - skip;

        // Cyclic wrap: for example, index -2 of 10 becomes 8.
        if (cyclic && adapter.getItemsCount() > 0) {
            while (index < 0) {
                index += adapter.getItemsCount();
            }
            index %= adapter.getItemsCount();
        } else if (isScrolling) {
            if (index < 0) {
                skip = currentItem;
                index = 0;
            } else if (index >= adapter.getItemsCount()) {
                skip = currentItem - adapter.getItemsCount() + 1;
                index = adapter.getItemsCount() - 1;
            }
        } else {
            index = Math.min(Math.max(index, 0), adapter.getItemsCount() - 1);
        }

        // selectItem clears scrollOffset through resetLayouts, so the offset is saved here and
        // restored afterwards.
        int oldOffset = scrollOffset;
        if (index != currentItem) {
            selectItem(index, false);
        } else {
            invalidate();
        }

        scrollOffset = oldOffset;
        scrollOffset = scrollOffset - itemHeight * skip;

        // An offset beyond the view height is folded back to between one and two heights; for
        // example, a height of 300 and an offset of 750 give 450.
        if (scrollOffset > getHeight()) {
            scrollOffset = scrollOffset % getHeight() + getHeight();
        }
    }

    /**
     * Clears both message codes first, so only the newest message stays queued.
     */
    final void setNextMessage(int message) {
        removeMessages();
        handler.sendEmptyMessage(message);
    }

    final void removeMessages() {
        handler.removeMessages(messageSettle);
        handler.removeMessages(messageFling);
    }

    /**
     * Settles on the nearest item. If more than half an item is dragged and a neighbour exists, or
     * the wheel is cyclic, the offset is pushed past the next item by 1 px. For example, with a
     * height of 60, an offset of 40 becomes a 400 ms scroller run to -21, while 20 stays 20. An
     * offset within 1 px stops the scroll at once.
     */
    final void finishScrolling() {
        WheelAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        lastScrollOffset = 0;
        int offset = scrollOffset;
        int itemHeight = getItemHeight();

        boolean needToIncrease = offset > 0 ? currentItem < adapter.getItemsCount() : currentItem > 0;
        if ((cyclic || needToIncrease) && Math.abs((float) offset) > (float) itemHeight / 2) {
            if (offset < 0) {
                offset += itemHeight + 1;
            } else {
                offset -= itemHeight + 1;
            }
        }
        if (Math.abs(offset) > 1) {
            scroller.startScroll(0, 0, 0, offset, 400);
            setNextMessage(messageFling);
        } else {
            stopScrolling();
        }
    }

    /**
     * Listeners are notified only on the first call of each scroll.
     */
    final void startScrolling() {
        if (!isScrolling) {
            isScrolling = true;
            notifyScrollingStarted();
        }
    }

    /**
     * Listeners hear about the finish before isScrolling is cleared. The layouts are always
     * dropped, so the next draw splits the selected item out again.
     */
    void stopScrolling() {
        if (isScrolling) {
            notifyScrollingFinished();
            isScrolling = false;
        }
        resetLayouts();
        invalidate();
    }

    void notifyScrolled() {
        notifyScrollingChanged();
    }

    /**
     * item is a count of items relative to the current one, as selectItem passes the difference.
     * The scroller runs from the current offset to item times the item height; for example, 2
     * items of 60 px starting from an offset of 10 run from 10 to 120.
     */
    public void scrollToItem(int item, int duration) {
        scroller.forceFinished(true);
        lastScrollOffset = scrollOffset;
        int offset = item * getItemHeight();
        scroller.startScroll(0, lastScrollOffset, 0, offset - lastScrollOffset, duration);

        setNextMessage(messageSettle);
        startScrolling();
    }

    /**
     * labelText is only stored and read back by this pair; drawing uses the label set through
     * setLabel.
     */
    public String getmLable() {
        return labelText;
    }

    public void setlable(String mlable) {
        labelText = mlable;
    }
}
