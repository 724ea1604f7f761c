/*
 * Shows a floating overlay panel above other apps: a draggable open button plus a hidden group of
 * four buttons (close, sync, bug, exit) laid out around the close button. initUI must run before
 * any listener in this package that reads these static fields, because it creates the window
 * manager, the layout params and the views they all share. Open shows the group and close hides it
 * again. Exit removes the overlay, bug opens BugDialog, and dragging the open button moves the
 * whole window.
 */
package com.oblalor.gatsdk.bugUI;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.oblalor.gatsdk.util.CommonUtil;
import com.obroria.R;

public class FloatingDialog {
	/**
	 * Shared with the drag and click listeners; initUI sets each of these.
	 */
	static WindowManager mWindowManager;
	static WindowManager.LayoutParams wmParams;
	static RelativeLayout mainLayout;
	private static RelativeLayout groupLayout;
	static ViewGroup group;

	static Button btn_open;
	private static Button btn_close;
	private static Button btn_sync;
	private static Button btn_bug;
	private static Button btn_exit;

	/**
	 * Kept so that BugDialogOpenListener can build BugDialog from the same Application.
	 */
	public static Application mApplication;

	/**
	 * The RelativeLayout rules below refer to buttons by these ids, so each one must differ from
	 * the others.
	 */
	private final static int id_group = R.style.Base_TextAppearance_AppCompat_Small_Inverse;
	private final static int id_btn_open = R.style.Base_Theme_AppCompat_DialogWhenLarge;
	private final static int id_btn_close = R.style.Base_Theme_AppCompat_Light_DialogWhenLarge;
	private final static int id_btn_sync = R.style.Base_TextAppearance_AppCompat_Inverse;
	private final static int id_btn_bug = R.style.Base_TextAppearance_AppCompat_Large_Inverse;
	private final static int id_btn_exit = R.style.Base_TextAppearance_AppCompat_Medium_Inverse;
	
	private final static String string_btn_open = "open";
	private final static String string_btn_close = "close";
	private final static String string_btn_sync = "sync";
	private final static String string_btn_bug = "bug";
	private final static String string_btn_exit = "exit";
	
	/**
	 * Each call creates fresh views and adds a new overlay, overwriting the static references that
	 * the listeners use.
	 */
	@TargetApi(11)
	public static void initUI(Application app){
		
		mApplication = app;
		// 窗口对象
		wmParams = new LayoutParams();
		// The window type chosen just below is TYPE_APPLICATION_OVERLAY from API 26 on, where
		// TYPE_SYSTEM_ALERT is no longer allowed for app overlays, and TYPE_SYSTEM_ALERT on older
		// levels.
		mWindowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		// 设置window type
		wmParams.type = CommonUtil.getAPILevel() >= 26 ? LayoutParams.TYPE_APPLICATION_OVERLAY : LayoutParams.TYPE_SYSTEM_ALERT;

		// 设置悬浮窗口不获取焦点
		wmParams.flags |= LayoutParams.FLAG_NOT_FOCUSABLE;

		// 调整悬浮窗口至左上角
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
		// 以屏幕左上角为原点，设置x、y初始值
		wmParams.x = 90;
		wmParams.y = 90;

		// 设置悬浮窗口长宽数据
		wmParams.width = LayoutParams.WRAP_CONTENT;
		wmParams.height = LayoutParams.WRAP_CONTENT;

		// 设置悬浮窗口背景透明
		wmParams.format = PixelFormat.RGBA_8888;

		// mainLayout is the window's root. It holds the group and the open button, and both sit at
		// its top-left because no rules position them.
		mainLayout = new RelativeLayout(app);
		
		groupLayout = new RelativeLayout(app);
		groupLayout.setId(id_group);
		// group is the same object as groupLayout, exposed to the listeners as a plain ViewGroup.
		group = groupLayout;
		
		btn_open = new Button(app);
		btn_open.setId(id_btn_open);
		btn_open.setText(string_btn_open);
		// All five buttons use the same asset image as their background.
		btn_open.setBackgroundDrawable(CommonUtil.getAssertDrawable(mApplication, "ic_launcher999.png"));

		btn_close = new Button(app);
		btn_close.setId(id_btn_close);
		btn_close.setText(string_btn_close);

		btn_sync = new Button(app);
		btn_sync.setId(id_btn_sync);
		btn_sync.setText(string_btn_sync);

		btn_bug = new Button(app);
		btn_bug.setId(id_btn_bug);
		btn_bug.setText(string_btn_bug);
		
		btn_exit = new Button(app);
		btn_exit.setId(id_btn_exit);
		btn_exit.setText(string_btn_exit);
		
		// Sizes here are raw pixels, not dp. CENTER_IN_PARENT is a yes/no rule, so the id passed
		// only acts as a non-zero "true", and close ends up centred in the group.
		RelativeLayout.LayoutParams params =
			new RelativeLayout.LayoutParams(55, 45);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, id_group);
		btn_close.setBackgroundDrawable(CommonUtil.getAssertDrawable(mApplication, "ic_launcher999.png"));
		groupLayout.addView(btn_close,params);
		
		// The other three buttons are placed by close's id: sync above it, bug to its right and
		// exit below it, with their edges aligned to close.
		params =
			new RelativeLayout.LayoutParams(50, 45);
		params.addRule(RelativeLayout.ABOVE, id_btn_close);
		params.addRule(RelativeLayout.ALIGN_RIGHT, id_btn_close);
		btn_sync.setBackgroundDrawable(CommonUtil.getAssertDrawable(mApplication, "ic_launcher999.png"));
		groupLayout.addView(btn_sync,params);
		
		params =
			new RelativeLayout.LayoutParams(50, 45);
		params.addRule(RelativeLayout.RIGHT_OF, id_btn_close);
		params.addRule(RelativeLayout.ALIGN_TOP, id_btn_close);
		btn_bug.setBackgroundDrawable(CommonUtil.getAssertDrawable(mApplication, "ic_launcher999.png"));
		groupLayout.addView(btn_bug,params);
		
		params =
			new RelativeLayout.LayoutParams(50, 45);
		params.addRule(RelativeLayout.BELOW, id_btn_close);
		params.addRule(RelativeLayout.ALIGN_RIGHT, id_btn_close);
		btn_exit.setBackgroundDrawable(CommonUtil.getAssertDrawable(mApplication, "ic_launcher999.png"));
		groupLayout.addView(btn_exit,params);
		
		
		params =
			new RelativeLayout.LayoutParams(150, 150);
		// The group starts GONE, so at first only the open button shows; the open and close
		// listeners switch it between VISIBLE and INVISIBLE.
		groupLayout.setVisibility(View.GONE);
		groupLayout.setLayoutParams(params);
		
		mainLayout.addView(group);
		
		params =
			new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		btn_open.setVisibility(Button.VISIBLE);
		btn_open.setLayoutParams(params);
		
		mainLayout.addView(btn_open);
		// Puts the overlay on screen using the type, flags, position and size set above. Without
		// the overlay permission the window manager rejects the call with an exception.
		mWindowManager.addView(mainLayout, wmParams);

		// The open button gets both a drag listener and a click listener; the click still works
		// because the touch listener returns false.
		btn_open.setOnTouchListener(new FloatingButtonTouchListener());
		btn_open.setOnClickListener(new OpenPanelListener());
		btn_close.setOnClickListener(new ClosePanelListener());
		btn_exit.setOnClickListener(new RemoveFloatingListener());
		btn_bug.setOnClickListener(new BugDialogOpenListener());
		btn_sync.setOnClickListener(new ActiveCountListener());
	}

}
