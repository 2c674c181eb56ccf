package com.db.reflex.messages.config;

/**
 * The "Move" alert of a sub-ladder, which can be switched off.
 */
public class MoveAlert extends LadderAlert {

	private boolean active = true;

	public MoveAlert() {
		super("Move");
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
