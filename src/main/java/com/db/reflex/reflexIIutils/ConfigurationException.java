package com.db.reflex.reflexIIutils;

/**
 * A required configuration value is missing or wrong.
 */
public class ConfigurationException extends Exception {

	public ConfigurationException(String message) {
		super(message);
	}
}
