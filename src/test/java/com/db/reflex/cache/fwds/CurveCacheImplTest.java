/*
 * Checks that the curve cache fed from the t3Curves topic keeps one curve per currency and source,
 * with a later curve replacing an earlier one. The test registers itself as the cache listener and
 * stores each update's new and old value in two vectors. It then publishes three curves and waits
 * for three updates before checking the recorded pairs and the cache's lookups.
 */
package com.db.reflex.cache.fwds;

import com.db.reflex.cache.CacheListener;
import com.db.reflex.cache.TestSupport;
import com.db.reflex.messages.fwdmessages.Curve;

import java.util.Collections;
import java.util.Vector;

import org.junit.Assert;
import org.junit.Test;

public class CurveCacheImplTest extends Assert implements CacheListener {

	private final Vector values = new Vector();
	private final Vector olds = new Vector();

	/**
	 * Both vectors are appended in the same call, so index i in values and olds describes the same
	 * update.
	 */
	public void onCacheUpdate(Object key, Object value, Object old) {
		olds.add(old);
		values.add(value);
	}

	@Test
	public void secondCurveForCcyAndSourceReplacesFirst() throws Exception {
		CurveCacheImpl cache = new CurveCacheImpl("t3Curves");
		cache.addCacheListener(this);
		TestSupport.publish("t3Curves", new Curve("T3C", "t3S1"));
		TestSupport.publish("t3Curves", new Curve("T3C", "t3S2"));
		TestSupport.publish("t3Curves", new Curve("T3C", "t3S1"));
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return values.size() >= 3;
			}
		});
		Object last = values.get(2);
		assertNull(olds.get(0));
		// The third publish repeats the first key (T3C, t3S1), so its old value must be the first
		// curve object.
		assertSame(values.get(0), olds.get(2));
		assertSame(last, cache.getCurve("T3C", "t3S1"));
		assertEquals(2, cache.getCurvesByCcy("T3C").size());
		assertFalse(cache.getCurvesByCcy("T3C").contains(values.get(0)));
		assertEquals(Collections.singleton(last), cache.getCurvesBySource("t3S1"));
	}
}
