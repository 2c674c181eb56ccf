/*
 * Keeps CrossConfig records in a Hashtable keyed by each record's currency-pair string, so a later
 * record for the same pair replaces the earlier one. The constructor fills it from an array, and
 * populate empties and reloads it. The typed methods and the Object-typed delete, insert and
 * replace read or change single entries. The Object-typed methods silently ignore anything that is
 * not a CrossConfig.
 */
package com.db.reflex.cache.staticdata;

import com.db.reflex.messages.config.CrossConfig;
import com.db.reflex.reflexIIutils.Utils;

import java.util.Hashtable;

import org.apache.log4j.Logger;

public class CrossConfigCache {

    private Hashtable cache;

    private Logger log = Utils.getLogger(this.getClass().getName());

    public CrossConfigCache(CrossConfig[] data, int size) {
        // size is only the Hashtable's initial capacity; the table grows past it as needed.
        this.cache = new Hashtable(size);
        populate(data);
    }

    private String generateKey(CrossConfig detail) {
        // A null currency pair makes Hashtable.put or remove throw NullPointerException.
        return detail.getCcyPair();
    }

    public void populate(CrossConfig[] data) {
        // Clearing first makes populate a full replacement: pairs absent from data are dropped.
        clear();
        for (int i=0; i<data.length; i++) {
            cache.put(generateKey(data[i]), data[i]);
        }
    }

    public void clear() {
        cache.clear();
    }

    public CrossConfig get(String ccy) {
        return (CrossConfig) (cache.get(ccy));
    }

    public CrossConfig[] get() {
        // The array is sized to the current value count, so toArray fills and returns this same
        // array rather than allocating another.
        CrossConfig[] ret = new CrossConfig[cache.values().size()];
        return (CrossConfig[]) cache.values().toArray(ret);
    }

    public void put(CrossConfig detail) {
        cache.put(generateKey(detail),detail);
    }

    public void delete(Object obj) {
        if (!(obj instanceof CrossConfig)) {
            return;
        }
        CrossConfig def=(CrossConfig)obj;
        String key=generateKey(def);
        log.debug(new StringBuffer().append("Deleting FixingDef with key : ").append(key).toString());
        cache.remove(key);
    }

    public void insert(Object obj) {
        if (!(obj instanceof CrossConfig)) {
            return;
        }
        CrossConfig def=(CrossConfig)obj;
        String key=generateKey(def);
        log.debug(new StringBuffer().append("Inserting FixingDef with key : ").append(key).toString());

        cache.put(key,def);
    }

    public void replace(Object obj) {
        if (!(obj instanceof CrossConfig)) {
            return;
        }
        CrossConfig def=(CrossConfig)obj;
        String key=generateKey(def);
        cache.put(key,def);
    }

}
