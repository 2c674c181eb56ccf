/*
 * Loads every CURVE_CONFIG row as a CurveConfig holding its CCY, one per row.
 */
package com.db.reflex.database.fwd.load;

import com.db.reflex.database.connection.DBConnection;
import com.db.reflex.database.exception.DBConnectException;
import com.db.reflex.database.exception.DBReadException;
import com.db.reflex.messages.fwdmessages.CurveConfig;

import java.util.List;

/**
 * Reads table CURVE_CONFIG (CCY).
 */
public class CurveConfigLoad {

	private DBConnection conn;

	public CurveConfigLoad(DBConnection conn) {
		this.conn = conn;
	}

	/**
	 * Throws whatever DBConnection.query throws; an empty table gives an empty array, and a CCY
	 * that is not text fails the String cast with ClassCastException.
	 */
	public CurveConfig[] loadAll() throws DBConnectException, DBReadException {
		List rows = conn.query("SELECT CCY FROM CURVE_CONFIG", null);
		CurveConfig[] result = new CurveConfig[rows.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = new CurveConfig((String) ((Object[]) rows.get(i))[0]);
		}
		return result;
	}
}
