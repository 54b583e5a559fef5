package com.telrotro.net;

/**
 * The server answered, but its answer reports an error (or can not be read).
 */
public class ResponseResultException extends RuntimeException {
    private static final long serialVersionUID = 5023471853224415687L;

    public ResponseResultException(String detailMessage) {
        super(detailMessage);
    }
}
