/*
 * Hands download-module notifications from java.util.Observable to subclasses through typed
 * callbacks chosen by the argument's runtime type. A String argument goes to onMessage and a
 * DownFileInfo goes to onFileInfo, and both run from an rx.Observable subscribed on the Android
 * main thread. A HashMap whose "source" entry equals "async" has its "downFileInfo" entry passed
 * to onDownFileInfo on a new thread. Null arguments, other types and maps with any other source
 * are dropped. Subclasses must implement onFileInfo and onMessage, and may override
 * onDownFileInfo, whose default does nothing.
 */
package com.soltetia.cartoon.module.download;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class DownloadObserver implements Observer {

    /**
     * Picks one branch by the type of arg and returns at once. The Observable is used only to move
     * the callback onto a scheduler. No item is ever emitted to the subscriber, so the callback is
     * the only effect of subscribing.
     */
    @Override
    public void update(Observable o, Object arg) {

        if (arg == null) {
            return;
        }

        if (arg instanceof String) {
            // The callback runs inside OnSubscribe.call, which subscribeOn places on the main
            // thread, so onMessage may touch views directly.
            rx.Observable
                    .create(new rx.Observable.OnSubscribe<String>() {
                        @Override
                        public void call(Subscriber<? super String> subscriber) {
                            onMessage(arg.toString());
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe();

        } else if (arg instanceof MHRDownloadFileChanger.DownFileInfo) {
            // Same main-thread route as the String case. The cast sits inside the callback because
            // the branch has already checked the type.
            rx.Observable
                    .create(new rx.Observable.OnSubscribe<String>() {
                        @Override
                        public void call(Subscriber<? super String> subscriber) {
                            MHRDownloadFileChanger.DownFileInfo info = (MHRDownloadFileChanger.DownFileInfo) arg;
                            if (info != null) {
                                onFileInfo(info);
                            }
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe();

        } else if (arg instanceof HashMap) {
            // Only two map entries are read: "source" decides whether the map is handled, and
            // "downFileInfo" carries the payload. A map without "downFileInfo", or with a null
            // value for it, produces no callback.
            final HashMap map = (HashMap) arg;
            if (map == null) {
                return;
            }

            final Object source = map.get("source");
            // A new thread is used here instead of the main thread. An override of onDownFileInfo
            // that updates views must therefore switch back to the main thread itself.
            if ("async".equals(source)) {
                // 异步来源的通知在新线程中处理
                rx.Observable
                        .create(new rx.Observable.OnSubscribe<String>() {
                            @Override
                            public void call(Subscriber<? super String> subscriber) {
                                // The cast is unchecked, so a "downFileInfo" value of another type
                                // throws ClassCastException on the background thread, not in
                                // update.
                                MHRDownloadFileChanger.DownFileInfo info = (MHRDownloadFileChanger.DownFileInfo) map.get("downFileInfo");
                                if (info != null) {
                                    onDownFileInfo(info);
                                }
                            }
                        })
                        .subscribeOn(Schedulers.newThread())
                        .subscribe();
            }

        }

    }

    /**
     * Receives DownFileInfo objects passed directly to update, always on the main thread.
     */
    public abstract void onFileInfo(
            MHRDownloadFileChanger.DownFileInfo downFileInfo);

    /**
     * Empty by default, so a subclass that does not override it silently ignores the async map
     * notifications.
     */
    public void onDownFileInfo(MHRDownloadFileChanger.DownFileInfo downFileInfo) {

    }

    /**
     * Receives String notifications on the main thread; the argument is never null, since update
     * returns early on null.
     */
    public abstract void onMessage(String message);
}
