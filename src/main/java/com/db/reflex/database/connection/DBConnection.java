package com.db.reflex.database.connection;

import com.db.reflex.database.exception.DBConnectException;
import com.db.reflex.database.exception.DBReadException;
import com.db.reflex.reflexIIutils.Utils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Where the database is: a JDBC URL with its user and password. The driver is found by
 * DriverManager, so its jar only needs to be on the classpath.
 */
public class DBConnection {

	private static Logger log = Utils.getLogger(DBConnection.class);

	private String url;
	private String user;
	private String password;

	public DBConnection(String url, String user, String password) {
		this.url = url;
		this.user = user;
		this.password = password;
	}

	/**
	 * A new connection each call; the caller closes it.
	 */
	public Connection getConnection() throws DBConnectException {
		try {
			return DriverManager.getConnection(url, user, password);
		} catch (SQLException e) {
			throw new DBConnectException("Cannot connect to " + url, e);
		}
	}

	/**
	 * Runs one query on a connection of its own and closes it. Each value in params (may be null)
	 * binds a ? in order. Returns a List of Object[] rows holding the columns' values
	 * (ResultSet.getObject: String, Integer, Boolean, or null).
	 */
	public List query(String sql, Object[] params) throws DBConnectException, DBReadException {
		Connection con = getConnection();
		try {
			PreparedStatement st = con.prepareStatement(sql);
			for (int i = 0; params != null && i < params.length; i++) {
				st.setObject(i + 1, params[i]);
			}
			ResultSet rs = st.executeQuery();
			int columns = rs.getMetaData().getColumnCount();
			List rows = new ArrayList();
			while (rs.next()) {
				Object[] row = new Object[columns];
				for (int i = 0; i < columns; i++) {
					row[i] = rs.getObject(i + 1);
				}
				rows.add(row);
			}
			return rows;
		} catch (SQLException e) {
			throw new DBReadException("Query failed: " + sql, e);
		} finally {
			try {
				// Closing the connection also closes its statement and result set.
				con.close();
			} catch (SQLException e) {
				log.warn("Failed to close connection to " + url, e);
			}
		}
	}
}
