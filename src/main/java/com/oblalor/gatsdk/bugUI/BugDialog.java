/*
 * Builds a floating bug-report form out of views made in code and shows it as an overlay window
 * through WindowManager. init creates the views and gives each row a caption and an input. It then
 * stacks the rows in one vertical layout, adds that layout as a window and attaches the touch,
 * cancel and submit listeners. The views and the application are held in static fields, so each
 * init call builds and adds a new window and the fields point at the latest one. isEmpty and
 * showToast are helpers for reporting empty fields.
 */
package com.oblalor.gatsdk.bugUI;

import android.app.Application;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalor.gatsdk.util.CommonUtil;
import com.obroria.R;

public class BugDialog {
	/**
	 * Window placement and size for the overlay, filled in by init before addView.
	 */
	static WindowManager.LayoutParams  wmParams;
	static WindowManager mWindowManager;
	
	/**
	 * Package-visible statics, so other classes in this package can reach the form's views after
	 * init.
	 */
	static LinearLayout userLayout,typeLayout,moduleLayout,contentLayout,screenLayout,submitLayout,dLayout;
	static TextView label_userName,label_bugType,label_bugModule,label_bugContent,label_screenshot; 
	static EditText content_userName,content_bugType,content_bugModule,content_bugContent;	
	static CheckBox content_isShot;	
	static Button btn_submit,btn_cancle;
		
	/**
	 * Set by init; showToast uses it for the toast context, so showToast needs init to have run
	 * first.
	 */
	static Application mApplication;
	
	//reuse the id
	private static final int id_label_userName = R.style.Widget_AppCompat_DrawerArrowToggle;
	private static final int id_label_bugType = R.style.Widget_AppCompat_DropDownItem_Spinner;
	private static final int id_label_bugContent = R.style.Widget_AppCompat_EditText;
	private static final int id_label_screenshot = R.style.Widget_AppCompat_Light_ActionBar;
	private static final int id_content_userName = R.style.Widget_AppCompat_Light_ActionBar_TabView;
	private static final int id_content_bugType = R.style.Widget_AppCompat_Light_ActionBar_TabView_Inverse;
	private static final int id_content_module = R.style.Widget_AppCompat_Light_ActivityChooserView;
	private static final int id_content_bugContent = R.style.Widget_AppCompat_Light_ActionButton;
	private static final int id_content_isShot = R.style.Widget_AppCompat_Light_ActionButton_CloseMode;
	private static final int id_btn_submit = R.style.Widget_AppCompat_Light_ActionButton_Overflow;
	private static final int id_btn_cancle = R.style.Widget_AppCompat_Light_ActionMode_Inverse;
	private static final int id_userLayout = R.style.Widget_AppCompat_ButtonBar;
	private static final int id_typeLayout = R.style.Widget_AppCompat_ButtonBar_AlertDialog;
	private static final int id_contentLayout = R.style.Widget_AppCompat_CompoundButton_CheckBox;
	private static final int id_screenLayout = R.style.Widget_AppCompat_CompoundButton_RadioButton;
	private static final int id_submitLayout = R.style.Widget_AppCompat_CompoundButton_Switch;
	
	/**
	 * Fixed English captions for the labels and buttons, set as plain text rather than from string
	 * resources.
	 */
	private static final String string_label_userName = "User:";
	private static final String string_label_bugType = "BugType:";
	private static final String string_label_bugModule = "Module:";
	private static final String string_label_bugContent = "Bug:";
	private static final String string_label_screenshot = "ScreenShot";
	private static final String string_btn_submit = "Submit";
	private static final String string_btn_cancle = "Cancle";
	
	public static void init(Application application){
		mApplication=application;
		
		wmParams = new WindowManager.LayoutParams();		
		mWindowManager = (WindowManager)mApplication.getSystemService(mApplication.WINDOW_SERVICE); 
	   	// TYPE_SYSTEM_ALERT (TYPE_APPLICATION_OVERLAY from Android 8) draws over other apps and needs
	   	// the SYSTEM_ALERT_WINDOW permission. Without it, the addView at the end of init throws.
	   	wmParams.type = CommonUtil.getAPILevel() >= 26 ? LayoutParams.TYPE_APPLICATION_OVERLAY : LayoutParams.TYPE_SYSTEM_ALERT;
	   	
	   	// With RIGHT gravity, x is measured from the right edge, so the window sits 90 px in from
	   	// the right edge and 90 px below the top.
	   	wmParams.gravity = Gravity.RIGHT | Gravity.TOP ;	  
	   	wmParams.x = 90;			
	   	wmParams.y = 90;	   	
	   	
	   	wmParams.width = LayoutParams.WRAP_CONTENT;  // 窗口的宽度
	   	wmParams.height = LayoutParams.WRAP_CONTENT;  // 窗口的高度
	   	wmParams.format = PixelFormat.RGBA_8888; 	 	
	   	
	   	// dLayout is the root of the window; each row below is a horizontal LinearLayout, which is
	   	// the default orientation.
	   	dLayout=new LinearLayout(mApplication);
	   	dLayout.setOrientation(LinearLayout.VERTICAL);

	   	userLayout=new LinearLayout(mApplication);
	   	typeLayout=new LinearLayout(mApplication);
	   	moduleLayout=new LinearLayout(mApplication);
	   	contentLayout=new LinearLayout(mApplication);
	   	screenLayout=new LinearLayout(mApplication);
	   	submitLayout=new LinearLayout(mApplication);	
	   	
	   	label_userName =new TextView(mApplication);
	   	label_bugType = new TextView(mApplication);
	   	label_bugContent = new TextView(mApplication);
	   	label_screenshot = new TextView(mApplication);
	   	label_bugModule  = new TextView(mApplication);
	   	
	   	content_userName=new EditText(mApplication);
	   	content_bugType=new EditText(mApplication);
	   	content_bugModule=new EditText(mApplication);
	   	content_bugContent=new EditText(mApplication);
	   	content_isShot=new CheckBox(mApplication);
	   	
	   	btn_submit=new Button(mApplication);
	   	btn_submit.setId(id_btn_submit);
	   	btn_submit.setText(string_btn_submit);

	   	btn_cancle=new Button(mApplication);
	   	btn_cancle.setId(id_btn_cancle);
	   	btn_cancle.setText(string_btn_cancle);
	   	
	   	userLayout.setId(id_userLayout);
	   	typeLayout.setId(id_typeLayout);
	   	contentLayout.setId(id_contentLayout);
	   	screenLayout.setId(id_screenLayout);
	   	submitLayout.setId(id_submitLayout);	   	
	   	
	   	content_userName.setId(id_content_userName);
	   	content_bugType.setId(id_content_bugType);
	   	content_bugModule.setId(id_content_module);
	   	content_bugContent.setId(id_content_bugContent);
	   	content_isShot.setId(id_content_isShot);	

	   	btn_submit.setId(id_btn_submit);
	   	btn_cancle.setId(id_btn_cancle);

	   	LinearLayout.LayoutParams params_label,params_content,params_check,params_button;
	   	// Sizes here are raw pixels, not dp: labels get 60 by 30 and the screenshot caption gets
	   	// 120 by 30.
	   	params_label=new LinearLayout.LayoutParams(60, 30);
	   	params_content=new LinearLayout.LayoutParams(120, 30);
	   	label_userName.setLayoutParams(params_label);
	   	label_userName.setText(string_label_userName);
	   	// setTextSize with one argument uses scaled pixels, so 12 here and 10 for the inputs
	   	// follow the user's font scale.
	   	label_userName.setTextSize(12);
	   	label_bugType.setLayoutParams(params_label);
	   	label_bugType.setText(string_label_bugType);
	   	label_bugType.setTextSize(12);
	   	label_bugModule.setLayoutParams(params_label);
	   	label_bugModule.setText(string_label_bugModule);
	   	label_bugModule.setTextSize(12);
	   	label_bugContent.setLayoutParams(params_label);
	   	label_bugContent.setText(string_label_bugContent);
	   	label_bugContent.setTextSize(12);
	   	label_screenshot.setLayoutParams(params_content);
	   	label_screenshot.setText(string_label_screenshot);
	   	label_screenshot.setTextSize(12);
	   	
	   	// Assigning new objects to params_label and params_content leaves the params already given
	   	// to the labels unchanged; the three one-line inputs share one 100 by 30 object.
	   	params_label=new LinearLayout.LayoutParams(100, 30);
	   	content_userName.setLayoutParams(params_label);
	   	content_userName.setTextSize(10);
	   	content_userName.setEnabled(true);
	   	content_bugType.setLayoutParams(params_label);
	   	content_bugType.setTextSize(10);
	   	content_bugType.setEnabled(true);
	   	content_bugModule.setLayoutParams(params_label);
	   	content_bugModule.setTextSize(10);
	   	content_bugModule.setEnabled(true);

	   	// The bug description box is 100 by 120 px, four times the height of the one-line inputs.
	   	params_content=new LinearLayout.LayoutParams(100, 120);
	   	content_bugContent.setLayoutParams(params_content);
	   	content_bugContent.setTextSize(10);
	   	content_bugContent.setEnabled(true);	
	   
	   	
	   	// Each button is 80 by 45 px and the checkbox is 25 by 25 px.
	   	params_button=new LinearLayout.LayoutParams(80, 45);
	   	params_check=new LinearLayout.LayoutParams(25, 25);
	   	params_check.gravity=Gravity.RIGHT;
	   	
	   	// Each row holds a caption and then its input; addView without params keeps the params
	   	// already set on the child.
	   	userLayout.addView(label_userName); 	
	   	userLayout.addView(content_userName);
	   	typeLayout.addView(label_bugType);
	   	typeLayout.addView(content_bugType);
	   	moduleLayout.addView(label_bugModule);
	   	moduleLayout.addView(content_bugModule);
	   	contentLayout.addView(label_bugContent);
	   	contentLayout.addView(content_bugContent);
	   	screenLayout.addView(label_screenshot);
	   	// These addView calls pass params directly, and those become the child's layout params.
	   	screenLayout.addView(content_isShot,params_check);
	   	submitLayout.addView(btn_submit,params_button);
	   	submitLayout.addView(btn_cancle,params_button);	 
	   	
	   	LinearLayout.LayoutParams params_dialog,params_line;
	   	params_dialog=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);		   	
	   	// The screenshot row gets a fixed 200 by 35 px; all other rows wrap their content.
	   	params_line = new LinearLayout.LayoutParams(200, 35);

	   	// Rows appear top to bottom in this order: user, type, module, bug text, screenshot
	   	// option, buttons.
	   	dLayout.addView(userLayout, params_dialog); 	
	   	dLayout.addView(typeLayout, params_dialog);
	   	dLayout.addView(moduleLayout, params_dialog);
	   	dLayout.addView(contentLayout, params_dialog);
	   	dLayout.addView(screenLayout, params_line);
	   	dLayout.addView(submitLayout, params_dialog);
	   	// Adds the finished tree as a window; the listeners are set afterwards, on views that are
	   	// already shown.
	   	mWindowManager.addView(dLayout, wmParams);
	   	
	   	// Touch events go to the whole panel and clicks to the two buttons; what each one does is
	   	// defined in those listener classes.
	   	dLayout.setOnTouchListener(new BugDialogTouchListener());
	   	btn_cancle.setOnClickListener(new BugDialogCloseListener());
	   	btn_submit.setOnClickListener(new BugSubmitListener());

	}
	/**
	 * Only null or zero length counts as empty; a string of spaces is not empty.
	 */
	public static boolean isEmpty(String str){
		return str == null||str.length()==0;
	}
	/**
	 * Tells which field is empty: 1 user, 2 bug type, 3 bug, 4 module. Called on the UI thread.
	 */
	public static void showToast(int field){
		// The index is field minus one, so field 3 gives fields[2] and the toast reads "Bug is
		// empty"; values outside 1 to 4 throw ArrayIndexOutOfBoundsException.
		String[] fields = {"User", "BugType", "Bug", "Module"};
		Toast.makeText(mApplication, fields[field - 1] + " is empty", Toast.LENGTH_SHORT).show();
	}

}
