/*
 * Serves HTTP endpoints under /hik that forward requests to the Hikvision platform and return its
 * replies. Most handlers pass a request DTO to HikVideoService.doPost together with either a
 * response class or a fastjson TypeReference. The TypeReference's anonymous subclass keeps generic
 * types such as HikPage<CameraResource> available for parsing. The two tree endpoints instead ask
 * HikTreeNodeService for an assembled tree and wrap it with HikResponse.result. One GET endpoint
 * pages through all cameras and turns the matching ones into SQL insert text.
 */
package com.valdanix.pinghu.hikvideo.application.controller;

import com.alibaba.fastjson.TypeReference;
import com.valdanix.pinghu.hikvideo.api.dto.TreeNode;
import com.valdanix.pinghu.hikvideo.api.dto.request.CameraDetailRequest;
import com.valdanix.pinghu.hikvideo.api.dto.request.CameraResouceRequest;
import com.valdanix.pinghu.hikvideo.api.dto.request.OnlineStatusRequest;
import com.valdanix.pinghu.hikvideo.api.dto.request.PlaybackRequest;
import com.valdanix.pinghu.hikvideo.api.dto.request.PreviewUrlRequest;
import com.valdanix.pinghu.hikvideo.api.dto.request.PtzControlRequest;
import com.valdanix.pinghu.hikvideo.api.dto.request.RegionCamerasRequest;
import com.valdanix.pinghu.hikvideo.api.dto.request.RegionsRequest;
import com.valdanix.pinghu.hikvideo.api.dto.request.SubRegionsRequest;
import com.valdanix.pinghu.hikvideo.api.dto.response.CameraResource;
import com.valdanix.pinghu.hikvideo.api.dto.response.HikPage;
import com.valdanix.pinghu.hikvideo.api.dto.response.HikResponse;
import com.valdanix.pinghu.hikvideo.api.dto.response.OnlineStatus;
import com.valdanix.pinghu.hikvideo.api.dto.response.Playback;
import com.valdanix.pinghu.hikvideo.api.dto.response.PreviewURL;
import com.valdanix.pinghu.hikvideo.api.dto.response.Region;
import com.valdanix.pinghu.hikvideo.application.service.HikAccessException;
import com.valdanix.pinghu.hikvideo.application.service.HikTreeNodeService;
import com.valdanix.pinghu.hikvideo.application.service.HikVideoService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "海康视频接口")
@RestController
@RequestMapping("/hik")
public class HikVideoController {
	
	@Resource
	private HikVideoService hikVideoService;
	
	@Resource
	private HikTreeNodeService treeNodeService;

	@ApiOperation("获取监控点预览取流URL")
	@PostMapping("/cameras/previewurl")
	public HikResponse<PreviewURL> getPreviewUrl(@RequestBody PreviewUrlRequest request) {
		return hikVideoService.doPost(request, PreviewURL.class);
	}

	@ApiOperation("分页获取监控点资源")
	@PostMapping("/resource/cameras")
	public HikResponse<HikPage<CameraResource>> getCameraResources(@RequestBody CameraResouceRequest request) {
		// The empty anonymous body is what captures the full generic type; a plain class literal
		// cannot express HikPage<CameraResource>.
		TypeReference<HikPage<CameraResource>> type = new TypeReference<HikPage<CameraResource>>() {
		};
		return hikVideoService.doPost(request, type);
	}
	
	@ApiOperation("获取所有海康视频插入语句")
	@GetMapping("/getCameraInsertSql")
	public HikResponse<String> getCameraInsertSql(@RequestParam("entityId") Long entityId) {
		CameraResouceRequest resouceRequest = new CameraResouceRequest();
		resouceRequest.setPageNo(1);
		resouceRequest.setPageSize(300);
		resouceRequest.setTreeCode("-1");
		TypeReference<HikPage<CameraResource>> type = new TypeReference<HikPage<CameraResource>>() {
		};
		HikResponse<HikPage<CameraResource>> hikPageHikResponse = hikVideoService.doPost(resouceRequest, type);
		StringBuffer insertSqlStr = new StringBuffer();
		// The loop stops when a call fails or a page comes back null or empty. After an early
		// stop, the result holds whatever statements were built so far, possibly an empty string.
		while (hikPageHikResponse.isSuccess() && hikPageHikResponse.getData() != null && !hikPageHikResponse.getData().isEmpty()) {
			// The timestamp is taken once per page, so every row from one page gets the same
			// CREATE_TIME and UPDATE_TIME.
			String time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
			for (CameraResource t : hikPageHikResponse.getData().getList()) {
				// 只为名称含“闸”或“泵”的监控点生成插入语句，ENTITY_ID 从传入值起递增
				if(t.getCameraName() != null && (t.getCameraName().contains("闸") || t.getCameraName().contains("泵"))){
					// Camera name and index code are placed between single quotes exactly as
					// received, and each statement ends with CRLF.
					String itemInsert = "insert into basic_video (ENTITY_ID, NAME, CODE, IS_DELETED, CREATE_TIME, UPDATE_TIME, RELATE_ENTITY_TYPE) values ("+entityId+", '"+t.getCameraName()+"','"+t.getCameraIndexCode()+"', 0, '"+time+"','"+time+"', 8); \r\n";
					insertSqlStr.append(itemInsert);
					entityId++;
				}
			}
			// Stops after the page that reaches the reported total. With 650 cameras and a page
			// size of 300, pages 1 and 2 reach 300 and 600; page 3 gives 900 >= 650, so three
			// requests are made.
			if (resouceRequest.getPageNo() * resouceRequest.getPageSize() >= hikPageHikResponse.getData().getTotal()) {
				break;
			}
			resouceRequest.setPageNo(resouceRequest.getPageNo() + 1);
			hikPageHikResponse = hikVideoService.doPost(resouceRequest, type);
		}
		System.out.println(insertSqlStr);
		return HikResponse.result(insertSqlStr.toString());
	}

	@ApiOperation("根据编号获取监控点详细信息")
	@PostMapping("/cameras/{cameraIndexCode}")
	public HikResponse<CameraResource> getCameraDetail(@PathVariable("cameraIndexCode") String cameraIndexCode) {
		CameraDetailRequest request = new CameraDetailRequest();
		request.setCameraIndexCode(cameraIndexCode);
		return hikVideoService.doPost(request, CameraResource.class);
	}

	@ApiOperation("根据区域编号获取下级监控点列表")
	@PostMapping("/regions/cameras")
	public HikResponse<HikPage<CameraResource>> getRegionCameras(@RequestBody RegionCamerasRequest request) {
		TypeReference<HikPage<CameraResource>> type = new TypeReference<HikPage<CameraResource>>() {
		};
		return hikVideoService.doPost(request, type);
	}

	@ApiOperation("根据监控点编号进行云台操作")
	@PostMapping("/ptz/controlling")
	public HikResponse<String> ptzControll(@RequestBody PtzControlRequest request) {
		// The reply data is parsed as a plain String.
		return hikVideoService.doPost(request, String.class);
	}

	@ApiOperation("分页获取区域列表")
	@PostMapping("/regions")
	public HikResponse<HikPage<Region>> getRegions(@RequestBody RegionsRequest request) {
		TypeReference<HikPage<Region>> type = new TypeReference<HikPage<Region>>() {
		};
		return hikVideoService.doPost(request, type);
	}

	@ApiOperation("根据区域编号获取下一级区域列表")
	@PostMapping("/sub_regions")
	public HikResponse<HikPage<Region>> getRegions(@RequestBody SubRegionsRequest request) {
		TypeReference<HikPage<Region>> type = new TypeReference<HikPage<Region>>() {
		};
		return hikVideoService.doPost(request, type);
	}

	@ApiOperation("获取完整的区域树结构(不包含监控点)")
	@PostMapping("/region_tree")
	public HikResponse<TreeNode<Region>> getRegionTree() throws HikAccessException {
		TreeNode<Region> regionTree = treeNodeService.getRegionTree();
		return HikResponse.result(regionTree);
	}

	@ApiOperation("获取资源树结构（包括区域和监测点）")
	@PostMapping("/resource_tree")
	public HikResponse<TreeNode> getResourceTree() throws HikAccessException {
		TreeNode regionTree = treeNodeService.getResourceTree();
		return HikResponse.result(regionTree);
	}

	@ApiOperation("获取监控点回放取流URL")
	@PostMapping("/cameras/playback_urls")
	public HikResponse<Playback> playbackUrls(@RequestBody PlaybackRequest request) {
		return hikVideoService.doPost(request, Playback.class);
	}
	@PostMapping("/cameras/online")
	@ApiOperation(value = "在线状态查询")
	public HikResponse<HikPage<OnlineStatus>> onlineStatus(@RequestBody OnlineStatusRequest request) {
		TypeReference<HikPage<OnlineStatus>> type = new TypeReference<HikPage<OnlineStatus>>() {
		};
		return hikVideoService.doPost(request, type);
	}
}
