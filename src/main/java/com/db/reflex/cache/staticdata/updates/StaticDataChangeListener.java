/*
 * Called by StaticDataManager.notifyListeners for each change event, while the manager's lock is
 * held.
 */
package com.db.reflex.cache.staticdata.updates;

public interface StaticDataChangeListener {

    public void dataChanged(StaticDataChangeEvent ev);

}
