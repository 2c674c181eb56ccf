package com.db.reflex.reflexIIutils;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Maps each key to a Set of values. A key whose last value is removed is dropped.
 */
public class MultiMap {

	private Map map = new HashMap();

	public void put(Object key, Object value) {
		Set set = (Set) map.get(key);
		if (set == null) {
			set = new HashSet();
			map.put(key, set);
		}
		set.add(value);
	}

	public void putAll(Object key, Collection values) {
		for (Iterator iter = values.iterator(); iter.hasNext();) {
			put(key, iter.next());
		}
	}

	/**
	 * @return the values of the key, or null when it has none
	 */
	public Set getSet(Object key) {
		return (Set) map.get(key);
	}

	public void remove(Object key, Object value) {
		Set set = (Set) map.get(key);
		if (set != null) {
			set.remove(value);
			if (set.isEmpty()) {
				map.remove(key);
			}
		}
	}

	public void removeAll(Object key) {
		map.remove(key);
	}

	public boolean containsKey(Object key) {
		return map.containsKey(key);
	}

	public boolean contains(Object key, Object value) {
		Set set = (Set) map.get(key);
		return set != null && set.contains(value);
	}

	public Set keySet() {
		return map.keySet();
	}
}
