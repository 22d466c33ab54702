package com.erp.hongyar.PresenterInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录结果回调 (在网络线程上调用)
 */
public interface LoginCallback {

    /** 登录成功, 参数为整个应答, 用户信息在 data 中 */
    void sucLogin(JSONObject paramObject) throws JSONException;

    void fialdLogin();
}
