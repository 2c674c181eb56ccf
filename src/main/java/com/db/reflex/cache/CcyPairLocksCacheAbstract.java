/*
 * Tracks which currency pairs are locked by reading lock commands delivered from a command cache.
 * Incoming command batches are filtered down to LockCcyPairCommand. A subclass chooses which pairs
 * in each command apply and passes them to the shared handler, which adds them to or removes them
 * from the locked set and then notifies registered lock listeners. The no-argument constructor
 * registers with nothing, so the set changes only if commandsReceived is called directly.
 */
package com.db.reflex.cache;

import com.db.reflex.messages.command.Command;
import com.db.reflex.messages.command.CommandListener;
import com.db.reflex.messages.command.LockCcyPairCommand;
import com.db.reflex.messages.jms.CcyPairLocksListener;
import com.db.reflex.reflexIIutils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public abstract class CcyPairLocksCacheAbstract implements CcyPairLocksCache, CommandListener {

	private Logger log = Utils.getLogger(CcyPairLocksCacheAbstract.class);
	
	/**
	 * List order is notification order, and a listener registered twice is notified twice.
	 */
	private List listeners = new ArrayList();
	protected Set lockedCcyPairs = new HashSet();
	
	/**
	 * Registers with the command cache to receive executed commands
	 */
	public CcyPairLocksCacheAbstract(CommandCache commandCache) {
		commandCache.addCommandListener(this);
	}
	
	public CcyPairLocksCacheAbstract() {		
	}
	
	public boolean isLocked(String ccyPair) {
		return lockedCcyPairs.contains(ccyPair);
	}
	
	
	public void addListener(CcyPairLocksListener listener) {
		listeners.add(listener);
	}
	
	
	public void removeListener(CcyPairLocksListener listener) {
		listeners.remove(listener);
	}

	public void commandsReceived(Command[] c) {
		for (int i=0; i<c.length; i++) {
			Command command = c[i];
			if (command instanceof LockCcyPairCommand) {
				LockCcyPairCommand lockCcyPairCommand = (LockCcyPairCommand)command;
				handleLockCommand(lockCcyPairCommand);
			}
		}
	}
	
	protected abstract void handleLockCommand(LockCcyPairCommand lockCcyPairCommand);

	protected abstract String getType();
	
	/**
	 * A null pairs array is logged and ignored, and an empty array is ignored silently; neither
	 * notifies listeners.
	 */
	protected void handleLockCommand(LockCcyPairCommand command,String[] ccyPairs) {
		if (ccyPairs == null) {
			log.error("ccyPairs parameter is null, command=" + command);
			return;
		}
		if (ccyPairs.length == 0){
			// sanity check
			return;
		}
		
		if (log.isInfoEnabled()) {
			StringBuffer buff = new StringBuffer();
			for (int i=0; i<ccyPairs.length; i++) {
				buff.append(ccyPairs[i]);
				buff.append(',');
			}
			log.info("Received locks" + " (isLock=" + command.isLock() + ":type=" + getType() + ") for the ccyPairs: " + buff);
		}
		// Example: locking ["EUR/USD", "GBP/USD"] and then unlocking ["EUR/USD"] leaves only
		// "GBP/USD". Duplicate pairs collapse in the set.
		if (command.isLock()) {
			lockedCcyPairs.addAll(Arrays.asList(ccyPairs));
		}
		else {
			lockedCcyPairs.removeAll(Arrays.asList(ccyPairs));
		}
		
		// Listeners get only the pairs from this command, not the full locked set.
		fireLockCommandReceived(ccyPairs, command.isLock());		
	}
	
	/**
	 * Fire to all the Listeners the message	
	 */
	private void fireLockCommandReceived(String[] ccyPairs, boolean locked) {
			
		for (Iterator iter = listeners.iterator(); iter.hasNext();) {
			CcyPairLocksListener list = (CcyPairLocksListener)iter.next();
			list.ccyPairsLockChanged(ccyPairs,locked);
		}
	}

	/**
	 * @return clone of locked CCyPairs
	 */
	public String[] getLockedCcyPairs() {
		// Returns a new array on each call, in HashSet iteration order.
		return (String[])lockedCcyPairs.toArray(new String[0]);
	}
}
