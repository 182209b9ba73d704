/*
 * Carries the detail of one base material secondary catalog: a text body and a list of picture
 * paths. MaterialSecondaryInfo holds the id and name of such a catalog, while this bean holds only
 * its content. The getter returns the stored list itself.
 */
package com.lc.zhanchengs.bean;

import java.util.List;

public class MaterialDetailInfo {
    private String BaseMaterialSecondaryCatalogContent;
    private List<String> BaseMaterialSecondaryCatalogPictures;
	public String getBaseMaterialSecondaryCatalogContent() {
		return BaseMaterialSecondaryCatalogContent;
	}
	public void setBaseMaterialSecondaryCatalogContent(
			String baseMaterialSecondaryCatalogContent) {
		BaseMaterialSecondaryCatalogContent = baseMaterialSecondaryCatalogContent;
	}
	public List<String> getBaseMaterialSecondaryCatalogPictures() {
		return BaseMaterialSecondaryCatalogPictures;
	}
	public void setBaseMaterialSecondaryCatalogPictures(
			List<String> baseMaterialSecondaryCatalogPictures) {
		BaseMaterialSecondaryCatalogPictures = baseMaterialSecondaryCatalogPictures;
	}
	
}
