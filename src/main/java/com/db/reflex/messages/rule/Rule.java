/*
 * Immutable serializable rule holding an id, a title and the id of the schedule it belongs to.
 * compareTo orders by id alone, so two rules with equal ids compare as 0 whatever their titles; a
 * null id throws.
 */
package com.db.reflex.messages.rule;

import java.io.Serializable;

/**
 * A rule of a schedule. Rules sort by id.
 */
public class Rule implements Serializable, Comparable {

	private Integer id;
	private String title;
	private Integer scheduleID;

	public Rule(Integer id, String title, Integer scheduleID) {
		this.id = id;
		this.title = title;
		this.scheduleID = scheduleID;
	}

	public Integer getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public Integer getScheduleID() {
		return scheduleID;
	}

	public int compareTo(Object o) {
		return id.compareTo(((Rule) o).id);
	}
}
