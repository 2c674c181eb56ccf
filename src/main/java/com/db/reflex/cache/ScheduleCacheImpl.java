/*
 * Keeps schedules by id and templates by name, loads them from the DAO at construction, and then
 * updates them from events sent by the schedule subscriber. Each update changes the map under that
 * map's own lock and is then relayed to this cache's listeners, each notification iterating a copy
 * of the listener list. An hourly timer, first firing at the next whole hour, drops schedules
 * whose execution time is older than a configured number of days. It does this through
 * scheduleRemoved, so listeners are told of those removals too. Getters hand out new lists rather
 * than the maps.
 */
package com.db.reflex.cache;

import com.db.reflex.database.exception.DBConnectException;
import com.db.reflex.database.exception.DBReadException;
import com.db.reflex.database.schedule.ScheduleDao;
import com.db.reflex.messages.scheduler.Schedule;
import com.db.reflex.messages.scheduler.ScheduleListener;
import com.db.reflex.messages.scheduler.ScheduleStatus;
import com.db.reflex.messages.scheduler.ScheduleSubscriber;
import com.db.reflex.messages.scheduler.Template;
import com.db.reflex.reflexIIutils.Configuration;
import com.db.reflex.reflexIIutils.Utils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class ScheduleCacheImpl implements ScheduleCache {
	private static final Logger log = Utils.getLogger(ScheduleCacheImpl.class);
	private List listeners = Collections.synchronizedList(new ArrayList());

	// schedule id, schedule
	private Map schedules;

	// template name, template
	private Map templates;
	
	/**
	 * 60 * 1 * 60 * 1000 = 3,600,000 ms, the period of the cleanup timer.
	 */
	private final int scheduleRemovePeriodInMills = 60 * 1 * 60 * 1000; // 1 hour!
	
	public ScheduleCacheImpl(ScheduleDao schedDao, ScheduleSubscriber scheduleSubscriber)
		throws DBConnectException, DBReadException, ParseException {
		// load all schedules from db
		schedules = new HashMap();
		Schedule[] scheds = schedDao.loadAllSchedules();
		// A null array from the DAO leaves the map empty instead of failing; the same holds for
		// templates below.
		if (scheds != null) {
			for (int i = 0; i < scheds.length; i++) {
				Schedule schedule = scheds[i];
				schedules.put(schedule.getID(), schedule);
			}
		}

		// load all templates from db
		templates = new HashMap();
		Template[] templs = schedDao.loadAllTemplates();
		if (templs != null) {
			for (int i = 0; i < templs.length; i++) {
				Template template = templs[i];
				templates.put(template.getName(), template);
			}
		}
		// The subscription starts only after both maps are built, so incoming events always find
		// them initialized.
		scheduleSubscriber.addScheduleListener(this);
		Calendar c = Calendar.getInstance();
		c.set(Calendar.MINUTE,0);
		c.set(Calendar.SECOND,0);
		// Zeroing minutes and seconds and adding one hour gives the next full hour, e.g. 14:37:12
		// becomes 15:00:00; milliseconds are left as they were, and at 23:xx the lenient Calendar
		// rolls over to 00:00 of the next day.
		c.set(Calendar.HOUR_OF_DAY,c.get(Calendar.HOUR_OF_DAY)+1);
		Date date = c.getTime();
		// new Timer() starts a non-daemon thread, and no reference to the Timer is kept.
		new Timer().scheduleAtFixedRate(new RemoveOldSchedulesTask(),date, scheduleRemovePeriodInMills);
	}

	public List getAllSchedules() {
		// schedule id, schedule
		ArrayList l;

		synchronized (schedules) {
			l = new ArrayList(schedules.values());
		}
		// Sorting relies on Schedule's natural ordering; the returned list is a mutable copy, so
		// editing it does not touch the cache.
		Collections.sort(l);
		return l;
	}

	public List getAllTemplates() {
		ArrayList l;

		synchronized (templates) {
			l = new ArrayList(templates.values());
		}
		// Unsorted; the order follows HashMap iteration.
		return l;
	}

	public Schedule getSchedule(Integer id) {
		Schedule schedule;
		synchronized (schedules) {
			schedule = (Schedule) schedules.get(id);
		}
		// Null when the id was never loaded or has since been removed.
		return schedule;
	}

	public Template getTemplate(String name) {
		Template template;
		synchronized (templates) {
			template = (Template) templates.get(name);
		}
		return template;
	}

	public void removeScheduleListener(ScheduleListener list) {
		listeners.remove(list);
	}

	public void addScheduleListener(ScheduleListener list) {
		listeners.add(list);
	}

	public void scheduleChanged(Schedule s) {
		synchronized (schedules) {
			schedules.put(s.getID(), s);
		}
		fireScheduleChanged(s);
	}

	private void fireScheduleChanged(Schedule s) {
		for (Iterator iter = new ArrayList(listeners).iterator(); iter.hasNext();) {
			ScheduleListener list = (ScheduleListener) iter.next();
			list.scheduleChanged(s);
		}
	}

	public void scheduleRemoved(Integer id) {
		synchronized (schedules) {
			schedules.remove(id);
		}
		fireScheduleRemoved(id);
	}

	private void fireScheduleRemoved(Integer id) {
		for (Iterator iter = new ArrayList(listeners).iterator(); iter.hasNext();) {
			ScheduleListener list = (ScheduleListener) iter.next();
			list.scheduleRemoved(id);
		}
	}

	public void templateChanged(Template template) {
		synchronized (templates) {
			templates.put(template.getName(), template);
		}
		fireTemplateChanged(template);
	}

	private void fireTemplateChanged(Template t) {
		for (Iterator iter = new ArrayList(listeners).iterator(); iter.hasNext();) {
			ScheduleListener list = (ScheduleListener) iter.next();
			list.templateChanged(t);
		}
	}

	public void scheduleStatusChanged(ScheduleStatus scheduleStatus) {
		synchronized (schedules) {
			// The status carries a primitive id, which is boxed to match the Integer map keys.
			Integer scheduleID = new Integer(scheduleStatus.getScheduleID());
			Schedule schedule = (Schedule) schedules.get(scheduleID);
			if (schedule != null)
				schedule.setStatus(scheduleStatus.getStatus());
			else
				log.warn(
					"Trying to set status "
						+ scheduleStatus.getStatus()
						+ " for non-existent in cache schedule (id="
						+ scheduleID
						+ ")");
		}
		// Listeners are notified even when the schedule was not found in the cache.
		fireScheduleStatusChanged(scheduleStatus);
	}

	private void fireScheduleStatusChanged(ScheduleStatus scheduleStatus) {
		for (Iterator iter = new ArrayList(listeners).iterator(); iter.hasNext();) {
			ScheduleListener list = (ScheduleListener) iter.next();
			list.scheduleStatusChanged(scheduleStatus);
		}
	}
	
	/**
	 * Runs on the Timer thread. It holds the map lock only while copying the values, then removes
	 * each expired schedule through scheduleRemoved, which locks again and notifies listeners.
	 */
	private class RemoveOldSchedulesTask extends TimerTask{
		private final static int MSECS_IN_DAY = 1000 * 60 * 60 * 24;
		/**
		 * Read once, when the task is created; the default is 4 days.
		 */
		private int displayTimeoutInDays = Configuration.getPropertyAsInt("com.db.reflex.messages.scheduler.Schedule.DisplayTimeoutInDays", 4); 
		public RemoveOldSchedulesTask() {
		}
		public void run() {
			try {
				Schedule[] scheds;
				synchronized(schedules){
					scheds = (Schedule[]) schedules.values().toArray(new Schedule[0]);
				}
				long currentTime = System.currentTimeMillis();
				for(int i=0;i<scheds.length;i++){
					// A null execution time throws NullPointerException, which the catch below
					// logs, ending this run's scan early.
					long executionTime = scheds[i].getExecutionTime().getTime();
					// With the default of 4 days, the cutoff is now minus 345,600,000 ms, so a
					// schedule executed 5 days ago is removed and one executed 3 days ago stays.
					// The long cast keeps the product from overflowing int when the day count is
					// large.
					if(executionTime < (currentTime - ((long) displayTimeoutInDays * MSECS_IN_DAY))){
						scheduleRemoved(scheds[i].getID());
					}
				}
			}
			catch(RuntimeException e){
				// prevent timer task from dying
				log.error(e);
			}
		}
	}
}
