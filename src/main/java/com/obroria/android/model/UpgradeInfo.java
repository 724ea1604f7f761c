package com.obroria.android.model;

/**
 * The newest app version from the config's "upgrade" object; the version field is public while
 * the other three are only reachable through accessors.
 */
public class UpgradeInfo extends BaseBean {

	/**
	 * This is public and also behind getVersion/setVersion; both reach the same field.
	 */
	public String version;
	private String apkUrl;
	private String message;
	/**
	 * force is held as text, not as a boolean.
	 */
	private String force;

	public String getApkUrl() {
		return apkUrl;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}


	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getForce() {
		return force;
	}

	public void setForce(String force) {
		this.force = force;
	}
}
