package com.db.reflex.messages.config;

import java.io.Serializable;

/**
 * A sub-ladder and its alerts.
 */
public class SubLadder implements Serializable {

	private String subName;
	private LadderAlert[] alerts;

	public SubLadder(String subName, LadderAlert[] alerts) {
		this.subName = subName;
		this.alerts = alerts;
	}

	public String getSubName() {
		return subName;
	}

	public LadderAlert[] getAlerts() {
		return alerts;
	}

	/**
	 * @return the first MoveAlert among the alerts, or null
	 */
	public MoveAlert getMoveAlert() {
		for (int i = 0; i < alerts.length; i++) {
			if (alerts[i] instanceof MoveAlert) {
				return (MoveAlert) alerts[i];
			}
		}
		return null;
	}
}
