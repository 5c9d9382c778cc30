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

        public Raw(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }
}
