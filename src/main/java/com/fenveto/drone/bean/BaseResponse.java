/*
 * Generic response wrapper with public payload, exception and tips fields; status starts at 1.
 */
package com.fenveto.drone.bean;

public class BaseResponse<T> {

    public T data;
    public Exception exp;
    public String tips;
    public int status = 1;

}
