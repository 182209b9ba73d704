/*
 * Holds two lists of SearchBean entries, one for hot searches and one for past searches. Both
 * getters return the stored lists, which stay null until they are set.
 */
package com.lc.zhanchengs.bean;

import java.util.List;

public class SerachInfo {
    private List<SearchBean> HotSearchList;
    private List<SearchBean> HistroySearchList;
	public List<SearchBean> getHotSearchList() {
		return HotSearchList;
	}
	public void setHotSearchList(List<SearchBean> hotSearchList) {
		HotSearchList = hotSearchList;
	}
	public List<SearchBean> getHistroySearchList() {
		return HistroySearchList;
	}
	public void setHistroySearchList(List<SearchBean> histroySearchList) {
		HistroySearchList = histroySearchList;
	}
   
}
