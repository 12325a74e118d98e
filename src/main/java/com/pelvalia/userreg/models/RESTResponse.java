/*
 * Generic API reply envelope: success flag, message, type, status code and a typed result.
 */
package com.pelvalia.userreg.models;

public class RESTResponse<T> {

    public boolean success;
    public String msg;
    public String type;
    public int statusCode;
    public T result;

}
