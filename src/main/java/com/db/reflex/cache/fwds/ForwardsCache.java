/*
 * Subscribes to a forward-rate channel and keeps the latest new-style forward rate per ccy pair in
 * a synchronized map, applying incremental changes to the cached object in place. Each stored rate
 * or change is passed to the registered CacheListeners as key, new value and old value.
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
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class ForwardsCache implements ForwardRateListener
{
    private static Logger log = Utils.getLogger(ForwardsCache.class);

    Map cache;
    private ForwardRateSubscriber sub;
    private ArrayList listeners;

    /**
     * Creates a new instance of ForwardsCache.
     */
    public ForwardsCache()
    {
        this("OutputForwardRate");
    }

    public ForwardsCache(String channel)
    {
        listeners = new ArrayList();
        // Any failure creating the map or subscribing is logged as fatal and exits the JVM with
        // -1, so a returned instance has its subscriber registered.
        try
        {
            cache = Collections.synchronizedMap(new HashMap());
            sub = new ForwardRateSubscriber(channel);
            sub.addListener(this);
        }
        catch(Exception ex)
        {
            log.fatal(ex, ex);
            System.exit(-1);
        }
    }

    /**
     * Old-style rates are not stored and reach no listener.
     */
    public void forwardRateReceived(ForwardRate forwardRate)
    {
    }

    public void forwardRateReceived(NewForwardRate forwardRate)
    {
        Object old = cache.put(forwardRate.getCcyPair(), forwardRate);
        tellListeners(forwardRate.getCcyPair(), forwardRate, old);
    }

    public void forwardUpdateReceived(ForwardChanges forwardChanges)
    {
        NewForwardRate f = (NewForwardRate) cache.get(forwardChanges.getCcyPair());
        // The cached object is changed in place, so callers already holding it from get see the
        // change.
        if(f != null)
            f.update(forwardChanges);
        // Listeners are told even when no rate is cached, with a null value, and the old value is
        // null because nothing was replaced.
        tellListeners(forwardChanges.getCcyPair(), f, null);
    }

    public NewForwardRate get(String ccyPair)
    {
        Object rate = cache.get(ccyPair);
        if(rate == null)
            return null;
        // A stored old-style ForwardRate is converted on every call, not replaced in the map.
        if(rate instanceof NewForwardRate)
            return (NewForwardRate) rate;
        else
            return NewForwardRate.convert((ForwardRate) rate);
    }

    public synchronized void addListener(CacheListener listener)
    {
        listeners.add(listener);
    }

    public synchronized void removeListener(CacheListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * Shares the lock on this cache with add/removeListener, so the list cannot change
     * mid-iteration while listeners run.
     */
    protected synchronized void tellListeners(Object key, Object value, Object oldValue)
    {
        Iterator it = listeners.iterator();
        while(it.hasNext()) 
        {
        	CacheListener cl = (CacheListener) it.next();
            cl.onCacheUpdate(key, value, oldValue);
        }
    }

}
