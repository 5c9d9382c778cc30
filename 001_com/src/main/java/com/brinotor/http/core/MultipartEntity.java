/*
 * Builds the whole multipart body in memory: each addPart appends to one byte buffer, and the
 * 30-character boundary picked at construction appears both in the body and in the Content-Type
 * header. A text part always ends with a separator for a following part. A file part writes that
 * separator only when isLast is false; otherwise it writes the closing delimiter.
 * getContentLength, writeTo and getContent each write the closing delimiter first if it is still
 * missing, so it appears at most once.
 */
package com.brinotor.http.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

/**
 * multipart/form-data 请求体（RequestParams 有文件参数时使用）：文本与文件部分依次写入，最后一个文件后写结束分隔线。
 */
public class MultipartEntity implements HttpEntity {

    /**
     * The boundary is made of 30 random picks from these 64 characters.
     */
    private static final char[] BOUNDARY_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    private final String boundary;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * These flags make the opening and closing delimiters write-once, so callers may ask for them
     * unconditionally.
     */
    private boolean isSetFirst = false;
    private boolean isSetLast = false;

    public MultipartEntity() {
        StringBuilder buf = new StringBuilder();
        Random rand = new Random();
        for (int i = 0; i < 30; i++) {
            buf.append(BOUNDARY_CHARS[rand.nextInt(BOUNDARY_CHARS.length)]);
        }
        this.boundary = buf.toString();
    }

    private void writeFirstBoundaryIfNeeds() throws IOException {
        if (!isSetFirst) {
            out.write(("--" + boundary + "\r\n").getBytes());
        }
        isSetFirst = true;
    }

    private void writeLastBoundaryIfNeeds() {
        if (isSetLast) {
            return;
        }
        try {
            // The leading CRLF ends the preceding part's content before the --boundary-- line.
            out.write(("\r\n--" + boundary + "--\r\n").getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
        isSetLast = true;
    }

    public void addPart(String key, String value) {
        try {
            writeFirstBoundaryIfNeeds();
            // Header lines use the platform default encoding; only the value uses
            // RequestParams.getCharset().
            out.write(("Content-Disposition: form-data; name=\"" + key + "\"\r\n\r\n").getBytes());
            out.write(value.getBytes(RequestParams.getCharset()));
            out.write(("\r\n--" + boundary + "\r\n").getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void addPart(String key, String fileName, InputStream fin, boolean isLast) {
        addPart(key, fileName, fin, "application/octet-stream", isLast);
    }

    public void addPart(String key, String fileName, InputStream fin, String type, boolean isLast) {
        try {
            writeFirstBoundaryIfNeeds();
            out.write(("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + fileName + "\"\r\n").getBytes());
            out.write(("Content-Type: " + type + "\r\n\r\n").getBytes());
            // Copies in 4096-byte chunks until read returns -1, so the whole file ends up held in
            // memory.
            byte[] tmp = new byte[4096];
            int l;
            while ((l = fin.read(tmp)) != -1) {
                out.write(tmp, 0, l);
            }
            // A last file part gets no separator, because the closing delimiter is written below
            // instead.
            if (!isLast) {
                out.write(("\r\n--" + boundary + "\r\n").getBytes());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // fin is closed in every case, so the caller hands ownership of the stream over.
            try {
                fin.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Runs even if copying failed, so the body is closed either way.
        if (isLast) {
            writeLastBoundaryIfNeeds();
        }
    }

    @Override
    public long getContentLength() {
        // The length includes the closing delimiter, so it is written before measuring.
        writeLastBoundaryIfNeeds();
        return out.size();
    }

    @Override
    public Header getContentType() {
        return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    @Override
    public boolean isChunked() {
        return false;
    }

    @Override
    public boolean isRepeatable() {
        return false;
    }

    @Override
    public boolean isStreaming() {
        return false;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        writeLastBoundaryIfNeeds();
        // Writes the whole buffered body in one call; each call copies the buffer.
        outstream.write(out.toByteArray());
    }

    @Override
    public Header getContentEncoding() {
        return null;
    }

    @Override
    public void consumeContent() throws IOException {
    }

    @Override
    public InputStream getContent() throws IOException {
        writeLastBoundaryIfNeeds();
        return new ByteArrayInputStream(out.toByteArray());
    }
}
