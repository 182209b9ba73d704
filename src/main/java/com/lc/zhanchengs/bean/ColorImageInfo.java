/*
 * Pairs two picture paths for one entry. ProcessDetailInfo keeps a list of these as its item
 * pictures.
 */
package com.lc.zhanchengs.bean;

public class ColorImageInfo {
	private String PictureUrl;
	private String ColorPictureUrl;
	public String getPictureUrl() {
		return PictureUrl;
	}
	public void setPictureUrl(String pictureUrl) {
		PictureUrl = pictureUrl;
	}
	public String getColorPictureUrl() {
		return ColorPictureUrl;
	}
	public void setColorPictureUrl(String colorPictureUrl) {
		ColorPictureUrl = colorPictureUrl;
	}

    
	
}
