/*
 * Holds one tracking log entry as a JCE struct. moduleId and clickId, at tags 1 and 2, are always
 * written and required on read. content and extension, at tags 3 and 4, are optional in both
 * directions.
 */
package com.tencent.grobot.presenter.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 业务埋点log解析请求
 * 
 */
public final class LogParams extends JceStruct {
	
	/**
	 * 业务标识
	 */
    public int 		moduleId = 0;
	
	/**
	 * 操作,点击,行为
	 */
    public int 		clickId = 0;
	
	/**
	 * 数据log上报的数据
	 */
    public String 	content = "";
	
	/**
	 * 数据扩展字段
	 */
    public String 	extension = "";

    public LogParams() {
    }

    public LogParams(int moduleId, int clickId, String content, String extension) {
        this.moduleId = moduleId;
        this.clickId = clickId;
        this.content = content;
        this.extension = extension;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(moduleId, 1);
        _os.write(clickId, 2);
        // Null strings are skipped rather than written. This pairs with readFrom, which reads tags
        // 3 and 4 as optional, so an entry built with null content or extension still encodes.
        if (null != content) {
        _os.write(content, 3);
        }
        if (null != extension) {
        _os.write(extension, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.moduleId = (int)_is.read(moduleId, 1, true);
        this.clickId = (int)_is.read(clickId, 2, true);
        this.content = _is.readString(3, false);
        this.extension = _is.readString(4, false);
    }

}
