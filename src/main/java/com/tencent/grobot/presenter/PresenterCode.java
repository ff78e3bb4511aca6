/*
 * Defines the integer return and error codes of the presenter flow as constants on an interface.
 * Both success codes are zero. Most error codes are derived from the base of -100 by subtracting
 * an offset, which groups them into bands: encoder errors are -101 to -104, decoder errors are
 * -201 to -204, and engine errors are -300 to -304 plus -310. For example, Code_Decoder_Body_Error
 * is -100 - 101 = -201.
 */
package com.tencent.grobot.presenter;

/**
 * [unlogin][直播助手]新增流程 返回码，错误码定义
 * 
 */
public interface PresenterCode {
	/**
	 * 逻辑返回码
	 */
	public static final int Logic_OK = 0;

	/**
	 * 返回码
	 */
	public static final int Code_OK = 0;

	/**
	 * 错误码
	 */
	public static final int Code_Presenter_Error = -100;

	/**
	 * Unlike the codes below, this one is positive and not derived from the -100 base, so a check
	 * for negative error codes does not catch it.
	 */
	public static final int Code_Certificate_Invalid = 200001;

	/**
	 * 错误码 -101
	 */
	public static final int Code_Encoder_Body_Error = Code_Presenter_Error - 1;

	/**
	 * 错误码 -102
	 */
	public static final int Code_Encoder_PkgReqBody_Error = Code_Presenter_Error - 2;

	/**
	 * 错误码 -103
	 */
	public static final int Code_Encoder_PkgReq_Error = Code_Presenter_Error - 3;

	/**
	 * 错误码 -104
	 */
	public static final int Code_Encoder_Http_Error = Code_Presenter_Error - 4;

	/**
	 * 错误码 -201
	 */
	public static final int Code_Decoder_Body_Error = Code_Presenter_Error - 101;

	/**
	 * 错误码 -202
	 */
	public static final int Code_Decoder_PkgRspBody_Error = Code_Presenter_Error - 102;

	/**
	 * 错误码 -203
	 */
	public static final int Code_Decoder_PkgRsp_Error = Code_Presenter_Error - 103;

	/**
	 * 错误码 -204
	 */
	public static final int Code_Decoder_Http_Error = Code_Presenter_Error - 104;

	/**
	 * 错误码 -300
	 */
	public static final int Code_Engine_Request_Error = Code_Presenter_Error - 200;

	/**
	 * 错误码 -301
	 */
	public static final int Code_Engine_Init_Error = Code_Presenter_Error - 201;

	/**
	 * 错误码 -302
	 */
	public static final int Code_Engine_Ask_Error = Code_Presenter_Error - 202;

	/**
	 * 错误码 -303
	 */
	public static final int Code_Engine_Filter_Error = Code_Presenter_Error - 203;

	/**
	 * 错误码 -304
	 */
	public static final int Code_Engine_Gift_Error = Code_Presenter_Error - 204;

	/**
	 * 错误码 -310
	 */
	public static final int Code_Engine_Filter_Sensitive= Code_Presenter_Error - 210;
}
