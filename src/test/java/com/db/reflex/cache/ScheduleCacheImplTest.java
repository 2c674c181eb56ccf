/*
 * Tests the schedule cache. It loads schedules and templates through ScheduleDao and lists
 * schedules by time. It follows ScheduleSubscriber messages, where a Schedule, a Template or a
 * ScheduleStatus updates the cache and a bare Integer removes that id, and it tells listeners
 * about each. A private timer task drops old schedules: the one five days back goes and the one
 * three days back stays.
 */
package com.db.reflex.cache;

import com.db.reflex.database.connection.DBConnection;
import com.db.reflex.database.schedule.ScheduleDao;
import com.db.reflex.messages.scheduler.Schedule;
import com.db.reflex.messages.scheduler.ScheduleListener;
import com.db.reflex.messages.scheduler.ScheduleStatus;
import com.db.reflex.messages.scheduler.ScheduleSubscriber;
import com.db.reflex.messages.scheduler.Template;

import java.lang.reflect.Constructor;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;
import java.util.Vector;

import org.junit.Assert;
import org.junit.Test;

public class ScheduleCacheImplTest {

	/**
	 * Milliseconds in one day.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	private final DBConnection db = TestSupport.newDatabase();
	/**
	 * A Vector, because listener calls come from the feed's delivery thread while the test thread
	 * reads it.
	 */
	private final List heard = new Vector();

	private void schedule(int id, long days) throws Exception {
		// Writes the time as text, shifted by whole days from now; negative days give past times.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + days * DAY));
		TestSupport.sql(db, "INSERT INTO SCHEDULES VALUES (?,?,?)", new Object[] {new Integer(id), time, "NEW"});
	}

	/**
	 * Schedule 1 is a day ahead, 2 five days back and 3 three days back, so time order is 2, 3, 1.
	 * Each test passes its own alias so feeds do not mix.
	 */
	private ScheduleCacheImpl cache(String alias) throws Exception {
		schedule(1, 1);
		schedule(2, -5);
		schedule(3, -3);
		TestSupport.sql(db, "INSERT INTO TEMPLATES VALUES (?)", new Object[] {"TA"});
		ScheduleCacheImpl cache = new ScheduleCacheImpl(new ScheduleDao(db), new ScheduleSubscriber(alias));
		cache.addScheduleListener(new ScheduleListener() {
			public void scheduleChanged(Schedule s) {
				heard.add("schedule " + s.getID());
			}

			public void scheduleRemoved(Integer id) {
				heard.add("removed " + id);
			}

			public void templateChanged(Template t) {
				heard.add("template " + t.getName());
			}

			public void scheduleStatusChanged(ScheduleStatus s) {
				heard.add("status " + s.getScheduleID() + " " + s.getStatus());
			}
		});
		return cache;
	}

	private static String ids(List schedules) {
		List ids = new ArrayList();
		for (int i = 0; i < schedules.size(); i++) {
			ids.add(((Schedule) schedules.get(i)).getID());
		}
		return ids.toString();
	}

	@Test
	public void loadsSchedulesSortedByTimeAndTemplates() throws Exception {
		ScheduleCacheImpl cache = cache("ScheduleT1a");
		Assert.assertEquals("[2, 3, 1]", ids(cache.getAllSchedules()));
		Assert.assertEquals("TA", cache.getTemplate("TA").getName());
		Assert.assertEquals(1, cache.getAllTemplates().size());
	}

	@Test
	public void feedEventsUpdateTheCacheAndReachListeners() throws Exception {
		String alias = "ScheduleT1b";
		ScheduleCacheImpl cache = cache(alias);
		// The object is kept so the test can check that a status message changes it in place.
		Schedule held = cache.getSchedule(new Integer(1));
		TestSupport.publish(alias, new Schedule(new Integer(4), new Date(), "NEW"));
		TestSupport.publish(alias, new Template("TB"));
		TestSupport.publish(alias, new ScheduleStatus(1, "DONE"));
		TestSupport.publish(alias, new Integer(3));
		// Events arrive in order, so four listener calls mean all four messages were handled.
		TestSupport.waitFor(new TestSupport.Condition() {
			public boolean holds() {
				return heard.size() == 4;
			}
		});
		Assert.assertEquals("[schedule 4, template TB, status 1 DONE, removed 3]", heard.toString());
		// Schedule 4 has the current time, so it sorts between 2 and 1, and 3 is gone.
		Assert.assertEquals("[2, 4, 1]", ids(cache.getAllSchedules()));
		Assert.assertNotNull(cache.getTemplate("TB"));
		Assert.assertEquals("DONE", held.getStatus());
	}

	@Test
	public void removalTaskDropsSchedulesOlderThanFourDays() throws Exception {
		ScheduleCacheImpl cache = cache("ScheduleT1c");
		// The task is a private inner class, so it is built by reflection with its cache and run
		// directly instead of waiting for a timer.
		Constructor task = Class.forName("com.db.reflex.cache.ScheduleCacheImpl$RemoveOldSchedulesTask")
				.getDeclaredConstructor(new Class[] {ScheduleCacheImpl.class});
		task.setAccessible(true);
		((TimerTask) task.newInstance(new Object[] {cache})).run();
		Assert.assertEquals("[3, 1]", ids(cache.getAllSchedules()));
		Assert.assertEquals("[removed 2]", heard.toString());
	}
}
