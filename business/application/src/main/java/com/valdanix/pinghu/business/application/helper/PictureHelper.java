/*
 * Fetches file records through the file service's Feign client and unwraps each result: on failure
 * it throws UnifiedException carrying the remote error, otherwise it returns the payload directly.
 */
package com.valdanix.pinghu.business.application.helper;

import com.valdanix.dfs.api.FileRecordDto;
import com.valdanix.dfs.ui.IFileRecordFeignClient;
import com.valdanix.dto.Result;
import com.valdanix.pinghu.common.exception.UnifiedException;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class PictureHelper {

    @Resource
    private IFileRecordFeignClient iFileRecordFeignClient;

    /**
     * The list comes back as the remote call returns it, with no reordering or matching against
     * the requested ids.
     */
    public List<FileRecordDto> getByIds(List<String> ids) {
        Result<List<FileRecordDto>> r = iFileRecordFeignClient.details(ids);
        if (!Result.isSuccess(r)) {
            throw new UnifiedException(r.getErr());
        }
        return r.getRet();
    }

    public FileRecordDto getById(String id) {
        Result<FileRecordDto> r = iFileRecordFeignClient.detail(id);
        if (!Result.isSuccess(r)) {
            throw new UnifiedException(r.getErr());
        }
        return r.getRet();
    }
}
