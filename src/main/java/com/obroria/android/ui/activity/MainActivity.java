/*
 * Hosts the app's four main tabs as fragments held in a list whose index is the tab number, and
 * switches between them by hiding and showing fragments inside one transaction. Tab clicks, the
 * tab and towards query parameters of the launch or new intent, and EventBus events (login done,
 * publish done, tab select) lead into selectTab. Logged-in checks use UserController on clicks and
 * the user_id entry of the "current_data" preferences elsewhere. Opening the personal tab while
 * logged out starts login and sets awaitingLogin, so a later login event can open tab 3. It also
 * shows rating, upgrade, release-success and exit dialogs, and clears static city and cache state
 * on destroy.
 */
package com.obroria.android.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.gmacs.account.Actions;
import com.obroria.R;
import com.obroria.android.business.callback.UserController;
import com.obroria.android.business.model.WindowFocusEvent;
import com.obroria.android.business.model.AuthModels.PhoneLoginDone;
import com.obroria.android.business.model.AuthModels.WechatLoginResult;
import com.obroria.android.business.model.PublishEvents.Published;
import com.obroria.android.business.model.LaunchEvents.UpgradeAvailable;
import com.obroria.android.business.model.RentModels.MainTabSelect;
import com.obroria.android.common.analytics.EventTracker;
import com.obroria.android.common.config.AppConfig;
import com.obroria.android.common.config.LocalOptions;
import com.obroria.android.common.push.XiaoMiPushReceiver;
import com.obroria.android.common.util.CityCodeUtil;
import com.obroria.android.common.util.Navigator;
import com.obroria.android.common.util.StringUtils;
import com.obroria.android.model.UpgradeInfo;
import com.obroria.android.helper.GmacsHelper;
import com.obroria.android.ui.dialog.DialogManager;
import com.obroria.android.ui.dialog.LoadingDialog;
import com.obroria.android.ui.fragment.HomeFragment;
import com.obroria.android.ui.fragment.MessageFragment;
import com.obroria.android.ui.fragment.PersonalCenterFragment;
import com.obroria.android.ui.fragment.ReleaseFragment;
import com.obroria.android.ui.util.DensityUtil;
import com.obroria.core.image.ImageManager;
import com.obroria.core.util.AppContext;
import com.obroria.core.util.Logger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    public static boolean isActive = true;
    // 未读消息标识
    public static View unreadMsgMark;
    /**
     * Whole bottom tab bar; hideReleaseGuide sets it to GONE.
     */
    View tabLayout;
    private FrameLayout fragmentContainer;
    HomeFragment homeFragment;
    private MessageFragment msgFragment;
    private ReleaseFragment releaseFragment;
    private LinearLayout tabHome, tabRelease, tabMsg, tabMe;
    private Dialog dialog;
    /**
     * List order is the tab numbering used everywhere in this class: 0 home, 1 messages, 2
     * release, 3 personal center, filled by initFragments.
     */
    ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private LoadingDialog releaseGuide;
    /**
     * Set by selectTab only after the index passes the bounds check; -1 until a tab is chosen.
     */
    private int selectedTab = -1;

    /**
     * First tab to open, 0 unless the launch URI's tab parameter overrides it; updateTabState then
     * keeps it equal to the last requested tab, which onResume checks before returning to home.
     */
    private int tabIndex = 0;
    /**
     * True while a login started from this activity is pending; the WeChat and phone login-done
     * handlers act on it and then clear it.
     */
    private boolean awaitingLogin;
    /**
     * Pending navigation target from the towards query parameter, handled in onResume; the
     * recognised values are personalCenter, toHomeTab and ones starting with detailRent.
     */
    private String towards;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private BroadcastReceiver unreadMsgReceiver = new UnreadMsgReceiver();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        SharedPreferences sp = AppContext.context.getSharedPreferences("current_data", MODE_PRIVATE);
        // commit writes synchronously, so the launch mark is stored before onCreate continues.
        sp.edit().putString("first_main_launch", AppContext.launchMark).commit();
        XiaoMiPushReceiver.setPushAlias("YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");
        registerReceiver(unreadMsgReceiver, new IntentFilter(Actions.ACTION_UNREAD_MSG_COUNT_CHANGED));

        // tabHome is assigned in findViews and must be non-null here, otherwise post throws;
        // MainRefreshRunnable runs later on the main thread.
        tabHome.post(new MainRefreshRunnable(this));
    }

    /**
     * Counts launches in startNum (default 1) while isShow is true and prompts once: the calls
     * read 1, 2, 3 and 4 and store 2 to 5, the fifth call reads 5, stores 6 and shows the dialog,
     * and later calls read 6 and up, so the prompt does not return.
     */
    final void showRatingDialog() {
        final SharedPreferences sp = getSharedPreferences(
                "current_data", MODE_PRIVATE);
        int startNum = sp.getInt("startNum", 1);
        if (sp.getBoolean("isShow", true)) {
            // Both branches increment, so the counter keeps growing past 5.
            if (startNum != 5) {
                sp.edit().putInt("startNum", ++startNum).commit();
            } else {
                sp.edit().putInt("startNum", ++startNum).commit();
                ArrayList<String> marketPackages = CityCodeUtil.getMarketPackages(this);
                // No prompt appears when no app store is installed, even on the fifth launch.
                if (marketPackages != null && marketPackages.size() > 0) {
                    DialogManager.Builder builder = new DialogManager.Builder(this);
                    builder.setType(2);
                    builder.setCancelable(false);
                    builder.setTitle("提示");
                    builder.setMessage("人家那么努力，给个好评鼓励鼓励吧～");
                    builder.setPositiveButton("去评价", new MarketClickListener(this));
                    // The negative listener receives the same preferences object used for the
                    // counter.
                    builder.setNegativeButton("残忍拒绝", new HideTipClickListener(this, sp));
                    builder.show().show();
                }
            }
        }
    }

    @Override
    public void initView() {
        findViews();
    }

    @Override
    public void initData() {
        selectInitialTab();
    }

    private void findViews() {
        if (!GmacsHelper.connected) {
            GmacsHelper.connectIm();
        }
        // Fragments must exist before any selectTab call; with an empty list the bounds check
        // returns without doing anything.
        initFragments();
        tabHome = (LinearLayout) findViewById(R.id.tabHome);
        tabRelease = (LinearLayout) findViewById(R.id.tabRelease);
        tabMsg = (LinearLayout) findViewById(R.id.tabMsg);
        tabMe = (LinearLayout) findViewById(R.id.tabMe);
        unreadMsgMark = findViewById(R.id.hasUnreadMsgMark);
        fragmentContainer = (FrameLayout) findViewById(R.id.fragmentContainer);
        tabLayout = findViewById(R.id.tabLlyt);
        initReleaseGuide();
    }

    /**
     * Opens tabIndex, which parseURI may already have set from the launch URI.
     */
    private void selectInitialTab() {
        selectTab(tabIndex);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_main;
    }

    public void hideReleaseGuide() {
        tabLayout.setVisibility(View.GONE);
        homeFragment.hideEvents();
    }

    public void scheduleDelayedTask() {
        // A Handler made here binds to the calling thread's Looper, so this must be called from a
        // thread that has one; ShowViewRunnable runs 400 ms later.
        new Handler().postDelayed(new ShowViewRunnable(this), 400L);
    }

    @Override
    public void parseURI(Uri uri) {
        if (uri != null) {
            // Parameters come from getIntent().getData(); the uri argument is only tested for
            // null.
            Uri toMain = getIntent().getData();
            String tab = toMain.getQueryParameter("tab");
            if (!StringUtils.isEmpty(tab)) {
                // A non-numeric value makes parseInt throw NumberFormatException; an out-of-range
                // number passes here and is ignored later by selectTab's bounds check.
                tabIndex = Integer.parseInt(tab);
            }
            towards = toMain.getQueryParameter("towards");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // One-shot flag, cleared before the refresh so the home list reloads once per request.
        if (AppConfig.needRefresh) {
            AppConfig.needRefresh = false;
            homeFragment.refreshFragments();
        }

        // Only the three recognised values clear towards; any other value stays and is checked
        // again on every resume.
        if (!TextUtils.isEmpty(towards)) {
            SharedPreferences sp = getSharedPreferences(
                    "current_data", MODE_PRIVATE);
            // An empty user_id counts as logged out.
            String currentUserId = sp.getString("user_id", "");
            if (towards.equals("personalCenter")) { // 点击了我的
                towards = "";
                if (!TextUtils.isEmpty(currentUserId)) {
                    selectTab(3);
                } else { // 未登录状态进入登录界面
                    awaitingLogin = true;
                    DensityUtil.openLogin(this);
                }
            } else if (towards.startsWith("detailRent")) {
                ContentValues values = new ContentValues();
                // The rent id is the text after the first underscore, e.g. detailRent_42 gives 42;
                // a value with no underscore makes index 1 throw.
                values.put("rentId", towards.split("_")[1]);
                Navigator.navigate(this, "detailActivity", values);
                towards = "";
            } else if (towards.equals("toHomeTab")) { // 主界面
                towards = "";
                // Skips the switch when home is already the current tab.
                if (tabIndex != 0) {
                    selectTab(0);
                }
            }
        }
    }

    /**
     * The order of the add calls fixes the tab indices.
     */
    private void initFragments() {
        homeFragment = HomeFragment.newInstance();
        msgFragment = new MessageFragment();
        releaseFragment = ReleaseFragment.newInstance(0);
        fragments.add(homeFragment);
        fragments.add(msgFragment);
        fragments.add(releaseFragment);
        fragments.add(new PersonalCenterFragment());
    }

    public void onPostLoad() {
    }

    @Override
    public void onClick(View v) {
        // Each branch logs its own tracker number; the messages and personal tabs log a separate
        // number when a logged-out user is sent to login.
        switch (v.getId()) {
            case R.id.tabHome:
                EventTracker.onEventNumber(10);
                selectTab(0);
                break;
            case R.id.tabMsg:
                if (UserController.isLoggedIn()) {
                    EventTracker.onEventNumber(13);
                    selectTab(1);
                } else {
                    // Unlike tabMe, this path does not set awaitingLogin.
                    EventTracker.onEventNumber(18);
                    DensityUtil.openLogin(this);
                }
                break;
            case R.id.tabRelease:
                // The release tab has no login check.
                EventTracker.onEventNumber(12);
                selectTab(2);
                break;
            case R.id.tabMe:
                if (UserController.isLoggedIn()) {
                    EventTracker.onEventNumber(14);
                    selectTab(3);
                } else {
                    EventTracker.onEventNumber(19);
                    awaitingLogin = true;
                    DensityUtil.openLogin(this);
                }
                break;
        }
    }

    private void selectTab(int tag) {
        Logger.debug("mainActivity", "selectTab: " + tag);
        try {
            // Out-of-range indices return without changing any state.
            if (tag >= fragments.size() || tag < 0) {
                return; //选择没有的tab
            }
            selectedTab = tag;
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            // Every other visible fragment is hidden in the same transaction, so only the chosen
            // tab stays visible.
            for (int i = 0; i < fragments.size(); i++) {
                if (i != tag) {
                    Fragment visibleFragment = fragments.get(i);
                    if (visibleFragment.isVisible()) { //说明要隐藏掉
                        trans.hide(visibleFragment);
                    }
                }
            }
            Fragment fragment = fragments.get(tag);
            // Three cases: added and hidden is shown, not yet added is added to the container, and
            // added and already visible needs no change.
            if (fragment.isAdded() && fragment.isHidden()) {
                trans.show(fragment);
            } else if (!fragment.isAdded()) {
                trans.add(R.id.fragmentContainer, fragment);
            }
            // commit after the activity state is saved throws IllegalStateException; the catch
            // below logs it, and updateTabState is then skipped.
            trans.commit();
            updateTabState(tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores tag in tabIndex and, for tabs 0 to 2, marks exactly that button as selected.
     */
    private void updateTabState(int tag) {
        this.tabIndex = tag;
        switch (tag) {
            case 0:
                tabHome.setSelected(true);
                tabMsg.setSelected(false);
                tabRelease.setSelected(false);
                tabMe.setSelected(false);
                break;
            case 1:
                tabHome.setSelected(false);
                tabMsg.setSelected(true);
                tabRelease.setSelected(false);
                tabMe.setSelected(false);
                break;
            case 2:
                tabHome.setSelected(false);
                tabMsg.setSelected(false);
                tabRelease.setSelected(true);
                tabMe.setSelected(false);
                break;
            case 3:
                // Tab 3 rechecks user_id; when it is empty, login opens instead of the highlight
                // change, though selectTab has already shown the fragment and tabIndex is already
                // 3.
                SharedPreferences sp = getSharedPreferences(
                        "current_data", MODE_PRIVATE);
                String currentUserId = sp.getString("user_id", "");
                if (!TextUtils.isEmpty(currentUserId)) {
                    tabHome.setSelected(false);
                    tabMsg.setSelected(false);
                    tabRelease.setSelected(false);
                    tabMe.setSelected(true);
                } else {
                    awaitingLogin = true;
                    DensityUtil.openLogin(this);
                }
                break;
        }
    }

    /**
     * 发布的引导
     */
    private void initReleaseGuide() {
        // The guide dialog is only built here; this method does not show it.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_release_home_page, null);
        releaseGuide = new LoadingDialog(this);
        releaseGuide.setContentView(view);
        releaseGuide.setGravity(Gravity.CENTER);
        releaseGuide.setOnDismissListener(new NoOpDismissListener(this));
    }

    public void onEventMainThread(UpgradeAvailable dataProfile) {
        // An upgrade whose force flag is "1" gets the update dialog with no way to dismiss it
        // except by updating or exiting.
        if ("1".equals(dataProfile.upgrade.getForce())) {
            showForceUpdate(dataProfile.upgrade);
        } else {
            showOptionalUpdate(dataProfile.upgrade);
        }
    }

    public void onEventMainThread(Published roomInfo) {
        // Switches to home before choosing its sub-tab.
        selectTab(0);
        // releaseType "1" selects home sub-tab 1 and any other value selects 0. A null releaseType throws
        // here.
        if (roomInfo.releaseType.equals("1")) {
            homeFragment.selectTab(1, true);
        } else {
            homeFragment.selectTab(0, true);
        }
        // The success dialog appears only when noticeNum is non-empty.
        if (!TextUtils.isEmpty(roomInfo.noticeNum)) {
            showReleaseSuccess();
        }
    }

    /**
     * Builds a full-width, centered success dialog; it lives only in a local variable, so the
     * dialog-field check in onDestroy does not reach it.
     */
    private void showReleaseSuccess() {
        Dialog dialog = new Dialog(this, R.style.Dialog_Custom);
        View mainView = LayoutInflater.from(this).inflate(R.layout.dialog_release_success,
                null);
        TextView notifyText = (TextView) mainView.findViewById(R.id.notifyTv);
        Display display = getWindowManager().getDefaultDisplay();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getAttributes().width = display.getWidth();
        // The width change applies only once the modified attributes are passed back through
        // setAttributes.
        dialogWindow.setAttributes(dialogWindow.getAttributes());
        dialogWindow.setGravity(Gravity.CENTER);
        notifyText.setText("已为你智能匹配房源");
        dialog.setContentView(mainView);
        dialog.show();
    }

    @Override
    public void onDestroy() {
        Logger.error("--------------------", "执行了MainActivity的onDestroy");
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        isActive = true;
        unregisterReceiver(unreadMsgReceiver);
        // Clearing the static mark keeps it from pointing at a view of this destroyed activity.
        unreadMsgMark = null;
        AppConfig.reset();
        ImageManager.getInstance().clearUnusedCache();

        // Resets HomeFragment's static city fields and the option cache, so the next MainActivity
        // does not start with the old city.
        HomeFragment.cityName = "";
        HomeFragment.compareName = "";
        HomeFragment.cityLat = "";
        HomeFragment.cityLng = "";
        HomeFragment.cityId = "";
        LocalOptions.optionCache.clear();

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; it always shows the exit confirmation.
        confirmExit();
    }

    /**
     * Not cancelable, so the dialog can be left only through its update or exit button.
     */
    private void showForceUpdate(UpgradeInfo info) {
        DialogManager.Builder builder = new DialogManager.Builder(this);
        builder.setType(2);
        builder.setCancelable(false);
        builder.setTitle("有新版本啦");
        builder.setMessage(info.getMessage());
        builder.setPositiveButton("立即更新", new UpgradeAndExitClickListener(this, info));
        builder.setNegativeButton("退出", new FinishClickListener(this));
        builder.show().show();
    }

    /**
     * Cancelable, and its negative button lets the app keep running.
     */
    private void showOptionalUpdate(UpgradeInfo info) {
        DialogManager.Builder builder = new DialogManager.Builder(this);
        builder.setType(2);
        builder.setTitle("有新版本啦");
        builder.setMessage(info.getMessage());
        builder.setPositiveButton("立即更新", new UpgradeClickListener(this, info));
        builder.setNegativeButton("稍后再说", new IgnoreClickListener(this));
        builder.show().show();
    }

    private void confirmExit() {
        DialogManager.Builder builder = new DialogManager.Builder(this);
        builder.setType(2);
        builder.setTitle("提示");
        builder.setMessage("确定要退出栖居吗？");
        builder.setPositiveButton("确定", new ClearAndFinishClickListener(this));
        builder.setNegativeButton("取消", new NoOpClickListener(this));
        builder.show().show();
    }

    /**
     * Results for 102, 105 and 106 act only on RESULT_OK. For 106, data is read without a null check.
     * Codes 103, 104, 1001 and 107 are handled whatever the result code; 1001 skips a null intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 102 && resultCode == RESULT_OK) {
            selectTab(0);
        } else if (requestCode == 103) {
            releaseFragment.handleActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 104) {
            releaseFragment.handleActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 105 && resultCode == RESULT_OK) {
            homeFragment.refreshFragments();
        } else if (requestCode == 106 && resultCode == RESULT_OK) {
            // 106 writes the location into the global AppConfig fields before refreshing, while
            // 1001 passes its values, including city_id, straight to homeFragment.updateCity.
            AppConfig.city = data.getStringExtra("city");
            AppConfig.compareName = data.getStringExtra("compare_name");
            AppConfig.latitude = data.getStringExtra("latitude");
            AppConfig.longitude = data.getStringExtra("longitude");
            homeFragment.refreshFragments();
        } else if (requestCode == 1001) {
            if (data != null) {
                String city = data.getStringExtra("city");
                String compareName = data.getStringExtra("compare_name");
                String latitude = data.getStringExtra("latitude");
                String longitude = data.getStringExtra("longitude");
                String cityId = data.getStringExtra("city_id");
                homeFragment.updateCity(city, compareName, latitude, longitude, cityId);
            }
        } else if (requestCode == 107) {
            homeFragment.refreshCity();
        }
    }

    /**
     * Acts only when this activity started the login. It stores userId as "user_id" and token as
     * "token"; the personal tab opens only when isRegist is "0".
     */
    public void onEventMainThread(WechatLoginResult regInfo) {
        //登录跳转
        if (awaitingLogin) {
            SharedPreferences sp = getSharedPreferences(
                    "current_data", MODE_PRIVATE);
            // The credentials are committed before selectTab(3) because updateTabState reads
            // user_id and would otherwise open login again.
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("user_id", regInfo.userId);
            editor.putString("token", regInfo.token);
            editor.commit();
            if ("0".equals(regInfo.isRegist)) {
                selectTab(3);
            }
            // Cleared whether or not tab 3 opened.
            awaitingLogin = false;
        }
    }

    public void onEventMainThread(PhoneLoginDone binding) {
        // Nothing is stored here; this only switches to tab 3 when a login started from this
        // activity is pending.
        if (awaitingLogin) {
            selectTab(3);
            awaitingLogin = false;
        }
    }

    public void onEventMainThread(MainTabSelect limit) {
        // Accepts 0 to 3, one value for each of the four fragments.
        if (limit.tab >= 0 && limit.tab < 4) {
            selectTab(limit.tab);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent replaces any pending towards value, which onResume then acts on.
        if (intent != null && intent.getData() != null) {
            Uri toMain = intent.getData();
            this.towards = toMain.getQueryParameter("towards");
        }
        handleIntentTab(intent);
    }

    /**
     * Both sources may select a tab; the TAB extra is checked second, so conversationList ends on
     * the messages tab.
     */
    private void handleIntentTab(Intent intent) {
        Uri toMain = intent.getData();
        if (toMain != null) {
            String tab = toMain.getQueryParameter("tab");
            // A non-numeric tab value throws from parseInt here.
            if (!StringUtils.isEmpty(tab))
                selectTab(Integer.parseInt(tab));
        }
        if (intent != null) {
            String tab = intent.getStringExtra("TAB");
            if (tab != null && tab.equals("conversationList")) {
                selectTab(1);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Posts a WindowFocusEvent each time the window regains focus, not only the first time.
        if (hasFocus) {
            WindowFocusEvent placeholder = new WindowFocusEvent();
            EventBus.getDefault().post(placeholder);
        }
    }
}
