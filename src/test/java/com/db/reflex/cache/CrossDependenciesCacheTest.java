/*
 * Tests the cross dependency graph built from ccy config. A cross pair depends on its two legs,
 * and a reciprocal pair depends on the pair with its halves swapped. getDependents returns each
 * pair priced from a pair, directly or through other pairs. The graph is loaded from the
 * CCY_CONFIG table, then follows ConfigSubscriber updates, and construction rejects circular,
 * recursive reciprocal and self-leg definitions.
 */
package com.db.reflex.cache;

import com.db.reflex.database.connection.DBConnection;
import com.db.reflex.messages.config.CcyConfig;
import com.db.reflex.messages.config.CrossConfig;
import com.db.reflex.messages.config.LadderGroup;
import com.db.reflex.messages.jms.ConfigSubscriber;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Assert;
import org.junit.Test;

public class CrossDependenciesCacheTest {

	/**
	 * Each row is CCY_PAIR, SOURCE, CROSS_PAIR1, CROSS_PAIR2. The subscriber alias is "t2" plus
	 * the first pair, so each test has its own topic and a publish to that alias reaches only this
	 * cache.
	 */
	private static SpotAdminConfigCacheImpl config(String[][] rows) throws Exception {
		DBConnection db = TestSupport.newDatabase();
		for (int i = 0; i < rows.length; i++) {
			TestSupport.sql(db, "INSERT INTO CCY_CONFIG (CCY_PAIR, SOURCE, CROSS_PAIR1, CROSS_PAIR2) VALUES (?,?,?,?)", rows[i]);
		}
		return new SpotAdminConfigCacheImpl(db, new ConfigSubscriber("t2" + rows[0][0]));
	}

	private static Set set(String[] pairs) {
		return new HashSet(Arrays.asList(pairs));
	}

	/**
	 * Assert.fail throws an AssertionError, which catch (Exception) does not take, so a
	 * constructor that accepts the rows still fails the test; a thrown message must start with the
	 * given text.
	 */
	private static void assertRejected(String[][] rows, String message) throws Exception {
		try {
			new CrossDependenciesCache(config(rows), true);
			Assert.fail(message);
		} catch (Exception e) {
			Assert.assertTrue(e.getMessage(), e.getMessage().startsWith(message));
		}
	}

	@Test
	public void dependentsThroughCrossesAndReciprocalsRebuiltFromFeed() throws Exception {
		final CrossDependenciesCache deps = new CrossDependenciesCache(config(new String[][] {
				{"CDACDB", "SRC", null, null},
				{"CDBCDC", "SRC", null, null},
				{"CDCCDD", "SRC", null, null},
				{"CDACDC", "Cross", "CDACDB", "CDBCDC"},
				{"CDACDD", "Cross", "CDACDC", "CDCCDD"},
				{"CDBCDA", "Reciprocal", null, null}}), true);
		// Traced: CDACDB is a leg of CDACDC, which is a leg of CDACDD, and CDBCDA is its
		// reciprocal, so all three depend on it; CDACDD feeds nothing.
		Assert.assertEquals(set(new String[] {"CDACDC", "CDACDD", "CDBCDA"}), deps.getDependents("CDACDB"));
		Assert.assertEquals(set(new String[] {"CDACDD"}), deps.getDependents("CDCCDD"));
		Assert.assertEquals(set(new String[0]), deps.getDependents("CDACDD"));

		// CDACDC becomes a plain source and drops its legs, so CDACDB keeps only its reciprocal,
		// while CDACDD still uses CDACDC as a leg.
		TestSupport.publish("t2CDACDB", new CcyConfig("CDACDC", "SRC", null, null, new LadderGroup[0]));
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return deps.getDependents("CDACDB").equals(set(new String[] {"CDBCDA"}));
			}
		});
		Assert.assertEquals(set(new String[] {"CDACDD"}), deps.getDependents("CDACDC"));
	}

	@Test
	public void rejectsCircularAndRecursiveDefinitions() throws Exception {
		// CRACRB uses CRBCRC as a leg and CRBCRC uses CRACRB, so each would be priced from the
		// other.
		assertRejected(new String[][] {
				{"CRACRB", "Cross", "CRBCRC", "CRACRC"},
				{"CRBCRC", "Cross", "CRACRB", "CRDCRE"}}, "Circular dependency");
		// Each pair is the reciprocal of the other, so neither has a base to be priced from.
		assertRejected(new String[][] {
				{"RRARRB", "Reciprocal", null, null},
				{"RRBRRA", "Reciprocal", null, null}}, "Recursive reciprocal");
		// A cross that names itself as one of its legs.
		assertRejected(new String[][] {{"RCARCB", "Cross", "RCARCB", "RCBRCC"}}, "Recursive crosses");
	}

	@Test
	public void circularDefinitionsFromFeedLeaveNoEdges() throws Exception {
		final CrossDependenciesCache deps = new CrossDependenciesCache(config(new String[][] {
				{"CFAUSD", "SRC", null, null},
				{"USDCFJ", "SRC", null, null},
				{"CFBUSD", "SRC", null, null},
				{"CFBCFA", "SRC", null, null},
				{"CFACFJ", "Cross", "CFAUSD", "USDCFJ"},
				{"CFACFB", "Cross", "CFBCFA", "CFBUSD"}}), true);
		// CFAUSD as a cross of CFACFJ would close a loop, because CFACFJ already uses CFAUSD as a
		// leg; the asserts expect CFAUSD to get no legs, while CFACFJ keeps depending on it.
		TestSupport.publish("t2CFAUSD", new CcyConfig("CFAUSD", "Cross", null,
				new CrossConfig("CFAUSD", "CFACFJ", "CFJUSD"), new LadderGroup[0]));
		// Published after the circular cross, so it is handled after it.
		TestSupport.publish("t2CFAUSD", new CcyConfig("CFBCFJ", "Cross", null,
				new CrossConfig("CFBCFJ", "CFBUSD", "USDCFJ"), new LadderGroup[0]));
		// Once CFBCFJ shows up under CFBUSD, the earlier circular message has also been handled,
		// so the asserts below see its outcome.
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return deps.getDependents("CFBUSD").contains("CFBCFJ");
			}
		});
		// USDCFJ is a leg of both the original cross and the new one.
		Assert.assertEquals(set(new String[] {"CFACFJ", "CFBCFJ"}), deps.getDependents("USDCFJ"));
		Assert.assertEquals(set(new String[0]), deps.getDependents("CFACFJ"));
		Assert.assertEquals(set(new String[] {"CFACFJ"}), deps.getDependents("CFAUSD"));

		// CFBCFA turned reciprocal would be priced from CFACFB, which is priced from it.
		TestSupport.publish("t2CFAUSD", new CcyConfig("CFBCFA", "Reciprocal", null, null, new LadderGroup[0]));
		// Turning CFBCFJ back into a plain source takes it off CFBUSD, so waiting for exactly
		// CFACFB shows that both messages were handled.
		TestSupport.publish("t2CFAUSD", new CcyConfig("CFBCFJ", "SRC", null, null, new LadderGroup[0]));
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return deps.getDependents("CFBUSD").equals(set(new String[] {"CFACFB"}));
			}
		});
		// The rejected reciprocal adds no edge from CFACFB, and CFBCFA still feeds CFACFB.
		Assert.assertEquals(set(new String[0]), deps.getDependents("CFACFB"));
		Assert.assertEquals(set(new String[] {"CFACFB"}), deps.getDependents("CFBCFA"));
	}
}
