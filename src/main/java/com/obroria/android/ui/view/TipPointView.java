/*
 * Row of page indicator dots. setPoints rebuilds one ImageView per page with the current page
 * highlighted, and hides the whole row when there is one page or none. setArea then moves the
 * highlight without rebuilding. Example: setPoints(3, 1) shows three dots with the middle one
 * highlighted, and setArea(2) moves the highlight to the last dot.
 */
package com.obroria.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obroria.R;

/**
 * 提示的圆点view
 */
public class TipPointView extends LinearLayout {

	/**
	 * Used to create the dot views in setPoints; both constructors set it.
	 */
	private Context context;
	public TipPointView(Context context) {
		this(context,null);
		this.context=context;
	}
	
	 public TipPointView(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        this.context=context;
	    }
	 
	 /** 设置当前点*/
	 public void setArea(int tag){
		 // Every child is cast to ImageView, so the row must contain only the dots added by
		 // setPoints.
		 for (int i = 0; i < getChildCount(); i++) {
			if(tag != i){
				((ImageView) getChildAt(i)).setImageResource(R.mipmap.ic_point_normal);
			}else{
				((ImageView) getChildAt(i)).setImageResource(R.mipmap.ic_point_pressed);
			}
		}
	 }
	 
	 /** 设置图片*/
	 public void setPoints(int pointNum, int point)
	 {
		 	removeAllViews();
	        if (pointNum > 1)
	        {
	            for (int i = 0; i < pointNum; i++)
	            {
	            	ImageView point1 = new ImageView(context);
	            	point1.setPadding(5, 0, 0, 0);
	            	point1.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
	                    LayoutParams.WRAP_CONTENT));
	                if (i == point)
	                {
	                	point1.setImageResource(R.mipmap.ic_point_pressed);
	                }else
	                {
	                	point1.setImageResource(R.mipmap.ic_point_normal);
	                }
	                addView(point1);
	            }
	            this.setVisibility(View.VISIBLE);
	        }else
	        {
	            this.setVisibility(View.GONE);
	        }
	    }

}
