/*
 * Describes one image load: its source URL or local file, target decode size, caching flags,
 * result callback and bound ImageView. The local path is derived lazily from the URL or tag inside
 * a cache directory. getCacheKey combines the source with the size. equals and hashCode use only
 * imageUrl and tag, which is how DownloadThread spots duplicate downloads.
 */
package com.obroria.core.image;

import android.text.TextUtils;
import android.widget.ImageView;

import com.obroria.android.common.util.StringUtils;
import com.obroria.core.util.AppContext;
import com.obroria.core.util.FileUtils;

/**
 * 图片加载任务
 */
public class ImageRequest {
	/** 缩放的宽度 */
	public int requestWidth = AppContext.defaultImageWidth;
	/** 缩放的高度 */
	public int requestHeight = AppContext.defaultImageHeight;
	/** tag，可以用来唯一标识图片 */
	public Object tag;
	public String imageUrl;
	private String localPath;
	public boolean cacheable = true;
	public String filePrefix = "postImage";
	/** 强制加载图片，不从内存缓存中读取 */
	public boolean skipMemoryCache = false;

	public ImageCallback callback;
	protected ImageView imageView;

	public void setLocalPath(String path) {
		this.localPath = path;
	}

	public String getLocalPath() {
		// The path is computed once and then kept; with no URL and no tag, the file name is the
		// current time in milliseconds, so each such request gets its own path.
		if (localPath == null) {
			String name;
			if (TextUtils.isEmpty(imageUrl)) {
				name = tag == null ? String.valueOf(System.currentTimeMillis())
						: tag.toString();
			} else {
				name = StringUtils.toFileName(imageUrl);
			}
			localPath = FileUtils.getCacheFile(filePrefix, name).getAbsolutePath();
		}
		return localPath;
	}

	/**
	 * A request with no view is always treated as bound.
	 */
	protected boolean isBoundToView() {
		// the view's tag under key -16777216 holds the request currently bound to it
		return imageView == null ? true : equals(imageView
				.getTag(-16777216));
	}

	public String getCacheKey() {
		// For example, URL u at 200x100 gives "u|200|100"; without a URL, the local path is used
		// instead.
		return (imageUrl == null ? getLocalPath() : imageUrl) + "|" + requestWidth
				+ "|" + requestHeight;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof ImageRequest) {
			ImageRequest task = (ImageRequest) o;
			// imageUrl and tag each match when they are equal or both null.
			return (imageUrl != null && imageUrl.equals(task.imageUrl) || imageUrl == task.imageUrl)
					&& (tag != null && tag.equals(task.tag) || tag == task.tag);
		}

		return false;
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields that equals compares, so equal requests collide as HashMap
		// and ArrayList.contains require.
		int hash = 17;

		if (imageUrl != null) {
			hash = imageUrl.hashCode() + hash * 37;
		}

		if (tag != null) {
			hash = tag.hashCode() + hash * 37;
		}

		return hash;
	}

	@Override
	public String toString() {
		return "requestWidth: " + requestWidth + ", requestHeight: "
				+ requestHeight + ", tag: " + tag + ", imageUrl: " + imageUrl
				+ ", localPath: " + getLocalPath();
	}
}
