package com.db.reflex.database.schedule;

import com.db.reflex.database.connection.DBConnection;
import com.db.reflex.database.exception.DBConnectException;
import com.db.reflex.database.exception.DBReadException;
import com.db.reflex.messages.scheduler.Schedule;
import com.db.reflex.messages.scheduler.Template;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Reads tables SCHEDULES (ID, EXECUTION_TIME, STATUS) and TEMPLATES (NAME). EXECUTION_TIME is text
 * in the form yyyy-MM-dd HH:mm:ss, read in the JVM's time zone.
 */
public class ScheduleDao {

	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private DBConnection conn;

	public ScheduleDao(DBConnection conn) {
		this.conn = conn;
	}

	/**
	 * @throws ParseException when an EXECUTION_TIME is not in the form yyyy-MM-dd HH:mm:ss
	 */
	public Schedule[] loadAllSchedules() throws DBConnectException, DBReadException, ParseException {
		List rows = conn.query("SELECT ID, EXECUTION_TIME, STATUS FROM SCHEDULES", null);
		SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT);
		Schedule[] result = new Schedule[rows.size()];
		for (int i = 0; i < result.length; i++) {
			Object[] row = (Object[]) rows.get(i);
			result[i] = new Schedule((Integer) row[0], format.parse((String) row[1]), (String) row[2]);
		}
		return result;
	}

	public Template[] loadAllTemplates() throws DBConnectException, DBReadException {
		List rows = conn.query("SELECT NAME FROM TEMPLATES", null);
		Template[] result = new Template[rows.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = new Template((String) ((Object[]) rows.get(i))[0]);
		}
		return result;
	}
}
