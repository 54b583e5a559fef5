package com.telrotro.net;

import java.io.IOException;

/**
 * A request that can not be sent as it stands (no network, no credentials, ...).
 */
public class IllegalRequestException extends IOException {
    private static final long serialVersionUID = -1257301838421953370L;

    public IllegalRequestException(String detailMessage) {
        super(detailMessage);
    }
}
