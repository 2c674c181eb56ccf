/*
 * Checks that the static-data dbus listener, built while the test's Mgr is the shared
 * StaticDataManager, passes messages published on SpotAdminConfig to the manager's objectUpdated
 * and clears move alerts on MoveAlertClear. The shared instance is reset in finally right after
 * construction, so later tests do not see this manager as the shared one. send publishes a message
 * and waits until the manager has recorded the given total number of updates.
 */
package com.db.reflex.cache.staticdata.updates;

import com.db.reflex.cache.TestSupport;
import com.db.reflex.cache.staticdata.StaticDataManager;
import com.db.reflex.cache.staticdata.StaticDataManagerTest;
import com.db.reflex.messages.config.BlendConfig;
import com.db.reflex.messages.config.CcyConfig;
import com.db.reflex.messages.config.LadderAlert;
import com.db.reflex.messages.config.LadderGroup;
import com.db.reflex.messages.config.MoveAlert;
import com.db.reflex.messages.config.MoveAlertClear;
import com.db.reflex.messages.config.SubLadder;

import java.io.Serializable;

import org.junit.Assert;
import org.junit.Test;

public class StaticDataDbusListenerTest extends Assert {

	private static final String P = "T3SDAA";
	private final StaticDataManagerTest.Mgr mgr = new StaticDataManagerTest.Mgr();

	/**
	 * Each sub-ladder holds a plain LadderAlert before the MoveAlert, so clearing must find the
	 * move alert among other alerts.
	 */
	private LadderGroup ladder(String name, MoveAlert alert) {
		return new LadderGroup(name, new SubLadder("sub", new LadderAlert[] {new LadderAlert("X"), alert}));
	}

	private void send(Serializable m, final int updates) throws Exception {
		TestSupport.publish("SpotAdminConfig", m);
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return mgr.updated.size() >= updates;
			}
		});
	}

	@Test
	public void passesConfigsOnAndClearsMoveAlerts() throws Exception {
		StaticDataManager.setInstance(mgr);
		StaticDataDbusListener listener;
		try {
			listener = new StaticDataDbusListener();
		} finally {
			StaticDataManager.setInstance(null);
		}
		MoveAlert one = new MoveAlert();
		MoveAlert two = new MoveAlert();
		mgr.configs.put(P, new CcyConfig(P, "S", "SP", null, new LadderGroup[] {ladder("L1", one), ladder("L2", two)}));
		// Clearing L1 is expected to deactivate only L1's alert and leave L2's active.
		TestSupport.publish("SpotAdminConfig", new MoveAlertClear(P, "L1"));
		send(new BlendConfig(P, "B"), 2);
		assertFalse(one.isActive());
		assertTrue(two.isActive());
		// With a null ladder name, L2's alert is expected to be cleared too.
		TestSupport.publish("SpotAdminConfig", new MoveAlertClear(P, null));
		send(new CcyConfig(P, "S", "SP", null, null), 4);
		assertFalse(two.isActive());
		// Clear messages also count as updates, which puts the blend config at index 1 and the ccy
		// config at index 3.
		assertEquals(P, ((BlendConfig) mgr.updated.get(1)).getCcyPair());
		assertEquals(P, ((CcyConfig) mgr.updated.get(3)).getCcyPair());

		// A named ladder that is missing, or has no move alert, leaves nothing to clear.
		mgr.configs.put(P, new CcyConfig(P, "S", "SP", null, new LadderGroup[] {new LadderGroup("L3",
				new SubLadder("sub", new LadderAlert[0]))}));
		// These calls bypass the topic and must return without throwing.
		listener.moveAlertClearReceived(new MoveAlertClear(P, "L9"));
		listener.moveAlertClearReceived(new MoveAlertClear(P, "L3"));
	}
}
