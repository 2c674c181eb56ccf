/*
 * Tests for the command cache and the two ccy-pair lock caches built on it. Commands arrive in
 * batches through commandsReceived. The cache records which commands of each schedule have run and
 * passes each batch on to its listeners. The lock caches react to LockCcyPairCommand batches: the
 * spot cache uses the spot pair list and the interest API cache uses the second list.
 */
package com.db.reflex.cache;

import com.db.reflex.cache.interestapi.CcyPairIApiLocksCacheImpl;
import com.db.reflex.messages.command.Command;
import com.db.reflex.messages.command.CommandListener;
import com.db.reflex.messages.command.LockCcyPairCommand;
import com.db.reflex.messages.jms.CcyPairLocksListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class CommandCacheImplTest {

	private final CommandCacheImpl commands = new CommandCacheImpl();
	private final List heard = new ArrayList();

	/**
	 * Wraps one lock or unlock command in a one-element batch and sends it through the command
	 * cache, which is how the lock caches get it.
	 */
	private void lock(boolean lock, String[] spot, String[] iapi) {
		commands.commandsReceived(new Command[] {new LockCcyPairCommand(0, 1, lock, spot, iapi)});
	}

	@Test
	public void recordsExecutedCommandsAndRelaysBatches() {
		commands.addCommandListener(new CommandListener() {
			public void commandsReceived(Command[] c) {
				heard.add(c);
			}
		});
		Integer five = new Integer(5);
		// The test treats the first Command argument as the schedule id and the second as the
		// command id, so commands 1 and 2 belong to schedule 5 and command 3 to schedule 0.
		Command[] batch = new Command[] {new Command(5, 1), new Command(5, 2), new Command(0, 3)};
		commands.commandsReceived(batch);
		Assert.assertTrue(commands.scheduleStarted(five));
		Assert.assertTrue(commands.commandExecuted(five, 2));
		// Command 3 arrived under schedule 0, so it does not count as executed for schedule 5.
		Assert.assertFalse(commands.commandExecuted(five, 3));
		Assert.assertFalse(commands.scheduleStarted(new Integer(0)));
		// The listener is expected to get the same array object, not a copy.
		Assert.assertSame(batch, heard.get(0));
		// Clearing is expected to reset both the started flag and the executed commands of
		// schedule 5.
		commands.clearExecutedStatus(five);
		Assert.assertFalse(commands.scheduleStarted(five));
		Assert.assertFalse(commands.commandExecuted(five, 1));
	}

	@Test
	public void spotLocksFollowLockCommands() {
		CcyPairSpotLocksCacheImpl locks = new CcyPairSpotLocksCacheImpl(commands);
		locks.addListener(new CcyPairLocksListener() {
			public void ccyPairsLockChanged(String[] ccyPairs, boolean locked) {
				heard.add(Arrays.asList(ccyPairs) + "" + locked);
			}
		});
		// USDJPY is only in the interest API list, so the spot cache must never report it locked.
		lock(true, new String[] {"EURUSD", "GBPUSD"}, new String[] {"USDJPY"});
		lock(false, new String[] {"GBPUSD"}, new String[0]);
		// An unlock with no pairs must not reach the listener; heard holds only the two earlier
		// events.
		lock(false, new String[0], new String[0]);
		Assert.assertTrue(locks.isLocked("EURUSD"));
		Assert.assertFalse(locks.isLocked("GBPUSD"));
		Assert.assertFalse(locks.isLocked("USDJPY"));
		Assert.assertEquals(Arrays.asList(new String[] {"EURUSD"}), Arrays.asList(locks.getLockedCcyPairs()));
		// Each event gives the pairs of one command together with its lock flag.
		Assert.assertEquals("[[EURUSD, GBPUSD]true, [GBPUSD]false]", heard.toString());
	}

	@Test
	public void interestApiLocksUseTheInterestApiPairs() {
		CcyPairIApiLocksCacheImpl locks = new CcyPairIApiLocksCacheImpl(commands);
		lock(true, new String[] {"GBPUSD"}, new String[] {"EURJPY"});
		Assert.assertTrue(locks.isLocked("EURJPY"));
		Assert.assertFalse(locks.isLocked("GBPUSD"));
		// EUR counts as locked because it is part of the locked pair EURJPY; GBPUSD is only in the
		// spot list, so GBP is not locked.
		Assert.assertTrue(locks.isCcyLocked("EUR"));
		Assert.assertFalse(locks.isCcyLocked("GBP"));
	}
}
