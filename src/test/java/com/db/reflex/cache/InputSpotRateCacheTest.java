/*
 * Checks that InputSpotRateCache keys prices by pair and source. The later S1 price replaces the
 * first S1 price, while the S2 price is kept. Messages on one topic arrive in order, so waiting
 * for the S1 change shows all three were handled.
 */
package com.db.reflex.cache;

import com.db.reflex.messages.rates.BasicSpotPrice;

import org.junit.Assert;
import org.junit.Test;

public class InputSpotRateCacheTest {

	@Test
	public void keepsLatestPricePerPairAndSource() throws Exception {
		final InputSpotRateCache c = new InputSpotRateCache();
		TestSupport.publish("InputSpotRate", new BasicSpotPrice("ISAISB", "S1", true));
		TestSupport.publish("InputSpotRate", new BasicSpotPrice("ISAISB", "S2", true));
		TestSupport.publish("InputSpotRate", new BasicSpotPrice("ISAISB", "S1", false));
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return c.getSpotRate("ISAISB", "S1") != null && !c.getSpotRate("ISAISB", "S1").isTradeable();
			}
		});
		Assert.assertTrue(c.getSpotRate("ISAISB", "S2").isTradeable());
	}
}
