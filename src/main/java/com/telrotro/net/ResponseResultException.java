package com.telrotro.net;

/**
 * The server answered, but its answer reports an error (or can not be read).
 */
public class ResponseResultException extends RuntimeException {
    private static final long serialVersionUID = 5023471853224415687L;

    public ResponseResultException() {
    }

    public ResponseResultException(String detailMessage) {
        super(detailMessage);
    }

    public ResponseResultException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
