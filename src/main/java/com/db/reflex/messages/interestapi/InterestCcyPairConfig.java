/*
 * Serializable configuration entry of a currency pair. The time slot and category tradeable flag
 * are fixed at construction, while active starts false and changes only through setActive.
 */
package com.db.reflex.messages.interestapi;

import java.io.Serializable;

/**
 * Interest API configuration of a currency pair for one category and time slot.
 */
public class InterestCcyPairConfig implements Serializable {

	private TimeSlot timeSlot;
	private boolean categoryTradeable;
	private boolean active;

	public InterestCcyPairConfig(TimeSlot timeSlot, boolean categoryTradeable) {
		this.timeSlot = timeSlot;
		this.categoryTradeable = categoryTradeable;
	}

	public TimeSlot getTimeSlot() {
		return timeSlot;
	}

	/**
	 * Reads the pair from the time slot, so for a currency-level slot, whose ccyPair is null, this
	 * returns null.
	 */
	public String getCcyPair() {
		return timeSlot.getCcyPair();
	}

	public String getCategoryName() {
		return timeSlot.getCategory();
	}

	public String getTimeSlotName() {
		return timeSlot.getTimeSlotName();
	}

	public boolean isCategoryTradeable() {
		return categoryTradeable;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
