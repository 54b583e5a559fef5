package com.telrotro.jinghan.exceptions;

import com.telrotro.net.ResponseResultException;

/**
 * A server error answer: the server's "error" text as message and its "error_code".
 */
public class ResponseResultExceptionEx extends ResponseResultException {
    private static final long serialVersionUID = -7016418462617036552L;

    public int errorCode;

    public ResponseResultExceptionEx(String detailMessage) {
        super(detailMessage);
    }

    public ResponseResultExceptionEx(String detailMessage, int errorCode) {
        super(detailMessage);
        this.errorCode = errorCode;
    }
}
