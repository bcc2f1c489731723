/*
 * Holds a single boolean result flag with plain accessors; the flag reads false until a setter
 * changes it.
 */
package com.renrator.ky.android.base;

public class BaseResponse {
    boolean result_code;

    public BaseResponse() {
    }

    public boolean isResult_code() {
        return result_code;
    }

    public void setResult_code(boolean result_code) {
        this.result_code = result_code;
    }
}
