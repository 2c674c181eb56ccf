package com.db.reflex.messages.scheduler;

/**
 * Told of schedule, template and status changes, and of removed schedules.
 */
public interface ScheduleListener {

	public void scheduleChanged(Schedule schedule);

	public void scheduleRemoved(Integer id);

	public void templateChanged(Template template);

	public void scheduleStatusChanged(ScheduleStatus scheduleStatus);
}
