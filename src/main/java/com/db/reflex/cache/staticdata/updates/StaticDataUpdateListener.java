/*
 * Marker interface with no methods; StaticDataManager stores one as its update listener.
 */
package com.db.reflex.cache.staticdata.updates;

public interface StaticDataUpdateListener {

}
