package com.db.reflex.reflexIIutils;

/**
 * Configuration values, read from the Java system properties.
 */
public class Configuration {

	private Configuration() {
	}

	/**
	 * @return the value, or null when the property is not set
	 */
	public static String getProperty(String name) {
		return System.getProperty(name);
	}

	/**
	 * @throws ConfigurationException when required and the property is not set
	 */
	public static String getProperty(String name, boolean required) throws ConfigurationException {
		String value = getProperty(name);
		if (value == null && required) {
			throw new ConfigurationException("Missing required property: " + name);
		}
		return value;
	}

	/**
	 * @return the value as an int, or defaultValue when the property is not set
	 */
	public static int getPropertyAsInt(String name, int defaultValue) {
		String value = getProperty(name);
		return value == null ? defaultValue : Integer.parseInt(value.trim());
	}
}
