/*
 * Process-wide access point for static configuration data: a lazily created singleton whose
 * concrete subclass is named by the class.staticdatamanager property and built reflectively.
 * Subclasses supply the currency, cross, blend and arm-shade lookups and handle inserted, updated
 * and deleted objects. This base keeps the change listeners that subclasses notify, and renders
 * lookups as strings for the StaticDataManagerMBean interface. After setInstance installs a
 * non-null instance, getInstance returns it without consulting configuration.
 */
package com.db.reflex.cache.staticdata;

import com.db.reflex.cache.staticdata.updates.StaticDataChangeEvent;
import com.db.reflex.cache.staticdata.updates.StaticDataChangeListener;
import com.db.reflex.cache.staticdata.updates.StaticDataUpdateListener;
import com.db.reflex.messages.config.ArmShade;
import com.db.reflex.messages.config.BlendConfig;
import com.db.reflex.messages.config.CcyConfig;
import com.db.reflex.messages.config.CrossConfig;
import com.db.reflex.reflexIIutils.Configuration;
import com.db.reflex.reflexIIutils.ConfigurationException;
import com.db.reflex.reflexIIutils.Utils;
import com.db.reflex.reflexIIutils.exceptionhandler.ExceptionHandler;

import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.apache.log4j.Logger;

public abstract class StaticDataManager implements StaticDataManagerMBean {

    /**
     * Guarded by class-level synchronization in getInstance and setInstance.
     */
    private static StaticDataManager instance;

    private static Logger log = Utils.getLogger("com.db.reflex.staticdata.StaticDataManager");

    /**
     * Holds StaticDataChangeListener objects; adding, removing and notifying all synchronize on
     * this manager.
     */
    private Vector changeListeners = new Vector();

    private StaticDataUpdateListener updateListener;

    protected StaticDataManager() {

    }

    /**
     * If buildInstance returns null, instance stays null, so every later call retries the build.
     */
    public static synchronized StaticDataManager getInstance() {
        if (instance==null) {
            instance = buildInstance();
        }
        return instance;
    }

    /**
     * Passing null makes the next getInstance build a fresh instance from configuration; listeners
     * registered on the old instance stay with it.
     */
    public static synchronized void setInstance(StaticDataManager val) {
        instance = val;
    }

    /**
     * Every caught failure is logged through ExceptionHandler.logFatalException and ends in a null
     * return.
     */
    private static StaticDataManager buildInstance() {
        StaticDataManager ret=null;
        Class instanceClass=null;
        try {
            instanceClass=Class.forName(Configuration.getProperty("class.staticdatamanager",true));
        } catch (ConfigurationException ex) {
            ExceptionHandler.logFatalException(log,"Failed to find class.staticdatamanager in configuration",ex);
        }
        catch (ClassNotFoundException ex) {
            // The property is read again here only to put the class name in the log message.
            ExceptionHandler.logFatalException(log,new StringBuffer().append("Failed to get class for static data manager: ").append(
                    Configuration.getProperty("class.staticdatamanager")
                    ).toString(),ex);
        }
        if (instanceClass!=null) {
            try {
                // Needs an accessible no-argument constructor; a ClassCastException from a class
                // that is not a StaticDataManager is caught below like any other failure.
                ret=(StaticDataManager)instanceClass.newInstance();
            }
            catch (Exception e) {
                ExceptionHandler.logFatalException(log,
                                                   new StringBuffer().append(
                                                       "Failed to instantiate static data manager of class : ").append(
                                                       instanceClass.getName()
                                                       ).
                                                   toString(),
                                                   e);
            }
        }
        else {
            // Reached only when one of the catches above has already logged the lookup failure.
            ExceptionHandler.logFatalException(log, new StringBuffer().append(
                    "No class defined for static data manager : ").append(
                    instanceClass).toString(), new Exception());
        }
        return ret;
    }

    public abstract CcyConfig getCcyConfigData(String ccy);
    public abstract CcyConfig[] getCcyConfigData();

    public abstract CrossConfig getCrossConfigData(String ccy);
    public abstract CrossConfig[] getCrossConfigData();

    public abstract BlendConfig getBlendConfigData(String ccy, String blendName);
    public abstract BlendConfig[] getBlendConfigData(CrossConfigCache cc);

    public abstract ArmShade getArmShadeData(String ccy);
    public abstract ArmShade[] getArmShadeData();

    public abstract void objectInserted(Object obj);
    public abstract void objectUpdated(Object obj);
    public abstract void objectDeleted(Object obj);

    public synchronized void addChangeListener(StaticDataChangeListener l) {
        changeListeners.add(l);
    }

    public synchronized void removeChangeListener(StaticDataChangeListener l) {
        changeListeners.remove(l);
    }

    public synchronized void removeAllChangeListeners() {
        changeListeners.clear();
    }

    /**
     * Callbacks run while this manager's lock is held, so a slow listener delays add and remove
     * calls. A listener that adds or removes listeners inside dataChanged changes the Vector
     * mid-iteration, and the iterator then throws ConcurrentModificationException.
     */
    protected synchronized void notifyListeners(StaticDataChangeEvent ev) {
        log.debug(new StringBuffer().append("Notifying listeners of change event type : ").append(ev.getChangeType()).append(", on object : ").append(ev.getChangedData()).toString());
        Iterator iter=changeListeners.iterator();
        while (iter.hasNext()) {
            StaticDataChangeListener curr=(StaticDataChangeListener)iter.next();
            curr.dataChanged(ev);
        }
    }

    public StaticDataUpdateListener getUpdateListener() {
        return updateListener;
    }

    public void setUpdateListener(StaticDataUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    /**
     * Returns a readable message instead of null when no config exists for the pair.
     */
    public String getCcyConfigDataAsString(String ccy) {
        CcyConfig config=getCcyConfigData(ccy);
        if (config==null)
            return new StringBuffer().append("No data found for ccypair : ").append(ccy).toString();
        return config.toString();
    }

    public String getCrossConfigDataAsString(String ccy) {
        // Renders the record's fields reflectively in short-prefix style instead of calling its
        // toString.
        return new ReflectionToStringBuilder(getCrossConfigData(ccy), ToStringStyle.SHORT_PREFIX_STYLE).toString();
    }

    public String getBlendConfigDataAsString(String ccy, String blendName) {
        BlendConfig config=getBlendConfigData(ccy,blendName);
        if (config==null)
            return new StringBuffer().append("No data found for ccypair : ").append(ccy).append(", blend name : ").append(blendName).toString();
        return config.toString();
    }

    public String getArmShadeDataAsString(String ccy) {
        ArmShade config=getArmShadeData(ccy);
        if (config==null)
            return new StringBuffer().append("No data found for ccypair : ").append(ccy).toString();
        return config.toString();
    }
}
