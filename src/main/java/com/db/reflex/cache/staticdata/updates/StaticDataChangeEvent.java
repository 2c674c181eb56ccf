/*
 * Carries one changed static-data object with an int code for update, insert or delete.
 * StaticDataManager logs both fields, then passes the event to each listener.
 */
package com.db.reflex.cache.staticdata.updates;

public class StaticDataChangeEvent {

    private int changeType;
    private Object changedData;

    public static final int UPDATE=1;
    public static final int INSERT=2;
    public static final int DELETE=3;

    /**
     * The code is not checked against UPDATE, INSERT or DELETE.
     */
    public StaticDataChangeEvent(Object changedData, int changeType) {
        this.changedData = changedData;
        this.changeType = changeType;
    }

    public Object getChangedData() {
        return changedData;
    }

    public void setChangedData(Object changedData) {
        this.changedData = changedData;
    }

    public int getChangeType() {
        return changeType;
    }

    public void setChangeType(int changeType) {
        this.changeType = changeType;
    }
}
