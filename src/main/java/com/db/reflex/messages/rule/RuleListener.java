package com.db.reflex.messages.rule;

/**
 * Told of rule changes and removals.
 */
public interface RuleListener {

	public void ruleChanged(Rule rule);

	public void rulesChanged(Rule[] rules);

	public void rulesRemoved(Integer[] ids);
}
