/*
 * Serializable limits entry of a currency. The time slot and tradeable flag are fixed at
 * construction, while active starts false and changes only through setActive.
 */
package com.db.reflex.messages.interestapi;

import java.io.Serializable;

/**
 * Interest API limits of a currency for one category and time slot.
 */
public class InterestCcyLimitsConfig implements Serializable {

	private TimeSlot timeSlot;
	private boolean tradeable;
	private boolean active;

	public InterestCcyLimitsConfig(TimeSlot timeSlot, boolean tradeable) {
		this.timeSlot = timeSlot;
		this.tradeable = tradeable;
	}

	public TimeSlot getTimeSlot() {
		return timeSlot;
	}

	/**
	 * The ccy, category and slot-name getters read through the TimeSlot, so a null slot makes them
	 * throw NullPointerException.
	 */
	public String getCcy() {
		return timeSlot.getCcy();
	}

	public String getCategoryName() {
		return timeSlot.getCategory();
	}

	public String getTimeSlotName() {
		return timeSlot.getTimeSlotName();
	}

	public boolean isTradeable() {
		return tradeable;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
