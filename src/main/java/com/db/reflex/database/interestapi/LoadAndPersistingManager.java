/*
 * Loads the three interest API tables into message arrays and hands each result to a
 * DatabaseCallback rather than returning it. Each load queries through the shared DBConnection and
 * maps rows to configs. It then stores either the array or the caught exception on the callback
 * and calls completed() in the calling thread before returning. The loads share only the
 * connection, so they can run in any order.
 */
package com.db.reflex.database.interestapi;

import com.db.reflex.database.connection.DBConnection;
import com.db.reflex.messages.interestapi.InterestCcyLimitsConfig;
import com.db.reflex.messages.interestapi.InterestCcyPairCommonConfig;
import com.db.reflex.messages.interestapi.InterestCcyPairConfig;
import com.db.reflex.messages.interestapi.TimeSlot;

import java.util.List;

/**
 * Loads the interest API configs. Each load runs in the calling thread, sets either the data or
 * the exception on the callback, then calls its completed().
 */
public class LoadAndPersistingManager {

	private DBConnection conn;

	public LoadAndPersistingManager(DBConnection conn) {
		this.conn = conn;
	}

	/**
	 * InterestCcyPairConfig[] from table IAPI_CCY_PAIR_CONFIG.
	 */
	public void loadCcyPairs(DatabaseCallback callback) {
		try {
			List rows = conn.query("SELECT CCY_PAIR, CATEGORY, TIME_SLOT, CATEGORY_TRADEABLE FROM IAPI_CCY_PAIR_CONFIG", null);
			InterestCcyPairConfig[] result = new InterestCcyPairConfig[rows.size()];
			for (int i = 0; i < result.length; i++) {
				Object[] row = (Object[]) rows.get(i);
				// The pair fills the first TimeSlot argument and the second stays null; loadCcys
				// does the reverse, putting the currency second.
				TimeSlot slot = new TimeSlot((String) row[0], null, (String) row[1], (String) row[2], false);
				// Boolean.TRUE.equals treats a null or non-Boolean CATEGORY_TRADEABLE as false.
				result[i] = new InterestCcyPairConfig(slot, Boolean.TRUE.equals(row[3]));
			}
			callback.setLoadedData(result);
		} catch (Exception e) {
			// Any exception, including a ClassCastException from an unexpected column type, goes
			// on the callback instead of being thrown, and the loaded data is then left unset.
			callback.setException(e);
		}
		// Runs after success and after failure; an exception thrown by completed() itself reaches
		// the caller.
		callback.completed();
	}

	/**
	 * InterestCcyLimitsConfig[] from table IAPI_CCY_CONFIG.
	 */
	public void loadCcys(DatabaseCallback callback) {
		try {
			List rows = conn.query("SELECT CCY, CATEGORY, TIME_SLOT, TRADEABLE FROM IAPI_CCY_CONFIG", null);
			InterestCcyLimitsConfig[] result = new InterestCcyLimitsConfig[rows.size()];
			for (int i = 0; i < result.length; i++) {
				Object[] row = (Object[]) rows.get(i);
				TimeSlot slot = new TimeSlot(null, (String) row[0], (String) row[1], (String) row[2], false);
				result[i] = new InterestCcyLimitsConfig(slot, Boolean.TRUE.equals(row[3]));
			}
			callback.setLoadedData(result);
		} catch (Exception e) {
			callback.setException(e);
		}
		callback.completed();
	}

	/**
	 * InterestCcyPairCommonConfig[] from table IAPI_CCY_PAIR_COMMON.
	 */
	public void loadCcyPairCommons(DatabaseCallback callback) {
		try {
			List rows = conn.query("SELECT CCY_PAIR FROM IAPI_CCY_PAIR_COMMON", null);
			InterestCcyPairCommonConfig[] result = new InterestCcyPairCommonConfig[rows.size()];
			for (int i = 0; i < result.length; i++) {
				result[i] = new InterestCcyPairCommonConfig((String) ((Object[]) rows.get(i))[0]);
			}
			callback.setLoadedData(result);
		} catch (Exception e) {
			callback.setException(e);
		}
		callback.completed();
	}
}
