package com.db.reflex.cache.fwds;

import com.db.reflex.cache.Cache;
import com.db.reflex.messages.fwdmessages.Curve;
import com.db.reflex.messages.jms.CurveListener;
import com.db.reflex.messages.jms.CurveSubscriber;
import com.db.reflex.reflexIIutils.ConfigurationException;
import com.db.reflex.reflexIIutils.MultiMap;
import com.db.reflex.reflexIIutils.Utils;

import java.util.Iterator;
import java.util.Set;

import javax.jms.JMSException;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

/**
 * <p>Title: Reflex</p>
 * <p>Description: Caches all received curves, by currency and by source.</p>
 */
public class CurveCacheImpl extends Cache implements CurveListener,CurveCache
{
    private static Logger log=Utils.getLogger(CurveCacheImpl.class);

    /**
     * Each curve is stored twice, under its currency and under its source, so both indexes must
     * change together.
     */
    MultiMap ccyCache;
    MultiMap sourceCache;
    private CurveSubscriber sub;

    /**
     * Creates a new instance of CurveCacheImpl.
     */
    public CurveCacheImpl(String channel)
    {
        try
        {
            ccyCache=new MultiMap();
            sourceCache=new MultiMap();
            // Subscribing comes last, so the indexes exist before any curve arrives.
            sub=new CurveSubscriber(channel);
            sub.addListener(this);
        }
        catch(JMSException ex)
        {
            log.fatal("Jms exception",ex);
            // Any failure to subscribe ends the process.
            System.exit(-1);
        }
        catch(NamingException ex)
        {
            log.fatal("Naming exception",ex);
            System.exit(-1);
        }
        catch(ConfigurationException ex)
        {
            log.fatal("Configuration exception",ex);
            System.exit(-1);
        }
    }

    /**
     * Replaces the curve for the same ccy and source in both indexes.
     * @param c the new curve
     * @return the replaced curve, or null if there was none
     */
    private synchronized Curve updateCache(Curve c)
    {
        // The lock is held across the lookup and both replacements, so two curves for the same
        // currency and source are never both kept.
        Curve oldCurve=getCurve(c.getCcy(),c.getSource());
        // Removal comes before put in each index, leaving one curve per currency and source. On
        // first receipt oldCurve is null.
        ccyCache.remove(c.getCcy(),oldCurve);
        ccyCache.put(c.getCcy(),c);
        sourceCache.remove(c.getSource(),oldCurve);
        sourceCache.put(c.getSource(),c);
        return oldCurve;
    }

    public void curveReceived(Curve c)
    {
        Curve oldCurve=updateCache(c);
        // Listeners are told after the lock is released, keyed by currency, with the replaced
        // curve or null.
        tellListeners(c.getCcy(),c,oldCurve);
    }

    /**
     * @param ccy currency
     * @return Set of curves for the currency
     */
    public Set getCurvesByCcy(String ccy)
    {
        return ccyCache.getSet(ccy);
    }

    /**
     * @param source curve source
     * @return Set of curves from the source
     */
    public Set getCurvesBySource(String source)
    {
        return sourceCache.getSet(source);
    }

    /**
     * @return Set of currencies with curves
     */
    public Set getCcys()
    {
        return ccyCache.keySet();
    }

    /**
     * @return Set of curve sources
     */
    public Set getSources()
    {
        return sourceCache.keySet();
    }

    /**
     * @param ccy currency
     * @param source curve source
     * @return the matching Curve, or null if none
     */
    public synchronized Curve getCurve(String ccy, String source)
    {
        // A currency with no curves yields null here, which is handled below.
        Set s=getCurvesByCcy(ccy);
        if(s==null)
        {
            return null;
        }
        Iterator iter=s.iterator();
        while(iter.hasNext())
        {
            Curve c=(Curve)iter.next();
            // Linear scan over the currency's curves. A null source argument never matches.
            if(c.getSource().equals(source))
            {
                return c;
            }
        }
        return null;
    }
}
