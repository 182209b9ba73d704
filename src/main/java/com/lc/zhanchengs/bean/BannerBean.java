/*
 * Holds one banner record: a numeric id and the relative picture path that ImageAdapter appends to
 * the server address.
 */
package com.lc.zhanchengs.bean;

public class BannerBean {
    private int BannerPictureId;
    private String BannerPictureUrl;
	public int getBannerPictureId() {
		return BannerPictureId;
	}
	public void setBannerPictureId(int bannerPictureId) {
		BannerPictureId = bannerPictureId;
	}
	public String getBannerPictureUrl() {
		return BannerPictureUrl;
	}
	public void setBannerPictureUrl(String bannerPictureUrl) {
		BannerPictureUrl = bannerPictureUrl;
	}
    
}
