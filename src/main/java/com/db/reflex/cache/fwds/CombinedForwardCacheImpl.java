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

/**
 * <p><b>Title: </b>CombinedForwardCacheImpl.java</p>
 * <p><b>Description: </b>Caches both old and new style forward rates received
 * on a channel, keyed by ccy pair.</p>
 */
public class CombinedForwardCacheImpl implements CombinedForwardCache,ForwardRateListener
{
    private static Logger log=Utils.getLogger(CombinedForwardCacheImpl.class);

    /**
     * Holds either ForwardRate or NewForwardRate values. The last one received for a pair wins,
     * whatever its style.
     */
    private Map cache;
    private ForwardRateSubscriber sub;
    private ArrayList listeners;

    /**
     * Creates a new instance of CombinedForwardCacheImpl
     */
    public CombinedForwardCacheImpl()
    {
        this("OutputForwardRate");
    }

    /**
     * Creates a new instance of CombinedForwardCacheImpl
     */
    public CombinedForwardCacheImpl(String channel)
    {
        // Created before subscribing, so a rate delivered as soon as this listener is registered
        // can notify.
        listeners=new ArrayList();
        try
        {
            cache=Collections.synchronizedMap(new HashMap());
            sub=new ForwardRateSubscriber(channel);
            // Registration is the last step, because callbacks may start as soon as it is done.
            sub.addListener(this);
        }
        catch(Exception ex)
        {
            log.fatal(ex,ex);
            // Any failure to subscribe ends the process.
            System.exit(-1);
        }
    }

    /**
     * Returns the cached forward rate for the given ccy pair.
     */
    public Object getForwardRate(String ccyPair)
    {
        return cache.get(ccyPair);
    }

    /**
     * Stores an old style forward rate and notifies listeners.
     */
    public void forwardRateReceived(ForwardRate forwardRate)
    {
        // The previous entry of either style, or null the first time, is passed on as oldValue.
        Object old=cache.put(forwardRate.getCcyPair(),forwardRate);
        tellListeners(forwardRate.getCcyPair(),forwardRate,old);
    }

    /**
     * Stores a new style forward rate and notifies listeners.
     */
    public void forwardRateReceived(NewForwardRate forwardRate)
    {
        Object old=cache.put(forwardRate.getCcyPair(),forwardRate);
        tellListeners(forwardRate.getCcyPair(),forwardRate,old);
    }

    /**
     * Applies changes to a cached new style forward rate; other entries are ignored.
     */
    public void forwardUpdateReceived(ForwardChanges forwardChanges)
    {
        Object o=cache.get(forwardChanges.getCcyPair());
        // Changes apply only to a new style rate. With an old style rate or no entry, the update
        // is dropped and listeners are not told.
        if(!(o instanceof NewForwardRate))
        {
            return;
        }
        NewForwardRate f=(NewForwardRate)o;
        if(f!=null)
        {
            f.update(forwardChanges);
        }
        // oldValue is null because the state before the change is not kept.
        tellListeners(forwardChanges.getCcyPair(),f,null);
    }

    /**
     * Adds a CacheListener.
     */
    public void addCacheListener(CacheListener listener)
    {
        // The listener list has its own lock, separate from the rate map.
        synchronized(listeners)
        {
            listeners.add(listener);
        }
    }

    /**
     * Removes a CacheListener.
     */
    public void removeCacheListener(CacheListener listener)
    {
        synchronized(listeners)
        {
            listeners.remove(listener);
        }
    }

    /**
     * Tells all listeners that an update has occurred.
     */
    protected void tellListeners(Object key,Object value,Object oldValue)
    {
        // Listeners run while the list lock is held. A listener that adds or removes a listener on
        // this thread changes the list mid-iteration and gets a ConcurrentModificationException.
        synchronized(listeners)
        {
            for(Iterator it=listeners.iterator();it.hasNext();)
            {
                CacheListener cl=(CacheListener)it.next();
                cl.onCacheUpdate(key,value,oldValue);
            }
        }
    }
}
