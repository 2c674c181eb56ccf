package com.db.reflex.reflexIIutils;

import org.apache.log4j.Logger;

/**
 * Shared helpers: log4j loggers and currency substitution.
 */
public class Utils {

	private Utils() {
	}

	public static Logger getLogger(Class c) {
		return Logger.getLogger(c);
	}

	public static Logger getLogger(String name) {
		return Logger.getLogger(name);
	}

	/**
	 * Returns the currency that ccy is configured to stand for (property "ccy.substitution." + ccy),
	 * or ccy itself when none is configured.
	 */
	public static String findCcySubstitution(String ccy) {
		String substitute = Configuration.getProperty("ccy.substitution." + ccy);
		return substitute == null ? ccy : substitute;
	}
}
