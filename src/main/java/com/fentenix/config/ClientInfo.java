/*
 * Describes the calling client (app key, platform, protocol and SDK version, package, device ids
 * and timeout) and writes it out as one flat JSONObject whose keys match the field names.
 */
package com.fentenix.config;

import org.json.JSONException;
import org.json.JSONObject;

public final class ClientInfo
{
	/**
	 * appid
	 */
	public String appKey = "";
	
	/**
	 * 客户端类型
	 */
	public String platform = "android";

	/**
	 * 接口版本
	 */
	public String protocolVersion = "1.0";

	/**
	 * 客户端版本信息
	 */
	public String sdkVersion = "V1.0.1";
	
	/**
	 * 包名
	 */
	public String packageName = "";

	/**
	 * 设备ID号，终端设备ID
	 */
	public String deviceId = "";

	/**
	 * 设备的IMEI
	 */
	public String imei = "";

	/**
	 * 超时时间（毫秒），默认为10秒
	 */
	public int timeoutMillis = 1000 * 10;
	
	public ClientInfo(String appKey, String protocolVersion, String packageName, String deviceId, String imei, int timeout)
	{
	    this.appKey = appKey;      
		// Platform is reset to "android" whatever the caller wants, and sdkVersion is not a
		// parameter, so it always keeps its declared default.
		this.platform = "android";
		this.protocolVersion = protocolVersion;
		this.packageName = packageName;
		this.deviceId = deviceId;
		this.imei = imei;
		// The timeout is taken as given, so the 10000 ms default only holds for fields that are
		// never passed through here.
		this.timeoutMillis = timeout;
	}
	
	public final JSONObject toJson()
	{
		JSONObject json = new JSONObject();
		// The puts run in the listed order; if one throws, the keys already put stay and the
		// object is still returned.
		try
		{
			json.put("appKey", appKey).put("platform", platform).put("protocolVersion", protocolVersion)
					.put("sdkVersion", sdkVersion).put("packageName", packageName).put("deviceId", deviceId)
					.put("imei", imei).put("timeoutMillis", timeoutMillis);
		} catch (JSONException e)
		{
		}
		return json;
	}

}
