/*
 * Holds a mutable, process-wide protocol number that starts at 2.
 */
package com.nd.hf.sdk.constants;

public class ProtocolVersion {
    public static int version = 2;
}
