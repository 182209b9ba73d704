/*
 * Groups the data for one home screen load: a banner list and three catalog lists that share the
 * SecondMenu type. Each getter returns the stored list itself, so changes made through it show in
 * the bean. Nothing here sets a default, so a list that was never set reads as null.
 */
package com.lc.zhanchengs.bean;

import java.util.List;

public class HomeBean {
    private List<BannerBean> Banners;
    private List<SecondMenu> IndustryCatalogs;
    private List<SecondMenu> FurnitureSytleCatalogs;
    private List<SecondMenu> BaseMaterialCatalogs;
	public List<BannerBean> getBanners() {
		return Banners;
	}
	public void setBanners(List<BannerBean> banners) {
		Banners = banners;
	}
	public List<SecondMenu> getIndustryCatalogs() {
		return IndustryCatalogs;
	}
	public void setIndustryCatalogs(List<SecondMenu> industryCatalogs) {
		IndustryCatalogs = industryCatalogs;
	}
	public List<SecondMenu> getFurnitureSytleCatalogs() {
		return FurnitureSytleCatalogs;
	}
	public void setFurnitureSytleCatalogs(List<SecondMenu> furnitureSytleCatalogs) {
		FurnitureSytleCatalogs = furnitureSytleCatalogs;
	}
	public List<SecondMenu> getBaseMaterialCatalogs() {
		return BaseMaterialCatalogs;
	}
	public void setBaseMaterialCatalogs(List<SecondMenu> baseMaterialCatalogs) {
		BaseMaterialCatalogs = baseMaterialCatalogs;
	}
}
