/*
 * Tests the combined forward cache on a single channel. For each pair it keeps whichever rate came
 * last, old-style ForwardRate or NewForwardRate. ForwardChanges update points only when the stored
 * rate is a NewForwardRate, and each accepted update tells listeners the pair key.
 */
package com.db.reflex.cache.fwds;

import com.db.reflex.cache.CacheListener;
import com.db.reflex.cache.TestSupport;
import com.db.reflex.messages.fwdmessages.ForwardChanges;
import com.db.reflex.messages.fwdmessages.NewForwardRate;
import com.db.reflex.messages.rates.ForwardRate;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.junit.Assert;
import org.junit.Test;

/**
 * The test is its own cache listener, and extending Assert lets it call the assertions without a
 * prefix.
 */
public class CombinedForwardCacheImplTest extends Assert implements CacheListener {

	/**
	 * A Vector, because keys are added from the feed's delivery thread while the test polls.
	 */
	private final Vector keys = new Vector();

	public void onCacheUpdate(Object key, Object value, Object old) {
		keys.add(key);
	}

	@Test
	public void lastRateWinsAndChangesApplyToNewStyleOnly() throws Exception {
		String ch = "t3Combined";
		CombinedForwardCacheImpl cache = new CombinedForwardCacheImpl(ch);
		cache.addCacheListener(this);
		Map points = new HashMap();
		points.put("1M", "5");
		TestSupport.publish(ch, new NewForwardRate("T3CFAA", "S", new HashMap()));
		TestSupport.publish(ch, new ForwardRate("T3CFAA", "S"));
		// T3CFAA holds an old-style rate by now, so this change is expected to cause no listener
		// call; that is why five messages give four keys.
		TestSupport.publish(ch, new ForwardChanges("T3CFAA", "S", points));
		TestSupport.publish(ch, new NewForwardRate("T3CFBB", "S", new HashMap()));
		TestSupport.publish(ch, new ForwardChanges("T3CFBB", "S", points));
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return keys.size() >= 4;
			}
		});
		assertEquals(Arrays.asList(new String[] {"T3CFAA", "T3CFAA", "T3CFBB", "T3CFBB"}), keys);
		assertTrue(cache.getForwardRate("T3CFAA") instanceof ForwardRate);
		// The change set point 1M to "5" on the new-style rate for T3CFBB.
		assertEquals("5", ((NewForwardRate) cache.getForwardRate("T3CFBB")).getPoints().get("1M"));
	}
}
