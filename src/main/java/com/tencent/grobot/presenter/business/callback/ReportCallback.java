/*
 * Receives the result code of a report request, keyed by its sequence number.
 */
package com.tencent.grobot.presenter.business.callback;

/**
 * [unlogin][直播助手] 数据上报回调
 * 
 */
public interface ReportCallback extends ActionCallback {

	public void onReportFinish(int seq, int result);
}
