/*
 * GridView that measures tall enough for all its rows and can reorder items by long-press
 * dragging. When dragging is enabled, a press schedules longClickRunnable after dragResponseMS and
 * takes a bitmap of the pressed item; leaving the item, lifting the finger or a cancel unschedules
 * it. Once isDragging is set and a drag image exists, moves slide a translucent copy of the item
 * in a separate window. Crossing another item reports the pair of positions through
 * OnChangeListener. Items whose R.mipmap.default_add_pic tag is true can't be dragged.
 */
package com.obroria.android.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.obroria.R;

public class MyGridView extends GridView
{
    public interface OnChangeListener
    {  
		/**
		 * Called each time the dragged item crosses into another position.
		 */
		public abstract void onChange(int from, int to);  
    }
    private OnChangeListener onChangeListener;

	private boolean draggable = false; // 默认false
	private int dragPosition; // 刚开始拖动item的位置
	/**
	 * Milliseconds the finger must stay down on an item before dragging starts.
	 */
	private long dragResponseMS = 1000; // 长按多久可以拖动
	/**
	 * Touch point in grid coordinates at ACTION_DOWN.
	 */
	int downX;  
	int downY;
    Bitmap dragBitmap;  
    boolean isDragging = false; // 是否是拖动状态
    Vibrator vibrator;
	private WindowManager windowManager;
	private WindowManager.LayoutParams dragLayoutParams;
	private ImageView dragImage;
	private int statusBarHeight;
	/**
	 * downOffset is the touch point inside the pressed item; rawOffset is the grid's offset on
	 * screen. Both are used to place the floating image.
	 */
	private int downOffsetY;
	private int downOffsetX;
	private int rawOffsetY;
	private int rawOffsetX;
	/**
	 * Item under the finger at ACTION_DOWN, used to cancel the long press once the finger leaves
	 * it.
	 */
	View downView = null;
	private int touchX;
	private int touchY;
	
	private Handler handler = new Handler();
	private Runnable longClickRunnable = new GridLongPressRunnable(this);

	public MyGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initDevice(context);
	}

	public MyGridView(Context context)
	{
		super(context);
		initDevice(context);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initDevice(context);
	}

	public void setDraggable(boolean draggable)
	{
		this.draggable = draggable;
	}

	/**
	 * Integer.MAX_VALUE >> 2 with AT_MOST sets a limit too large to apply in practice, so the grid
	 * measures every row and doesn't scroll itself.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
	
	/**
	 * getStatusBarHeight casts the context to Activity, so the view must be created with an
	 * Activity context.
	 */
	private void initDevice(Context context)
	{
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		statusBarHeight = getStatusBarHeight(context);
	}

	public void setOnChangeListener(OnChangeListener onChangeListener)
	{
		this.onChangeListener = onChangeListener;
	}

	public void setDragResponseMS(long dragResponseMS)
	{
		this.dragResponseMS = dragResponseMS;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		boolean ret = false;
		if (!draggable)
		{
			return super.dispatchTouchEvent(ev);
		}
		// Stops an enclosing scroll container from taking over the move events of a possible drag.
		getParent().requestDisallowInterceptTouchEvent(true);
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				// Scheduled before the hit test, then removed again when the press misses every
				// item or lands on an item that can't be dragged.
				handler.postDelayed(longClickRunnable, dragResponseMS);
				downX = (int) ev.getX();
				downY = (int) ev.getY();
				dragPosition = pointToPosition(downX, downY);
				if(dragPosition == AdapterView.INVALID_POSITION)
				{
					handler.removeCallbacks(longClickRunnable);
					return super.dispatchTouchEvent(ev);
				}
				
				// getChildAt counts only visible children, hence position minus the first visible
				// position.
				downView = getChildAt(dragPosition - getFirstVisiblePosition());
				// Unboxing the Boolean tag needs every child to carry it. A tag of true marks an
				// item that can't be dragged.
				if(downView!=null && !((Boolean)downView.getTag(R.mipmap.default_add_pic))){
				    downOffsetY = downY - downView.getTop();
				    downOffsetX = downX - downView.getLeft();
					// Screen minus local coordinates; e.g. rawY 500 at y 200 puts the grid's top
					// at 300 on screen.
					rawOffsetY = (int)(ev.getRawY() - (downY));
					rawOffsetX = (int)(ev.getRawX() - (downX));
					downView.setDrawingCacheEnabled(true);
				    // The bitmap is taken before the drawing cache is destroyed.
				    dragBitmap = Bitmap.createBitmap(downView.getDrawingCache());
				    downView.destroyDrawingCache();
				}else{
					handler.removeCallbacks(longClickRunnable);
					return super.dispatchTouchEvent(ev);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// 移出按下的item时取消长按
				int moveX = (int) ev.getX();
				int moveY = (int) ev.getY();
				// Child bounds are in the same grid coordinates as getX/getY; with no downView,
				// isInView is false and the long press is cancelled.
				if(!isInView(downView, moveX, moveY))
					handler.removeCallbacks(longClickRunnable);
				break;
			case MotionEvent.ACTION_UP:
				handler.removeCallbacks(longClickRunnable);
				break;
			case MotionEvent.ACTION_CANCEL:
				handler.removeCallbacks(longClickRunnable);
				break;
			default:
				break;
		}
		
		ret = super.dispatchTouchEvent(ev);
	
		return ret;
	}

	/**
	 * Edges count as inside.
	 */
	private boolean isInView(View view, int x, int y){
    	boolean isInView = false;
    	
    	if(view!=null){
    		
    		int top = view.getTop();
    		int left = view.getLeft();
    		
    		isInView = (y>=top && x>=left) &&  (x<=(left+view.getWidth()) && y<=(top+view.getHeight()));
    	}
    	
    	return isInView;
    }

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		boolean ret = true;
		if (!draggable)
		{
			return super.onTouchEvent(ev);
		}
		getParent().requestDisallowInterceptTouchEvent(true);
		
		// 正在拖动时由拖动逻辑处理事件
		if (isDragging && dragImage != null)
		{
			switch (ev.getAction())
			{
				case MotionEvent.ACTION_MOVE:
					// 拖动item
					touchX = (int) ev.getX();
					touchY = (int) ev.getY();
					// Over an item that can't be dragged, the event goes to GridView and the image
					// stays where it is.
					if(isDragItem(touchX, touchY))
					{
						ret = super.onTouchEvent(ev);
					}
					else
					{
						updateDragImage(touchX, touchY);
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					stopDrag();
					 
					isDragging = false;
					break;
				default:
					break;
			}
		}
		else
		{
			ret = super.onTouchEvent(ev);
		}
		return ret;
	}

	/**
	 * Puts the image's top-left where the item's top-left was relative to the finger. For example,
	 * y 120, downOffsetY 20, rawOffsetY 300 and a 50-pixel status bar give 350. The not-focusable
	 * and not-touchable flags keep touches going to the grid.
	 */
	void showDragImage(Bitmap dragBitmap, int x, int y)
	{
		dragLayoutParams = new WindowManager.LayoutParams();
		dragLayoutParams.format = PixelFormat.TRANSLUCENT;
		dragLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		dragLayoutParams.x = x - downOffsetX + rawOffsetX;
		dragLayoutParams.y = y - downOffsetY + rawOffsetY - statusBarHeight;
		dragLayoutParams.alpha = 0.55f;
		dragLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		dragLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		dragImage = new ImageView(getContext());
		dragImage.setImageBitmap(dragBitmap);
		windowManager.addView(dragImage, dragLayoutParams);
	}

	private void removeDragImage()
	{
		// Clearing dragImage also ends onTouchEvent's drag branch.
		if (dragImage != null)
		{
			windowManager.removeView(dragImage);
			dragImage = null;
		}
	}

	/**
	 * Same placement formula as showDragImage, then swap detection at the new point.
	 */
	private void updateDragImage(int x, int y)
	{
		dragLayoutParams.x = x - downOffsetX + rawOffsetX;
		dragLayoutParams.y = y - downOffsetY + rawOffsetY - statusBarHeight;
		windowManager.updateViewLayout(dragImage, dragLayoutParams);
		// 记录拖拽位置
		checkDragPosition(x, y);
	}

	/**
	 * 检查事件移动到哪个位置并把其他位置的物体挪动一下。..
	 * 
	 * @param x
	 *            事件移动的x
	 * @param y
	 *            事件移动的y
	 */
	private void checkDragPosition(int x, int y)
	{


		int movePosition = pointToPosition(x, y); // 查看当前位置

		// Dragging from 2 over 5 calls onChange(2, 5) and sets dragPosition to 5; moving on to 6
		// then reports onChange(5, 6). The item under the finger is hidden, leaving a gap.
		if (movePosition != dragPosition && movePosition!=AdapterView.INVALID_POSITION)
		{
			View moveItem = getChildAt(movePosition - getFirstVisiblePosition());
			View dragItem = getChildAt(dragPosition - getFirstVisiblePosition());

			moveItem.setVisibility(View.INVISIBLE);
			dragItem.setVisibility(View.VISIBLE);
			
			 if(onChangeListener != null){  
			 onChangeListener.onChange(dragPosition, movePosition);  
		    }
			 
			dragPosition = movePosition; // 不断拖动不断更新
		}
	}
	private void stopDrag()
	{
		// Shows again the item hidden at the final position before the overlay is removed.
		View dragItem = getChildAt(dragPosition - getFirstVisiblePosition());
		if (dragItem != null)
			dragItem.setVisibility(VISIBLE);
		
		removeDragImage();
	}
	private static int getStatusBarHeight(Context context)
	{
		int statusHeight = 0;
		Rect localRect = new Rect();
		((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
		// The top of the visible display frame is the status bar height; when it is 0, the
		// internal dimen resource is read through reflection, and any failure leaves 0.
		statusHeight = localRect.top;
		if (0 == statusHeight)
		{
			Class<?> localClass;
			try
			{
				localClass = Class.forName("com.android.internal.R$dimen");
				Object localObject = localClass.newInstance();
				int i5 = Integer.parseInt(localClass.getField("status_bar_height").get(localObject).toString());
				statusHeight = context.getResources().getDimensionPixelSize(i5);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return statusHeight;
	}

	private boolean isDragItem(int x, int y)
	{
		// A point outside all items gives position -1, no child and so false.
		View dragItem = getChildAt(pointToPosition(x, y));
		return dragItem==null? false : (Boolean) dragItem.getTag(R.mipmap.default_add_pic);
	}

}
