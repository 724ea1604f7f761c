/*
 * Draws a BitmapDrawable through a BitmapShader and picks the shape by comparing the drawShape
 * attribute with the drawShape_Circle and drawShape_Rect string resources. The rect value and any
 * non-bitmap drawable fall back to ImageView drawing. Every other value, a missing attribute
 * included, gives rounded corners of one eighth of the view size.
 */
package com.android.gmacs.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.gmacs.R;

/**
 * ImageView that draws its bitmap as a circle, as a plain rectangle or with rounded corners,
 * according to the drawShape attribute
 */
public class CustomizedImageView extends ImageView {

    private float xRadius = 10;
    private float yRadius = 10;
    private String drawShape;
    private Resources resources ;
    /**
     * Reused across draws; each bitmap draw sets a fresh shader on it.
     */
    private Paint paint = new Paint();

    public CustomizedImageView(Context context) {
        super(context);
    }

    public CustomizedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // resources and drawShape are set only by this constructor, and onDraw reads resources
        // whenever the drawable is a bitmap.
        resources = context.getResources();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomizedImageView);
        drawShape = a.getString(R.styleable.CustomizedImageView_drawShape);
        a.recycle();
    }


    public float getxRadius() {
        return xRadius;
    }

    public void setxRadius(float xRadius) {
        this.xRadius = xRadius;
    }

    public float getyRadius() {
        return yRadius;
    }

    public void setyRadius(float yRadius) {
        this.yRadius = yRadius;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {

        if (getDrawable() instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) getDrawable();
            // CLAMP repeats edge pixels wherever the mapped bitmap does not cover the drawn area.
            Shader shader = new BitmapShader(bitmapDrawable.getBitmap(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            RectF viewRectF = null;
            RectF dstRectF = null;
            
            // A null drawShape never equals either resource text, so it falls through to the
            // rounded-corner branch.
            if (resources.getText(R.string.drawShape_Circle).equals(drawShape)) {
                viewRectF = new RectF(0, 0, getWidth(), getHeight());
                int width = bitmapDrawable.getBitmap().getWidth();
                int height = bitmapDrawable.getBitmap().getHeight();
                // Takes a square of the shorter side from the top-left corner: a 300x200 bitmap
                // gives a 200x200 source rectangle.
                if ((float)width / height > 1) {
                    dstRectF = new RectF(0, 0, height, height);
                } else {
                    dstRectF = new RectF(0, 0, width, width);
                }

                Matrix matrix = canvas.getMatrix();
                // setRectToRect overwrites whatever the matrix held; CENTER scales the square
                // uniformly to fit the view and centres it, so for a 100x100 view the 200x200
                // source is scaled by 0.5.
                matrix.setRectToRect(dstRectF, viewRectF, Matrix.ScaleToFit.CENTER);
                shader.setLocalMatrix(matrix);
                paint.setAntiAlias(true);
                paint.setShader(shader);
                // Radii of half the width and height make the rounded rectangle a circle, or an
                // ellipse in a non-square view; integer division turns a 101-pixel width into
                // radius 50.
                canvas.drawRoundRect(viewRectF, getWidth()/2, getHeight()/2, paint);
            } else if (resources.getText(R.string.drawShape_Rect).equals(drawShape)) {
                super.onDraw(canvas);
            } else {
                viewRectF = new RectF(0, 0, getWidth(), getHeight());
                int width = bitmapDrawable.getBitmap().getWidth();
                int height = bitmapDrawable.getBitmap().getHeight();
                if ((float)width / height > 1) {
                    dstRectF = new RectF(0, 0, height, height);
                } else {
                    dstRectF = new RectF(0, 0, width, width);
                }
                Matrix matrix = canvas.getMatrix();
                matrix.setRectToRect(dstRectF, viewRectF, Matrix.ScaleToFit.CENTER);
                shader.setLocalMatrix(matrix);
                paint.setAntiAlias(true);
                paint.setShader(shader);
                // Radii of one eighth of each side, for example 12 in a 96-pixel view.
                canvas.drawRoundRect(viewRectF, getWidth()/8, getHeight()/8, paint);
            }
        } else {
            super.onDraw(canvas);
        }
    }
}
