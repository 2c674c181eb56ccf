/*
 * Tests the spot admin config cache. It loads ccy configs, blend configs and future sources from
 * the database, then applies SpotAdminConfig feed messages. These include MoveAlertClear, which
 * clears the move alert on a named ladder. It reports ccy config and future source updates to
 * listeners. The second test checks that a message arriving during the initial load is kept and
 * not overwritten by the older database row.
 */
package com.db.reflex.cache;

import com.db.reflex.database.connection.DBConnection;
import com.db.reflex.database.exception.DBConnectException;
import com.db.reflex.messages.config.BlendConfig;
import com.db.reflex.messages.config.CcyConfig;
import com.db.reflex.messages.config.FutureSource;
import com.db.reflex.messages.config.LadderAlert;
import com.db.reflex.messages.config.LadderGroup;
import com.db.reflex.messages.config.MoveAlert;
import com.db.reflex.messages.config.MoveAlertClear;
import com.db.reflex.messages.config.SubLadder;
import com.db.reflex.messages.jms.BlendConfigListener;
import com.db.reflex.messages.jms.ConfigSubscriber;

import java.sql.Connection;
import java.util.Vector;

import org.junit.Assert;
import org.junit.Test;

public class SpotAdminConfigCacheImplTest {

	/**
	 * One object serves as both listeners and records each value or config it is given; blend and
	 * clear callbacks are ignored.
	 */
	private static class Heard implements CacheListener, BlendConfigListener {
		/**
		 * A Vector, because it is filled from the feed's delivery thread while the test reads it.
		 */
		Vector values = new Vector();
		public void onCacheUpdate(Object key, Object value, Object oldValue) {
			values.add(value);
		}
		public void ccyConfigReceived(CcyConfig c) {
			values.add(c);
		}
		public void blendConfigReceived(BlendConfig b) {
		}
		public void moveAlertClearReceived(MoveAlertClear m) {
		}
	}

	private static void ccy(DBConnection db, String pair, String source) throws Exception {
		TestSupport.sql(db, "INSERT INTO CCY_CONFIG (CCY_PAIR, SOURCE) VALUES (?,?)", new Object[] {pair, source});
	}

	@Test
	public void loadsFromDatabaseThenFollowsFeed() throws Exception {
		DBConnection db = TestSupport.newDatabase();
		ccy(db, "SAASAB", "SRC");
		TestSupport.sql(db, "INSERT INTO BLEND_CONFIG VALUES (?,?)", new Object[] {"SAASAB", "B1"});
		TestSupport.sql(db, "INSERT INTO BLEND_CONFIG VALUES (?,?)", new Object[] {"SAASAC", "B1"});
		TestSupport.sql(db, "INSERT INTO FUTURE_SOURCE VALUES (?,?)", new Object[] {"SAASAB", "F1"});
		// Built without a subscriber; the feed part below publishes on SpotAdminConfig and expects
		// this cache to see it.
		final SpotAdminConfigCacheImpl c = new SpotAdminConfigCacheImpl(db);
		Assert.assertEquals("SRC", c.getCcyConfig("SAASAB").getSource());
		Assert.assertSame(c.getCcyConfig("SAASAB"), c.getConfig("SAASAB", true));
		Assert.assertTrue(c.getCurrencies().contains("SAASAB"));
		// size counts ccy configs only: one, although blend configs exist for two pairs.
		Assert.assertEquals(1, c.size());
		Assert.assertEquals(1, c.getBlendConfigs("SAASAB").length);
		Assert.assertEquals(2, c.getBlendConfigs().length);
		// The key form is pair plus source name, so SAASAB and F1 give SAASABF1.
		Assert.assertSame(c.getFutureSourceByKey("SAASABF1"), c.getFutureSource("SAASAB", "F1"));
		Assert.assertEquals(1, c.getFutureSources().length);

		Heard heard = new Heard();
		c.addSpotAdminConfigCacheListener(heard);
		c.addFutureSourceCacheListener(heard);
		// The sub-ladder holds an alert of another kind and a MoveAlert; the MoveAlertClear for
		// ladder L must make that move alert inactive.
		SubLadder sub = new SubLadder("s", new LadderAlert[] {new LadderAlert("Other"), new MoveAlert()});
		TestSupport.publish("SpotAdminConfig", new CcyConfig("SAASAC", "LIVE", null, null,
				new LadderGroup[] {new LadderGroup("L", sub)}));
		TestSupport.publish("SpotAdminConfig", new BlendConfig("SAASAC", "B2"));
		TestSupport.publish("SpotAdminConfig", new FutureSource("SAASAC", "F2"));
		TestSupport.publish("SpotAdminConfig", new MoveAlertClear("SAASAC", "L"));
		// The clear is published last, so once it shows, the ccy, blend and future source messages
		// have been handled too.
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				CcyConfig conf = c.getCcyConfig("SAASAC");
				return conf != null && !conf.getLadder("L").getActiveSubLadder().getMoveAlert().isActive();
			}
		});
		Assert.assertEquals(2, c.size());
		Assert.assertEquals(3, c.getBlendConfigs().length);
		Assert.assertTrue(heard.values.contains(c.getCcyConfig("SAASAC")));
		Assert.assertTrue(heard.values.contains(c.getFutureSource("SAASAC", "F2")));
	}

	@Test
	public void keepsMessagesArrivingDuringLoad() throws Exception {
		// Both connections use the same in-memory database name, and DB_CLOSE_DELAY=-1 keeps the
		// row after the first connection closes.
		String url = "jdbc:h2:mem:t2load;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:schema.sql'";
		ccy(new DBConnection(url, "sa", ""), "SLASLB", "OLD");
		final ConfigSubscriber sub = new ConfigSubscriber("t2Load");
		final Heard heard = new Heard();
		// The first connection request during load publishes a NEW config and waits until the
		// subscriber delivers it. This puts the message in the middle of the load. Checked
		// exceptions are wrapped because getConnection may only throw DBConnectException.
		DBConnection db = new DBConnection(url, "sa", "") {
			public Connection getConnection() throws DBConnectException {
				if (heard.values.isEmpty()) {
					sub.addListener(heard);
					try {
						TestSupport.publish("t2Load", new CcyConfig("SLASLB", "NEW", null, null, new LadderGroup[0]));
						TestSupport.waitFor(new TestSupport.Condition() {
							public boolean holds() {
								return !heard.values.isEmpty();
							}
						});
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
				return super.getConnection();
			}
		};
		SpotAdminConfigCacheImpl c = new SpotAdminConfigCacheImpl(db, sub);
		// The database row says OLD, and the NEW value from the feed must win.
		Assert.assertEquals("NEW", c.getCcyConfig("SLASLB").getSource());
	}
}
