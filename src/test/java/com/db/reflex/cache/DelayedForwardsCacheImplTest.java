/*
 * Tests that the delayed forwards cache gives each pair's value date from config, and serves its
 * forward rate one step late. A rate from OutputForwardRate shows up at once through getRate, but
 * through getDelayedRate only after two doValueCalcs calls.
 */
package com.db.reflex.cache;

import com.db.reflex.database.connection.DBConnection;
import com.db.reflex.messages.jms.ConfigSubscriber;
import com.db.reflex.messages.rates.ForwardRate;

import org.junit.Assert;
import org.junit.Test;

public class DelayedForwardsCacheImplTest {

	// An interrupt set before the constructor would break its JMS set-up, so it comes during the sleep.
	private static boolean sleeping(Thread t) {
		// Finds the first frame of DelayedForwardsCacheImpl on the stack and reports whether the
		// frame it called is in java.lang.Thread. The loop starts at 1 so that the frame below it
		// always exists.
		StackTraceElement[] s = t.getStackTrace();
		for (int i = 1; i < s.length; i++) {
			if (s[i].getClassName().equals(DelayedForwardsCacheImpl.class.getName())) {
				return s[i - 1].getClassName().equals("java.lang.Thread");
			}
		}
		return false;
	}

	@Test
	public void servesRatesOneSwapBehind() throws Exception {
		DBConnection db = TestSupport.newDatabase();
		TestSupport.sql(db, "INSERT INTO CCY_CONFIG (CCY_PAIR, SOURCE, VALUE_DATE) VALUES (?,?,?)",
				new Object[] {"DFADFB", "SRC", "VD1"});
		// The constructor runs on this thread. The helper checks every 20 ms, up to 500 times, and
		// interrupts it only if it is seen sleeping inside the cache class.
		final Thread builder = Thread.currentThread();
		new Thread() {
			public void run() {
				try {
					for (int i = 0; i < 500 && !sleeping(builder); i++) {
						Thread.sleep(20);
					}
				} catch (InterruptedException e) {
				}
				if (sleeping(builder)) {
					builder.interrupt();
				}
			}
		}.start();
		final DelayedForwardsCacheImpl d = new DelayedForwardsCacheImpl(
				new SpotAdminConfigCacheImpl(db, new ConfigSubscriber("t2Delayed")));
		Assert.assertEquals("VD1", d.getDelayedValueDate("DFADFB"));
		TestSupport.publish("OutputForwardRate", new ForwardRate("DFADFB", "S"));
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return d.getRate("DFADFB") != null;
			}
		});
		// After one doValueCalcs pass there is still no delayed rate; after the second, the
		// delayed rate is the same object as the current one.
		Assert.assertNull(d.getDelayedRate("DFADFB"));
		d.doValueCalcs();
		Assert.assertNull(d.getDelayedRate("DFADFB"));
		d.doValueCalcs();
		Assert.assertSame(d.getRate("DFADFB"), d.getDelayedRate("DFADFB"));
	}
}
