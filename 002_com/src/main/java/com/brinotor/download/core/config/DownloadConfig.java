/*
 * Holds the download settings (context, pool size, two timeouts and handler), which are filled
 * through Builder and are read-only once built. Builder setters fill the builder, build() copies
 * its fields into a new DownloadConfig, and the getters only read them.
 */
package com.brinotor.download.core.config;

import android.content.Context;
import android.os.Handler;

/**
 * 下载配置
 */
public class DownloadConfig {
    private Context context;
    /**
     * Overwritten in the constructor, so the effective default pool size is the Builder's 3.
     */
    private int threadPoolSize = 4;
    /**
     * As with threadPoolSize, these initial values are always replaced by the Builder's values in
     * the constructor.
     */
    private int connectTimeout = 30000, readTimeout = 30000;
    private Handler handler;
    /**
     * DownloadThread passes this as Uri.encode's allow list. These characters stay as written, so
     * '/', ':', '?' and '&' keep the URL's structure, and '%' stops sequences that are already
     * escaped from being escaped twice.
     */
    public static final String URL_ENCODE_SET = "@#&=*+-_.,:!?()/~'%";

    /**
     * Being private, this is reachable only through Builder.build(); each field is copied once
     * here, so later changes to the builder leave configs already built unchanged.
     */
    private DownloadConfig(Builder b) {
        this.context = b.context;
        this.threadPoolSize = b.threadPoolSize;
        this.connectTimeout = b.connectTimeout;
        this.readTimeout = b.readTimeout;
        this.handler = b.handler;
    }

    public Context getContext() {
        return context;
    }

    public int getThreadPoolSize() {
        return threadPoolSize;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Defaults: a pool of 3 threads and 30000 ms for both timeouts; context and handler stay null
     * unless set.
     */
    public static class Builder {
        private Context context;
        private int threadPoolSize = 3;
        private int connectTimeout = 30000, readTimeout = 30000;
        private Handler handler;

        public DownloadConfig build() {
            return new DownloadConfig(this);
        }

        /**
         * 设置下载线程池的大小
         */
        public Builder setThreadPoolSize(int threadPoolSize) {
            // Stored as given, with no range check.
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder setHandler(Handler handler) {
            this.handler = handler;
            return this;
        }
    }
}
