/*
 * Turns a ChatMessage into a status bar notification. showNotification builds the title, text and
 * tap intent from the message and its display peer, then passes the notification to
 * buildNotification, which can veto it by returning null. Notifications for the same peer share an
 * id, so a newer one replaces the older. Tapping opens the chat with the peer, or a default
 * activity when no chat intent could be built.
 */
package com.android.gmacs.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.android.gmacs.R;
import com.android.gmacs.chat.MessageHandler;
import com.android.gmacs.message.ChatMessage.ContactInfo;
import com.android.gmacs.util.AppContext;
import com.android.gmacs.util.ChatIntents;
import com.android.gmacs.util.Prefs;

import java.util.Calendar;

/**
 * @class MessageNotifier
 * @brief 根据消息内容发起状态栏消息提示
 */
public class MessageNotifier extends MessageHandler.Notifier {
    @Override
    protected void notifyMessage(ChatMessage message){
        super.notifyMessage(message);
    }

    @Override
    protected void showNotification(ChatMessage message) {
        // Messages without a detail or content produce no notification.
        if (!(message == null || message.detail == null || message.detail.getContent() == null)) {
            MessageContent content = message.detail.getContent();
            int notifyId;
            Intent intent = null;
            NotificationManager mgr = (NotificationManager) AppContext.context.getSystemService(
                    Context.NOTIFICATION_SERVICE);
            // The title is the stored app name, or GMACS when none is stored.
            String title = (String) Prefs.PrefKeys.get(Prefs.PrefKeys.APP_NAME, "GMACS");

            String contentText = content.getSummaryText();

            ContactInfo displayPeer = message.getDisplayPeer();
            if (displayPeer != null) {
                try {
                    // A failure while building the chat intent is logged, and the intent is then
                    // replaced by the default activity intent below.
                    intent = ChatIntents.createChatIntent(AppContext.context, displayPeer, message.msgType);
                    intent.putExtra("fromNotify",true);
                } catch (Exception e) {
                    e.printStackTrace();
                    intent = null;
                }

                // For unsupported-type messages the peer name goes in full-width brackets,
                // preceded by the sender name when the content shows senders. Normal messages
                // prefix the peer name only when senders are shown. For example, sender A, peer B
                // and text hi give A（B）：hi.
                if(MsgTypes.isUnsupportedMsg(message)){
                    if(message.detail.shouldShowSender()){
                        contentText = message.sender.userName + "（" + displayPeer.getDisplayName(AppContext.context) + "）："
                                + contentText;
                    }else{
                        contentText = "（" + displayPeer.getDisplayName(AppContext.context) + "）："
                                + contentText;
                    }

                }else if(MsgTypes.isNormalMsg(message)){
                    if(message.detail.shouldShowSender()){
                        contentText = displayPeer.getDisplayName(AppContext.context) + "：" + contentText;
                    }
                }

                try {
                    // The same peer gives the same id, so its notification is replaced. A null
                    // userId throws and falls back to 1024, the id also used when there is no
                    // peer.
                    notifyId = displayPeer.userId.hashCode();
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyId = 1024;
                }
            } else {
                notifyId = 1024;
                // With no display peer the notification has an empty text.
                contentText = "";
            }

            if(intent == null) {
                intent = new Intent();
                intent.setClassName(AppContext.context.getPackageName(), ChatIntents.getDefaultActivityClassName());
            }

            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // notifyId doubles as the request code. With FLAG_UPDATE_CURRENT, a matching pending
            // intent gets the new extras, so each peer keeps one current tap intent.
            PendingIntent pi = PendingIntent.getActivity(AppContext.context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = new NotificationCompat.Builder(AppContext.context)
                    .setTicker(contentText)
                    .setContentTitle(title)
                    .setContentText(contentText)
                    .setSmallIcon(R.drawable.icon)
                    .setAutoCancel(true)
                    .setContentIntent(pi)
                    .build();
            Notification validNotification = buildNotification(message, notification);
            if (validNotification != null) {
                mgr.notify(notifyId, validNotification);
            }
        }
    }

    @Override
    protected Notification buildNotification(ChatMessage message, Notification notification){
        // start and end are clones of now with only the hour and minute changed, so they keep the
        // current seconds and the window includes both 8:00 and 22:00. For example, at 21:59 the
        // notification gets sound and vibration, replacing any other defaults. At 7:30 or 22:01
        // null is returned and nothing is posted.
        Notification notif = notification;

        Calendar calendar = Calendar.getInstance();
        Calendar start = (Calendar) calendar.clone();
        start.set(Calendar.MINUTE, 00);
        start.set(Calendar.HOUR_OF_DAY, 8);
        Calendar end = (Calendar) calendar.clone();
        end.set(Calendar.MINUTE, 00);
        end.set(Calendar.HOUR_OF_DAY, 22);
        // Sound and vibration only between 8:00 and 22:00; otherwise no notification.
        if (!calendar.before(start) && !calendar.after(end)) {
            notif.defaults = 0;
            notif.defaults |= Notification.DEFAULT_SOUND;
            notif.defaults |= Notification.DEFAULT_VIBRATE;
        } else {
            notif = null;
        }
        return notif;
    }
}
