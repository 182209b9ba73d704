/*
 * Describes one furniture style catalog entry that StyleProcessAdapter shows as a grid cell. The
 * adapter joins the picture path to the server address in Constants and puts the name in the
 * cell's text view. That adapter does not read the id, which is a primitive int and reads as 0
 * when unset.
 */
package com.lc.zhanchengs.bean;

public class StyleProcessInfo {
    private int FurnitureSytleSecondaryCatalogId;
    private String FurnitureSytleSecondaryCatalogPictureUrl;
    private String FurnitureSytleSecondaryCatalogName;
	public int getFurnitureSytleSecondaryCatalogId() {
		return FurnitureSytleSecondaryCatalogId;
	}
	public void setFurnitureSytleSecondaryCatalogId(
			int furnitureSytleSecondaryCatalogId) {
		FurnitureSytleSecondaryCatalogId = furnitureSytleSecondaryCatalogId;
	}
	public String getFurnitureSytleSecondaryCatalogPictureUrl() {
		return FurnitureSytleSecondaryCatalogPictureUrl;
	}
	public void setFurnitureSytleSecondaryCatalogPictureUrl(
			String furnitureSytleSecondaryCatalogPictureUrl) {
		FurnitureSytleSecondaryCatalogPictureUrl = furnitureSytleSecondaryCatalogPictureUrl;
	}
	public String getFurnitureSytleSecondaryCatalogName() {
		return FurnitureSytleSecondaryCatalogName;
	}
	public void setFurnitureSytleSecondaryCatalogName(
			String furnitureSytleSecondaryCatalogName) {
		FurnitureSytleSecondaryCatalogName = furnitureSytleSecondaryCatalogName;
	}
    
}
