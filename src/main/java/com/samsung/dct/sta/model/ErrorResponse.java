package com.samsung.dct.sta.model;

/**
 * An error that the server answers with: its message and its code.
 */
public class ErrorResponse {
    private final String message;
    private final String errorCode;

    public ErrorResponse(String message, String errorCode) {
        this.message = message;
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
