/*
 * Stand-in for the maker's dfs client library (com.valdanix.dfs.ui), which no registry serves:
 * the Feign client of the dfs file-record service, with the calls this project makes.
 */
package com.valdanix.dfs.ui;

import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.dto.Result;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name = "dfs")
public interface IFileRecordFeignClient {

    @GetMapping("/feign/fileRecord/detail")
    Result<FileRecordDto> detail(@RequestParam("id") String id);

    @PostMapping("/feign/fileRecord/details")
    Result<List<FileRecordDto>> details(@RequestBody List<String> ids);
}
