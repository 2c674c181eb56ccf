/*
 * Interest API variant of the currency-pair lock cache: lock commands are passed to the shared
 * handler with the command's IAPI pairs, and getType reports "interestApi".
 */
package com.db.reflex.cache.interestapi;

import com.db.reflex.cache.CcyLocksCache;
import com.db.reflex.cache.CcyPairLocksCacheAbstract;
import com.db.reflex.cache.CommandCache;
import com.db.reflex.messages.command.LockCcyPairCommand;

import java.util.Iterator;

public class CcyPairIApiLocksCacheImpl extends CcyPairLocksCacheAbstract implements CcyLocksCache{

	public static String BEAN_NAME = "ccyPairIApiLocksCache";
	
	public CcyPairIApiLocksCacheImpl(CommandCache commandCache) {
		super(commandCache);
	}
	
	public CcyPairIApiLocksCacheImpl(){
		
	}
	
	/**
	 * Matches by substring, so "EUR" counts as locked when "EURUSD" is in the locked set.
	 */
	public boolean isCcyLocked(String ccy) {
		String lockedCcy;
		for(Iterator iter = this.lockedCcyPairs.iterator(); iter.hasNext();){
			lockedCcy = (String) iter.next();
			if(lockedCcy.indexOf(ccy) != -1){
				return true;
			}
		}
		
		return false;
	}

	protected void handleLockCommand(LockCcyPairCommand command) {
		String[] iApiCcyPairs = command.getIAPICcyPairs();
		super.handleLockCommand(command, iApiCcyPairs);
		
	}

	protected String getType() {	
		return "interestApi";
	}

}
