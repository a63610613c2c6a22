package com.ixbeza.nikipoo.model;

/**
 * Envelope of the legacy API: errorCode 0 means success, and response carries the payload.
 */
public class NikiPooResponse<T> {
    private int errorCode;
    private T response;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public T getResponse() {
        return response;
    }

    public void setResponse(T response) {
        this.response = response;
    }
}
