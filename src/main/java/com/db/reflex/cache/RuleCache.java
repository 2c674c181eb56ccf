/*
 * Read access to rules (all, by title, or by schedule) plus registration of listeners for rule
 * changes.
 */
package com.db.reflex.cache;

import com.db.reflex.messages.rule.RuleListener;
import com.db.reflex.messages.scheduler.Schedule;

import java.util.List;

public interface RuleCache {
	public List getRules(String title);

	public List getRules(Schedule s);

	public List getRules();

	public void addRuleListener(RuleListener list);

	public void removeRuleListener(RuleListener list);
}
