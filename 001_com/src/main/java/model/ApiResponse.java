/*
 * Plain holder with two public fields; both stay null until a caller assigns them.
 */
package model;

/**
 * Result of a merchant, card or order check, or of an order confirmation: the service's
 * "StatusCode" ("10001" is success) and its message.
 */
public class ApiResponse {
    public String statusCode;
    public String message;
}
