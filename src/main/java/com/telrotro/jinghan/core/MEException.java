package com.telrotro.jinghan.core;

import com.telrotro.jinghan.exceptions.ResponseResultExceptionEx;

/**
 * The app's own errors. They are server-result errors too, so a caller that checks for
 * ResponseResultException(Ex) and one that checks for MEUserFriendlyException both see them.
 */
public class MEException extends ResponseResultExceptionEx {
    private static final long serialVersionUID = 2364619440165183401L;

    public MEException(String detailMessage) {
        super(detailMessage);
    }

    public MEException(String detailMessage, int errorCode) {
        super(detailMessage, errorCode);
    }

    /**
     * An error whose message can be shown to the user as it is.
     */
    public static class MEUserFriendlyException extends MEException {
        private static final long serialVersionUID = -4721470146361946172L;

        public MEUserFriendlyException(String errorInfo) {
            super(errorInfo);
        }

        public MEUserFriendlyException(String errorInfo, int errorCode) {
            super(errorInfo, errorCode);
        }

        /**
         * Takes the cause's message, and its error code when the server gave one.
         */
        public MEUserFriendlyException(Throwable cause) {
            super(cause == null ? null : cause.getMessage(),
                    cause instanceof ResponseResultExceptionEx ? ((ResponseResultExceptionEx) cause).errorCode : 0);
            initCause(cause);
        }

        public String getErrorInfo() {
            return getMessage();
        }

        public int getErrorCode() {
            return errorCode;
        }
    }
}
