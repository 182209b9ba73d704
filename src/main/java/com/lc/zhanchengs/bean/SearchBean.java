/*
 * Holds one search keyword paired with a process flow id. SerachInfo keeps lists of these.
 */
package com.lc.zhanchengs.bean;

public class SearchBean {
    private String Keyword;
    private int ProcessFlowId;
	public int getProcessFlowId() {
		return ProcessFlowId;
	}
	public void setProcessFlowId(int processFlowId) {
		ProcessFlowId = processFlowId;
	}
	public String getKeyword() {
		return Keyword;
	}
	public void setKeyword(String keyword) {
		Keyword = keyword;
	}
}
