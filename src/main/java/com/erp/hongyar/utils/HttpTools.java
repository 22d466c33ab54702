/*
 * Builds the request body as a JSON string. Its header holds the transaction code, the channel, a
 * millisecond timestamp as the sequence and the current time, and its data holds the given
 * parameters; a null map gives an empty data object.
 */
package com.erp.hongyar.utils;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 请求报文: {"header":{"trcode","channel","appseq","trdate"},"data":{参数}}, 作为表单字段 content 提交
 */
public class HttpTools {

    public static String getRequestJson(Map<String, ?> map, String trcode, String channel) {
        JSONObject header = new JSONObject();
        header.put("trcode", trcode);
        header.put("channel", channel);
        header.put("appseq", String.valueOf(System.currentTimeMillis()));
        header.put("trdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        JSONObject request = new JSONObject();
        request.put("header", header);
        request.put("data", map == null ? new JSONObject() : new JSONObject((Map<String, Object>) map));
        return request.toJSONString();
    }
}
