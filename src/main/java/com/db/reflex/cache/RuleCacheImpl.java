/*
 * Holds rules keyed by id, loaded once from the DAO and then kept current by change and removal
 * callbacks, which update the map and then pass the same event on to registered listeners. Queries
 * copy the map under its lock, then filter and sort the copy outside the lock and return an
 * unmodifiable list, so callers never iterate the live map. Each notification iterates a snapshot
 * of the listener list.
 */
package com.db.reflex.cache;

import com.db.reflex.database.rule.RuleDao;
import com.db.reflex.messages.rule.Rule;
import com.db.reflex.messages.rule.RuleListener;
import com.db.reflex.messages.scheduler.Schedule;
import com.db.reflex.reflexIIutils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class RuleCacheImpl implements RuleCache, RuleListener {
    /**
     * Rule id to Rule; after construction every access is guarded by synchronizing on this map.
     */
    private Map rules = new HashMap();
    private Logger log = Utils.getLogger(RuleCacheImpl.class);
    /**
     * The synchronized list makes add and remove atomic; the fire methods copy it before
     * iterating.
     */
    private List listeners = Collections.synchronizedList(new ArrayList());

    /**
     * A later rule with a duplicate id overwrites an earlier one. No lock is taken, since the map
     * is filled before the constructor returns.
     */
    public RuleCacheImpl(RuleDao ruleDao) {
        Rule[] rule = ruleDao.loadRules();
        for (int i = 0; i < rule.length; i++) {
            Rule r = rule[i];
            rules.put(r.getId(), r);
        }
    }

    /**
     * Listeners are registered after the initial load, so they get no events for the rules loaded
     * here.
     */
    public RuleCacheImpl(RuleDao ruleDao, List listeners) {
        this(ruleDao);
        for (Iterator iter = listeners.iterator(); iter.hasNext();) {
            RuleListener listener = (RuleListener) iter.next();
            addRuleListener(listener);
        }
    }

    public void ruleChanged(Rule rule) {
        log.info("Rule " + rule.getId() + " changed: " + rule);
        // The map is updated before listeners are notified, so a listener that queries this cache
        // already sees the new rule.
        synchronized (rules) {
            rules.put(rule.getId(), rule);
        }
        fireRuleChanged(rule);
    }

    public void rulesRemoved(Integer[] ids) {
        synchronized (rules) {
            for (int i = 0; i < ids.length; i++) {
                log.info("Rule " + ids[i] + " removed");
                rules.remove(ids[i]);
            }
        }
        // Listeners get the whole id array in one call, including ids that were not in the map.
        fireRuleRemoved(ids);
    }

    public void rulesChanged(Rule[] rules) {
        // The parameter shadows the field here: this.rules is the map and rules is the incoming
        // array.
        synchronized (this.rules) {
            for (int i = 0; i < rules.length; i++) {
                log.info("Rule " + rules[i].getId() + " changed: " + rules[i]);
                Rule rule = rules[i];
                this.rules.put(rule.getId(), rule);
            }
        }
        fireRulesChanged(rules);
    }

    public List getRules(String title) {
        List result = new ArrayList();
        Map copy;

        synchronized (rules) {
            copy = new HashMap(rules);
        }

        for (Iterator iter = copy.values().iterator(); iter.hasNext();) {
            Rule rule = (Rule) iter.next();
            // Every cached rule must have a non-null title, since equals is called on it.
            if (rule.getTitle().equals(title)) {
                result.add(rule);
            }
        }
        // Sorting uses Rule's natural ordering, so the result order is independent of HashMap
        // iteration order.
        Collections.sort(result);

        return Collections.unmodifiableList(result);
    }

    public List getRules(Schedule s) {
        List result = new ArrayList();
        Map copy;

        synchronized (rules) {
            copy = new HashMap(rules);
        }

        for (Iterator iter = copy.values().iterator(); iter.hasNext();) {
            Rule rule = (Rule) iter.next();
            // s must be non-null, and each cached rule needs a non-null schedule id, because
            // equals is called on it.
            if (rule.getScheduleID().equals(s.getID())) {
                result.add(rule);
            }
        }
        Collections.sort(result);

        return Collections.unmodifiableList(result);
    }

    public List getRules() {
        Map copy;
        synchronized (rules) {
            copy = new HashMap(rules);
        }
        List result = new ArrayList(copy.values());
        Collections.sort(result);
        return Collections.unmodifiableList(result);
    }

    private void fireRuleChanged(Rule r) {
        // Iterating a copy prevents ConcurrentModificationException if a listener adds or removes
        // listeners during the callback; such changes take effect from the next event.
        for (Iterator iter = new ArrayList(listeners).iterator(); iter.hasNext();) {
            RuleListener list = (RuleListener) iter.next();
            list.ruleChanged(r);
        }
    }

    private void fireRulesChanged(Rule[] r) {
        for (Iterator iter = new ArrayList(listeners).iterator(); iter.hasNext();) {
            RuleListener list = (RuleListener) iter.next();
            list.rulesChanged(r);
        }
    }

    private void fireRuleRemoved(Integer[] ids) {
        for (Iterator iter = new ArrayList(listeners).iterator(); iter.hasNext();) {
            RuleListener list = (RuleListener) iter.next();
            list.rulesRemoved(ids);
        }
    }

    public void removeRuleListener(RuleListener list) {
        listeners.remove(list);
    }

    public void addRuleListener(RuleListener list) {
        listeners.add(list);
    }
}
