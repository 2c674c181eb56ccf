/*
 * Read access to curve configurations by currency and forward configurations by ccy pair, as
 * single entries or whole sets, with listeners for configuration changes.
 */
package com.db.reflex.cache.fwds;

import com.db.reflex.cache.CacheListener;
import com.db.reflex.messages.fwdmessages.CurveConfig;
import com.db.reflex.messages.fwdmessages.ForwardConfig;

import java.util.Set;

public interface ForwardConfigCache
{
    public CurveConfig getCurveConfig(String ccy);

    public ForwardConfig getForwardConfig(String ccyPair);

    public Set getAllCurveConfigs();

    public Set getCurveKeys();

    public Set getAllForwardConfigs();

    public void addListener(CacheListener listener);

    public void removeListener(CacheListener listener);
}
