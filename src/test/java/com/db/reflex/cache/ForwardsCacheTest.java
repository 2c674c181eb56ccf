/*
 * Checks that ForwardsCache, fed from OutputForwardRate, keeps only the newest rate per pair:
 * after two rates for one pair, getRate must give the one from source S2.
 */
package com.db.reflex.cache;

import com.db.reflex.messages.rates.ForwardRate;

import org.junit.Test;

public class ForwardsCacheTest {

	@Test
	public void keepsLatestRatePerPair() throws Exception {
		final ForwardsCache c = new ForwardsCache();
		TestSupport.publish("OutputForwardRate", new ForwardRate("FCAFCB", "S1"));
		TestSupport.publish("OutputForwardRate", new ForwardRate("FCAFCB", "S2"));
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return c.getRate("FCAFCB") != null && c.getRate("FCAFCB").getSource().equals("S2");
			}
		});
	}
}
