/*
 * Turns MiPush callbacks into app behaviour. A command result for a successful registration binds
 * the user's alias and a customer topic and persists the registration id. A pass-through message
 * is parsed as JSON into a tap target, and a notification is posted. showNotification builds that
 * notification, applyDefaults rewrites its sound and vibration, and it is posted under the given
 * id.
 */
package com.obroria.android.common.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.obroria.R;
import com.obroria.android.common.config.AppConfig;
import com.obroria.android.common.net.UserSession;
import com.obroria.android.common.util.Navigator;
import com.obroria.core.util.AppContext;
import com.obroria.core.util.Logger;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

/**
 * 小米消息推送入口类
 * 
 * 
 */
public class MiPushMessageHandler implements XiaoMiPushReceiver.PushListener {

	/**
	 * Created lazily by getInstance; the constructor keeps nothing from the context, so every
	 * caller shares one stateless handler.
	 */
	private static MiPushMessageHandler instance;

	public synchronized static MiPushMessageHandler getInstance(Context context) {
		if (instance == null) {
			instance = new MiPushMessageHandler(context);
		}
		return instance;
	}

	private MiPushMessageHandler(Context context) {

	}

	@Override
	public void handleCommandResult(Context context, MiPushCommandMessage cmdResult) {

		String log = "onCommandResult, " + cmdResult.toString();
		Logger.debug("MiPush", log);
		String command = cmdResult.getCommand();
		List<String> arguments = cmdResult.getCommandArguments();
		// Results with no argument list are only logged; each branch below keys on the command
		// name and acts only when exactly one argument came back.
		if (arguments != null) {
			if ("register".equals(command)) {
				if (arguments.size() == 1) {
					// 注册成功，保存新的regId
					Logger.debug("MiPush", "register successfully, regId: "
							+ arguments.get(0));
					String regId = arguments.get(0);
                    // Once registered, the device is bound to the current user's push alias and
                    // subscribed to a topic named customerId_ plus AppConfig.customerId, so pushes
                    // can target either one.
                    com.xiaomi.mipush.sdk.MiPushClient.setAlias(AppContext.context, UserSession.pushAlias, null);
                    com.xiaomi.mipush.sdk.MiPushClient.subscribe(context, "customerId_" + AppConfig.customerId, null);
					// Writes the preference only when the id changed; getRegId returns an empty
					// string before any save, so a first non-empty id is always stored.
					if (XiaoMiPushReceiver.getRegId().equals(regId) == false) {
						XiaoMiPushReceiver.saveRegId(regId);
					}
				}
			} else if ("set-alias".equals(command)) {
				if (arguments.size() == 1) {
					Logger.debug("MiPush",
							"setAlias successfully, alias: "
									+ arguments.get(0));
				}
			} else if ("unset-alias".equals(command)) {
				if (arguments.size() == 1) {
					Logger.debug("MiPush",
							"unsetAlias successfully, alias: "
									+ arguments.get(0));
				}
			}
		}
	}

	@Override
	public void handleMessage(Context context, MiPushMessage message) {
		PendingIntent contentIntent = null;
		String ticker = null;
		if (Logger.enabled) {
			Logger.debug("MiPush", "received msg: " + message.toString());
		}
		ticker = message.getDescription();
		String message1 = message.getContent();
		String title = message.getTitle();
		String url = null;
		try {
			// The content must be a JSON object with type, url and title; if parsing or any later
			// step throws, the exception is logged and nothing is shown.
			JSONObject msgObj = new JSONObject(message1);
			int type = msgObj.optInt("type");
			url = msgObj.optString("url");
			// The JSON title replaces the SDK message title; optString yields an empty string when
			// the key is absent.
			title = msgObj.optString("title");
			Uri intentUri = Uri.parse(url);
			String uriPath = intentUri.getPath();
			Intent intent = new Intent(Intent.ACTION_VIEW, intentUri);
			boolean couldFollowIntent = isIntentAvailable(context, intent);		
			
			// Type 1 opens the URL in a matching installed app if isIntentAvailable finds one,
			// else via the html5Activity route; type 2 always uses that route; any other type
			// leaves contentIntent null, so the notification has no tap action.
			if(type == 1){
				if (couldFollowIntent) {
					contentIntent = PendingIntent.getActivity(context, 0, intent,
							PendingIntent.FLAG_UPDATE_CURRENT);
				}else{
					try {
						URLEncoder.encode(url, "utf-8");
						if(intent == null)
							intent = new Intent();
						// Keeps the ACTION_VIEW intent but swaps its data for the html5Activity
						// route and passes the original URL in extra_url for that screen to load.
						intent.setData(Uri.parse(Navigator.buildUri("html5Activity",null)));
						intent.putExtra("extra_url", url);
						contentIntent = PendingIntent.getActivity(context, 0, intent,
								PendingIntent.FLAG_UPDATE_CURRENT);
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
				}
			}else if(type == 2){
				try {
					URLEncoder.encode(url, "utf-8");
					if(intent == null)
						intent = new Intent();
					intent.setData(Uri.parse(Navigator.buildUri("html5Activity",null)));
					intent.putExtra("extra_url", url);
					contentIntent = PendingIntent.getActivity(context, 0, intent,
							PendingIntent.FLAG_UPDATE_CURRENT);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				
			}
			
			// The fixed id 14 makes each new push replace the previous notification; the body is a
			// fixed prompt, not the message description.
			showNotification(context, 14, title, "点击查看详情...", contentIntent, 14);
			
		} catch (Exception e1) {
			Logger.logException("common", e1);
		}

	}

	public static boolean isIntentAvailable(Context context, Intent intent) {
		PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.GET_ACTIVITIES);
		return list.size() > 0;
	}


	public static void showNotification(Context context, int id,
			String ticker, String content, PendingIntent intent, int drawable) {
		NotificationManager notificationManager;
		Notification notification;
		// The ticker parameter becomes the content title, while content is both ticker text and
		// body; auto-cancel removes the notification when tapped.
		notification = applyDefaults(id, -1, new NotificationCompat.Builder(context).setTicker(content).setContentTitle(ticker).setContentText(content)
				.setSmallIcon(R.drawable.icon)
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon))
				.setAutoCancel(true).setContentIntent(intent).build());
		if (notification == null) {
			return;
		}
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(id, notification);
	}

	public static Notification applyDefaults(int id, int tag,
			Notification notification) {
		// Clears whatever defaults the builder set, then turns on only the system default sound
		// and vibration.
		notification.defaults = 0;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		return notification;
	}

}
