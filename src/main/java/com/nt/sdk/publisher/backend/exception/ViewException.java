package com.nt.sdk.publisher.backend.exception;

/**
 * This class is responsible for handling all exceptions from NT View.
 *
 */
public class ViewException extends Exception {

    
    private static final long serialVersionUID = 1L;

    /**
     * Message-only; this class offers no constructor that takes a cause.
     */
    public ViewException(String msg) {
        super(msg);
    }
}
