/*
 * A numeric code and message pair; UnifiedException takes the message as its text.
 */
package com.valdanix.pinghu.common.enums;

public interface IEnum {

    Integer getCode();

    String getMessage();
}
