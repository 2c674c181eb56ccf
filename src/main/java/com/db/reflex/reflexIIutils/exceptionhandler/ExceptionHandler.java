/*
 * Static-only helper with a private constructor; logFatalException logs the message and exception
 * at FATAL on the caller's logger.
 */
package com.db.reflex.reflexIIutils.exceptionhandler;

import org.apache.log4j.Logger;

/**
 * Central reporting of exceptions.
 */
public class ExceptionHandler {

	private ExceptionHandler() {
	}

	public static void logFatalException(Logger log, String message, Exception ex) {
		log.fatal(message, ex);
	}
}
