package com.db.reflex.messages.command;

import java.io.Serializable;

/**
 * An executed task of a schedule; schedule 0 means none.
 */
public class Command implements Serializable {

	private int scheduleID;
	private int taskID;

	public Command(int scheduleID, int taskID) {
		this.scheduleID = scheduleID;
		this.taskID = taskID;
	}

	public int getScheduleID() {
		return scheduleID;
	}

	public int getTaskID() {
		return taskID;
	}
}
