/*
 * Carries the detail of one furniture style secondary catalog: a text body and a list of picture
 * paths, in the same shape as MaterialDetailInfo. StyleProcessInfo holds the id, picture and name
 * of such catalog entries for list display.
 */
package com.lc.zhanchengs.bean;

import java.util.List;

public class StyleDetailInfo {
    private String FurnitureSytleSecondaryContent;
    private List<String> FurnitureSytleSecondaryPictures;
	public String getFurnitureSytleSecondaryContent() {
		return FurnitureSytleSecondaryContent;
	}
	public void setFurnitureSytleSecondaryContent(
			String furnitureSytleSecondaryContent) {
		FurnitureSytleSecondaryContent = furnitureSytleSecondaryContent;
	}
	public List<String> getFurnitureSytleSecondaryPictures() {
		return FurnitureSytleSecondaryPictures;
	}
	public void setFurnitureSytleSecondaryPictures(
			List<String> furnitureSytleSecondaryPictures) {
		FurnitureSytleSecondaryPictures = furnitureSytleSecondaryPictures;
	}

}
