/*
 * Checks that the input-forwards cache on t3InFwds keeps rates per source and answers get(pair)
 * with the source updated most recently. It also checks that an old-style ForwardRate is returned
 * as a NewForwardRate with the same pair and source. send publishes a message and blocks until the
 * listener has recorded the given total number of updates.
 */
package com.db.reflex.cache.fwds;

import com.db.reflex.cache.CacheListener;
import com.db.reflex.cache.TestSupport;
import com.db.reflex.messages.fwdmessages.ForwardChanges;
import com.db.reflex.messages.fwdmessages.NewForwardRate;
import com.db.reflex.messages.rates.ForwardRate;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.junit.Assert;
import org.junit.Test;

public class InputForwardsCacheTest extends Assert implements CacheListener {

	private static final String P = "T3IFAA";
	private final Vector values = new Vector();

	public void onCacheUpdate(Object key, Object value, Object old) {
		values.add(value);
	}

	private void send(Serializable m, final int events) throws Exception {
		TestSupport.publish("t3InFwds", m);
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return values.size() >= events;
			}
		});
	}

	@Test
	public void followsMostRecentSourceAndConvertsOldStyle() throws Exception {
		InputForwardsCache cache = new InputForwardsCache("t3InFwds");
		cache.addListener(this);
		Map points = new HashMap();
		points.put("1M", "5");
		send(new NewForwardRate(P, "S1", new HashMap()), 1);
		send(new ForwardRate(P, "S2"), 2);
		// After S1 and then S2 arrive, the pair lookup must return the S2 update.
		assertSame(values.get(1), cache.get(P));
		NewForwardRate converted = cache.getForwardRate(P);
		assertEquals(P, converted.getCcyPair());
		assertEquals("S2", converted.getSource());
		// This S2 change is published without waiting. The test expects the third recorded update
		// to be the S1 rate, so the S2 change must not record one ahead of it.
		TestSupport.publish("t3InFwds", new ForwardChanges(P, "S2", points));
		send(new ForwardChanges(P, "S1", points), 3);
		assertSame(values.get(0), values.get(2));
		assertSame(values.get(0), cache.get(P));
		assertEquals("5", cache.getForwardRate(P).getPoints().get("1M"));
		// The S2 rate stays reachable by source after S1 becomes current again.
		assertSame(values.get(1), cache.get(P, "S2"));
	}
}
