/*
 * Custom view that draws a bubble centered in the view, with an optional caption below it and an
 * icon inside, in three states. When idle it draws once at the radius and alpha set from outside.
 * When refreshing it pulses the radius between the minimum and maximum and redraws every frame.
 * When finishing it grows the bubble until it covers the view, slides in a finish label and then
 * calls the WaveFinishListener once. reset restores the default look read from the XML attributes
 * and clears the state flags, so it must run before the view is reused for a new pull.
 */
package com.obroria.android.ui.view.refresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.obroria.R;
import com.obroria.android.ui.util.DensityUtil;

public class WaveView extends View {

	public interface WaveFinishListener{
		void onFinish();
	}

	private Paint bubblePaint, captionPaint, labelPaint;
	private Bitmap icon;
	private String text;
	/**
	 * In drawWave, finishing takes precedence over refreshing; growing holds the pulse direction.
	 */
	private boolean finishing = false;
	private boolean refreshing = false;
	private boolean growing = false;

	private int waveColor = Color.BLACK;
	private int offsetVertical = 0;
	private int offsetHorizontal = 0;
	private float waveAlpha = 0.0f;
	private float waveRadius = 0.0f;
	/**
	 * Current values, changed by the setters and restored from the default fields by reset.
	 */
	private float maxBubbleRadius = 40f;
	private float minBubbleRadius = 25f;

	private int defaultWaveColor = Color.BLACK;
	private int defaultOffsetVertical = 0;
	private int defaultOffsetHorizontal = 0;
	private float defaultWaveAlpha = 1.0f;
	private float defaultWaveRadius = 0.0f;
	private float defaultMaxBubbleRadius = 40f;
	private float defaultMinBubbleRadius = 25f;

	/**
	 * finishRadius grows the bubble during the finish; textOffset counts the label's slide down
	 * from 20 to 0, after which textFinished is set.
	 */
	private float finishRadius = 0.0f;
	private float textOffset = 20;
	private boolean textFinished;

	private WaveFinishListener waveFinishListener;

	public WaveView(Context context) {
		super(context);
		initAttributes(null, 0);
	}

	public WaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs, 0);
	}

	public WaveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(attrs, defStyle);
	}

	private void initAttributes(AttributeSet attrs, int defStyle) {
		final TypedArray styledAttributes = getContext().obtainStyledAttributes(
				attrs, R.styleable.WaveView, defStyle, 0);
		
		// indices within R.styleable.WaveView
		defaultWaveColor = styledAttributes.getColor(2, defaultWaveColor);
		defaultOffsetVertical = styledAttributes.getDimensionPixelSize(0, defaultOffsetVertical);
		defaultOffsetHorizontal = styledAttributes.getDimensionPixelSize(1, defaultOffsetHorizontal);
		defaultWaveAlpha = styledAttributes.getFloat(3, defaultWaveAlpha);
		// Alpha is clamped to 0..1, so 1.5 becomes 1.
		if(defaultWaveAlpha < 0){
			defaultWaveAlpha = 0;
		}else if(defaultWaveAlpha > 1){
			defaultWaveAlpha = 1;
		}
		defaultWaveRadius = styledAttributes.getDimension(4, defaultWaveRadius);
		defaultMaxBubbleRadius = styledAttributes.getDimension(5, defaultMaxBubbleRadius);
		defaultMinBubbleRadius = styledAttributes.getDimension(6, defaultMinBubbleRadius);

		if (styledAttributes.hasValue(7)) {
			icon = DensityUtil.drawableToBitmap(styledAttributes
					.getDrawable(7));
		}
		text = styledAttributes.getString(8);
		styledAttributes.recycle();

		bubblePaint = new Paint();
		captionPaint = new Paint();
		labelPaint = new Paint();


		// The paints must exist before reset configures them.
		reset();
	}

	public void reset(){
		finishRadius = 0;
		textOffset = 20;
		finishing = false;
		refreshing = false;
		textFinished = false;
		waveColor = defaultWaveColor;
		offsetVertical = defaultOffsetVertical;
		offsetHorizontal = defaultOffsetHorizontal;
		waveAlpha = defaultWaveAlpha;
		waveRadius = defaultWaveRadius;
		maxBubbleRadius = defaultMaxBubbleRadius;
		minBubbleRadius = defaultMinBubbleRadius;
		bubblePaint.setAntiAlias(true);
		bubblePaint.setFilterBitmap(true);
		bubblePaint.setColor(waveColor);
		// Paint alpha runs from 0 to 255, so 1.0 maps to 255 and 0.5 to 127.
		bubblePaint.setAlpha((int) (waveAlpha * 255));
		captionPaint.setAntiAlias(true);
		captionPaint.setFilterBitmap(true);
		captionPaint.setTextSize(DensityUtil.dpToPx(getContext(), 10));
		captionPaint.setColor(Color.parseColor("#595959"));
		captionPaint.setAlpha((int) (waveAlpha * 255));
		labelPaint.setAntiAlias(true);
		labelPaint.setFilterBitmap(true);
		labelPaint.setTextAlign(Paint.Align.CENTER);
		labelPaint.setTextSize(DensityUtil.dpToPx(getContext(), 14));
		labelPaint.setColor(Color.parseColor("#FFFFFF"));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawWave(canvas);
	}

	private void drawWave(Canvas canvas) {
		// Integer halves of the measured size, shifted by the offsets.
		float x = getMeasuredWidth() / 2 + offsetHorizontal;
		float y = getMeasuredHeight() / 2 + offsetVertical;
		// Half the diagonal of a box as wide as the view and as tall as its height plus
		// |offsetVertical|, the radius that covers the view; a 1080 by 200 view gives about 549.
		double circleRadius = Math.sqrt(Math.pow(getMeasuredWidth(), 2) + Math.pow(getMeasuredHeight() + Math.abs(offsetVertical), 2)) / 2;
		if (finishing) {
			// grow the bubble until it covers the view, then show the finish text
			refreshing = false;
			canvas.drawCircle(x, y, waveRadius + finishRadius, bubblePaint);

			// With radius 40 and a 1080 by 200 view, finishRadius reaches 520 after 26 frames, the
			// total of 560 passes 549, and the label starts.
			if(waveRadius + finishRadius > circleRadius){
				drawFinishText(canvas, "刷新完成");
			}else{
				finishRadius += 20;
				invalidate();
			}
		} else {
			if (refreshing) {
				// pulse the bubble between the min and max radius
				if (waveRadius > maxBubbleRadius) {
					waveRadius -= 0.2;
					growing = false;
				} else if (waveRadius < minBubbleRadius) {
					waveRadius += 0.2;
					growing = true;
				} else if (growing) {
					waveRadius += 0.2;
				} else {
					waveRadius -= 0.2;
				}
				// The caption is placed at the maximum radius, so it does not move with the pulse.
				drawCaption(canvas, text, x, y, maxBubbleRadius);
				canvas.drawCircle(x, y, waveRadius, bubblePaint);
				drawIcon(canvas, icon, x, y, waveRadius);
				invalidate();
			} else {
				drawCaption(canvas, text, x, y, maxBubbleRadius);
				canvas.drawCircle(x, y, waveRadius, bubblePaint);
				drawIcon(canvas, icon, x, y, waveRadius);
			}
		}
	}

	private void drawFinishText(Canvas canvas, String text) {
		// Empty text skips the slide and reports completion at once.
		if(TextUtils.isEmpty(text)){
			if(waveFinishListener != null){
				waveFinishListener.onFinish();
			}
			return;
        }
		int textHeight = (int) labelPaint.getFontSpacing();
		int x = getMeasuredWidth() / 2;
		int y = getMeasuredHeight() / 2;
		// The baseline is lowered by a third of the font spacing to roughly center the text, then
		// raised by textOffset; as textOffset counts down from 20 to 0, the label moves down into
		// place.
		canvas.drawText(text, x, y + textHeight / 3 - textOffset, labelPaint);
		// After 20 frames the offset reaches 0 and the listener fires; later draws still show the
		// label but schedule no further redraw.
		if(!textFinished) {
			textOffset--;
			if (textOffset != 0) {
				invalidate();
			} else {
				textFinished = true;
				if(waveFinishListener != null){
					waveFinishListener.onFinish();
				}
			}
		}

	}

	private void drawCaption(Canvas canvas, String text, float x, float y, float radius) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		float textWidth = captionPaint.measureText(text);
		float textHeight = captionPaint.getFontSpacing();
		float paddingTop = DensityUtil.dpToPx(getContext(), 5);

		// The text is centered on x, with its baseline 5 dp plus one line spacing below the
		// bubble's edge at the given radius.
		float textX = (int) (x - textWidth / 2);
		float textY = (int) (y + radius + paddingTop + textHeight);
		canvas.drawText(text, textX, textY, captionPaint);
	}

	private void drawIcon(Canvas canvas, Bitmap icon, float x, float y, float radius) {

		// The icon box spans the square inscribed in the circle, with side r√2 (about 56 for
		// radius 40); its height is then cut to 19/26 of the width and centered vertically in that
		// square.
		int rectX = (int) (x - radius / Math.sqrt(2)) + 1;
		int rectY = (int) (y - radius / Math.sqrt(2));
		int rectWidth = (int) (radius / Math.sqrt(2) * 2);
		int rectHeight = rectWidth * 19 / 26;
		drawIconRect(canvas, icon, rectX, rectY + (rectWidth - rectHeight) / 2, rectWidth, rectHeight);
	}

	private void drawIconRect(Canvas canvas, Bitmap iconRect, int x, int y,
			int w, int h) {
		Rect rect = new Rect();
		rect.left = x;
		rect.top = y;
		rect.right = x + w;
		rect.bottom = y + h;
		// Draws nothing when no icon attribute was set.
		if (iconRect != null) {
			canvas.drawBitmap(iconRect, null, rect, bubblePaint);
		}
	}

	public boolean isFinishing() {
		return finishing;
	}

	/**
	 * Invalidates so that the finish loop in drawWave starts.
	 */
	public void setFinishing(boolean finishing) {
		this.finishing = finishing;
        invalidate();
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	/**
	 * Does not invalidate; the pulse starts at the next draw.
	 */
	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}

	public int getWaveColor() {
		return waveColor;
	}

	public void setWaveColor(int waveColor) {
		this.waveColor = waveColor;
		this.bubblePaint.setColor(waveColor);
	}

	public int getOffsetVertical() {
		return offsetVertical;
	}

	public void setOffsetVertical(int offsetVertical) {
		this.offsetVertical = offsetVertical;
	}

	public int getOffsetHorizontal() {
		return offsetHorizontal;
	}

	public void setOffsetHorizontal(int offsetHorizontal) {
		this.offsetHorizontal = offsetHorizontal;
	}

	public float getWaveAlpha() {
		return waveAlpha;
	}

	/**
	 * The stored value is clamped to 0..1.
	 */
	public void setWaveAlpha(float waveAlpha) {
		this.waveAlpha = waveAlpha;
		if(this.waveAlpha < 0){
			this.waveAlpha = 0;
		}else if(this.waveAlpha > 1){
			this.waveAlpha = 1;
		}
		this.bubblePaint.setAlpha((int) (waveAlpha * 255));
		this.captionPaint.setAlpha((int) (waveAlpha * 255));
	}

	public float getWaveRadius() {
		return waveRadius;
	}

	/**
	 * No redraw happens here; callers invalidate after changing the radius and alpha.
	 */
	public void setWaveRadius(float waveRadius) {
		this.waveRadius = waveRadius;
	}

	public float getMinBubbleRadius() {
		return minBubbleRadius;
	}

	/**
	 * reset overwrites this with the attribute default.
	 */
	public void setMinBubbleRadius(float minBubbleRadius) {
		this.minBubbleRadius = minBubbleRadius;
	}

	public float getMaxBubbleRadius() {
		return maxBubbleRadius;
	}

	/**
	 * reset overwrites this with the attribute default.
	 */
	public void setMaxBubbleRadius(float maxBubbleRadius) {
		this.maxBubbleRadius = maxBubbleRadius;
	}

	public WaveFinishListener getOnWaveFinishListener() {
		return waveFinishListener;
	}

	/**
	 * The listener is called once when the finish label settles, or at once if the label is empty.
	 */
	public void setOnWaveFinishListener(WaveFinishListener listener){
		this.waveFinishListener = listener;
	}
}
