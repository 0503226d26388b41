/*
 * Carries the outcome of an operation: a success flag, an integer code, an information message, a
 * summary, a typed data payload and an optional exception. Each shorter constructor and set
 * overload fills the omitted trailing values with defaults and delegates to the six-argument form,
 * so only that form assigns the fields. The response parsers create one with the no-argument
 * constructor, overwrite it with set as parsing advances, and return it to the caller.
 */
package com.lh.ui.net.request;

public class ReturnInfo<T> {
    private boolean _success;
    private int _code;
    private String _information;
    private String _summary;
    private T _object;
    private Exception _exception;

    /**
     * Starts as a failure with code -9, an empty information string, an empty summary, and null
     * data and exception.
     */
    public ReturnInfo() {
        this(false, -9);
    }

    public ReturnInfo(boolean success, int code) {
        this(success, code, "");
    }

    public ReturnInfo(boolean success, int code, String information) {
        this(success, code, information, null);
    }

    public  ReturnInfo(boolean success, int code, String information, T object) {
        this(success, code, information, object, null);
    }

    /**
     * The summary is empty here; only the six-argument form lets a caller supply one.
     */
    public ReturnInfo(boolean success, int code, String information, T object, Exception ex) {
        this(success, code, information, "", object, ex);
    }

    public ReturnInfo(boolean success
            , int code
            , String information
            , String summary
            , T object, Exception ex) {
        this._success = success;
        this._code = code;
        this._information = information;
        this._summary = summary;
        this._object = object;
        this._exception = ex;
    }

    /**
     * Every set overload resets all fields, not just the ones given: information and summary
     * become empty and data and exception null, so earlier values are discarded.
     */
    public void set(boolean success, int code) {
        set(success, code, "");
    }

    public void set(boolean success, int code, String information) {
        set(success, code, information, null);
    }

    public void set(boolean success, int code, String information, T object) {
        set(success, code, information, object, null);
    }

    public void set(boolean success, int code, String information, T object, Exception ex) {
        set(success, code, information, "", object, ex);
    }

    public void set(boolean success
            , int code
            , String information
            , String summary
            , T object, Exception ex) {
        this._success = success;
        this._code = code;
        this._information = information;
        this._summary = summary;
        this._object = object;
        this._exception = ex;
    }

    public boolean isSuccess() {
        return _success;
    }

    public void setSuccess(boolean success) {
        this._success = success;
    }

    public int getCode() {
        return _code;
    }

    public void setCode(int code) {
        this._code = code;
    }

    public String getInformation() {
        return _information;
    }

    public void setInformation(String information) {
        this._information = information;
    }

    public String getSummary() {
        return _summary;
    }

    public void setSummary(String summary) {
        this._summary = summary;
    }

    public T getData() {
        return _object;
    }

    public void setData(T object) {
        this._object = object;
    }

    public Exception getException() {
        return _exception;
    }

    public void setException(Exception ex) {
        this._exception = ex;
    }
}
