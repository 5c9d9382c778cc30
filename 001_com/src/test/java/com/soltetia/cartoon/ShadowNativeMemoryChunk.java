/*
 * Backs Fresco's native memory chunks with Java byte arrays, so pooled image buffers work on a
 * host JVM. Each allocation gets a made-up address and its own array, stored in a sorted map keyed
 * by the block's start address. Every read, write and copy maps an address to its block by the
 * nearest start at or below it, and indexes that block's array at the distance from the start.
 */
package com.soltetia.cartoon;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The host's part for Fresco's pooled byte buffers: their native memory (a library built only for Android ABIs)
 * kept in Java arrays, addressed as the native code addresses it (base pointer plus offset).
 */
@Implements(value = NativeMemoryChunk.class, isInAndroidSdk = false)
public class ShadowNativeMemoryChunk {
    /**
     * Sorted by start address so floorEntry can find the block that holds any address inside it.
     */
    private static final ConcurrentSkipListMap<Long, byte[]> BLOCKS = new ConcurrentSkipListMap<>();
    /**
     * Addresses begin at 1L << 32 and only grow, so a freed address is never handed out again.
     */
    private static final AtomicLong NEXT = new AtomicLong(1L << 32);

    /**
     * An empty body in place of the class's static initializer, so loading NativeMemoryChunk runs
     * none of that initializer's code.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    private static Map.Entry<Long, byte[]> block(long address) {
        return BLOCKS.floorEntry(address);
    }

    @Implementation
    protected static long nativeAllocate(int size) {
        // Each block is followed by a 4096-byte gap: a 100-byte block at 4294967296 makes the next
        // start at 4294971492.
        long address = NEXT.getAndAdd(size + 4096L);
        BLOCKS.put(address, new byte[size]);
        return address;
    }

    @Implementation
    protected static void nativeFree(long address) {
        BLOCKS.remove(address);
    }

    @Implementation
    protected static void nativeCopyToByteArray(long from, byte[] to, int offset, int count) {
        Map.Entry<Long, byte[]> b = block(from);
        // An address of start plus 10 reads from index 10 of that block's array.
        System.arraycopy(b.getValue(), (int) (from - b.getKey()), to, offset, count);
    }

    @Implementation
    protected static void nativeCopyFromByteArray(long to, byte[] from, int offset, int count) {
        Map.Entry<Long, byte[]> b = block(to);
        System.arraycopy(from, offset, b.getValue(), (int) (to - b.getKey()), count);
    }

    @Implementation
    protected static void nativeMemcpy(long to, long from, int count) {
        Map.Entry<Long, byte[]> src = block(from);
        Map.Entry<Long, byte[]> dst = block(to);
        // Source and destination are looked up on their own, so a copy can run within one block or
        // between two.
        System.arraycopy(src.getValue(), (int) (from - src.getKey()), dst.getValue(), (int) (to - dst.getKey()), count);
    }

    @Implementation
    protected static byte nativeReadByte(long address) {
        Map.Entry<Long, byte[]> b = block(address);
        return b.getValue()[(int) (address - b.getKey())];
    }
}
