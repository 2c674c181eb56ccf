/*
 * Tests the rule cache loaded through RuleDao from the RULES table. Rules can be found by title,
 * by schedule or all at once, each list sorted by id. The ruleChanged, rulesChanged and
 * rulesRemoved events update the cache and are passed on unchanged to registered listeners.
 */
package com.db.reflex.cache;

import com.db.reflex.database.connection.DBConnection;
import com.db.reflex.database.rule.RuleDao;
import com.db.reflex.messages.rule.Rule;
import com.db.reflex.messages.rule.RuleListener;
import com.db.reflex.messages.scheduler.Schedule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class RuleCacheImplTest {

	private RuleCacheImpl cache;
	private final List heard = new ArrayList();

	@Before
	public void setUp() throws Exception {
		DBConnection db = TestSupport.newDatabase();
		// The values match the Rule constructor used below: id, title, schedule id. Rows go in out
		// of id order, so the sorting can be seen.
		String sql = "INSERT INTO RULES VALUES (?,?,?)";
		TestSupport.sql(db, sql, new Object[] {new Integer(3), "T1", new Integer(7)});
		TestSupport.sql(db, sql, new Object[] {new Integer(1), "T1", new Integer(8)});
		TestSupport.sql(db, sql, new Object[] {new Integer(2), "T2", new Integer(7)});
		cache = new RuleCacheImpl(new RuleDao(db));
		cache.addRuleListener(new RuleListener() {
			public void ruleChanged(Rule rule) {
				heard.add("one " + rule.getId());
			}

			public void rulesChanged(Rule[] rules) {
				heard.add("all " + ids(Arrays.asList(rules)));
			}

			public void rulesRemoved(Integer[] ids) {
				heard.add("removed " + Arrays.asList(ids));
			}
		});
	}

	private static String ids(List rules) {
		List ids = new ArrayList();
		for (int i = 0; i < rules.size(); i++) {
			ids.add(((Rule) rules.get(i)).getId());
		}
		return ids.toString();
	}

	@Test
	public void findsRulesByTitleByScheduleAndAllSortedById() {
		Assert.assertEquals("[1, 3]", ids(cache.getRules("T1")));
		// Rules 3 and 2 share schedule id 7 and come back sorted by id; the other Schedule fields
		// do not matter for the lookup.
		Assert.assertEquals("[2, 3]", ids(cache.getRules(new Schedule(new Integer(7), new Date(), null))));
		Assert.assertEquals("[1, 2, 3]", ids(cache.getRules()));
	}

	@Test
	public void ruleEventsUpdateTheCacheAndReachListeners() {
		cache.ruleChanged(new Rule(new Integer(4), "T2", new Integer(7)));
		// Rule 1 moves from T1 to T2; together with the removal of rule 3, this leaves T1 empty.
		cache.rulesChanged(new Rule[] {new Rule(new Integer(1), "T2", new Integer(7))});
		cache.rulesRemoved(new Integer[] {new Integer(3)});
		Assert.assertEquals("[]", ids(cache.getRules("T1")));
		Assert.assertEquals("[1, 2, 4]", ids(cache.getRules("T2")));
		// Each event reaches the listener once, in the order the calls were made.
		Assert.assertEquals("[one 4, all [1], removed [3]]", heard.toString());
	}
}
