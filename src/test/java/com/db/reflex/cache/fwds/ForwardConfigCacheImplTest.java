/*
 * Checks that the forward-config cache loads curve and forward configs from a test database when
 * it is built, then applies configs published on the ForwardConfig topic. The listener stores each
 * update's new and old value at matching indexes. The test waits for two updates before comparing
 * them with the cache's lookups.
 */
package com.db.reflex.cache.fwds;

import com.db.reflex.cache.CacheListener;
import com.db.reflex.cache.TestSupport;
import com.db.reflex.database.connection.DBConnection;
import com.db.reflex.messages.fwdmessages.CurveConfig;
import com.db.reflex.messages.fwdmessages.ForwardConfig;

import java.util.Vector;

import org.junit.Assert;
import org.junit.Test;

public class ForwardConfigCacheImplTest extends Assert implements CacheListener {

	private final Vector values = new Vector();
	private final Vector olds = new Vector();

	public void onCacheUpdate(Object key, Object value, Object old) {
		olds.add(old);
		values.add(value);
	}

	@Test
	public void loadsFromDatabaseThenFollowsFeed() throws Exception {
		DBConnection db = TestSupport.newDatabase();
		TestSupport.sql(db, "INSERT INTO CURVE_CONFIG VALUES (?)", new Object[] {"T3FA"});
		TestSupport.sql(db, "INSERT INTO FORWARD_CONFIG VALUES (?)", new Object[] {"T3FAFB"});
		// Rows are inserted before the cache is built, because the lookups straight after
		// construction expect the loaded values without any published message.
		ForwardConfigCacheImpl cache = new ForwardConfigCacheImpl(db);
		cache.addListener(this);
		assertEquals("T3FA", cache.getCurveConfig("T3FA").getCcy());
		ForwardConfig loaded = cache.getForwardConfig("T3FAFB");
		assertNotNull(loaded);
		TestSupport.publish("ForwardConfig", new CurveConfig("T3FB"));
		TestSupport.publish("ForwardConfig", new ForwardConfig("T3FAFB"));
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return values.size() >= 2;
			}
		});
		assertSame(values.get(0), cache.getCurveConfig("T3FB"));
		// T3FB has no earlier entry, so its update's old value is null.
		assertNull(olds.get(0));
		assertSame(values.get(1), cache.getForwardConfig("T3FAFB"));
		// T3FAFB was loaded from the database, so republishing it must report that very loaded
		// object as the old value.
		assertSame(loaded, olds.get(1));
	}
}
