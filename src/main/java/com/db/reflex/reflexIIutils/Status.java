package com.db.reflex.reflexIIutils;

import org.apache.log4j.Logger;

/**
 * Start-up progress, logged. pushStatus and popStatus nest a step inside another.
 */
public class Status {

	private static Logger log = Utils.getLogger(Status.class);

	private static int depth = 0;

	private Status() {
	}

	public static synchronized void pushStatus() {
		depth++;
	}

	public static synchronized void popStatus() {
		if (depth > 0) {
			depth--;
		}
	}

	public static void set(String status) {
		log.info("[" + depth + "] " + status);
	}

	/**
	 * @param weight the expected share of the work this step takes
	 */
	public static void set(String status, int weight) {
		log.info("[" + depth + "] " + status + " (" + weight + ")");
	}
}
