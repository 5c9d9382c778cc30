/*
 * Keeps the same pooled arrays in two lists, one in return order for eviction and one sorted by
 * length for lookup, and keeps currentSize equal to their total. Every method is synchronized, so
 * the two lists stay in step.
 */
package com.brinotor.http.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * 字节缓冲池：复用读响应用的 byte[]，池内总字节数不超过 sizeLimit。
 */
public class BufferPool {

    private static final Comparator<byte[]> BY_SIZE = new Comparator<byte[]>() {
        @Override
        public int compare(byte[] lhs, byte[] rhs) {
            return lhs.length - rhs.length;
        }
    };

    private final List<byte[]> buffersByLastUse = new LinkedList<byte[]>();
    private final List<byte[]> buffersBySize = new ArrayList<byte[]>(64);
    private int currentSize = 0;
    private final int sizeLimit;

    public BufferPool(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    /**
     * 取一个长度不小于 len 的缓冲，池中没有时新建。
     */
    public synchronized byte[] getBuffer(int len) {
        // The list is sorted ascending, so the first fit is the smallest. E.g. holding 512 and
        // 2048, a request for 600 gets 2048; if nothing is long enough, a fresh array is made.
        for (int i = 0; i < buffersBySize.size(); i++) {
            byte[] buf = buffersBySize.get(i);
            if (buf.length >= len) {
                currentSize -= buf.length;
                buffersBySize.remove(i);
                buffersByLastUse.remove(buf);
                return buf;
            }
        }
        return new byte[len];
    }

    /**
     * 归还缓冲；超出上限时丢弃最久未用的。
     */
    public synchronized void returnBuffer(byte[] buf) {
        if (buf == null || buf.length > sizeLimit) {
            return;
        }
        buffersByLastUse.add(buf);
        int pos = Collections.binarySearch(buffersBySize, buf, BY_SIZE);
        if (pos < 0) {
            pos = -pos - 1;
        }
        buffersBySize.add(pos, buf);
        currentSize += buf.length;
        // The new array is last in return order and at most sizeLimit long, so the loop stops
        // before evicting it.
        while (currentSize > sizeLimit) {
            byte[] oldest = buffersByLastUse.remove(0);
            buffersBySize.remove(oldest);
            currentSize -= oldest.length;
        }
    }
}
