/*
 * Serializable message holding only a template name, which ScheduleSubscriber passes to
 * templateChanged.
 */
package com.db.reflex.messages.scheduler;

import java.io.Serializable;

/**
 * A named schedule template.
 */
public class Template implements Serializable {

	private String name;

	public Template(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
