/*
 * Builds and caches two Fresco pipeline configurations. The default one uses the standard fetcher,
 * and the network one fetches through RefererHeaders over its own OkHttpClient and adds a separate
 * small-image disk cache. Both share the same memory-cache limits, main disk cache, logging
 * listener and a trimmable registry that collects into the static memoryTrimmables list. Each
 * config is built on its first request and then reused, so only the Context from that first call
 * is used. getNetworkConfig falls back to the application instance when nothing has built the
 * network config yet.
 */
package com.soltetia.cartoon.common.image2;

import android.content.Context;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestLoggingListener;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.config.AppConfig;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unused")
public class TrimmableRegistry {

    public static final String filePrefix = "file://";
    public static final String contentPrefix = "content://";
    public static final String assetPrefix = "asset:///";
    /**
     * Evaluated when the class loads, so ManhuarenApplication.getInstance() must already return
     * the application by then.
     */
    public static final String resPrefix = "res://" + ManhuarenApplication.getInstance().getPackageName() + "/";

    private static final String mangaCacheDirName = "manga_cache";
    private static final String readCacheDirName = "manga_read_cache";

    /**
     * Every MemoryRegistry writes here, so trimmables from both pipelines end up in this one list.
     */
    public static List<MemoryTrimmable> memoryTrimmables = new ArrayList<MemoryTrimmable>();
    private static ImagePipelineConfig pipelineConfig;
    private static ImagePipelineConfig networkPipelineConfig;

    /**
     * After the first build, later calls return the same object whatever Context they pass.
     */
    public static ImagePipelineConfig buildDefaultConfig(Context context) {
        if (pipelineConfig == null) {
            ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(context);
            configureMemoryAndDisk(builder, context);
            configureRequestListeners(builder);
            configureMemoryRegistry(builder);
            pipelineConfig = builder.build();
        }
        return pipelineConfig;
    }

    public static ImagePipelineConfig buildNetworkConfig(Context context) {
        if (networkPipelineConfig == null) {
            // The client's dispatcher also supplies the executor that RefererHeaders uses for
            // main-thread cancellation.
            OkHttpClient okHttpClient = new OkHttpClient();

            ImagePipelineConfig.Builder builder =
                    TrimmableRegistry.newNetworkBuilder(context, okHttpClient);

            configureMemoryAndDisk(builder, context);
            // ImageRequestFactory requests use CacheChoice.SMALL, so under this config their
            // encoded images go to manga_read_cache rather than manga_cache.
            TrimmableRegistry.configureReadDisk(builder, context);
            configureRequestListeners(builder);
            configureMemoryRegistry(builder);

            networkPipelineConfig = builder.build();
        }

        return networkPipelineConfig;
    }

    /**
     * 获得网络图片加载配置
     */
    public static ImagePipelineConfig getNetworkConfig() {
        if (networkPipelineConfig == null) {
            buildNetworkConfig(ManhuarenApplication.getInstance());
        }
        return networkPipelineConfig;
    }

    private static ImagePipelineConfig.Builder newNetworkBuilder(Context context,
                                                                 OkHttpClient client) {
        ImagePipelineConfig.Builder builder =ImagePipelineConfig.newBuilder(context)
                .setNetworkFetcher(new RefererHeaders(client));
        return builder;
    }

    /**
     * The main disk cache lives in AppConfig.CACHE_PATH/manga_cache and is capped at 40 * 1024 *
     * 1024 bytes.
     */
    private static void configureMemoryAndDisk(ImagePipelineConfig.Builder builder, Context context) {
        // Fresco's argument order: total cache bytes and eviction-queue bytes are capped at
        // AppConfig.MEMORY_CACHE_SIZE, while entry counts and per-entry size are left unbounded.
        final MemoryCacheParams cacheParams = new MemoryCacheParams(AppConfig.MEMORY_CACHE_SIZE, Integer.MAX_VALUE,
                AppConfig.MEMORY_CACHE_SIZE, Integer.MAX_VALUE, Integer.MAX_VALUE);

        // The supplier always returns the same params object, so these limits never change after
        // the config is built.
        builder.setBitmapMemoryCacheParamsSupplier(new Supplier<MemoryCacheParams>() {
            @Override
            public MemoryCacheParams get() {
                return cacheParams;
            }
        }).setMainDiskCacheConfig(
                DiskCacheConfig.newBuilder(context)
                        .setBaseDirectoryPath(new File(AppConfig.CACHE_PATH))
                        .setBaseDirectoryName(mangaCacheDirName)
                        .setMaxCacheSize(40 * ByteConstants.MB)
                        .build()
        );
    }

    /**
     * Same base path as the main cache but a separate directory with its own 40 MB cap.
     */
    private static void configureReadDisk(ImagePipelineConfig.Builder builder, Context context) {
        builder.setSmallImageDiskCacheConfig(
                DiskCacheConfig.newBuilder(context)
                        .setBaseDirectoryPath(new File(AppConfig.CACHE_PATH))
                        .setBaseDirectoryName(readCacheDirName)
                        .setMaxCacheSize(40 * ByteConstants.MB)
                        .build()
        );
    }

    /**
     * setRequestListeners replaces any listeners already on the builder with this one-element set.
     */
    private static void configureRequestListeners(ImagePipelineConfig.Builder builder) {
        Set<RequestListener> listeners = new HashSet<>();
        listeners.add(new RequestLoggingListener());

        builder.setRequestListeners(listeners);
    }

    /**
     * Each config gets a new registry, but every registry writes into the shared static list.
     */
    private static void configureMemoryRegistry(ImagePipelineConfig.Builder builder) {
        MemoryRegistry registry = new MemoryRegistry();

        builder.setMemoryTrimmableRegistry(registry);
    }

    /**
     * Registry implementation.
     *
     */
    @SuppressWarnings("unused")
    static class MemoryRegistry implements MemoryTrimmableRegistry {

        public MemoryRegistry() {
            super();
        }

        @Override
        public void registerMemoryTrimmable(MemoryTrimmable trimmable) {
            // Null is ignored, and a duplicate is added again; unregister removes only the first
            // matching entry and does nothing if there is none.
            if (trimmable != null) {
                memoryTrimmables.add(trimmable);
            }
        }

        @Override
        public void unregisterMemoryTrimmable(MemoryTrimmable trimmable) {
            memoryTrimmables.remove(trimmable);
        }

    }

}
