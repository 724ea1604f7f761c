/*
 * Receives the results of contact requests sent from the contact detail screen and applies them to
 * that screen's fields and views. The intent's action picks the branch. args[0] carries a success
 * flag for delete, star and unstar, and the fetched ContactItem for user info. Delete sends a
 * delete-talk request and closes the screen. Star and unstar update the icon and the starred flag.
 * User info refreshes identity, name, avatar, source badge, title-bar buttons and remark rows.
 */
package com.android.gmacs.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.android.gmacs.R;
import com.android.gmacs.chat.ContactsHandler;
import com.android.gmacs.chat.TalkHandler;
import com.android.gmacs.account.LoginManager.UserSource;
import com.android.gmacs.account.LoginManager.UserType;
import com.android.gmacs.event.IntentCallback;
import com.android.gmacs.image.ImageLoader;
import com.android.gmacs.model.ContactItem;
import com.android.gmacs.util.ToastUtils;
import com.dalsarix.gmacs.proto.CommonPB;

/**
 * 联系人事件监听
 */
class ContactDetailEventHandler implements IntentCallback {
    /**
     * Screen whose package-visible fields this handler reads and writes directly; it is set once
     * in the constructor.
     */
    final GmacsContactDetialInfoActivity activity;

    ContactDetailEventHandler(final GmacsContactDetialInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIntent(Intent intent, Object... args) {
        // Each branch calls equals on the action constant, so a null action matches no branch
        // instead of throwing.
        String action = intent.getAction();
        if (ContactsHandler.actionDelContact.equals(action)) { //删除联系人
            // A null or empty args array means there is no result to apply, so nothing happens,
            // not even a toast.
            if (args != null && args.length > 0) {
                if ((Boolean) args[0]) { //删除联系人成功

                    ToastUtils.showToast("已删除");

                    //删除最近联系人
                    Intent i = new Intent(TalkHandler.deleteTalkAction);
                    // The talk entry is removed with the userId and userSource held by the screen
                    // at this moment, which an earlier user-info result may have replaced.
                    activity.sendIntent(i, activity.userId, activity.userSource);

                    // The screen closes only on success; on failure it stays open and the user can
                    // try again.
                    activity.finish();

                } else { //删除失败
                    ToastUtils.showToast("删除失败");
                }
            }
        } else if (ContactsHandler.actionStar.equals(action)) { //标星
            if (args != null && args.length > 0) {
                if ((Boolean) args[0]) { //标星成功
                    ToastUtils.showToast("标星成功");
                    // The star icon and starred are updated only on success, so the next
                    // StarClickListener click sends the opposite action.
                    activity.titleBar.setSubRightImageView(R.drawable.gmacs_ic_stars);
                    // StarClickListener reads starred to choose between
                    // star and unstar.
                    activity.starred = true;
                } else { //更新失败提示
                    ToastUtils.showToast("标星失败");
                }
            }
        } else if (ContactsHandler.actionUnstar.equals(action)) { //取消标星
            if (args != null && args.length > 0) {
                if ((Boolean) args[0]) { //取消标星成功
                    ToastUtils.showToast("取消星标成功");
                    activity.titleBar.setSubRightImageView(R.drawable.gmacs_ic_unstars);
                    activity.starred = false;
                } else { //更新失败提示
                    ToastUtils.showToast("取消星标失败");
                }
            }
        } else if (ContactsHandler.actionGetUserInfo.equals(action)) { //获取更多信息(如备注信息等)
            // Here args[0] must be a ContactItem, because it is cast before any field is read.
            if (args != null && args.length > 0) {
                // userId, userSource and starred are overwritten from the returned contact, so
                // later clicks use the server's values rather than the launch values.
                activity.contact = (ContactItem) args[0];
                activity.userSource = activity.contact.getUserSource();
                activity.userId = activity.contact.getUserId();
                activity.starred = activity.contact.isStar();
                String name = activity.contact.getUserName();
                // Only normal users get a source badge, and any other user type hides it. Example:
                // a normal user whose source is the 58 value shows gmacs_ic_user_source_58.
                if (UserType.USERTYPE_NORMAL.getValue() != activity.contact.getUserType()) {
                    activity.sourceView.setVisibility(View.GONE);
                } else { //正常用户，显示用户来源
                    // Anjuke and Anjuke Weiliao share one badge. A normal user whose source
                    // matches none of the four values leaves sourceView's visibility and
                    // background as they were.
                    if (activity.userSource == UserSource.USERSOURCE_58.getValue()) {
                        activity.sourceView.setVisibility(View.VISIBLE);
                        activity.sourceView.setBackgroundResource(R.drawable.gmacs_ic_user_source_58);
                    } else if (activity.userSource == UserSource.USERSOURCE_GANJI.getValue()) {
                        activity.sourceView.setVisibility(View.VISIBLE);
                        activity.sourceView.setBackgroundResource(R.drawable.gmacs_ic_user_source_gj);
                    } else if (activity.userSource == UserSource.USERSOURCE_ANJUKE.getValue()) {
                        activity.sourceView.setVisibility(View.VISIBLE);
                        activity.sourceView.setBackgroundResource(R.drawable.gmacs_ic_user_source_ajk);
                    } else if (activity.userSource == UserSource.USERSOURCE_ANJUKEWEILIAO.getValue()) {
                        activity.sourceView.setVisibility(View.VISIBLE);
                        activity.sourceView.setBackgroundResource(R.drawable.gmacs_ic_user_source_ajk);
                    }

                }
                activity.nameView.setText(name);
               ImageLoader.getInstance().displayAvatar(activity.contact.getAvatar(), activity.avatarView, R.drawable.gmacs_ic_default_avatar);

                if (activity.contact.isContact()) {
                    // Both title-bar images are cleared with 0 and then set again: edit on the
                    // right, and the star icon chosen from the starred value just read from the
                    // contact.
                    activity.titleBar.setRightImageView(0);
                    activity.titleBar.setSubRightImageView(0);
                    activity.titleBar.setRightImageView(R.drawable.gmacs_ic_contact_edit);
                    activity.titleBar.setSubRightImageView(
                            activity.starred ? R.drawable.gmacs_ic_stars
                                    : R.drawable.gmacs_ic_unstars);
                    // Listeners are set here only for contacts; the non-contact branch attaches
                    // none.
                    activity.setTitleBarListeners();
                } else {
                    // View.GONE is passed where a drawable id is expected, as initViews does for
                    // official accounts.
                    activity.titleBar.setSubRightImageView(View.GONE);
                    activity.titleBar.setRightImageView(View.GONE);
                }

                // For official accounts the remark name and the whole remark block are hidden
                // whatever the remark holds. The check uses the screen's msgType, not a value from
                // the returned contact.
                if (CommonPB.MsgType.MSGTYPE_OFFICAIL == activity.msgType) {
                    activity.renameText.setVisibility(View.GONE);
                    activity.remarkContainer.setVisibility(View.GONE);
                } else {
                    // remark must be non-null here. The block shows when either a phone or an info
                    // remark exists. Example: an empty phone with info "VIP" leaves
                    // remarkContainer visible.
                    if (TextUtils.isEmpty(activity.contact.remark.remarkTelephone)
                            && TextUtils.isEmpty(activity.contact.remark.remarkInfo)) {
                        activity.remarkContainer.setVisibility(View.GONE);
                    } else {
                        activity.remarkContainer.setVisibility(View.VISIBLE);
                    }

                    if (TextUtils.isEmpty(activity.contact.remark.remarkName)) {
                        activity.renameText.setVisibility(View.GONE);
                    } else {
                        // The remark layout shows only when both name and info are present. This
                        // check is repeated in the remark-info branch below, so either branch that
                        // runs leaves the same result.
                        activity.remarkLayout.setVisibility(
                                TextUtils.isEmpty(activity.contact.remark.remarkInfo) ? View.GONE : View.VISIBLE);
                        activity.renameText.setVisibility(View.VISIBLE);
                        activity.renameText.setText(activity.contact.remark.remarkName);
                    }
                    // The phone row depends only on remarkTelephone, apart from the name and info
                    // checks.
                    if (TextUtils.isEmpty(activity.contact.remark.remarkTelephone)) {
                        activity.phoneAllLayout.setVisibility(View.GONE);
                    } else {
                        activity.phoneAllLayout.setVisibility(View.VISIBLE);
                        activity.phoneText.setText(activity.contact.remark.remarkTelephone);
                    }

                    // Empty info hides only remarkInfoLayout. remarkLayout keeps what the name
                    // branch set, or stays unchanged if the name is empty too.
                    if (TextUtils.isEmpty(activity.contact.remark.remarkInfo)) {
                        activity.remarkInfoLayout.setVisibility(View.GONE);
                    } else {
                        activity.remarkLayout.setVisibility(
                                TextUtils.isEmpty(activity.contact.remark.remarkName) ? View.GONE : View.VISIBLE);
                        activity.remarkInfoLayout.setVisibility(View.VISIBLE);
                        activity.remarkText.setText(activity.contact.remark.remarkInfo);
                    }
                }
            }
        }
    }
}
