/*
 * Unchecked exception that carries only a caller-supplied message string.
 */
package com.nd.hf.sdk.exception;

public class ConfigNotSetException extends RuntimeException {
    public ConfigNotSetException(String s) {
        super(s);
    }
}
