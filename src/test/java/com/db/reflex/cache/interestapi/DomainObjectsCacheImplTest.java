/*
 * Checks that the interest-API domain-objects cache loads configs from a test database when
 * started, and then follows carriers published on the t3Iapi topic. setUp seeds slots S1 to S3 for
 * one pair and one currency under a single category, plus a common config for the pair. It gives
 * the cache a loader and a spot-admin config cache, both on that database, with the latter
 * subscribed to the same topic. Each listener callback appends its argument to one vector, so
 * events keeps arrival order. The second test shows that an activation handed in before start is
 * kept and applied once loading ends.
 */
package com.db.reflex.cache.interestapi;

import com.db.reflex.cache.SpotAdminConfigCacheImpl;
import com.db.reflex.cache.TestSupport;
import com.db.reflex.database.connection.DBConnection;
import com.db.reflex.database.interestapi.LoadAndPersistingManager;
import com.db.reflex.messages.interestapi.InterestAPIConfigCarrier;
import com.db.reflex.messages.interestapi.InterestCcyLimitsConfig;
import com.db.reflex.messages.interestapi.InterestCcyPairCommonConfig;
import com.db.reflex.messages.interestapi.InterestCcyPairConfig;
import com.db.reflex.messages.interestapi.InterestConfigActivation;
import com.db.reflex.messages.interestapi.InterestTradeability;
import com.db.reflex.messages.interestapi.TimeSlot;
import com.db.reflex.messages.jms.ConfigSubscriber;

import java.util.Vector;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class DomainObjectsCacheImplTest extends Assert implements DomainObjectsListener {

	private static final String P = "T3DOAA", C = "T3DO", CAT = "cat";
	private final Vector events = new Vector();
	private DomainObjectsCacheImpl cache;

	public void commonConfigReceived(InterestCcyPairCommonConfig c) {
		events.add(c);
	}

	public void ccyPairConfigReceived(InterestCcyPairConfig c) {
		events.add(c);
	}

	public void ccyConfigReceived(InterestCcyLimitsConfig c) {
		events.add(c);
	}

	public void tradeabilityReceived(InterestTradeability t) {
		events.add(t);
	}

	public void configRemoved(TimeSlot t) {
		events.add(t);
	}

	public void activationReceived(InterestConfigActivation a) {
		events.add(a);
	}

	@Before
	public void setUp() throws Exception {
		DBConnection db = TestSupport.newDatabase();
		for (int i = 1; i <= 3; i++) {
			// The tradeability asserts below expect true for the pair and false for the currency,
			// matching the TRUE and FALSE last values in these rows.
			TestSupport.sql(db, "INSERT INTO IAPI_CCY_PAIR_CONFIG VALUES (?,?,?,?)", new Object[] {P, CAT, "S" + i, Boolean.TRUE});
			TestSupport.sql(db, "INSERT INTO IAPI_CCY_CONFIG VALUES (?,?,?,?)", new Object[] {C, CAT, "S" + i, Boolean.FALSE});
		}
		TestSupport.sql(db, "INSERT INTO IAPI_CCY_PAIR_COMMON VALUES (?)", new Object[] {P});
		cache = new DomainObjectsCacheImpl();
		cache.setDatabaseLoader(new LoadAndPersistingManager(db));
		cache.setSpotAdminConfigCache(new SpotAdminConfigCacheImpl(db, new ConfigSubscriber("t3Iapi")));
	}

	private boolean active(String slot) {
		return cache.getCcyPairConfig(P, CAT, slot).isActive();
	}

	/**
	 * A TimeSlot is wrapped in a pair config built with false. Anything else must be an
	 * InterestConfigActivation, or the cast throws ClassCastException.
	 */
	private void send(Object m) throws Exception {
		TestSupport.publish("t3Iapi", m instanceof TimeSlot
				? new InterestAPIConfigCarrier(new InterestCcyPairConfig((TimeSlot) m, false))
				: new InterestAPIConfigCarrier((InterestConfigActivation) m));
	}

	@Test
	public void loadsThenFollowsFeed() throws Exception {
		// The listener is added after start, so rows loaded by start are not expected among the
		// recorded events.
		cache.start();
		cache.addListener(this);
		assertEquals(3, cache.getConfigsForCcyPair(P).length);
		assertEquals(3, cache.getConfigsForCcy(C).length);
		assertNotNull(cache.getCommonConfig(P));
		assertTrue(cache.getTradeability(P, CAT).isManualTradeable());
		assertFalse(cache.getTradeability(C, CAT).isManualTradeable());
		send(new TimeSlot(P, null, CAT, "S4", false));
		// S1 with true as its last argument is expected to remove S1: the second event is a
		// TimeSlot named S1, and the S1 lookup afterwards returns null.
		send(new TimeSlot(P, null, CAT, "S1", true));
		send(new InterestConfigActivation(P, null, CAT, "S2"));
		send(new InterestConfigActivation(P, null, CAT, "S4"));
		send(new InterestConfigActivation(null, C, CAT, "S2"));
		// Six carriers are published and six events are awaited, one per carrier.
		TestSupport.publish("t3Iapi", new InterestAPIConfigCarrier(new InterestCcyLimitsConfig(new TimeSlot(null, C, CAT, "S3", true), true)));
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return events.size() >= 6;
			}
		});
		assertEquals("S1", ((TimeSlot) events.get(1)).getTimeSlotName());
		assertNull(cache.getCcyPairConfig(P, CAT, "S1"));
		// Activating S2 and then S4 for the same pair and category leaves only the later slot
		// active.
		assertTrue(active("S4"));
		assertFalse(active("S2"));
		// The currency activation of S2 makes S2 active and S1 inactive for the currency,
		// separately from the pair's slots.
		assertTrue(cache.getCcyConfig(C, CAT, "S2").isActive());
		assertFalse(cache.getCcyConfig(C, CAT, "S1").isActive());
		// S3 is expected to be gone after the limits carrier whose slot and config both pass true.
		assertNull(cache.getCcyConfig(C, CAT, "S3"));
	}

	@Test
	public void activationBeforeStartIsReplayedAfterLoad() throws Exception {
		// onConfigUpdate is called directly before start, so the activation arrives ahead of the
		// database load. The asserts expect it to be applied on top of the loaded rows.
		cache.onConfigUpdate(new InterestAPIConfigCarrier(new InterestConfigActivation(P, null, CAT, "S2")));
		cache.start();
		assertTrue(active("S2"));
		assertFalse(active("S1"));
	}
}
