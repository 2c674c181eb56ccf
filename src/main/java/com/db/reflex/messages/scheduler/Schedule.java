/*
 * Serializable scheduled run whose id and execution time are fixed and whose status can be changed
 * later. compareTo orders by execution time and breaks ties by id: two runs at the same time with
 * ids 4 and 7 sort 4 first. A null time or id throws NullPointerException.
 */
package com.db.reflex.messages.scheduler;

import java.io.Serializable;
import java.util.Date;

/**
 * A scheduled run. Schedules sort by execution time, then id.
 */
public class Schedule implements Serializable, Comparable {

	private Integer id;
	private Date executionTime;
	private String status;

	public Schedule(Integer id, Date executionTime, String status) {
		this.id = id;
		this.executionTime = executionTime;
		this.status = status;
	}

	public Integer getID() {
		return id;
	}

	public Date getExecutionTime() {
		return executionTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int compareTo(Object o) {
		Schedule other = (Schedule) o;
		int byTime = executionTime.compareTo(other.executionTime);
		return byTime != 0 ? byTime : id.compareTo(other.id);
	}
}
