/*
 * Wraps every reply in a common envelope of code, message and typed data. Success means a code
 * exactly equal to "0"; the static factories build either a success value or an error carrying
 * code "500".
 */
package com.valdanix.pinghu.hikvideo.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 返回实体
 *
 */
@ApiModel(value = "海康接口返回对象",description = "海康统一返回结构")
public class HikResponse<T> {
    /**
     * 成功
     */
    private static final String SUCCESS_CODE = "0";

    /**
     * Kept as a string, so isSuccess compares text; a numeric 0 would not match unless sent as
     * "0".
     */
    @ApiModelProperty("返回码")
    private String code;

    @ApiModelProperty("返回消息")
    private String msg;

    @ApiModelProperty("返回数据")
    private T data;

    /**
     * Typed as HikResponse<String> no matter what the caller expects. Data stays null, and
     * isSuccess returns false because "500" is not "0".
     */
    public static HikResponse<String> error(String errMsg) {
        HikResponse<String> hikResponse = new HikResponse<>();
        hikResponse.setCode("500");
        hikResponse.setMsg(errMsg);
        return hikResponse;
    }

    /**
     * Sets code "0" and data, and leaves msg null.
     */
    public static <T> HikResponse<T> result(T result) {
        HikResponse<T> response = new HikResponse<>();
        response.setCode(SUCCESS_CODE);
        response.setData(result);
        return response;
    }

    public boolean isSuccess(){
        // Calls equals on the constant, so a null code gives false instead of throwing.
        return SUCCESS_CODE.equals(code);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
