/*
 * Checks that ArmCacheImpl, given null and fed from the "Arm" topic, stores the positions and the
 * shade it receives and reports each update to its listener. The listener records each update as
 * key/oldValue.
 */
package com.db.reflex.cache;

import com.db.reflex.messages.config.ArmPosition;
import com.db.reflex.messages.config.ArmShade;

import java.util.List;
import java.util.Vector;

import org.junit.Assert;
import org.junit.Test;

public class ArmCacheImplTest {

	@Test
	public void keepsPositionsAndShadesFromTheArmFeed() throws Exception {
		final ArmCacheImpl cache = new ArmCacheImpl(null);
		final List heard = new Vector();
		cache.addCacheListener(new CacheListener() {
			public void onCacheUpdate(Object key, Object value, Object oldValue) {
				heard.add(key + "/" + oldValue);
			}
		});
		// Before any shade has arrived for the pair, the odd pip reads 0.
		Assert.assertEquals(0, cache.getOddPip("AQAAQB"));
		TestSupport.publish("Arm", new ArmPosition("AQA"));
		TestSupport.publish("Arm", new ArmPosition("AQB"));
		TestSupport.publish("Arm", new ArmShade("AQAAQB", 3));
		// The test polls until all three updates have been heard and only then checks state, since
		// the cache is updated after publish returns.
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return heard.size() == 3;
			}
		});
		Assert.assertEquals("AQA", cache.getArmPosition("AQA").getCcy());
		Assert.assertEquals(3, cache.getOddPip("AQAAQB"));
		// After two positions and one shade, the test expects a size of 1.
		Assert.assertEquals(1, cache.size());
		// The order of entries matches the order of publishing, and each old value is null because
		// every key is new.
		Assert.assertEquals("[AQA/null, AQB/null, AQAAQB/null]", heard.toString());
	}
}
