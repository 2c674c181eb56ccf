package com.db.reflex.database.rule;

import com.db.reflex.common.exception.UncheckedReflexException;
import com.db.reflex.database.connection.DBConnection;
import com.db.reflex.database.exception.DBException;
import com.db.reflex.messages.rule.Rule;

import java.util.List;

/**
 * Reads table RULES (ID, TITLE, SCHEDULE_ID).
 */
public class RuleDao {

	private DBConnection conn;

	public RuleDao(DBConnection conn) {
		this.conn = conn;
	}

	/**
	 * @throws UncheckedReflexException when the database cannot be reached or read; its cause is
	 *         the DBException.
	 */
	public Rule[] loadRules() {
		List rows;
		try {
			rows = conn.query("SELECT ID, TITLE, SCHEDULE_ID FROM RULES", null);
		} catch (DBException e) {
			UncheckedReflexException ex = new UncheckedReflexException("Failed to load rules: " + e.getMessage());
			ex.initCause(e);
			throw ex;
		}
		Rule[] result = new Rule[rows.size()];
		for (int i = 0; i < result.length; i++) {
			Object[] row = (Object[]) rows.get(i);
			result[i] = new Rule((Integer) row[0], (String) row[1], (Integer) row[2]);
		}
		return result;
	}
}
