/*
 * Subscribes to the schedule topic and starts delivery during construction. Each received object
 * is routed by its class to the matching callback of every registered ScheduleListener: schedules,
 * templates, status changes and removed ids.
 */
package com.db.reflex.messages.scheduler;

import com.db.reflex.messages.jms.AbstractSubscriber;
import com.db.reflex.reflexIIutils.ConfigurationException;

import javax.jms.JMSException;
import javax.naming.NamingException;

/**
 * Schedule changes from the topic "Schedule" (or the one named by an alias); an Integer message
 * is the id of a removed schedule.
 */
public class ScheduleSubscriber extends AbstractSubscriber {

	public ScheduleSubscriber() throws JMSException, NamingException, ConfigurationException {
		this("Schedule");
	}

	public ScheduleSubscriber(String alias) throws JMSException, NamingException, ConfigurationException {
		super(alias, true);
	}

	public void addScheduleListener(ScheduleListener listener) {
		add(listener);
	}

	protected boolean dispatch(Object message) {
		// The listener copy is taken before the type checks, so every branch works on the same set
		// of listeners.
		Object[] l = listeners();
		if (message instanceof Schedule) {
			for (int i = 0; i < l.length; i++) ((ScheduleListener)l[i]).scheduleChanged((Schedule)message);
		}
		else if (message instanceof Template) {
			for (int i = 0; i < l.length; i++) ((ScheduleListener)l[i]).templateChanged((Template)message);
		}
		else if (message instanceof ScheduleStatus) {
			for (int i = 0; i < l.length; i++) ((ScheduleListener)l[i]).scheduleStatusChanged((ScheduleStatus)message);
		}
		else if (message instanceof Integer) {
			// Only a boxed Integer counts as a removed id; another number type, such as a Long,
			// matches no branch and is dropped.
			for (int i = 0; i < l.length; i++) ((ScheduleListener)l[i]).scheduleRemoved((Integer)message);
		}
		else {
			return false;
		}
		return true;
	}
}
