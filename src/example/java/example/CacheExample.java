/*
 * Seeds an in-memory H2 database with four currency pair rows (three fed pairs and the cross
 * EURJPY), then builds the configuration cache, the cross dependencies cache and the spot rate
 * cache on it. It publishes a new GBPJPY cross configuration and two spot prices as JMS object
 * messages. It then polls until USDJPY's dependents include GBPJPY and a USDJPY price is present,
 * and prints the state before and after. Every publish call shares one session held in a static
 * field.
 */
package example;

import com.db.reflex.cache.CrossDependenciesCache;
import com.db.reflex.cache.OutputSpotRateCache;
import com.db.reflex.cache.SpotAdminConfigCacheImpl;
import com.db.reflex.database.connection.DBConnection;
import com.db.reflex.messages.config.CcyConfig;
import com.db.reflex.messages.config.CrossConfig;
import com.db.reflex.messages.config.LadderGroup;
import com.db.reflex.messages.rates.ReflexSpotPrice;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.jms.ConnectionFactory;
import javax.jms.Session;
import javax.jms.Topic;
import javax.naming.InitialContext;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * A caller of the caches: a database with a few currency configurations, a configuration cache
 * with its cross dependencies and a spot rate cache, fed on the in-VM broker.
 */
public class CacheExample {

	private static Session session;

	public static void main(String[] args) throws Exception {
		BasicConfigurator.configure();
		Logger.getRootLogger().setLevel(Level.WARN);

		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after con is closed below, so
		// connections opened later through db still see the rows; INIT runs schema.sql when a
		// connection opens.
		DBConnection db = new DBConnection(
				"jdbc:h2:mem:example;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:schema.sql'", "sa", "");
		Connection con = db.getConnection();
		PreparedStatement st = con.prepareStatement("INSERT INTO CCY_CONFIG VALUES (?, ?, ?, ?, ?)");
		// Five values per row, bound in order to the five placeholders; only the Cross row names
		// the two pairs it is priced from.
		String[][] rows = {
			{"EURUSD", "Feed", "2026-12-21", null, null},
			{"USDJPY", "Feed", "2026-12-21", null, null},
			{"GBPUSD", "Feed", "2026-12-21", null, null},
			{"EURJPY", "Cross", "2026-12-21", "EURUSD", "USDJPY"}};
		for (int i = 0; i < rows.length; i++) {
			for (int j = 0; j < 5; j++) {
				st.setString(j + 1, rows[i][j]);
			}
			st.executeUpdate();
		}
		con.close();

		SpotAdminConfigCacheImpl config = new SpotAdminConfigCacheImpl(db);
		CrossDependenciesCache dependencies = new CrossDependenciesCache(config, true);
		OutputSpotRateCache spot = new OutputSpotRateCache();
		System.out.println("Pairs loaded: " + config.getCurrencies());
		System.out.println("Priced from USDJPY: " + dependencies.getDependents("USDJPY"));

		// A second cross over USDJPY, which the wait below looks for among USDJPY's dependents.
		publish("SpotAdminConfig", new CcyConfig("GBPJPY", "Cross", "2026-12-21",
				new CrossConfig("GBPJPY", "GBPUSD", "USDJPY"), new LadderGroup[0]));
		publish("OutputSpotRate", new ReflexSpotPrice("EURUSD", "Feed", true));
		publish("OutputSpotRate", new ReflexSpotPrice("USDJPY", "Feed", false));

		// Waits at most 5000 ms, checking every 50 ms, so the example still ends if the messages
		// never show up.
		long end = System.currentTimeMillis() + 5000;
		while ((!dependencies.getDependents("USDJPY").contains("GBPJPY") || spot.getPrice("USDJPY") == null)
				&& System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		System.out.println("Priced from USDJPY after the update: " + dependencies.getDependents("USDJPY"));
		String[] pairs = {"EURUSD", "USDJPY"};
		for (int i = 0; i < pairs.length; i++) {
			ReflexSpotPrice price = spot.getPrice(pairs[i]);
			System.out.println("Price of " + pairs[i] + ": "
					+ (price == null ? "none" : "from " + price.getSource() + ", tradeable " + price.isTradeable()));
		}
		System.exit(0);
	}

	/**
	 * Sends message to the topic named "dynamicTopics/" plus alias; the first call opens the
	 * connection and a non-transacted, auto-acknowledge session that later calls reuse.
	 */
	private static void publish(String alias, Serializable message) throws Exception {
		InitialContext ctx = new InitialContext();
		if (session == null) {
			session = ((ConnectionFactory) ctx.lookup("ConnectionFactory")).createConnection()
					.createSession(false, Session.AUTO_ACKNOWLEDGE);
		}
		session.createProducer((Topic) ctx.lookup("dynamicTopics/" + alias)).send(session.createObjectMessage(message));
	}
}
