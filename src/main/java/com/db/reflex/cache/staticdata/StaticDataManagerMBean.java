/*
 * Management view exposing static-data lookups as strings, keyed by currency pair and blend name.
 */
package com.db.reflex.cache.staticdata;

public interface StaticDataManagerMBean {

    public String getCcyConfigDataAsString(String ccy);

    public String getCrossConfigDataAsString(String ccy);

    public String getBlendConfigDataAsString(String ccy, String blendName);

    public String getArmShadeDataAsString(String ccy);

}
