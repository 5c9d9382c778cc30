// Part of the stand-in for the app's backend (outside code that can't be had): an error reply.
package server;

/** Thrown by a route: answered as {"errorResponse":{"code","subCode","message"}} (HTTP 200), or as a bare HTTP status. */
public class ApiError extends Exception {

    public final int code;
    public final String subCode;
    public final int httpStatus;

    public ApiError(int code, String subCode, String message) {
        super(message);
        this.code = code;
        this.subCode = subCode;
        this.httpStatus = 200;
    }

    public ApiError(int code, String message) {
        this(code, null, message);
    }

    private ApiError(int httpStatus, String message, boolean bare) {
        super(message);
        this.code = httpStatus;
        this.subCode = null;
        this.httpStatus = httpStatus;
    }

    /** An HTTP error status (4xx/5xx) with the error envelope as its body. */
    public static ApiError status(int httpStatus, String message) {
        return new ApiError(httpStatus, message, true);
    }
}
