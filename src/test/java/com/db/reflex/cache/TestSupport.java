/*
 * Static helpers shared by the cache tests. Databases get unique names from a counter. Each sql
 * call opens and closes its own connection. publish creates one JMS session on first use and
 * reuses it, so publish is synchronized. waitFor lets a test wait for feed delivery on another
 * thread without waiting forever.
 */
package com.db.reflex.cache;

import com.db.reflex.database.connection.DBConnection;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnectionFactory;
import javax.naming.InitialContext;

import org.junit.Assert;

/**
 * What the tests share: a fresh H2 database with the shipped schema, publishing on the in-VM
 * broker, and waiting with a bound for delivery.
 */
public class TestSupport {

	/**
	 * Counter used to name databases test1, test2 and so on. DB_CLOSE_DELAY=-1 keeps each one
	 * alive between sql calls, which close their connections.
	 */
	private static int databases = 0;
	/**
	 * Created once by the first publish and shared by all later calls.
	 */
	private static Session session;

	/**
	 * A test supplies holds(), which waitFor keeps checking.
	 */
	public abstract static class Condition {
		public abstract boolean holds();
	}

	public static synchronized DBConnection newDatabase() {
		databases++;
		return new DBConnection("jdbc:h2:mem:test" + databases
				+ ";DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:schema.sql'", "sa", "");
	}

	/**
	 * Runs one statement whose values bind the ? in order.
	 */
	public static void sql(DBConnection db, String sql, Object[] values) throws Exception {
		Connection con = db.getConnection();
		try {
			PreparedStatement st = con.prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				st.setObject(i + 1, values[i]);
			}
			st.executeUpdate();
		} finally {
			// The connection is closed even when the statement fails.
			con.close();
		}
	}

	public static synchronized void publish(String alias, Serializable message) throws Exception {
		InitialContext ctx = new InitialContext();
		if (session == null) {
			// The connection is never started; JMS needs start() only to receive, not to send.
			javax.jms.Connection con = ((TopicConnectionFactory) ctx.lookup("ConnectionFactory")).createConnection();
			session = con.createSession(false, Session.AUTO_ACKNOWLEDGE);
		}
		// A new producer is made per message and closed after sending; the dynamicTopics/ prefix
		// lets JNDI give a topic for any alias.
		MessageProducer producer = session.createProducer((Topic) ctx.lookup("dynamicTopics/" + alias));
		producer.send(session.createObjectMessage(message));
		producer.close();
	}

	public static void waitFor(Condition condition) throws InterruptedException {
		// Gives up after 5000 ms, checking every 20 ms. The condition is checked before the time,
		// so one that already holds returns at once, and a timeout fails the test with "timed
		// out".
		long end = System.currentTimeMillis() + 5000;
		while (!condition.holds()) {
			Assert.assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
