/*
 * Checks how StaticDataManager builds its shared instance from the class named in the
 * class.staticdatamanager system property, how it formats lookups as strings, and how it notifies
 * change listeners. Mgr is a concrete subclass backed by public maps, and it records the objects
 * passed to objectUpdated, so other tests can drive and inspect it. tearDown clears both the
 * property and the shared instance, so no test sees another test's manager.
 */
package com.db.reflex.cache.staticdata;

import com.db.reflex.cache.staticdata.updates.StaticDataChangeEvent;
import com.db.reflex.cache.staticdata.updates.StaticDataChangeListener;
import com.db.reflex.messages.config.ArmShade;
import com.db.reflex.messages.config.BlendConfig;
import com.db.reflex.messages.config.CcyConfig;
import com.db.reflex.messages.config.CrossConfig;
import com.db.reflex.messages.config.LadderGroup;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.junit.After;
import org.junit.Assert;
import org.junit.Test;

public class StaticDataManagerTest extends Assert implements StaticDataChangeListener {

	private static final String KEY = "class.staticdatamanager";
	private final Vector events = new Vector();

	/**
	 * Lookups read maps that the test fills. Blends are keyed by currency followed directly by
	 * blend name, so T3SMAA and Main give T3SMAAMain. The cross-config, blend-array and
	 * shade-array lookups always return null.
	 */
	public static class Mgr extends StaticDataManager {
		public final Map configs = new HashMap();
		public final Map blends = new HashMap();
		public final Map shades = new HashMap();
		public final Vector updated = new Vector();

		public CcyConfig getCcyConfigData(String ccy) {
			return (CcyConfig) configs.get(ccy);
		}

		public CcyConfig[] getCcyConfigData() {
			return (CcyConfig[]) configs.values().toArray(new CcyConfig[0]);
		}

		public CrossConfig getCrossConfigData(String ccy) {
			return null;
		}

		public CrossConfig[] getCrossConfigData() {
			return null;
		}

		public BlendConfig getBlendConfigData(String ccy, String blendName) {
			return (BlendConfig) blends.get(ccy + blendName);
		}

		public BlendConfig[] getBlendConfigData(CrossConfigCache cc) {
			return null;
		}

		public ArmShade getArmShadeData(String ccy) {
			return (ArmShade) shades.get(ccy);
		}

		public ArmShade[] getArmShadeData() {
			return null;
		}

		public void objectInserted(Object obj) {
		}

		/**
		 * Only updates are recorded, in arrival order, so StaticDataDbusListenerTest can wait on
		 * their count and read them by index.
		 */
		public void objectUpdated(Object obj) {
			updated.add(obj);
		}

		public void objectDeleted(Object obj) {
		}
	}

	public void dataChanged(StaticDataChangeEvent ev) {
		events.add(ev);
	}

	@After
	public void tearDown() {
		System.clearProperty(KEY);
		StaticDataManager.setInstance(null);
	}

	/**
	 * Clearing the instance before getInstance makes that call build from the property just set,
	 * instead of returning a manager left from earlier.
	 */
	private StaticDataManager build(String className) {
		System.setProperty(KEY, className);
		StaticDataManager.setInstance(null);
		return StaticDataManager.getInstance();
	}

	@Test
	public void buildsConfiguredClassOnce() {
		StaticDataManager m = build(Mgr.class.getName());
		assertTrue(m instanceof Mgr);
		// A second getInstance must return the same object, so the build happens once.
		assertSame(m, StaticDataManager.getInstance());
	}

	@Test
	public void unbuildableOrMissingClassGivesNull() {
		// A class that cannot be found, StaticDataManager itself, and an unset property are each
		// expected to give null.
		assertNull(build("com.db.reflex.T3NoSuchManager"));
		assertNull(build(StaticDataManager.class.getName()));
		System.clearProperty(KEY);
		assertNull(StaticDataManager.getInstance());
	}

	@Test
	public void stringViewsShowValuesOrReportMissingData() {
		Mgr m = new Mgr();
		m.configs.put("T3SMAA", new CcyConfig("T3SMAA", "S", "SP", new CrossConfig("T3SMAA", "T3SMAB", "T3SMBA"),
				new LadderGroup[] {new LadderGroup("L1", null)}));
		m.blends.put("T3SMAAMain", new BlendConfig("T3SMAA", "Main"));
		m.shades.put("T3SMAA", new ArmShade("T3SMAA", 3));
		// The expected strings fix the field order and the null rendering. A missing key gives a
		// "No data found" message that names the pair, plus the blend name for blends.
		assertEquals("CcyConfig[ccyPair=T3SMAA,source=S,valueDate=SP,"
				+ "crossConfig=CrossConfig[ccyPair=T3SMAA,ccyPair1=T3SMAB,ccyPair2=T3SMBA],"
				+ "ladders={LadderGroup[name=L1,activeSubLadder=<null>]}]", m.getCcyConfigDataAsString("T3SMAA"));
		assertEquals("BlendConfig[ccyPair=T3SMAA,blendName=Main]", m.getBlendConfigDataAsString("T3SMAA", "Main"));
		assertEquals("ArmShade[ccyPair=T3SMAA,oddPip=3]", m.getArmShadeDataAsString("T3SMAA"));
		assertEquals("No data found for ccypair : T3SMBB", m.getCcyConfigDataAsString("T3SMBB"));
		assertEquals("No data found for ccypair : T3SMBB, blend name : B", m.getBlendConfigDataAsString("T3SMBB", "B"));
		assertEquals("No data found for ccypair : T3SMBB", m.getArmShadeDataAsString("T3SMBB"));
	}

	@Test
	public void onlyAddedListenersAreNotified() {
		Mgr m = new Mgr();
		StaticDataChangeListener removed = new StaticDataChangeListener() {
			public void dataChanged(StaticDataChangeEvent ev) {
				fail();
			}
		};
		m.addChangeListener(this);
		m.addChangeListener(removed);
		// The removed listener fails the test if it is called, so exactly one recorded event
		// proves that removal took effect.
		m.removeChangeListener(removed);
		StaticDataChangeEvent ev = new StaticDataChangeEvent("x", StaticDataChangeEvent.UPDATE);
		m.notifyListeners(ev);
		assertEquals(1, events.size());
		assertSame(ev, events.get(0));
	}
}
