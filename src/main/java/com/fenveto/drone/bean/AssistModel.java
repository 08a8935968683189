/*
 * Generic result carrier: m holds the payload, exp and reason describe a failure, and resultCode
 * holds one of the three codes below.
 */
package com.fenveto.drone.bean;

public class AssistModel<M> {
    public static final int RESULT_CODE_CANCEL = 13;
    public static final int RESULT_CODE_FAIL = 12;
    public static final int RESULT_CODE_SUCCESS = 11;
    public Exception exp;
    public M m;
    public String reason;
    public int resultCode;

    /**
     * The value -100 matches none of the three codes, so a recycled instance reads as neither
     * success, failure nor cancel.
     */
    public void recycle() {
        this.m = null;
        this.exp = null;
        this.reason = null;
        this.resultCode = -100;
    }
}
