/*
 * Checks that the forwards cache on t3Fwds stores a new-style rate and applies a later change to
 * that same object. Three messages are published for one pair and source, and the test waits for
 * two updates. The first recorded update must be a NewForwardRate, and the update from
 * ForwardChanges must hand over the same instance, now holding the changed point.
 */
package com.db.reflex.cache.fwds;

import com.db.reflex.cache.CacheListener;
import com.db.reflex.cache.TestSupport;
import com.db.reflex.messages.fwdmessages.ForwardChanges;
import com.db.reflex.messages.fwdmessages.NewForwardRate;
import com.db.reflex.messages.rates.ForwardRate;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.junit.Assert;
import org.junit.Test;

public class ForwardsCacheTest extends Assert implements CacheListener {

	private final Vector values = new Vector();

	public void onCacheUpdate(Object key, Object value, Object old) {
		values.add(value);
	}

	@Test
	public void storesNewStyleRatesAndUpdatesThemInPlace() throws Exception {
		ForwardsCache cache = new ForwardsCache("t3Fwds");
		cache.addListener(this);
		Map points = new HashMap();
		points.put("1M", "5");
		TestSupport.publish("t3Fwds", new ForwardRate("T3FWAA", "S"));
		TestSupport.publish("t3Fwds", new NewForwardRate("T3FWAA", "S", new HashMap()));
		TestSupport.publish("t3Fwds", new ForwardChanges("T3FWAA", "S", points));
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return values.size() >= 2;
			}
		});
		assertTrue(values.get(0) instanceof NewForwardRate);
		// Sameness, not just equality, shows that the change was applied in place rather than by
		// storing a new rate.
		assertSame(values.get(0), values.get(1));
		assertSame(values.get(0), cache.get("T3FWAA"));
		assertEquals("5", cache.get("T3FWAA").getPoints().get("1M"));
	}
}
