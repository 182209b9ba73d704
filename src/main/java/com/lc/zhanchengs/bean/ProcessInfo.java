/*
 * Describes one process flow entry by id, icon path and name. SearchBean carries a field of the
 * same name for its process flow id. An id that was never set reads as 0.
 */
package com.lc.zhanchengs.bean;

public class ProcessInfo {
    private int ProcessFlowId;
    private String ProcessFlowIconUrl;
    private String ProcessFlowName;
	public int getProcessFlowId() {
		return ProcessFlowId;
	}
	public void setProcessFlowId(int processFlowId) {
		ProcessFlowId = processFlowId;
	}
	public String getProcessFlowIconUrl() {
		return ProcessFlowIconUrl;
	}
	public void setProcessFlowIconUrl(String processFlowIconUrl) {
		ProcessFlowIconUrl = processFlowIconUrl;
	}
	public String getProcessFlowName() {
		return ProcessFlowName;
	}
	public void setProcessFlowName(String processFlowName) {
		ProcessFlowName = processFlowName;
	}
    
}
