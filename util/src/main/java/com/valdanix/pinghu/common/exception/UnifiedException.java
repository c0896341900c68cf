/*
 * Unchecked business error; the IEnum constructor keeps only the message and drops the code.
 */
package com.valdanix.pinghu.common.exception;

import com.valdanix.pinghu.common.enums.IEnum;

public class UnifiedException extends RuntimeException {

    public UnifiedException(String message) {
        super(message);
    }

    public UnifiedException(IEnum error) {
        super(error.getMessage());
    }
}
