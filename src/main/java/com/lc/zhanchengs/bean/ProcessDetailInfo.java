/*
 * Gathers the detail of one process: its name, its steps as an ordered list of MachiningProcess
 * entries, and its pictures as ColorImageInfo pairs. Both lists are returned as stored.
 */
package com.lc.zhanchengs.bean;

import java.util.List;

public class ProcessDetailInfo {
	private String Name;
    private List<MachiningProcess> ItemContents;
    private List<ColorImageInfo> ItemPictures;
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public List<MachiningProcess> getItemContents() {
		return ItemContents;
	}
	public void setItemContents(List<MachiningProcess> itemContents) {
		ItemContents = itemContents;
	}
	public List<ColorImageInfo> getItemPictures() {
		return ItemPictures;
	}
	public void setItemPictures(List<ColorImageInfo> itemPictures) {
		ItemPictures = itemPictures;
	}
	

}
