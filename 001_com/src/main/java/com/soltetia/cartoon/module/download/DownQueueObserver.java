/*
 * Adapts java.util.Observer so that subclasses receive only DownQueueBean notifications, through
 * onQueueChanged; payloads of any other type are ignored.
 */
package com.soltetia.cartoon.module.download;

import java.util.Observable;
import java.util.Observer;

public abstract class DownQueueObserver implements Observer {
  @Override
  public void update(Observable o, Object arg) {
    if (arg instanceof DownloadManager.DownQueueBean) {
      onQueueChanged((DownloadManager.DownQueueBean) arg);
    }
  }

  public abstract void onQueueChanged(DownloadManager.DownQueueBean queue);
}
