/*
 * Holds shared constants: a timeout value, SharedPreferences file and key names, a request header
 * name and every server endpoint URL. The URLs are built by concatenating one base address, "api/"
 * and a controller/action path.
 */
package com.lc.zhanchengs.http;

public class Constants {
    public static final int TIME_OUT_TIME = 6000;
    public static final String AVATAR_URL = "avatar";//头像资源
    public static final String USER_NAME = "username";
    public static final String KEY_JPUSH_CODE = "jpushCode";

    public static final String SP_DATA = "data";
    /**
     * MenuFragment opens the preferences file by this name to read the login token.
     */
    public static final String SP_USER = "UserInfo";
    public static final String SP_ISLOGIN = "isLogin";

    /**
     * GetDataTask sends a caller-given value under this header name when one is supplied.
     */
    public static final  String HEADER_CLCW_TOKEN = "token";

    public static final String COMMON_URL1 = System.getProperty("zhanchengs.server", "http://203.0.113.10:6688/");
    public static final String COMMON_URL = COMMON_URL1 + "api/";
    public static final String URL_Login = COMMON_URL + "userapi/PhoneLogin";
    public static final String GetProcessFlowList = COMMON_URL + "FurnitureIndustryApi/GetProcessFlowList";
    /**
     * This resolves to the same URL as BaseMaterialSecondaryCatalogList below.
     */
    public static final String GetBaseMaterialProcessFlowList = COMMON_URL + "BaseMaterialSecondaryCatalogApi/BaseMaterialSecondaryCatalogList";//获取材料二级目录流程
    public static final String GetSytleProcessFlowList = COMMON_URL + "FurnitureSytleSecondaryCatalogApi/FurnitureSytleSecondaryCatalogList";
    public static final String GetDecorateMethodList = COMMON_URL + "FurnitureIndustryApi/GetDecorateMethodList";//获取施工工艺
    public static final String BaseMaterialSecondaryCatalogItem = COMMON_URL + "BaseMaterialSecondaryCatalogApi/BaseMaterialSecondaryCatalogItem";//获取基础材料工艺流程
    public static final String BaseMaterialSecondaryCatalogList = COMMON_URL + "BaseMaterialSecondaryCatalogApi/BaseMaterialSecondaryCatalogList";//获取基础材料tab列表工艺详情
    public static final String FurnitureSytleSecondaryCatalogItem = COMMON_URL + "FurnitureSytleSecondaryCatalogApi/FurnitureSytleSecondaryCatalogItem";//获取工艺流程详情
    public static final String GetProcessFlow = COMMON_URL + "ProcessFlowApi/GetProcessFlow";//获取工艺流程详情
    public static final String GetBannerList = COMMON_URL + "BannerApi/GetBannerList";//获取首页轮播图
    public static final String HomeList = COMMON_URL + "HomeApi/HomeList";//获取首页数据
    public static final String SearchList = COMMON_URL + "SearchApi/SearchList";//查询首页list
    public static final String MatchList = COMMON_URL + "SearchApi/Search";

}
