package com.tencent.grobot.presenter.business.callback;

import java.io.Serializable;

/**
 * [unlogin][直播助手] 统一回调接口
 * 
 */
public interface ActionCallback extends Serializable {
}
