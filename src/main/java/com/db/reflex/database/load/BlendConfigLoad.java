/*
 * Loads every BLEND_CONFIG row as a BlendConfig, one per row.
 */
package com.db.reflex.database.load;

import com.db.reflex.database.connection.DBConnection;
import com.db.reflex.database.exception.DBConnectException;
import com.db.reflex.database.exception.DBReadException;
import com.db.reflex.messages.config.BlendConfig;

import java.util.List;

/**
 * Reads table BLEND_CONFIG (CCY_PAIR, BLEND_NAME).
 */
public class BlendConfigLoad {

	private DBConnection conn;

	public BlendConfigLoad(DBConnection conn) {
		this.conn = conn;
	}

	public BlendConfig[] loadAll() throws DBConnectException, DBReadException {
		List rows = conn.query("SELECT CCY_PAIR, BLEND_NAME FROM BLEND_CONFIG", null);
		BlendConfig[] result = new BlendConfig[rows.size()];
		for (int i = 0; i < result.length; i++) {
			Object[] row = (Object[]) rows.get(i);
			// Column order follows the SELECT: pair first, then blend name; an empty table gives
			// an empty array, and a non-text value fails the cast.
			result[i] = new BlendConfig((String) row[0], (String) row[1]);
		}
		return result;
	}
}
