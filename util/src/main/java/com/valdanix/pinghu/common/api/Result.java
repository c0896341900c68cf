/*
 * Builds the uniform response envelope with a return code, an error message and a payload. Each
 * factory sets only the fields of its own case, so a success leaves err null and a failure leaves
 * ret null.
 */
package com.valdanix.pinghu.common.api;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
@ApiModel(value = "统一返回结构", description = "rc为0成功，1失败")
public class Result<T> implements Serializable {

    private static final int SUCCESS = 0;

    private static final int FAIL = 1;

    @ApiModelProperty("返回码：0成功，1失败")
    private int rc;

    @ApiModelProperty("错误信息")
    private String err;

    @ApiModelProperty("返回数据")
    private T ret;

    public static <T> Result<T> newSuccess() {
        return newSuccess(null);
    }

    public static <T> Result<T> newSuccess(T ret) {
        Result<T> result = new Result<>();
        result.setRc(SUCCESS);
        result.setRet(ret);
        return result;
    }

    public static <T> Result<T> newFaild(String err) {
        Result<T> result = new Result<>();
        result.setRc(FAIL);
        result.setErr(err);
        return result;
    }

    /**
     * Looks only at rc, and a null result counts as not successful instead of throwing.
     */
    public static boolean isSuccess(Result<?> result) {
        return result != null && result.getRc() == SUCCESS;
    }
}
