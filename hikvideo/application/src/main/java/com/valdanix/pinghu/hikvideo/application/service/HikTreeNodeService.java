/*
 * Fetches every region and camera point page by page through HikVideoService and builds one tree
 * from them. getRegionTree takes the region whose parent index code is "-1" as root and attaches
 * regions recursively by matching parentIndexCode to indexCode. getResourceTree then hangs each
 * camera under the region whose indexCode equals its unitIndexCode. Paging stops at the first
 * empty page, and a null or unsuccessful response throws HikAccessException, so one failed page
 * aborts the whole build.
 */
package com.valdanix.pinghu.hikvideo.application.service;

import com.alibaba.fastjson.TypeReference;
import com.valdanix.pinghu.hikvideo.api.dto.TreeNode;
import com.valdanix.pinghu.hikvideo.api.dto.request.CameraResouceRequest;
import com.valdanix.pinghu.hikvideo.api.dto.request.RegionsRequest;
import com.valdanix.pinghu.hikvideo.api.dto.response.CameraResource;
import com.valdanix.pinghu.hikvideo.api.dto.response.HikPage;
import com.valdanix.pinghu.hikvideo.api.dto.response.HikResponse;
import com.valdanix.pinghu.hikvideo.api.dto.response.Region;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HikTreeNodeService {

  private static final int REGIONS_PAGE_SIZE = 100;
  private static final int CAMERA_PAGE_SIZE = 100;
  /**
   * Parent index code that marks a region as the top of the tree.
   */
  private static final String ROOT_PARENT_INDEX_CODE = "-1";

  private static final Logger log = LoggerFactory.getLogger(HikTreeNodeService.class);

  @Autowired
  private HikVideoService hikVideoService;

  /**
   * 获取所有区域树结构
   */
  public TreeNode<Region> getRegionTree() throws HikAccessException {
    List<Region> allRegions = getAllRegions();
    Region rootRegion = getRoot(allRegions);
    if (rootRegion == null) {
      log.warn("构建海康区域树时未找到根节点区域");
      // Also reached when no regions come back at all; getResourceTree passes this null on to its
      // caller.
      return null;
    }
    TreeNode<Region> root = new TreeNode<>();
    root.setData(rootRegion);
    buildRegionTree(root, allRegions);
    return root;
  }

  /**
   * 获取区域-监控点树结构
   */
  public TreeNode getResourceTree() throws HikAccessException {
    TreeNode<Region> root = getRegionTree();
    if (root == null) {
      return null;
    }
    List<CameraResource> allCameraResources = getAllCameras();
    addCamerasToRegionTree(root, allCameraResources);
    return root;
  }

  /**
   * Works post-order: sub-regions are handled before cameras are added here, so the recursion
   * never walks into camera nodes. Each region scans the full camera list, so the cost grows with
   * regions times cameras. A camera whose unitIndexCode matches no region in the tree is left out.
   */
  private void addCamerasToRegionTree(TreeNode<Region> parent, List<CameraResource> allCameraResources) {
    List<TreeNode> children = parent.getChildren();
    if (children != null) {
      children.stream().forEach(childRegion -> addCamerasToRegionTree(childRegion, allCameraResources));
    }
    allCameraResources.stream()
      .filter(resource -> resource.getUnitIndexCode().equals(parent.getData().getIndexCode()))
      .forEach(resource -> {
        TreeNode<CameraResource> cameraNode = new TreeNode<>();
        cameraNode.setData(resource);
        parent.addChild(cameraNode);
      });
  }


  /**
   * Expects parent links to form a tree: a region is attached under every node whose indexCode
   * equals its parentIndexCode, and it is expanded again each time.
   */
  private void buildRegionTree(TreeNode<Region> parent, List<Region> allRegions) {
    List<Region> directChildren = allRegions.stream()
      .filter(region -> region.getParentIndexCode().equals(parent.getData().getIndexCode()))
      .collect(Collectors.toList());
    directChildren.forEach(child -> {
      TreeNode<Region> childNode = new TreeNode<>();
      childNode.setData(child);
      parent.addChild(childNode);
      buildRegionTree(childNode, allRegions);
    });
  }

  /**
   * Only an empty page ends the loop, so a short last page still costs one more request. For
   * example, 250 regions at page size 100 give pages of 100, 100 and 50, then an empty page 4, for
   * four requests in all.
   */
  public List<Region> getAllRegions() throws HikAccessException {
    int pageNo = 1;
    List<Region> results = new ArrayList<>();
    List<Region> regionPage = getRegions(pageNo);
    while (!regionPage.isEmpty()) {
      results.addAll(regionPage);
      pageNo++;
      regionPage = getRegions(pageNo);
    }
    return results;
  }

  private List<Region> getRegions(int pageNo) throws HikAccessException {
    RegionsRequest regionRequest = buildRegionsRequest(pageNo);
    HikResponse<HikPage<Region>> regionsResponse =
      hikVideoService.doPost(regionRequest, new TypeReference<HikPage<Region>>() {
      });
    if (regionsResponse == null) {
      throw new HikAccessException("获取区域列表时发生错误");
    }
    if (!regionsResponse.isSuccess()) {
      throw new HikAccessException("获取区域列表时发生错误", regionsResponse.getCode(), regionsResponse.getMsg());
    }
    HikPage<Region> regionsPage = regionsResponse.getData();
    // Null data becomes an empty list, which ends the paging loop in the caller.
    return regionsPage == null ? Collections.emptyList() : regionsPage.getList();
  }

  private Region getRoot(List<Region> regions) {
    if (regions.isEmpty()) {
      return null;
    }
    // Fast path when the first region returned is already the root; otherwise the first match in
    // list order wins.
    if (regions.get(0).getParentIndexCode().equals(ROOT_PARENT_INDEX_CODE)) {
      return regions.get(0);
    }
    return regions.stream()
      .filter(region -> region.getParentIndexCode().equals(ROOT_PARENT_INDEX_CODE))
      .findFirst()
      .orElse(null);
  }

  private RegionsRequest buildRegionsRequest(int pageNo) {
    RegionsRequest request = new RegionsRequest();
    request.setPageNo(pageNo);
    request.setPageSize(REGIONS_PAGE_SIZE);
    return request;
  }

  private List<CameraResource> getAllCameras() throws HikAccessException {
    int pageNo = 1;
    List<CameraResource> resources = new ArrayList<>();
    List<CameraResource> resourcePage = getCameraPage(pageNo);
    // Unlike the region loop, this one also stops on a null page list.
    while (resourcePage != null && !resourcePage.isEmpty()) {
      resources.addAll(resourcePage);
      pageNo++;
      resourcePage = getCameraPage(pageNo);
    }
    return resources;
  }

  private List<CameraResource> getCameraPage(int pageNo) throws HikAccessException {
    CameraResouceRequest resourceRequest = buildCameraResourceRequest(pageNo);
    HikResponse<HikPage<CameraResource>> cameraPageResponse =
      hikVideoService.doPost(resourceRequest, new TypeReference<HikPage<CameraResource>>() {
      });
    if (cameraPageResponse == null) {
      throw new HikAccessException("获取监测点列表时发生错误");
    }
    if (!cameraPageResponse.isSuccess()) {
      throw new HikAccessException("获取监测点列表时发生错误", cameraPageResponse.getCode(), cameraPageResponse.getMsg());
    }
    HikPage<CameraResource> cameraPage = cameraPageResponse.getData();
    // Null data ends the camera paging loop the same way as for regions.
    return cameraPage == null ? Collections.emptyList() : cameraPage.getList();
  }

  private CameraResouceRequest buildCameraResourceRequest(int pageNo) {
    CameraResouceRequest cameraResourceRequest = new CameraResouceRequest();
    cameraResourceRequest.setPageNo(pageNo);
    cameraResourceRequest.setPageSize(CAMERA_PAGE_SIZE);
    return cameraResourceRequest;
  }
}
