/*
 * Finishes a send attempt by setting the message's final status from the native error and showing
 * a toast on failure. It then notifies the per-call listener and every registered listener on the
 * sender, and removes the message from the sender's pending session cache. The session map belongs
 * to the sender, so this last step runs while holding the sender's monitor.
 */
package com.android.gmacs.message;

import com.obroria.core.util.Logger;
import com.android.gmacs.util.ToastUtils;
import com.dalsarix.gmacs.Message;
import com.dalsarix.gmacs.proto.CommonPB;

class SendMessageCallback implements Message.ActionCb {
    final ChatMessage msg;
    final MessageSender manager;
    final MessageSender.SendListener callback;

    SendMessageCallback(MessageSender manager, final ChatMessage msg, final MessageSender.SendListener callback) {
        this.manager = manager;
        this.msg = msg;
        this.callback = callback;
    }

    @Override
    public void done(CommonPB.NativeError error) {
        if (error != null) {
            Logger.debug(manager.TAG, "sendMessage.code=" + error.getErrorCode() + ",sendMessage.error=" + error.getErrorMessage());
            if (error.getErrorCode() == 0) {
                msg.detail.setSendStatus(CommonPB.SendStatus.MSG_SENT);
            } else {
                msg.detail.setSendStatus(CommonPB.SendStatus.MSG_SEND_FAILED);
                // Errors in the gmacs category have their own message shown. Any other category,
                // like a null error, gets the fixed network-failure text.
                if("gmacs".equals(error.getErrorCategory()))    {
                    ToastUtils.showToast(error.getErrorMessage());
                }   else    {
                    ToastUtils.showToast("网络连接失败不可用，请稍候重试");
                }
            }
        } else {
            msg.detail.setSendStatus(CommonPB.SendStatus.MSG_SEND_FAILED);
            ToastUtils.showToast("网络连接失败不可用，请稍候重试");

            Logger.debug(manager.TAG, "sendMessage error:CommonPB.NativeError is null");
        }

        if (callback != null) {
            callback.onFailure(msg);
        }

        // Null entries in the sender's listener list are skipped.
        for (MessageSender.SendListener l : manager.listeners) {
            if (l != null) {
                l.onFailure(msg);
            }
        }

        // Drop the finished message from its talk's pending session, and the session once it is empty
        synchronized (manager) {
            if (msg != null) {
                String key = TalkItem.keyOf(msg);
                // keyOf returns an empty string, not null, when the peer is missing, so an empty
                // key is still looked up.
                if (key != null) {
                    MessageSender.SessionCache session = manager.sessions.get(key);
                    if (session != null) {
                        session.removeMessage(msg.localId);
                        if (session.messages.size() == 0) {
                            manager.sessions.remove(key);
                        }
                    }
                }
            }
        }
    }
}
