/*
 * Stand-in for the maker's shared dto library (com.valdanix.dto), which no registry serves:
 * the reply envelope of the dfs service, with the members this project reads.
 */
package com.valdanix.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class Result<T> implements Serializable {

    private int rc;

    private String err;

    private T ret;

    public static boolean isSuccess(Result<?> result) {
        return result != null && result.getRc() == 0;
    }
}
