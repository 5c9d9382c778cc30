/*
 * Backs the stream with pooled arrays. Every buffer comes from BufferPool, and both replaced and
 * closed buffers go back to it, so large response bodies reuse memory.
 */
package com.brinotor.http.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 从 BufferPool 取内部缓冲的 ByteArrayOutputStream，close 时归还缓冲。
 */
public class BufferOutputStream extends ByteArrayOutputStream {

    private static final int DEFAULT_SIZE = 256;
    private final BufferPool pool;

    public BufferOutputStream(BufferPool pool, int size) {
        this.pool = pool;
        // Never asks for fewer than 256 bytes.
        buf = this.pool.getBuffer(Math.max(size, DEFAULT_SIZE));
    }

    @Override
    public void close() throws IOException {
        pool.returnBuffer(buf);
        buf = null;
        super.close();
    }

    private void expand(int i) {
        if (count + i <= buf.length) {
            return;
        }
        // Doubles the needed size, e.g. 300 bytes held plus a 100-byte write asks for 800. The
        // used bytes are copied before the old array is returned.
        byte[] newbuf = pool.getBuffer((count + i) * 2);
        System.arraycopy(buf, 0, newbuf, 0, count);
        pool.returnBuffer(buf);
        buf = newbuf;
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int len) {
        expand(len);
        super.write(buffer, offset, len);
    }

    @Override
    public synchronized void write(int oneByte) {
        expand(1);
        super.write(oneByte);
    }
}
