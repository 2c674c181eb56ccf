/*
 * Immutable serializable message pairing an int schedule id with a status string.
 * ScheduleSubscriber passes it to each listener's scheduleStatusChanged.
 */
package com.db.reflex.messages.scheduler;

import java.io.Serializable;

/**
 * The new status of a schedule.
 */
public class ScheduleStatus implements Serializable {

	private int scheduleID;
	private String status;

	public ScheduleStatus(int scheduleID, String status) {
		this.scheduleID = scheduleID;
		this.status = status;
	}

	public int getScheduleID() {
		return scheduleID;
	}

	public String getStatus() {
		return status;
	}
}
