/*
 * Plays one audio url at a time through a single shared MediaPlayer and tells the PlayListener
 * that started a clip when it ends. Callers tag each clip with an id. togglePlay compares that id
 * with currentId to either stop the current clip or switch to a new one, while playNew always
 * starts. Completion, errors, failed starts and stopWithCallback notify the listener, but stop()
 * drops it silently.
 */
package com.android.gmacs.audio;

import android.app.ActivityManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.android.gmacs.util.AppContext;
import com.obroria.core.util.Logger;

import java.util.List;

/**
 * 封装了MediaPlayer,提供了一个默认的播放实例
 */
public class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	private static AudioPlayer instance = new AudioPlayer();

	private MediaPlayer player;
	private PlayListener listener;
	/**
	 * -2 means no clip is tracked. The stop methods reset it unconditionally, while the
	 * completion, error and failed-start paths reset it only when a listener is set.
	 */
	private long currentId = -2;
	private boolean playing;

	private AudioPlayer() {
		player = new MediaPlayer();
		player.setOnErrorListener(this);
		player.setOnCompletionListener(this);
	}

	public boolean isPlaying() {
		return playing;
	}
	public static synchronized AudioPlayer getInstance() {
		return instance;
	}

	public void play(String url) {
		try {
			player.reset();
			player.setDataSource(url);
			player.prepare();
			player.start();
			playing = true;
		} catch (Exception e) {
			// A failed start is reported like an error: the listener hears false once and is then
			// dropped, so no later callback reaches it.
			if (listener != null) {
				currentId = -2L;
				listener.onFinished(player, false);
				listener = null;
			}
			e.printStackTrace();
		}
	}

	public void stop() {
		if (player != null && player.isPlaying()) {
			player.stop();
		}
		listener = null;
		currentId = -2L;

	}

	public void stopWithCallback() {
		if (player != null && player.isPlaying()) {
			player.stop();
		}
		currentId = -2L;
		if (listener != null) {
			listener.onFinished(player, false);
			listener = null;
		}
	}

	/**
	 * An id equal to currentId acts as a stop toggle. Any other id switches clips, first telling
	 * the previous listener false, because play() resets the player and the old clip will not
	 * complete on its own.
	 */
	public void togglePlay(String url, PlayListener listener, long id) {
		if (TextUtils.isEmpty(url)) {
			currentId = -2L;
			listener.onFinished(player, false);
		} else if (id == currentId) {
			playing = false;
			// stopWithCallback() tells this.listener and clears it, so the check below finds null
			// and the listener hears only once.
			stopWithCallback();
			if (this.listener != null)
				this.listener.onFinished(player, false);
		} else {
			if (this.listener != null) {
				this.listener.onFinished(player, false);
			}
			playing = false;
			this.listener = listener;
			this.currentId = id;
			play(url);
		}
	}

	/**
	 * 与 togglePlay 不同的是不管之前有没有播放，都开始播放
	 */
	public void playNew(String url ,PlayListener listener ,long id){
		if (TextUtils.isEmpty(url)) {
			currentId = -2L;
			listener.onFinished(player, false);
		}else{
			playing = false;
			this.listener = listener;
			this.currentId = id;
			play(url);
		}
	}
	/**
	 * isActive is true only while the app's process is not marked background. The listener is not
	 * cleared here.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		Logger.debug("audio_tag", "onCompletion");
		if (listener != null) {
			currentId = -2L;
			if (isAppInBackground(AppContext.context)) {
				listener.onFinished(mp, false);
			} else {
				listener.onFinished(mp, true);
			}
		}
		playing = false;
	}

	/**
	 * Looks for the running process named after the package and reports whether its importance is
	 * exactly IMPORTANCE_BACKGROUND. If no process matches, the result is false.
	 */
	public static boolean isAppInBackground(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(context.getPackageName())) {
				return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
			}
		}
		return false;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (listener != null) {
			currentId = -2L;
			listener.onFinished(mp, false);
			listener = null;
		}
		playing = false;
		// Returning false tells MediaPlayer the error was not handled, so onCompletion follows. By
		// then the listener is null, and that call only clears playing.
		return false;
	}

	public long getCurrentId() {
		return currentId;
	}

	public interface PlayListener {
		public void onFinished(MediaPlayer mp, boolean isActive);
	}
}
