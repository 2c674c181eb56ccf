package com.db.reflex.database.load;

import com.db.reflex.database.connection.DBConnection;
import com.db.reflex.database.exception.DBConnectException;
import com.db.reflex.database.exception.DBException;
import com.db.reflex.database.exception.DBReadException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Looks books up in table BOOK_MAP (BOOK, AREA, PORTFOLIO).
 */
public class CheckBook {

	private DBConnection conn;

	public CheckBook(DBConnection conn) {
		this.conn = conn;
	}

	/**
	 * Every book, mapped to its AreaPortfolio. A failed query is reported as a DBConnectException
	 * whose cause is the DBReadException.
	 */
	public Map loadAllAreaPorfolio() throws DBConnectException {
		List rows;
		try {
			rows = conn.query("SELECT BOOK, AREA, PORTFOLIO FROM BOOK_MAP", null);
		} catch (DBReadException e) {
			throw new DBConnectException("Failed to load books", e);
		}
		Map result = new HashMap();
		for (int i = 0; i < rows.size(); i++) {
			Object[] row = (Object[]) rows.get(i);
			result.put(row[0], new AreaPortfolio((String) row[1], (String) row[2]));
		}
		return result;
	}

	/**
	 * The book's AreaPortfolio, or null when the book is unknown.
	 */
	public AreaPortfolio getAreaPortfolio(String book) throws DBException {
		List rows = conn.query("SELECT AREA, PORTFOLIO FROM BOOK_MAP WHERE BOOK = ?", new Object[] {book});
		if (rows.isEmpty()) {
			return null;
		}
		Object[] row = (Object[]) rows.get(0);
		return new AreaPortfolio((String) row[0], (String) row[1]);
	}

	public boolean checkBook(String book) throws DBException {
		return !conn.query("SELECT BOOK FROM BOOK_MAP WHERE BOOK = ?", new Object[] {book}).isEmpty();
	}

	/**
	 * The book with this area and portfolio, or null when there is none.
	 */
	public String checkAreaPortfolio(String area, String portfolio) throws DBException {
		List rows = conn.query("SELECT BOOK FROM BOOK_MAP WHERE AREA = ? AND PORTFOLIO = ?",
				new Object[] {area, portfolio});
		return rows.isEmpty() ? null : (String) ((Object[]) rows.get(0))[0];
	}
}
