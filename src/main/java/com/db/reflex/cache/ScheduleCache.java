/*
 * Read access to cached schedules by id and templates by name, plus listener registration. It
 * extends ScheduleListener so that the cache itself can receive schedule events.
 */
package com.db.reflex.cache;

import com.db.reflex.messages.scheduler.Schedule;
import com.db.reflex.messages.scheduler.ScheduleListener;
import com.db.reflex.messages.scheduler.Template;

import java.util.List;

public interface ScheduleCache extends ScheduleListener {
	// Schedules
	public void addScheduleListener(ScheduleListener list);

	public void removeScheduleListener(ScheduleListener list);

	public Schedule getSchedule(Integer id);

	public List getAllSchedules();

	// Templates
	public Template getTemplate(String templateName);

	public List getAllTemplates();
}
