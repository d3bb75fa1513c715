package com.pritatia.mperdiem.model;

public class Configuration {

	private String name;
	private String value;

	public String getName() {
		return name;
	}

	/**
	 * The value as a float, or defaultValue when it is absent or no number.
	 */
	public float getFloatValue(float defaultValue) {
		try {
			return Float.parseFloat(value.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}
}
