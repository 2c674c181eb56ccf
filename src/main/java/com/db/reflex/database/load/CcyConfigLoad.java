package com.db.reflex.database.load;

import com.db.reflex.database.connection.DBConnection;
import com.db.reflex.database.exception.DBConnectException;
import com.db.reflex.database.exception.DBReadException;
import com.db.reflex.messages.config.CcyConfig;
import com.db.reflex.messages.config.CrossConfig;
import com.db.reflex.messages.config.LadderGroup;

import java.util.List;

/**
 * Reads table CCY_CONFIG. A row whose SOURCE is "Cross" gets a CrossConfig built from CROSS_PAIR1
 * and CROSS_PAIR2; ladders are not stored, so every config has none.
 */
public class CcyConfigLoad {

	private DBConnection conn;

	public CcyConfigLoad(DBConnection conn) {
		this.conn = conn;
	}

	public CcyConfig[] loadAll() throws DBConnectException, DBReadException {
		List rows = conn.query("SELECT CCY_PAIR, SOURCE, VALUE_DATE, CROSS_PAIR1, CROSS_PAIR2 FROM CCY_CONFIG", null);
		CcyConfig[] result = new CcyConfig[rows.size()];
		for (int i = 0; i < result.length; i++) {
			Object[] row = (Object[]) rows.get(i);
			String ccyPair = (String) row[0];
			String source = (String) row[1];
			CrossConfig cross = null;
			if ("Cross".equals(source)) {
				cross = new CrossConfig(ccyPair, (String) row[3], (String) row[4]);
			}
			result[i] = new CcyConfig(ccyPair, source, (String) row[2], cross, new LadderGroup[0]);
		}
		return result;
	}
}
