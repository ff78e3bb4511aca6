/*
 * Flat request record of sixteen fields, made up of string ids, three int location codes, question
 * text and id, and two int type codes, encoded as JCE tags 1 to 16 in declaration order. Tags 1 to
 * 14 are written unconditionally and are required on reading. Only acc_type and source at tags 15
 * and 16 are null-guarded and optional.
 */
package com.tencent.grobot.presenter.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class RobotReq extends JceStruct {
	public RobotReq() {
	}

	/**
	 * Arguments map to fields one for one in tag order, so argument n is written at tag n, from
	 * uin at 1 to source at 16.
	 */
	public RobotReq(String uin, String openid, String appid, String channel,
			String game_id, int system_id, int plat_id, int area_id,
			String partition_id, String role_id, String question,
			String question_id, int robot_type, int shortcut_type,
			String acc_type, String source) {
		this.uin = uin;
		this.openid = openid;
		this.appid = appid;
		this.channel = channel;
		this.game_id = game_id;
		this.system_id = system_id;
		this.plat_id = plat_id;
		this.area_id = area_id;
		this.partition_id = partition_id;
		this.role_id = role_id;
		this.question = question;
		this.question_id = question_id;
		this.robot_type = robot_type;
		this.shortcut_type = shortcut_type;
		this.acc_type = acc_type;
		this.source = source;
	}

	public String uin = "";
	public String openid = "";
	public String appid = "";
	public String channel = "";
	public String game_id = "";
	public int system_id = 0;
	public int plat_id = 0;
	public int area_id = 0;
	public String partition_id = "";
	public String role_id = "";
	public String question = "";
	public String question_id = "";
	public int robot_type = 0;
	public int shortcut_type = 0;
	public String acc_type = "";
	public String source = "";

	@Override
	public void writeTo(JceOutputStream _os) {
		// Tags 1 to 14 are emitted on every call, matching readFrom, which requires each of them.
		_os.write(uin, 1);
		_os.write(openid, 2);
		_os.write(appid, 3);
		_os.write(channel, 4);
		_os.write(game_id, 5);
		_os.write(system_id, 6);
		_os.write(plat_id, 7);
		_os.write(area_id, 8);
		_os.write(partition_id, 9);
		_os.write(role_id, 10);
		_os.write(question, 11);
		_os.write(question_id, 12);
		_os.write(robot_type, 13);
		_os.write(shortcut_type, 14);
		// The two trailing strings are the only optional fields. When they are null no tag is
		// written, and readFrom accepts the missing tag.
		if (null != acc_type) {
			_os.write(acc_type, 15);
		}
		if (null != source) {
			_os.write(source, 16);
		}
	}

	@Override
	public void readFrom(JceInputStream _is) {
		uin = _is.readString(1, true);
		openid = _is.readString(2, true);
		appid = _is.readString(3, true);
		channel = _is.readString(4, true);
		game_id = _is.readString(5, true);
		// For a required int tag, the current value passed in serves only as the type hint, and
		// the decoded number replaces it.
		system_id = _is.read(system_id, 6, true);
		plat_id = _is.read(plat_id, 7, true);
		area_id = _is.read(area_id, 8, true);
		partition_id = _is.readString(9, true);
		role_id = _is.readString(10, true);
		question = _is.readString(11, true);
		question_id = _is.readString(12, true);
		robot_type = _is.read(robot_type, 13, true);
		shortcut_type = _is.read(shortcut_type, 14, true);
		acc_type = _is.readString(15, false);
		source = _is.readString(16, false);
	}
}
