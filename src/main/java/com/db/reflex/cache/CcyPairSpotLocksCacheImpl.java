/*
 * Spot variant of the lock cache: it applies every currency pair named in a lock command and
 * labels its log lines "spot".
 */
package com.db.reflex.cache;

import com.db.reflex.messages.command.LockCcyPairCommand;

public class CcyPairSpotLocksCacheImpl extends CcyPairLocksCacheAbstract {
	
	public static String BEAN_NAME = "ccyPairLocksCache";
	
	public CcyPairSpotLocksCacheImpl(CommandCache commandCache) {
		super(commandCache);
	}

	public CcyPairSpotLocksCacheImpl() {
	}

	protected void handleLockCommand(LockCcyPairCommand command) {
		String[] spotCcyPairs = command.getCcyPairs();
		super.handleLockCommand(command, spotCcyPairs);
	}

	protected String getType() {
		return "spot";
	}

}
