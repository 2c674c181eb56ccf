package com.db.reflex.messages.command;

/**
 * Locks or unlocks currency pairs, for spot and for the interest API.
 */
public class LockCcyPairCommand extends Command {

	private boolean lock;
	private String[] ccyPairs;
	private String[] iapiCcyPairs;

	public LockCcyPairCommand(int scheduleID, int taskID, boolean lock, String[] ccyPairs, String[] iapiCcyPairs) {
		super(scheduleID, taskID);
		this.lock = lock;
		this.ccyPairs = ccyPairs;
		this.iapiCcyPairs = iapiCcyPairs;
	}

	public boolean isLock() {
		return lock;
	}

	public String[] getCcyPairs() {
		return ccyPairs;
	}

	public String[] getIAPICcyPairs() {
		return iapiCcyPairs;
	}
}
