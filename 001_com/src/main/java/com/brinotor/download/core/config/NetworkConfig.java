/*
 * Holds the settings of the download component: context, thread pool size, connect and read
 * timeouts and a Handler. A NetworkConfig can only be made through NetworkConfigBuilder. Each
 * builder setter stores one value and returns the builder for chaining, and build() copies every
 * builder field into the private constructor. Values that are not set keep the builder's defaults,
 * and Context and Handler stay null unless set.
 */
package com.brinotor.download.core.config;

import android.content.Context;
import android.os.Handler;

public class NetworkConfig {

    private Context context;

    /**
     * This default of 4 is never observed, because the constructor always copies the builder's
     * threadPoolSize, which defaults to 3.
     */
    private int threadPoolSize = 4;

    /**
     * 1000 * 30 is 30,000 ms (30 seconds). Like the other fields, it is overwritten by the
     * builder's value, which has the same default.
     */
    private int connectTimeout = 1000 * 30;

    private int readTimeout = 1000 * 30;

    private Handler handler;

    /**
     * Same characters as HttpRequest.URL_SAFE_CHARS, the set the HTTP stacks pass to Uri.encode to
     * leave unescaped.
     */
    public final static String URL_SAFE_CHARS = "@#&=*+-_.,:!?()/~'%";

    private NetworkConfig(NetworkConfigBuilder builder) {
        this.context = builder.context;
        this.threadPoolSize = builder.threadPoolSize;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.handler = builder.handler;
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

    public static class NetworkConfigBuilder {

        private Context context;

        /**
         * The effective default pool size is 3, and it is passed on unchecked, so zero or
         * negative values reach NetworkConfig as they are.
         */
        private int threadPoolSize = 3;

        private int connectTimeout = 1000 * 30;

        private int readTimeout = 1000 * 30;

        private Handler handler;

        /**
         * Each call makes a new NetworkConfig from the builder's current values. The builder can
         * therefore be changed and built again without affecting configs already built.
         */
        public NetworkConfig build() {
            return new NetworkConfig(this);
        }

        public NetworkConfigBuilder setThreadPoolSize(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        public NetworkConfigBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public NetworkConfigBuilder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public NetworkConfigBuilder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public NetworkConfigBuilder setHandler(Handler handler) {
            this.handler = handler;
            return this;
        }

    }
}
