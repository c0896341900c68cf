/*
 * Sends a HikRequest as a JSON POST through the Artemis SDK and parses the reply into
 * HikResponse<T>. Every doPost overload leads to doPostForType, which serializes the request, maps
 * its URL under "/artemis" for the https scheme, and builds a generic type so that the data
 * payload deserializes as T.
 */
package com.valdanix.pinghu.hikvideo.application.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.hikvision.artemis.sdk.ArtemisHttpUtil;
import com.valdanix.pinghu.hikvideo.api.dto.request.HikRequest;
import com.valdanix.pinghu.hikvideo.api.dto.response.HikResponse;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class HikVideoService {

  private static final Logger logger = LoggerFactory.getLogger(HikVideoService.class);
  private static final String ARTEMIS_PATH = "/artemis";
  private static final String CONTENT_TYPE = "application/json";

  public <T> HikResponse<T> doPost(HikRequest request, Class<T> clazz) {
    return doPost(request, null, null, clazz);
  }

  public <T> HikResponse<T> doPost(HikRequest request, TypeReference<T> type) {
    return doPost(request, null, null, type);
  }

  public <T> HikResponse<T> doPost(HikRequest request, Map<String,String> querys, Map<String,String> headers,
                           Class<T> clazz) {
    return doPostForType(request, querys, headers, clazz);
  }

  public <T> HikResponse<T> doPost(HikRequest request, Map<String,String> querys, Map<String,String> headers,
                           TypeReference<T> type) {
    // The TypeReference keeps the full generic type, such as HikPage<Region>, which a Class cannot
    // express.
    return doPostForType(request, querys, headers, type.getType());
  }

  public <T> HikResponse<T> doPostForType(HikRequest request, Map<String, String> querys,
                            Map<String, String> headers, Type type) {
    String body = JSON.toJSONString(request);
    Map<String,String> path = buildPath(request.getRequestUrl());
    String response = ArtemisHttpUtil.doPostStringArtemis(path, body, querys, null, CONTENT_TYPE, headers);
    // The type argument fills in T, so HikPage<Region> yields HikResponse<HikPage<Region>> and the
    // nested payload is typed instead of left as raw JSON objects.
    TypeReference<HikResponse<T>> typeReference = new TypeReference<HikResponse<T>>(type) {
    };
    return JSONObject.parseObject(response, typeReference);
  }

  protected Map<String,String> buildPath(String requestUrl) {
    return new HashMap<String,String>(2){{
      put("https://", ARTEMIS_PATH + requestUrl);
    }};
  }
}
