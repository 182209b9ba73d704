package com.lc.zhanchengs.bean;

import java.io.Serializable;

/**
 * A catalog of the home screen (industry, style or base material), with its id and name.
 */
public class SecondMenu implements Serializable {
	/**
	 * Serializable, so it can be put into an Intent or a Bundle.
	 */
	private int CatalogId;
	private String CatalogName;
	public int getCatalogId() {
		return CatalogId;
	}
	public String getCatalogName() {
		return CatalogName;
	}

}
