package com.nt.sdk.publisher.backend.exception;

/**
 * This class is responsible for handling all exceptions with network handler.
 *
 */
public class NetworkHandlerException extends Exception {

    
    /**
     * Fixed serial version keeps serialized instances readable across builds.
     */
    private static final long serialVersionUID = 1L;

    public NetworkHandlerException(String msg) {
        super(msg);
    }

    /**
     * Wraps a lower-level failure; the message becomes the cause's toString().
     */
    public NetworkHandlerException(Throwable cause) {
        super(cause);
    }

    public NetworkHandlerException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
