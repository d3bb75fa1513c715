/*
 * Only setters exist, so the values leave this object only through field-based serialization such
 * as Gson's, and with default naming each field name becomes its JSON key. Renaming a field
 * changes what is sent. adTrackingEnabled is an int, so it goes out as a number.
 */
package com.pritatia.mperdiem.model;

/**
 * The device details posted as JSON when signing in.
 */
public class Device {

	private String advertiseId;
	private int adTrackingEnabled;
	private String deviceId;
	private String androidId;
	private String brand;
	private String type;
	private String locale;
	private String version;
	private String pushId;

	public void setAdvertiseId(String advertiseId) {
		this.advertiseId = advertiseId;
	}
	public void setAdTrackingEnabled(int adTrackingEnabled) {
		this.adTrackingEnabled = adTrackingEnabled;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setLocale(String locale) {
		this.locale = locale;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public void setPushId(String pushId) {
		this.pushId = pushId;
	}
}
