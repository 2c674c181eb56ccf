/*
 * Keeps the latest forward rate for each currency pair and source, fed by a ForwardRateSubscriber
 * that the constructor creates and registers this object with. Full rates of either message type
 * replace the stored entry, and change messages patch a stored NewForwardRate in place. Each
 * accepted message also records its source as the pair's most recent one, which the
 * single-argument getters use to choose a source. Registered CacheListeners hear of every stored
 * or patched rate, along with the replaced value or null. Map access synchronizes on the instance.
 */
package com.db.reflex.cache.fwds;

import com.db.reflex.cache.CacheListener;
import com.db.reflex.messages.fwdmessages.ForwardChanges;
import com.db.reflex.messages.fwdmessages.NewForwardRate;
import com.db.reflex.messages.jms.ForwardRateListener;
import com.db.reflex.messages.jms.ForwardRateSubscriber;
import com.db.reflex.messages.rates.ForwardRate;
import com.db.reflex.reflexIIutils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class InputForwardsCache implements ForwardRateListener {
	private static Logger log = Utils.getLogger(InputForwardsCache.class);
	
	/**
	 * ccyPair (String) => Map [source] => fwdRate (ForwardRate)
	 */
	HashMap cache = new HashMap();

	/**
	 * Currency pair to the source of the last rate or change accepted for it; a change that finds
	 * no stored NewForwardRate leaves it as it was.
	 */
	HashMap mostRecent = new HashMap();
	
	private ForwardRateSubscriber sub;
	
	/**
	 * CacheListeners, called in registration order by tellListeners.
	 */
	private ArrayList listeners = new ArrayList(); 
	
	public InputForwardsCache() {
		this("InputForwardRate");
	}
	
	/**
	 * Any failure while creating or subscribing ends the process with exit code -1, so an instance
	 * never exists without a subscription.
	 */
	public InputForwardsCache(String channel)  { 
		try {
			this.cache = new HashMap();
			this.sub = new ForwardRateSubscriber(channel);
			this.sub.addListener(this);
		} catch (Exception ex) {
			log.fatal(ex,ex);
			System.exit(-1);
		}
	}	
	
	/**
	 * The per-pair map is created the first time a pair is seen; old is the previous rate from the
	 * same source, or null, and is handed to listeners.
	 */
	public synchronized void forwardRateReceived(ForwardRate forwardRate) {
		String ccyPair = forwardRate.getCcyPair();
		String source = forwardRate.getSource();
		
		Map sourceMap = (Map) cache.get(ccyPair);
		if (sourceMap == null) {
			sourceMap = new HashMap();
			cache.put(ccyPair, sourceMap);
		}
		mostRecent.put(ccyPair,source);
		Object old = sourceMap.put(source,forwardRate);		
		
		tellListeners(forwardRate.getCcyPair(), forwardRate, old);
	}
	
	
	/**
	 * Same storage as the ForwardRate overload; only entries stored here can later be patched by
	 * forwardUpdateReceived.
	 */
	public synchronized void forwardRateReceived(NewForwardRate forwardRate) {
		String ccyPair = forwardRate.getCcyPair();
		String source = forwardRate.getSource();
		
		Map sourceMap = (Map) cache.get(ccyPair);
		if (sourceMap == null) {
			sourceMap = new HashMap();
			cache.put(ccyPair, sourceMap);
		}
		mostRecent.put(ccyPair,source);
		Object old = sourceMap.put(source,forwardRate);		
		
		tellListeners(forwardRate.getCcyPair(), forwardRate, old);
	}

	
	/**
	 * Changes are dropped silently when nothing is stored for the pair and source or when the
	 * stored entry is a plain ForwardRate. Listeners get null as the old value because the object
	 * is changed in place.
	 */
	public synchronized void forwardUpdateReceived(ForwardChanges forwardChanges) {
		String ccyPair = forwardChanges.getCcyPair();
		String source = forwardChanges.getSource();
		Map m = (Map) cache.get(ccyPair);
		if (m == null) return ;
		
		Object o = m.get(source);
		if (o == null) return;
		if (!(o instanceof NewForwardRate)) return ;
		NewForwardRate f = (NewForwardRate) o;
		
		f.update(forwardChanges);
		
		mostRecent.put(ccyPair,source);

		tellListeners(ccyPair, f, null);		
	}	
	
	public synchronized Object get(String ccyPair, String source) {
		Map m = (Map)cache.get(ccyPair);
		if (m == null) return null;
		
		return m.get(source);
	}

	/**
	 * A stored ForwardRate is converted on every call; the cache keeps the unconverted entry.
	 */
	public NewForwardRate getForwardRate(String ccyPair, String source) {
		Object rate= get(ccyPair, source);
		if (rate == null) return null;
		if (rate instanceof NewForwardRate) return (NewForwardRate) rate;
		
		return NewForwardRate.convert((ForwardRate) rate);
	}	
	
	/**
	 * Picks the source that last updated the pair: after rates from A and then B, this returns B's
	 * rate even though A's is still stored.
	 */
	public synchronized Object get(String ccyPair) {
		String source = (String) this.mostRecent.get(ccyPair);
		if (source == null) return null;
		return get(ccyPair, source);
	}

	public synchronized NewForwardRate getForwardRate(String ccyPair) {
		String source = (String) this.mostRecent.get(ccyPair);
		if (source == null) return null;
		return getForwardRate(ccyPair, source);
	}
	
	/**
	 * Returns the cache's own inner map, so callers that iterate it do so without this object's
	 * lock.
	 */
	public synchronized Map getMap(String ccyPair) {
		return (Map)cache.get(ccyPair);
	}
	
	public synchronized void addListener(CacheListener listener) {
		listeners.add(listener);
	}

	public synchronized void removeListener(CacheListener listener) {
		listeners.remove(listener);
	}

	// notifies every registered listener of the change
	protected synchronized void tellListeners(Object key, Object value, Object oldValue) {
		// Listeners run on the caller's thread while the cache lock is held, so a slow listener
		// delays the handling of incoming rates.
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			CacheListener cl = (CacheListener) it.next();
			cl.onCacheUpdate(key, value, oldValue);
		}
	}
	
}
