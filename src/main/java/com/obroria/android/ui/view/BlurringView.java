/*
 * Draws a blurred, scaled-down copy of another view under a solid overlay colour. On each draw,
 * prepareBitmaps sizes input and output bitmaps to the source divided by downsampleFactor. The
 * source, or the current ViewPager page, is painted into the input through a shrinking canvas, and
 * blur runs RenderScript's intrinsic blur into the output, which is drawn back scaled up.
 * RenderScript objects live only while the view is attached.
 */
package com.obroria.android.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.view.View;

import com.obroria.R;

public class BlurringView extends View {

    private int downsampleFactor; // Amount to downsample the blurred output view, must be an integer >= 1.
    private int overlayColor; // Color drawn over the blurred image.
    private int blurRadius;
    private int lastWidth;
    private int lastHeight;

    private View blurredView; // View being blurred.
    private Canvas bitmapCanvas;
    private Bitmap inputBitmap;  // Bitmap holding original unmodified view.
    private Bitmap outputBitmap; // Bitmap holding blurred view.

    private boolean renderScriptSupported;
    private RenderScript renderScript;
    private ScriptIntrinsicBlur blurScript;
    private Allocation outputAllocation;
    private Allocation inputAllocation;
    /**
     * Set when the downsample factor changes or after reattach, so the next prepareBitmaps
     * recreates the canvas and allocations even if the size is unchanged.
     */
    private boolean needsRebuild;

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources resources = getResources();
        int defaultBlurRadius = resources.getInteger(R.integer.default_blur_radius);
        int defaultDownsampleFactor = resources.getInteger(R.integer.default_downsample_factor);
        int defaultOverlayColor = resources.getColor(R.color.default_overlay_color);

        // Must run before setBlurRadius below, which calls into blurScript when RenderScript is
        // available.
        initRenderScript(context);

        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.PxBlurringView);
        // Indexes 0, 1 and 2 of PxBlurringView are read as radius, downsample factor and overlay
        // colour, so they depend on the attribute order in that styleable.
        setBlurRadius(
                a.getInt(0, defaultBlurRadius));
        setDownsampleFactor(
                a.getInt(1, defaultDownsampleFactor));
        setOverlayColor(
                a.getColor(2, defaultOverlayColor));
		a.recycle();
	}

    public void setBlurredView(View blurredView) {
        this.blurredView = blurredView;
    }

    /**
     * Picks the non-decor child whose left edge is closest to the pager's scroll position plus
     * left padding. With scrollX 720 and pages at 0, 720 and 1440, the page at 720 wins with
     * distance 0. Returns null when every child is a decor view.
     */
    private static View currentPage(ViewPager pager) {
        View page = null;
        int best = Integer.MAX_VALUE;
        int target = pager.getScrollX() + pager.getPaddingLeft();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (((ViewPager.LayoutParams) child.getLayoutParams()).isDecor) {
                continue;
            }
            int d = Math.abs(child.getLeft() - target);
            if (d < best) {
                best = d;
                page = child;
            }
        }
        return page;
    }

    @Override
	protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (blurredView != null) {
            if (prepareBitmaps()) {

				View v = blurredView;
				// For a ViewPager, the page child nearest the current scroll position is drawn.
				if (v instanceof ViewPager){
                    v = currentPage((ViewPager) blurredView);
				}
				if (v !=null){
					// Draw background.
					if (v.getBackground() != null && v.getBackground() instanceof ColorDrawable) {
						inputBitmap.eraseColor(((ColorDrawable) v.getBackground()).getColor());
					} else {
						inputBitmap.eraseColor(Color.WHITE);
					}

					// Draw view.
					try {
						v.draw(bitmapCanvas);
					} catch (Exception e) {
						e.printStackTrace();
					}

					blur();

					canvas.save();
					// Shifts by the vertical offset between the source and this view so the blur
					// lines up with what lies beneath, then scales by the factor to undo the
					// downsampling.
					canvas.translate(0, v.getTop() - getTop());
                    canvas.scale(downsampleFactor, downsampleFactor);
					canvas.drawBitmap(outputBitmap, 0, 0, null);
					canvas.restore();
				}
            }
            // The overlay is drawn even when bitmaps could not be prepared or no pager page was
            // found.
            canvas.drawColor(overlayColor);
        }
    }

    /**
     * Sets the blur radius.
     *
     * @param radius The blur radius.
     */
    public void setBlurRadius(int radius) {
        blurRadius = radius;
        if (renderScriptSupported) {
            blurScript.setRadius(radius);
        }
    }

    /**
     * Sets the downsample factor. Determines by how many times the size of the
     * blurred view will be reduced.
     *
     * @param factor Must be an integer greater than 0. If 1 there will be no
     *               downsampling. Higher values means smaller blurring bitmap.
     */
    public void setDownsampleFactor(int factor) {
        if (factor <= 0) {
            throw new IllegalArgumentException("Downsample factor must be greater than 0.");
        }
        // downsampleFactor starts at 0, so the first call from the constructor always marks a
        // rebuild.
        if (downsampleFactor != factor) {
            downsampleFactor = factor;
            needsRebuild = true;
        }
    }

    /**
     * Sets the overlay color.
     *
     * @param color The color drawn over the blurred view.
     */
    public void setOverlayColor(int color) {
        overlayColor = color;
        invalidate();
    }

    private void initRenderScript(Context context) {
        try {
            renderScript = RenderScript.create(context);
			blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
			renderScriptSupported = true;
        } catch (NoSuchMethodError e) {
            renderScriptSupported = false;
        }
    }

    protected boolean prepareBitmaps() {
        // Sizes come from blurredView itself even when a ViewPager page is the one drawn.
        int width = blurredView.getWidth();
        int height = blurredView.getHeight();

        if (bitmapCanvas == null || needsRebuild || lastWidth != width || lastHeight != height) {

            needsRebuild = false;
            lastWidth = width;
            lastHeight = height;

            int downsampledWidth = width / downsampleFactor;
            int downsampledHeight = height / downsampleFactor;

			int rdh = downsampledWidth % 4;
			int rdv = downsampledHeight % 4;

			// Rounds each side up to the next multiple of 4, adding a full 4 when it already is
			// one. Width 1080 with factor 8 gives 135, and 135 % 4 = 3, so 136; a value of 136
			// would become 140.
			downsampledWidth = downsampledWidth - rdh + 4;
			downsampledHeight = downsampledHeight - rdv + 4;

            // Bitmaps are reused when the rounded size is unchanged; the canvas and allocations
            // below are still recreated on every rebuild.
            if (outputBitmap == null || outputBitmap.getWidth() != downsampledWidth ||
                    outputBitmap.getHeight() != downsampledHeight) {

                inputBitmap = Bitmap.createBitmap(downsampledWidth, downsampledHeight, Bitmap.Config.ARGB_8888);
                if (inputBitmap == null) {
                    return false;
                }
                outputBitmap = Bitmap.createBitmap(downsampledWidth, downsampledHeight, Bitmap.Config.ARGB_8888);
                if (outputBitmap == null) {
                    return false;
                }
            }
            bitmapCanvas = new Canvas(inputBitmap);
            bitmapCanvas.scale(1f / downsampleFactor, 1f / downsampleFactor);
            if (renderScriptSupported) {
                inputAllocation = Allocation.createFromBitmap(renderScript, inputBitmap,
                        Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
                outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());
            }
        }
        return true;
    }

    protected void blur() {
        if (renderScriptSupported) {
            // Copies the freshly drawn input into RenderScript memory, blurs it into the output
            // allocation and copies the result back to outputBitmap, which onDraw then paints.
            inputAllocation.copyFrom(inputBitmap);
            blurScript.setInput(inputAllocation);
            blurScript.forEach(outputAllocation);
            outputAllocation.copyTo(outputBitmap);
		}
	}

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (renderScript == null) {
            initRenderScript(getContext());
            // The new blurScript does not have the old radius, and needsRebuild makes the next
            // prepareBitmaps bind fresh allocations to the new RenderScript context.
            setBlurRadius(blurRadius);
            needsRebuild = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the RenderScript context; it is created again on attach.
        if (renderScript != null) {
            renderScript.destroy();
            renderScript = null;
            // With this false, setBlurRadius and blur skip the destroyed script until the view is
            // attached again.
            renderScriptSupported = false;
        }
    }
}
