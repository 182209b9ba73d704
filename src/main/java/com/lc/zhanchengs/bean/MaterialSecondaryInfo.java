/*
 * Names one base material secondary catalog by numeric id and display name. The id is a primitive
 * int, so an id that was never set reads as 0, while an unset name reads as null.
 */
package com.lc.zhanchengs.bean;

public class MaterialSecondaryInfo {
    private int BaseMaterialSecondaryCatalogId;
    private String BaseMaterialSecondaryCatalogName;
	public int getBaseMaterialSecondaryCatalogId() {
		return BaseMaterialSecondaryCatalogId;
	}
	public void setBaseMaterialSecondaryCatalogId(
			int baseMaterialSecondaryCatalogId) {
		BaseMaterialSecondaryCatalogId = baseMaterialSecondaryCatalogId;
	}
	public String getBaseMaterialSecondaryCatalogName() {
		return BaseMaterialSecondaryCatalogName;
	}
	public void setBaseMaterialSecondaryCatalogName(
			String baseMaterialSecondaryCatalogName) {
		BaseMaterialSecondaryCatalogName = baseMaterialSecondaryCatalogName;
	}
    
}
