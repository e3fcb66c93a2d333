package com.helpshift.common.exception;

public class RootAPIException extends RuntimeException {

    public Exception exception;
    public ExceptionType exceptionType;
    public String message;

    private RootAPIException(Exception exception, ExceptionType exceptionType, String message) {
        // Passing the wrapped exception as cause keeps its stack trace reachable through
        // getCause(). It may be null.
        super(message, exception);
        this.exception = exception;
        this.exceptionType = exceptionType;
        this.message = message;
    }

    public static RootAPIException wrap(Exception exception) {
        return wrap(exception, (ExceptionType) null);
    }

    public static RootAPIException wrap(Exception exception, ExceptionType exceptionType) {
        return wrap(exception, exceptionType, null);
    }

    /**
     * Wraps an exception into a Custom exception along with ExceptionType and Extra message details
     *
     * @param exception     The exception to be wrapped as custom exception
     * @param exceptionType An enum to distinguish the exception thrown into types with error codes
     *                      <p>
     *                      If ExceptionType is NULL and exception passed to be wrapped:
     *                      1. RootAPIException would use the ExceptionType associated in the
     *                      exception
     *                      2. UnexpectedException would be associated if exception is
     *                      not of RootAPIException type
     * @param message       Optional Exception Log
     *                      <p>
     *                      If exception is not of RootAPIException type
     *                      message parameter would be associated to RootAPIException
     *                      <p>
     *                      If exception is of RootAPIException type and message is NULL,
     *                      the message of that exception is used
     * @return A Custom wrapped exception
     */
    public static RootAPIException wrap(Exception exception, ExceptionType exceptionType, String message) {
        // Unwrapping an existing RootAPIException keeps a single wrapper level instead of nesting.
        // An explicit type or message overrides the inner one, and the inner cause is reused.
        if (exception instanceof RootAPIException) {
            RootAPIException rootAPIException = (RootAPIException) exception;
            exceptionType = (null == exceptionType) ? rootAPIException.exceptionType : exceptionType;
            message = (null == message) ? rootAPIException.message : message;
            exception = rootAPIException.exception;
        } else if (null == exceptionType) {
            // Anything not already wrapped, null included, falls back to GENERIC when no type is
            // given.
            exceptionType = UnexpectedException.GENERIC;
        }
        return new RootAPIException(exception, exceptionType, message);
    }

    public int getServerStatusCode() {
        // Zero means no server status. A null type or any type other than NetworkException yields
        // 0.
        int statusCode = 0;
        if (exceptionType instanceof NetworkException) {
            statusCode = ((NetworkException) exceptionType).serverStatusCode;
        }
        return statusCode;
    }

    public boolean shouldLog() {
        // False when no underlying exception was wrapped, as with wrap(null, type).
        return (exception != null);
    }
}
