/*
 * Loads every FORWARD_CONFIG row as a ForwardConfig holding its CCY_PAIR, one per row.
 */
package com.db.reflex.database.fwd.load;

import com.db.reflex.database.connection.DBConnection;
import com.db.reflex.database.exception.DBConnectException;
import com.db.reflex.database.exception.DBReadException;
import com.db.reflex.messages.fwdmessages.ForwardConfig;

import java.util.List;

/**
 * Reads table FORWARD_CONFIG (CCY_PAIR).
 */
public class ForwardConfigLoad {

	private DBConnection conn;

	public ForwardConfigLoad(DBConnection conn) {
		this.conn = conn;
	}

	/**
	 * Throws whatever DBConnection.query throws; an empty table gives an empty array, and a
	 * CCY_PAIR that is not text fails the String cast with ClassCastException.
	 */
	public ForwardConfig[] loadAll() throws DBConnectException, DBReadException {
		List rows = conn.query("SELECT CCY_PAIR FROM FORWARD_CONFIG", null);
		ForwardConfig[] result = new ForwardConfig[rows.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = new ForwardConfig((String) ((Object[]) rows.get(i))[0]);
		}
		return result;
	}
}
