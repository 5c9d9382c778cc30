/*
 * A single shared Observable that pushes progress values to its observers.
 */
package com.soltetia.cartoon.module.save.contract;

import java.util.Observable;

/**
 * Reports the progress (0 to 100, as an Integer) of moving the old database into greenDAO.
 */
public class DataSyncObservable extends Observable {

    private static final DataSyncObservable instance = new DataSyncObservable();

    private DataSyncObservable() {
    }

    public static DataSyncObservable getInstance() {
        return instance;
    }

    public void setProgress(int progress) {
        // Without setChanged, notifyObservers skips every observer; notifyObservers then clears
        // the flag and calls the observers on the caller's thread.
        setChanged();
        notifyObservers(progress);
    }
}
