/*
 * Stand-in for the maker's dfs api library (com.valdanix.dfs.api), which no registry serves:
 * a file record of the dfs service, with the members this project reads.
 */
package com.valdanix.dfs.api;

import lombok.Data;

import java.io.Serializable;

@Data
public class FileRecordDto implements Serializable {

    private String id;

    private String fileName;

    private Long fileSize;

    private String suffix;

    private String fid;

    private String seaWeedfsMasterUrl;
}
