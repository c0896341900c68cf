/*
 * Carries a failure from a Hik interface call, and can hold the remote code and error message,
 * which are then folded into the exception message. Both fields stay null when the message-only or
 * message-and-cause constructor is used.
 */
package com.valdanix.pinghu.hikvideo.application.service;

public class HikAccessException extends Exception {

  /**
   * Remote result code as given by the caller; null unless a code-taking constructor was used.
   */
  private String code;
  private String errorMsg;

  public HikAccessException(String code, String errorMsg) {
    super(String.format("访问海康接口发生错误{code:%s,errorMsg:%s}", code, errorMsg));
    this.code = code;
    this.errorMsg = errorMsg;
  }

  public HikAccessException(String message, String code, String errorMsg) {
    super(String.format("%s{code:%s,errorMsg:%s}", message, code, errorMsg));
    this.code = code;
    this.errorMsg = errorMsg;
  }

  public HikAccessException(String message) {
    super(message);
  }

  public HikAccessException(String message, Throwable cause) {
    super(message, cause);
  }

  public String getCode() {
    return code;
  }

  public String getErrorMsg() {
    return errorMsg;
  }
}
