/*
 * Bottom action bar of a listing detail page that shows either a visitor menu (collect, greet) or
 * an owner menu (edit, switch), as chosen by bindState. Every button press arrives in one onClick,
 * which either navigates to an editor or posts a CollectRequest, GreetRequest or RentSwitchRequest
 * on the EventBus. Each request is built from the rent id, rent type, states and owner details
 * stored earlier. bindState, setOwnerInfo, setCollectState and setSwitchState should run before
 * the user can press anything, because the requests read those fields as they are at click time.
 */
package com.obroria.android.ui.view.detail;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obroria.R;
import com.obroria.android.business.callback.UserController;
import com.obroria.android.business.model.DetailEvents.CollectRequest;
import com.obroria.android.business.model.RentModels.RentSwitchRequest;
import com.obroria.android.business.model.GreetEvents.GreetRequest;
import com.obroria.android.common.util.Navigator;
import com.obroria.android.ui.util.DensityUtil;

public class DetailMenuBar extends FrameLayout implements View.OnClickListener {

	private View collectBtn;
	private View hiBtn;
	private View editBtn;

	private View visitorMenu;
	private View ownerMenu;

	private TextView collectTv;
	private TextView switchBtn;

	/**
	 * Held as a string because every request and the editor's ContentValues take it as text; it
	 * stays null until bindState runs.
	 */
	private String rentId;
	private int rentType;
	/**
	 * switchState and collectState start at 0, and that 0 is what goes into requests until their
	 * setters run.
	 */
	private int switchState;
	private int collectState;

	private String ownerName;
	private String ownerAvatar;
	private String ownerId;

	public DetailMenuBar(Context context) {
		this(context, null, 0);
	}

	public DetailMenuBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DetailMenuBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.detail_menu_bar, this);
		visitorMenu = findViewById(R.id.visitorMenuLayout);
		ownerMenu = findViewById(R.id.ownerMenuLayout);
		collectBtn = findViewById(R.id.collectBtn);
		hiBtn = findViewById(R.id.hiBtn);
		collectTv = (TextView) findViewById(R.id.collectTv);
		switchBtn = (TextView) findViewById(R.id.switchBtn);
		editBtn = findViewById(R.id.editBtn);

		collectBtn.setOnClickListener(this);
		hiBtn.setOnClickListener(this);
		switchBtn.setOnClickListener(this);
		editBtn.setOnClickListener(this);

	}

	/**
	 * The owner flag only picks which menu is visible; rentType and rentId are kept for the click
	 * handlers.
	 */
	public void bindState(boolean isOwner, int rentType, int rentId) {
		setIsOwner(isOwner);
		setRentType(rentType);
		setRentId(rentId);
	}

	public void setOwnerInfo(String ownerName, String ownerAvatar, String ownerId) {
		this.ownerName = ownerName;
		this.ownerAvatar = ownerAvatar;
		this.ownerId = ownerId;
	}

	private void setIsOwner(boolean isOwner) {
		if (isOwner) {
			visitorMenu.setVisibility(GONE);
			ownerMenu.setVisibility(VISIBLE);
		} else {
			visitorMenu.setVisibility(VISIBLE);
			ownerMenu.setVisibility(GONE);
		}
	}

	private void setRentType(int rentType) {
		this.rentType = rentType;
	}

	private void setRentId(int rentId) {
		this.rentId = String.valueOf(rentId);
	}

	/**
	 * 0 means not collected; any other value shows the selected, collected look.
	 */
	public void setCollectState(int state) {
		collectState = state;
		if (state == 0) {
			collectTv.setSelected(false);
			collectTv.setText("收藏");
		} else {
			collectTv.setSelected(true);
			collectTv.setText("已收藏");
		}
	}

	/**
	 * Stores its argument, named rentType, as switchState; 0 shows one label and any other value
	 * shows the other.
	 */
	public void setSwitchState(int rentType) {
		switchState = rentType;
		if (rentType == 0) {
			switchBtn.setText("重新找室友");
		} else {
			switchBtn.setText("已找到室友");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.editBtn:
				ContentValues contentValues = new ContentValues();
				contentValues.put("originate", String.valueOf(rentType));
				contentValues.put("isEdit", "true");
				contentValues.put("rent_id", rentId);
				// A rentType of 1 opens the lease editor; every other value opens the find-room
				// editor.
				Navigator.navigate(getContext(),
						(rentType == 1) ? "leaseActivity" : "findRoomActivity", contentValues);
				break;

			// Collect and greet need a logged-in user, and otherwise open the login screen; the
			// cast requires this view's context to be an Activity. Edit and switch make no such
			// check.
			case R.id.collectBtn:
				if (UserController.isLoggedIn()) {
					postCollectEvent();
				} else {
					DensityUtil.openLogin(((Activity) getContext()));
				}
				break;

			case R.id.hiBtn:
				if (UserController.isLoggedIn()) {
					postHiEvent();
				} else {
					DensityUtil.openLogin(((Activity) getContext()));
				}
				break;

			case R.id.switchBtn:
				postSwitchEvent();
				break;

			default:
				break;
		}

	}

	private void postHiEvent() {
		GreetRequest searchHistory = new GreetRequest();
		searchHistory.toNickname = ownerName;
		searchHistory.toAvatar = ownerAvatar;
		searchHistory.rentId = rentId;  //id
		searchHistory.toUserId = ownerId;
		de.greenrobot.event.EventBus.getDefault().post(searchHistory);
	}

	private void postCollectEvent() {
		CollectRequest address = new CollectRequest();
		address.rentId = rentId;
		address.rentType = String.valueOf(rentType);
		// Sends the state as it was before the click, so collectState 0 yields status "0"; the
		// bar's look changes only when setCollectState is called again.
		address.status = String.valueOf(collectState);
		de.greenrobot.event.EventBus.getDefault().post(address);
	}

	private void postSwitchEvent() {
		RentSwitchRequest toggle = new RentSwitchRequest();
		toggle.rentId = this.rentId;
		// Flips the state, so 0 becomes 1 and 1 becomes 0; any value other than 0 or 1 would
		// produce an out-of-range status.
		toggle.status = 1 - switchState;
		de.greenrobot.event.EventBus.getDefault().post(toggle);
	}
}
