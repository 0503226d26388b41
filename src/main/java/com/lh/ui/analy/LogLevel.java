/*
 * Numeric log levels, running from ERROR at 1 to DEBUG at 4.
 */
package com.lh.ui.analy;

public interface LogLevel {
    int ERROR = 1;
    int WARN = 2;
    int INFO = 3;
    int DEBUG = 4;
}
