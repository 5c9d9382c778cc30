// Part of the stand-in for the app's backend (outside code that can't be had): one path's handler.
package server;

/**
 * Answers one path. The returned value becomes {"response": value} (null: an empty envelope); a
 * {@link Raw} is sent as it is; an {@link ApiError} becomes the error envelope.
 */
public interface Route {

    Object handle(Req req) throws Exception;

    /** A reply sent without the envelope (images, third-party shapes). */
    final class Raw {
        public final int status;
        public final String contentType;
        public final byte[] bytes;
        /** Pause after each 16 KB sent (0: sent at once), so that a large file arrives over time, as over a network. */
        public final int pauseMillis;
        /** Sent chunked, with no Content-Length, as a reply whose length is not known beforehand. */
        public final boolean lengthUnknown;

        public Raw(int status, String contentType, byte[] bytes) {
            this(status, contentType, bytes, 0);
        }

        public Raw(int status, String contentType, byte[] bytes, int pauseMillis) {
            this(status, contentType, bytes, pauseMillis, false);
        }

        public Raw(int status, String contentType, byte[] bytes, int pauseMillis, boolean lengthUnknown) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
            this.pauseMillis = pauseMillis;
            this.lengthUnknown = lengthUnknown;
        }
    }
}
