package com.lc.zhanchengs.bean;

/**
 * One search result. Type 1 is a process flow, 2 a style secondary catalog, any other a base
 * material secondary catalog; the picture is a path relative to the image host.
 */
public class SearchListInfo {
	private int Type;
	/**
	 * A flow id for type 1, and a catalog id otherwise.
	 */
	private int Id;
	private String Picture;
	private String Name;
	public int getType() {
		return Type;
	}
	public int getId() {
		return Id;
	}
	public String getPicture() {
		return Picture;
	}
	public String getName() {
		return Name;
	}

}
