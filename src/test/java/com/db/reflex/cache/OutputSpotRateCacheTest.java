/*
 * Tests the output spot cache in two setups. The default one on OutputSpotRate keeps each price
 * and gives listeners the pair key. One built with an alias and true keeps only tradeable prices,
 * so a non-tradeable price does not replace the tradeable one before it.
 */
package com.db.reflex.cache;

import com.db.reflex.messages.rates.ReflexSpotPrice;

import java.util.Vector;

import org.junit.Assert;
import org.junit.Test;

public class OutputSpotRateCacheTest {

	@Test
	public void keepsLatestPriceAndOptionallyOnlyTradeable() throws Exception {
		final OutputSpotRateCache all = new OutputSpotRateCache();
		// A Vector, because the listener fills it from the feed's delivery thread while the test
		// thread polls it.
		final Vector heard = new Vector();
		all.addCacheListener(new CacheListener() {
			public void onCacheUpdate(Object key, Object value, Object oldValue) {
				heard.add(key);
			}
		});
		TestSupport.publish("OutputSpotRate", new ReflexSpotPrice("OSAOSB", "S", false));
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return heard.contains("OSAOSB");
			}
		});
		Assert.assertEquals("S", all.getPrice("OSAOSB").getSource());

		final OutputSpotRateCache tradeable = new OutputSpotRateCache("t2Tradeable", true);
		TestSupport.publish("t2Tradeable", new ReflexSpotPrice("OSAOSB", "T", true));
		TestSupport.publish("t2Tradeable", new ReflexSpotPrice("OSAOSB", "N", false));
		TestSupport.publish("t2Tradeable", new ReflexSpotPrice("OSCOSD", "T", true));
		// OSCOSD is published last, so once it arrives both OSAOSB prices have been handled and
		// the ignored non-tradeable one can be checked.
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return tradeable.getPrice("OSCOSD") != null;
			}
		});
		Assert.assertEquals("T", tradeable.getPrice("OSAOSB").getSource());
	}
}
