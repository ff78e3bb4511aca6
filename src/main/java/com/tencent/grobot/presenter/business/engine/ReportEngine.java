/*
 * Turns JSON strings into a log-report request, sends it, and passes the outcome on to registered
 * ReportCallback listeners. reportActionInfo parses each string into a LogParams, attaches the
 * certificate, and sends the request, returning the sequence number from send. The handleSuccess
 * and handleFail overrides pass that same seq to the listeners, with result 0 or the failure code.
 */
package com.tencent.grobot.presenter.business.engine;

import android.text.TextUtils;

import com.qq.taf.jce.JceStruct;
import com.tencent.grobot.common.TLog;
import com.tencent.grobot.presenter.business.callback.CallbackHelper;
import com.tencent.grobot.presenter.business.callback.ReportCallback;
import com.tencent.grobot.presenter.jce.LogParams;
import com.tencent.grobot.presenter.jce.LogReq;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * [unlogin][直播助手] 数据上报
 * 
 */
public class ReportEngine extends BaseEngine<ReportCallback> {

	public int reportActionInfo(List<String> strList, final String certificate) {
		// A null list returns -1 without sending anything. An empty list, or one whose entries all
		// fail to parse, still sends a request with an empty log.
		if (strList == null) {
			return -1;
		}
		LogReq req = new LogReq();
		req.certificate = certificate;
		req.log = new ArrayList<LogParams>();
		for (String items : strList) {
			LogParams temp = buildParams(items);
			if (temp != null) {
				req.log.add(temp);
			}
		}

		int seq = send(req);
		TLog.d("Presenter.Engine", "reportActionInfo seq:" + seq + ",req.log:" + strList.toString());
		return seq;
	}

	private LogParams buildParams(String para) {
		if (TextUtils.isEmpty(para)) {
			return null;
		}
		try {
			LogParams temp = new LogParams();
			temp.content = "xiaoyue-sdk";// 标记消息来源 sdk
			JSONObject jsonObject = new JSONObject(para);
			// Keys that are absent or JSON null keep the LogParams defaults. For example,
			// {"moduleId":3} yields moduleId 3 and clickId 0. A present but non-integer moduleId
			// throws, so the whole entry becomes null and is dropped.
			if (jsonObject.isNull("moduleId") != true) {
				temp.moduleId = jsonObject.getInt("moduleId");
			}
			if (jsonObject.isNull("clickId") != true) {
				temp.clickId = jsonObject.getInt("clickId");
			}
			if (jsonObject.isNull("extension") != true) {
				temp.extension = jsonObject.getString("extension");
			}
			return temp;

		} catch (Exception e) {
		}
		return null;
	}

	@Override
	protected void handleSuccess(final int seq, List<Object> rspList, List<? extends JceStruct> list) {
		TLog.d("Presenter.Engine", "Report.handleSuccess seq:" + seq);
		notifyDataChanged(new CallbackHelper.Caller<ReportCallback>() {
			public void call(final ReportCallback cb) {
				// The success path always reports result 0, which matches Code_OK.
				cb.onReportFinish(seq, 0);
			}
		});
	}

	@Override
	protected void handleFail(final int seq, final int resultCode, String reason, List<? extends JceStruct> list) {
		TLog.d("Presenter.Engine", "Report.handleFail seq:" + seq);
		notifyDataChanged(new CallbackHelper.Caller<ReportCallback>() {
			public void call(final ReportCallback cb) {
				cb.onReportFinish(seq, resultCode);
			}
		});
	}

}
