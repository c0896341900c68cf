/*
 * Implements the Feign RPC interface for internal callers by querying the Hikvision platform
 * through HikVideoService and reshaping the replies into Result objects. Both methods request a
 * single page chosen by the caller, and neither loops over further pages.
 */
package com.valdanix.pinghu.hikvideo.application.rpc;

import com.alibaba.fastjson.TypeReference;
import com.valdanix.pinghu.common.api.Result;
import com.valdanix.pinghu.hikvideo.api.dto.request.CameraResouceRequest;
import com.valdanix.pinghu.hikvideo.api.dto.request.OnlineStatusRequest;
import com.valdanix.pinghu.hikvideo.api.dto.response.CameraResource;
import com.valdanix.pinghu.hikvideo.api.dto.response.HikPage;
import com.valdanix.pinghu.hikvideo.api.dto.response.HikResponse;
import com.valdanix.pinghu.hikvideo.api.dto.response.OnlineStatus;
import com.valdanix.pinghu.hikvideo.api.dto.response.VideoResource;
import com.valdanix.pinghu.hikvideo.api.rpc.HikVideoFeignApi;
import com.valdanix.pinghu.hikvideo.application.service.HikVideoService;

import io.swagger.annotations.Api;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "视频rpc-内部")
public class HikVideoApiImpl implements HikVideoFeignApi {
    @Resource
    private HikVideoService hikVideoService;
    /**
     * Copies the index code, name and status of each camera on the requested page into
     * VideoResource objects. A null response, null data or an empty list all yield a successful
     * Result with an empty list.
     */
    @Override
    public Result<List<VideoResource>> getAllVideo(Integer pageNo, Integer pageSize, String treeCode) {

        CameraResouceRequest request = new CameraResouceRequest();
        request.setPageNo(pageNo);
        request.setPageSize(pageSize);
        request.setTreeCode(treeCode);
        List<VideoResource> list =new ArrayList<>();
        HikResponse<HikPage<CameraResource>> data = hikVideoService.doPost(request, new TypeReference<HikPage<CameraResource>>() {
        });
        if(data != null&&data.getData() != null&&!CollectionUtils.isEmpty(data.getData().getList())){

            for(CameraResource cameraResource:data.getData().getList()){
                VideoResource v=new VideoResource();
                v.setCameraIndexCode(cameraResource.getCameraIndexCode());
                v.setCameraName(cameraResource.getCameraName());
                v.setStatus(cameraResource.getStatus());
                list.add(v);

            }
        }


        return Result.newSuccess(list) ;
    }

    @Override
    public  Result<List<OnlineStatus>> getOnlineStatus(Integer pageNo, Integer pageSize){
        OnlineStatusRequest request =new OnlineStatusRequest();
        request.setPageNo(pageNo);
        request.setPageSize(pageSize);

        HikResponse<HikPage<OnlineStatus>> data = hikVideoService.doPost(request, new TypeReference<HikPage<OnlineStatus>>() {
        });
        if (data == null || data.getData() == null) {
            return Result.newFaild(data == null ? "海康接口调用失败" : data.getMsg());
        }

        return Result.newSuccess(data.getData().getList());
    }
}
