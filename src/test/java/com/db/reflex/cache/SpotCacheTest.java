/*
 * Checks that SpotCache, fed from OutputSpotRate, keeps the latest price per pair: of two prices
 * for one pair, getRate must give the one from S2.
 */
package com.db.reflex.cache;

import com.db.reflex.messages.rates.ReflexSpotPrice;

import org.junit.Test;

public class SpotCacheTest {

	@Test
	public void keepsLatestPricePerPair() throws Exception {
		final SpotCache c = new SpotCache();
		TestSupport.publish("OutputSpotRate", new ReflexSpotPrice("SCASCB", "S1", true));
		TestSupport.publish("OutputSpotRate", new ReflexSpotPrice("SCASCB", "S2", true));
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return c.getRate("SCASCB") != null && c.getRate("SCASCB").getSource().equals("S2");
			}
		});
	}
}
