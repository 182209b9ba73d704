/*
 * Reads a response envelope with the fields Success, Message and Data through org.json, and turns
 * a Data payload into bean objects or lists with one shared Gson instance. A caller typically
 * checks parseRequseSuccess, extracts the payload with parseDataInfo and passes that string to the
 * matching bean parser. Each bean parser returns null for null input. Otherwise it hands the text
 * to Gson with a TypeToken that names the exact target type.
 */
package com.lc.zhanchengs.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.zhanchengs.bean.DecorateMethod;
import com.lc.zhanchengs.bean.HomeBean;
import com.lc.zhanchengs.bean.MaterialDetailInfo;
import com.lc.zhanchengs.bean.MaterialSecondaryInfo;
import com.lc.zhanchengs.bean.ProcessDetailInfo;
import com.lc.zhanchengs.bean.ProcessInfo;
import com.lc.zhanchengs.bean.SearchListInfo;
import com.lc.zhanchengs.bean.SerachInfo;
import com.lc.zhanchengs.bean.StyleDetailInfo;
import com.lc.zhanchengs.bean.StyleProcessInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json数据解析
 */
public class JSONParseUtil {
	/**
	 * Built once in the static block and shared by every parser.
	 */
	private static Gson mGson = null;
	static {
		mGson = new Gson();
	}

	/**
	 * 请求是否成功的解析
	 */
	public static boolean parseRequseSuccess(String json) throws JSONException {
		JSONObject jsonOB = new JSONObject(json);
		// Throws JSONException when Success is absent or cannot be read as a boolean.
		return jsonOB.getBoolean("Success");
	}


	/**
	 * 请求是否成功的返回提示
	 */
	public static String GetResultMessage(String json) throws JSONException {
		JSONObject jsonOB = new JSONObject(json);
		// Throws JSONException when Message is absent.
		return jsonOB.getString("Message");
	}

	/**
	 * 获取Data对应的Json数据
	 */
	public static String parseDataInfo(String json) throws JSONException {
		JSONObject jsonOB = new JSONObject(json);
		// When Data holds an object or array, getString returns its JSON text, which is the form
		// the bean parsers below expect.
		return jsonOB.getString("Data");
	}
	/**
	 * 解析HomeBean(首页数据)
	 */
	public static HomeBean parseHomeBean(String json) throws JSONException {
		HomeBean homeBean = null;
		if (json != null) {
			// Malformed JSON makes Gson throw its own unchecked exception, which passes straight
			// through to the caller.
			homeBean = mGson.fromJson(json, new TypeToken<HomeBean>() {
			}.getType());
		}
		return homeBean;
	}

	/**
	 * 解析DecorateMethod列表
	 */
	public static List<DecorateMethod> parseDecorateMethod(String json)
			throws JSONException {
		List<DecorateMethod> decorateMethodList = null;
		if (json != null) {
			// The anonymous TypeToken subclass keeps the element type List<DecorateMethod> at
			// runtime, so Gson builds DecorateMethod objects rather than generic maps.
			decorateMethodList = mGson.fromJson(json,
					new TypeToken<List<DecorateMethod>>() {
					}.getType());
		}
		return decorateMethodList;
	}

	/**
	 * 解析MaterialSecondaryInfo列表
	 */
	public static List<MaterialSecondaryInfo> parseMaterialSecondaryInfo(
			String json) throws JSONException {
		List<MaterialSecondaryInfo> materialSecondaryInfoList = null;
		if (json != null) {
			materialSecondaryInfoList = mGson.fromJson(json,
					new TypeToken<List<MaterialSecondaryInfo>>() {
					}.getType());
		}
		return materialSecondaryInfoList;
	}

	/**
	 * 解析ProcessInfo列表
	 */
	public static List<ProcessInfo> parseProcessInfo(String json)
			throws JSONException {
		List<ProcessInfo> processInfoList = null;
		if (json != null) {
			processInfoList = mGson.fromJson(json,
					new TypeToken<List<ProcessInfo>>() {
					}.getType());
		}
		return processInfoList;
	}
	/**
	 * 解析StyleProcessInfo列表
	 */
	public static List<StyleProcessInfo> parseStyleProcessInfo(String json)
			throws JSONException {
		List<StyleProcessInfo> styleProcessInfo = null;
		if (json != null) {
			styleProcessInfo = mGson.fromJson(json,
					new TypeToken<List<StyleProcessInfo>>() {
					}.getType());
		}
		return styleProcessInfo;
	}

	/**
	 * 解析ProcessDetailInfo
	 */
	public static ProcessDetailInfo parseProcessDetailInfo(String json)
			throws JSONException {
		ProcessDetailInfo processDetailInfo = null;
		if (json != null) {
			// Single-object parsers like this need the payload to be a JSON object; an array
			// payload makes Gson throw.
			processDetailInfo = mGson.fromJson(json,
					new TypeToken<ProcessDetailInfo>() {
					}.getType());
		}
		return processDetailInfo;
	}

	/**
	 * 风格详情
	 */
	public static StyleDetailInfo parseStyleDetailInfo(String json)
			throws JSONException {
		StyleDetailInfo styleDetailInfo = null;
		if (json != null) {
			styleDetailInfo = mGson.fromJson(json,
					new TypeToken<StyleDetailInfo>() {
					}.getType());
		}
		return styleDetailInfo;
	}

	/**
	 * 材料详情
	 */
	public static MaterialDetailInfo parseMaterialDetailInfo(String json)
			throws JSONException {
		MaterialDetailInfo materialDetailInfo = null;
		if (json != null) {
			materialDetailInfo = mGson.fromJson(json,
					new TypeToken<MaterialDetailInfo>() {
					}.getType());
		}
		return materialDetailInfo;
	}

	/**
	 * 解析SerachInfo(搜索数据)
	 */
	public static SerachInfo parseSerachInfo(String json)
			throws JSONException {
		SerachInfo serachInfo = null;
		if (json != null) {
			// A JSON null literal as input also gives null from Gson, so callers must check the
			// result even for non-null input.
			serachInfo = mGson.fromJson(json,
					new TypeToken<SerachInfo>() {
					}.getType());
		}
		return serachInfo;
	}

	/**
	 * 解析SearchListInfo列表(搜索结果数据)
	 */
	public static List<SearchListInfo> parseSearchListInfo(String json)
			throws JSONException {
		List<SearchListInfo> searchListInfo = null;
		if (json != null) {
			// The payload must be a JSON array here; an object payload makes Gson throw.
			searchListInfo = mGson.fromJson(json,
					new TypeToken<List<SearchListInfo>>() {
					}.getType());
		}
		return searchListInfo;
	}


}
