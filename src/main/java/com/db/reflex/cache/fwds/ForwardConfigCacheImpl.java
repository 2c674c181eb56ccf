package com.db.reflex.cache.fwds;

import com.db.reflex.cache.Cache;
import com.db.reflex.cache.CacheListener;
import com.db.reflex.database.connection.DBConnection;
import com.db.reflex.database.fwd.load.CurveConfigLoad;
import com.db.reflex.database.fwd.load.ForwardConfigLoad;
import com.db.reflex.messages.fwdmessages.CurveConfig;
import com.db.reflex.messages.fwdmessages.ForwardConfig;
import com.db.reflex.messages.jms.ForwardConfigListener;
import com.db.reflex.messages.jms.ForwardConfigSubscriber;
import com.db.reflex.reflexIIutils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * <p>Class ForwardConfigCacheImpl</p>
 * <p>Description: Maintains a cache of the curve and forward configurations.</p>
 */
public class ForwardConfigCacheImpl extends Cache implements ForwardConfigListener,ForwardConfigCache
{
    private static Logger log=Utils.getLogger(ForwardConfigCache.class);

    /**
     * Synchronized maps make a single get or put atomic. The whole-map copies below also lock the
     * map, which iterating a synchronizedMap requires.
     */
    private final Map curveConfigCache = Collections.synchronizedMap(new HashMap());
    private final Map forwardConfigCache = Collections.synchronizedMap(new HashMap());
    private ForwardConfigSubscriber sub;
    private ArrayList listeners;

    /**
     * Creates a new instance of ForwardConfigCacheImpl.
     */
    public ForwardConfigCacheImpl(DBConnection conn)
    {
        // Must exist before the initial load, because loading goes through the receive methods,
        // which notify listeners. The list is still empty at that point.
        listeners=new ArrayList();
        try
        {
            // The database snapshot is loaded before subscribing. Only messages that arrive after
            // the subscription are applied on top of it.
            CurveConfigLoad load=new CurveConfigLoad(conn);
            CurveConfig confs[] = load.loadAll();
            for(int i = 0;i < confs.length;i++)
                curveConfigReceived(confs[i]);
            ForwardConfigLoad fwdLoad = new ForwardConfigLoad(conn);
            ForwardConfig confsF[] = fwdLoad.loadAll();
            for(int i = 0;i < confsF.length;i++)
                forwardConfigReceived(confsF[i]);

            // Subscribing last means published configs replace loaded ones with the same key.
            sub=new ForwardConfigSubscriber();
            sub.addListener(this);
        }
        catch (Exception ex)
        {
            log.fatal(ex,ex);
            // A failure in either load or in subscribing ends the process.
            System.exit(-1);
        }
    }

    /**
     * Receive a conf object for a forward rate curve.
     *
     * @param conf curve configuration parameters.
     */
    public void curveConfigReceived(CurveConfig conf)
    {
        // A repeated currency replaces the previous config, which is passed as oldValue.
        Object old=curveConfigCache.put(conf.getCcy(),conf);
        tellListeners(conf.getCcy(),conf,old);
    }

    /**
     * Receive a conf object for a ccy pair forward.
     *
     * @param conf forward configuration parameters.
     */
    public void forwardConfigReceived(ForwardConfig conf)
    {
        Object old=forwardConfigCache.put(conf.getCcyPair(),conf);
        tellListeners(conf.getCcyPair(),conf,old);
    }

    /**
     * Return the curve config for the given ccy.
     *
     * @param ccy currency to get config for.
     *
     * @return CurveConfig for the given currency.
     */
    public CurveConfig getCurveConfig(String ccy)
    {
        // Null when there is no config for the currency.
        return ((CurveConfig) curveConfigCache.get(ccy));
    }

    /**
     * Method getCurveKeys.
     *
     * @return Set of currency keys.
     */
    public Set getCurveKeys()
    {
        synchronized(curveConfigCache)
        {
            // Key set of a copy. Callers get a snapshot unaffected by later updates, and removing
            // from it does not touch the cache.
            return (new HashMap(curveConfigCache)).keySet();
        }
    }

    /**
     * Method getAllCurveConfigs.
     *
     * @return Set of currency to curve config entries.
     */
    public Set getAllCurveConfigs()
    {
        synchronized (curveConfigCache)
        {
            // Entries of a copy. The config objects themselves are the same instances held in the
            // cache.
            return (new HashMap(curveConfigCache)).entrySet();
        }
    }

    /**
     * Return the forward config for the given ccy pair.
     *
     * @param ccyPair currency pair to get config for.
     *
     * @return ForwardConfig for the given ccy pair.
     */
    public ForwardConfig getForwardConfig(String ccyPair)
    {
        return ((ForwardConfig) forwardConfigCache.get(ccyPair));
    }

    /**
     * Method getAllForwardConfigs.
     *
     * @return Set of ccy pair to forward config entries.
     */
    public Set getAllForwardConfigs()
    {
        synchronized(forwardConfigCache)
        {
            return (new HashMap(forwardConfigCache)).entrySet();
        }
    }


    /**
     * Adds a CacheListener.
     *
     * @param listener CacheListener to receive updates.
     */
    public synchronized void addListener(CacheListener listener)
    {
        // Uses the instance lock, shared with tellListeners, so registration waits for any
        // notification in progress.
        listeners.add(listener);
    }

    /**
     * Removes a CacheListener.
     *
     * @param listener CacheListener to stop receive updates.
     */
    public synchronized void removeListener(CacheListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * Tells all listeners that an update has occurred.
     *
     * @param key the key for which the update has occured.
     * @param value the new value after the update
     * @param oldValue the value before the update.
     */
    protected synchronized void tellListeners(Object key,Object value,Object oldValue)
    {
        // Listeners run under the instance lock. A slow listener delays registration and any other
        // notification.
        for(Iterator it = listeners.iterator();it.hasNext();)
        {
            CacheListener cl = (CacheListener) it.next();
            cl.onCacheUpdate(key,value,oldValue);
        }
    }
}
