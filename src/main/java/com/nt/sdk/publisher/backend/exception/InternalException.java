/*
 * A checked exception carrying only a message, which callers must declare or catch when the SDK
 * reports an internal error.
 */
package com.nt.sdk.publisher.backend.exception;

/**
 * This class is responsible for handling the SDK's internal errors, such as invalid JSON.
 *
 */
public class InternalException extends Exception {

    private static final long serialVersionUID = 1L;

    public InternalException(String msg) {
        super(msg);
    }
}
