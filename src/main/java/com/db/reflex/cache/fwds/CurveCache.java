/*
 * Lookup of cached curves by currency, by source or by both, and registration of listeners that
 * are told about curve changes.
 */
package com.db.reflex.cache.fwds;

import com.db.reflex.cache.CacheListener;
import com.db.reflex.messages.fwdmessages.Curve;

import java.util.Set;

public interface CurveCache
{
    public Set getCcys();
    public Set getSources();
    public Set getCurvesByCcy(String ccy);
    public Set getCurvesBySource(String source);
    public Curve getCurve(String ccy, String source);
    public void addCacheListener(CacheListener l);
    public void removeCacheListener(CacheListener l);
}
