package com.telrotro.jinghan.server;

import com.telrotro.jinghan.core.MEException;

/**
 * The server answered with no data where some was expected.
 */
public class EmptyDataException extends MEException {
    private static final long serialVersionUID = 6619273380245136772L;

    public EmptyDataException(String errorInfo) {
        super(errorInfo);
    }

    public String getErrorInfo() {
        return getMessage();
    }
}
