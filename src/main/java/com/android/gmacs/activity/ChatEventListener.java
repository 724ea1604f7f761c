/*
 * Routes chat-screen callbacks by intent action onto the shared fields of GmacsChatActivity. The
 * actions cover loaded message pages, the public-account menu config, contact info, talk deletion
 * and remark changes. Each branch reads its payload from params by position and type. The whole
 * dispatch sits in one try/catch, so a wrong cast or a missing element only prints a stack trace
 * and leaves the screen as it was at that point.
 */
package com.android.gmacs.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.android.gmacs.account.GmacsManager;
import com.android.gmacs.chat.ContactsHandler;
import com.android.gmacs.chat.MessageHandler;
import com.android.gmacs.chat.TalkHandler;
import com.android.gmacs.event.IntentCallback;
import com.android.gmacs.message.ChatMessage;
import com.android.gmacs.message.TalkItem;
import com.android.gmacs.model.ContactItem;
import com.android.gmacs.model.MenuModel;
import com.android.gmacs.util.Prefs;
import com.android.gmacs.util.ToastUtils;

import java.util.List;

class ChatEventListener implements IntentCallback {
        final GmacsChatActivity activity;

        ChatEventListener(GmacsChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onIntent(Intent intent, Object... params) {
            String action = intent.getAction();
            try {
                if (MessageHandler.loadMsgAction.equals(action)) {
                    // Cleared first, for both list and error results, so ChatRefreshListener will
                    // accept the next pull-to-refresh.
                    activity.loading = false;
                    if (params != null && params.length > 0) {
                        if (params[0] instanceof List<?>) {
                            List<ChatMessage> messages = (List<ChatMessage>) params[0];
                            int size = messages.size();
                            if (size > 0) {
                                // The first page (no cursor yet) fills the list; a later page
                                // of older messages goes on top of it.
                                if (activity.lastMsgId == -1) {
                                    activity.onReceivedNewMsgs(messages);
                                } else {
                                    activity.scrollToNewMessages(messages);
                                }
                                // The last message's localId becomes the cursor for the next
                                // request. A page ending in localId 120 sets lastMsgId to 120, and
                                // because it is no longer -1, every later page takes the
                                // scrollToNewMessages path.
                                activity.lastMsgId = messages.get(size - 1).localId;
                            }
                            // The second param tells whether more history can be loaded.
                            activity.listView.setHasMoreData(params.length > 1 && Boolean.TRUE.equals(params[1]));
                        } else if (params[0] instanceof String) {
                            String str_error = (String) params[0];
                            if (!TextUtils.isEmpty(str_error)) {
                                ToastUtils.showToast(str_error);
                            }
                        }
                    }
                    // Runs for every loadMsgAction result, whether a list, an error or no params,
                    // so the refresh header is reset and the progress bar hidden in each case.
                    activity.refreshListView();
                    activity.progressBar.setVisibility(View.GONE);
                } else if (ContactsHandler.actionPaFunctionConfig.equals(action)) {
                    try {
                        if (params != null && params.length > 0 && params[0] instanceof MenuModel) {
                            // The boolean from setMenuData picks the layout. True shows the plain
                            // send bar and hides both menus. False shows the public-account menu
                            // and caches the encoded menu string under the talk key followed by
                            // "pa_function_config".
                            if (activity.publicAccountMenu.setMenuData(activity, (MenuModel) params[0])) {
                                activity.publicAccountMenu.setVisibility(View.GONE);
                                activity.sendMsgLayout.setVisibility(View.VISIBLE);
                                activity.sendMsgLayout.menuView.setVisibility(View.GONE);
                            } else {
                                activity.publicAccountMenu.setVisibility(View.VISIBLE);
                                activity.sendMsgLayout.setVisibility(View.GONE);
                                activity.sendMsgLayout.menuView.setVisibility(View.VISIBLE);
                                // With only one param, reading params[1] throws after the
                                // visibility changes are already applied, and the inner catch
                                // prints it.
                                if (params[1] != null && params[1] instanceof String) {
                                    String menuEncode = (String) params[1];
                                    Prefs.PrefKeys.put(activity.talk.getKey() + "pa_function_config", menuEncode);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (ContactsHandler.actionGetUserInfo.equals(action)) {
                    if (params != null && params.length > 0) {
                        // params[0] is cast directly; a payload that is not a ContactItem throws,
                        // and the outer catch skips updateMenuEnabled and onContactInfoLoaded.
                        activity.accountInfo = (ContactItem) params[0];
                        boolean isContact = activity.accountInfo.isContact();
                        activity.talk.otherUserId = activity.accountInfo.getUserId();
                        activity.talk.otherUserSource = activity.accountInfo.getUserSource();
                        activity.talk.setRemark(activity.accountInfo.remark.rawJson);
                        activity.userType = activity.accountInfo.getUserType();
                        // After the contact's id, source and remark are copied into the current
                        // talk, the handler is asked for a stored talk with the same message type,
                        // source and id. When one is found it replaces activity.talk, so the
                        // copied values on the old object matter only when none exists.
                        TalkItem newTalk = GmacsManager.getInstance().getTalkHandler().findTalk(activity.talk.msgType, activity.talk.otherUserSource, activity.talk.otherUserId);
                        if(newTalk != null){
                            activity.talk = newTalk;
                        }
                        activity.updateMenuEnabled();
                        activity.onContactInfoLoaded(isContact);
                    } else {
                        // With no payload the menu state is still refreshed, and the screen is
                        // told the user is not a contact.
                        activity.updateMenuEnabled();
                        activity.onContactInfoLoaded(false);
                    }
                } else if (TalkHandler.deleteTalkAction.equals(action)) {
                    // Java assertions are normally off at runtime on Android, so a shorter params
                    // array reaches the indexing below and the outer catch handles the exception.
                    assert (params.length > 1);
                    // 如果参数是列表，且第二个参数是本聊天会话的id，则直接关闭当前页面
                    if (params[0] instanceof List) {
                        String talkId = (String) params[1];
                        // The id is built as source, dash, user id: source 3 with user "abc" must
                        // match "3-abc".
                        if ((activity.talk.otherUserSource + "-" + activity.talk.otherUserId).equals(talkId)) {
                            activity.readSynced = true;
                            activity.finish();
                        }
                    }
                } else if (ContactsHandler.actionRemark.equals(action)) {
                    assert (params.length > 0);
                    //修改备注操作成功之后执行, only for this chat's contact
                    if (params[0] instanceof Boolean && ((Boolean) params[0])
                            && activity.talk.getKey().equals(intent.getStringExtra("talkId"))) {
                        String remark = intent.getStringExtra("remark");
                        activity.talk.setRemark(remark);
                        // The title is rebuilt from the talk's display name, falling back to the
                        // activity's own, so the new remark shows at once.
                        activity.setTitle(activity.talk.getDisplayName(activity, activity.getDisplayName()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
