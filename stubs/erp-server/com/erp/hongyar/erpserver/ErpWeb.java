/*
 * A small stand-in for the company's ERP server, which cannot be had.
 * ErpWeb: dispatch on host and path. /app/api envelopes go to ErpApi; this class answers the
 * other endpoints the app names: the /rest/hywork/home/* calls, the hyapp work-plan endpoints,
 * the pop-up flag, FTP upload/download/delete, region data, AMap reverse geocoding, the cpkj
 * package (over TLS and plain HTTP), served files and plain web pages.
 */
package com.erp.hongyar.erpserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.erp.hongyar.erpserver.ErpServer.Part;
import com.erp.hongyar.erpserver.ErpServer.Reply;
import com.erp.hongyar.erpserver.ErpServer.Req;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.erp.hongyar.erpserver.ErpData.blank;
import static com.erp.hongyar.erpserver.ErpData.str;

/** Routes a request to its answer. */
final class ErpWeb {

    private final ErpData db;
    private final ErpApi api;

    ErpWeb(ErpData db) {
        this.db = db;
        this.api = new ErpApi(db);
    }

    Reply serve(Req r) {
        String p = r.path;
        if (p.equals("/app/api")) return envelope(r);
        db.count(p, new JSONObject(new LinkedHashMap<String, Object>(r.params)));
        switch (p) {
            case "/rest/hywork/home/funs": return rest(api.functions());
            case "/rest/hywork/home/news/list": return newsList(r);
            case "/rest/hywork/home/notices/list": return notices(r);
            case "/rest/hywork/home/news/detail": return newsDetail(r);
            case "/hyapp/yszk/isShow": return isShow(r);
            case "/hyapp/gzrzfb/rankRelationship": return rest(api.subordinates(str(r.param("ygbm"))));
            case "/hyapp/gzrzfb/monthPlanList2":
            case "/app/gzrzfb/fromMonthPlanList": return monthPlans3(r, !"false".equals(r.param("zjxj")));
            case "/hyapp/gzrzfb/commitNewMonthPlan": return plan3State(r, "0", "1");
            case "/hyapp/gzrzfb/cancleCommitNewMonthPlan": return plan3State(r, "1", "0");
            case "/hyapp/gzrzfb/approveNewMonthPlan": return plan3State(r, "1", "2");
            case "/hyapp/gzrzfb/cancleApproveNewMonthPlan": return plan3State(r, "1", "0");
            case "/ftp/upload": return ftpUpload(r);
            case "/ftp/delete": return ftpDelete(r);
            case "/ftp/download": return file(r.param("fileName"));
            case "/app/web/getCitiesData": return Reply.json(db.table("regions"));
            case "/v3/geocode/regeo": return regeo(r);
            case "/cpkj.js": return cpkj();
            default:
        }
        if (p.startsWith("/files/")) return file(p.substring(7));
        if (p.startsWith("/cpkj/") && "assets.example".equals(r.host)) return cpkjZip(p.substring(6));
        if ("GET".equals(r.method)) return page(r);
        return Reply.text(404, "not found: " + r.host + p);
    }

    // ------------------------------------------------------------------ envelopes

    /** POST content={"header":{trcode,...},"data":{...}} -> {"header":{succflag,errorcode,trcode,trdate,appseq},"data":...}. */
    private Reply envelope(Req r) {
        JSONObject env = r.param("content") == null ? null : JSON.parseObject(r.param("content"));
        if (env == null || env.getJSONObject("header") == null) return Reply.text(400, "form field content is missing");
        JSONObject h = env.getJSONObject("header");
        JSONObject d = env.getJSONObject("data") == null ? new JSONObject() : env.getJSONObject("data");
        String trcode = h.getString("trcode");
        db.count(trcode, d);
        JSONObject head = new JSONObject(true);
        Object data;
        try {
            data = api.call(trcode, d, r);
            head.put("succflag", 1);
            head.put("errorcode", "");
        } catch (ErpApi.Fail f) {
            data = new JSONObject();
            head.put("succflag", 0);
            head.put("errorcode", f.code);
        }
        head.put("trcode", trcode);
        head.put("trdate", ErpData.now());
        head.put("appseq", h.get("appseq"));
        head.put("hasFile", !r.files.isEmpty());
        head.put("fileNum", r.files.size());
        JSONObject out = new JSONObject(true);
        out.put("header", head);
        out.put("data", data);
        return Reply.json(out);
    }

    /** The /rest and /hyapp reply shape. */
    static Reply rest(Object data) {
        return rest(200, "ok", data);
    }

    static Reply rest(int code, String message, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("message", message);
        o.put("success", code == 200);
        o.put("data", data);
        return Reply.json(o);
    }

    // ------------------------------------------------------------------ home: news, notices, pop-up

    private Reply newsList(Req r) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject n : db.rows("news")) {
            if (blank(r.param("isTop")) || r.param("isTop").equals(n.getString("isTop"))) rows.add(ErpData.pick(n, "id,title,imgUrl,submitDate"));
        }
        ErpData.newestFirst(rows, "submitDate");
        return rest(ErpData.page(rows, limits(r)));
    }

    private Reply notices(Req r) {
        List<JSONObject> rows = db.rows("notices");
        ErpData.newestFirst(rows, "date");
        return rest(ErpData.page(rows, limits(r)));
    }

    private Reply newsDetail(Req r) {
        if (db.find("staff", "token", r.headers.get("authorization")) == null) return rest(401, "请先登录", null);
        JSONObject n = db.find("news", "id", r.param("id"));
        if (n == null) return rest(404, "数据不存在", null);
        return rest(ErpData.pick(n, "id,title,submitDate,content"));
    }

    private static JSONObject limits(Req r) {
        JSONObject p = new JSONObject();
        p.put("page_number", r.param("page"));
        p.put("page_size", r.param("limit"));
        return p;
    }

    /** A pop-up page is shown once to each user it names. */
    private Reply isShow(Req r) {
        JSONObject popup = db.settings("popup");
        String ygbm = str(r.param("ygbm"));
        boolean flag = popup.getJSONArray("users").contains(ygbm) && !popup.getJSONArray("seen").contains(ygbm);
        if (flag) popup.getJSONArray("seen").add(ygbm);
        JSONObject data = new JSONObject(true);
        data.put("flag", flag);
        data.put("url", popup.getString("url"));
        data.put("title", popup.getString("title"));
        return rest(data);
    }

    // ------------------------------------------------------------------ level-3 month plans (hyapp)

    private Reply monthPlans3(Req r, boolean own) {
        String cbr = str(r.param("cbr")), kssj = str(r.param("kssj"));
        JSONArray list = new JSONArray();
        for (JSONObject p : db.rows("plans3")) {
            if (!cbr.equals(p.getString("cbr")) || !sameMonth(p.getString("kssj"), kssj)) continue;
            if (!own && "0".equals(p.getString("state"))) continue;   // a leader sees submitted plans only
            JSONObject o = ErpData.pick(p, "xh,state,zblx,zbms,hlzb,xdfa,yjwc,dfld,ygznr,cbr,kssj");
            o.put("n_state", ErpApi.stateName(p.getString("state")));
            o.put("n_cbr", db.name(p.getString("cbr")));
            JSONArray sons = new JSONArray();
            for (Object s : p.getJSONArray("zson")) {
                JSONObject son = ErpData.pick((JSONObject) s, "xh,state,zbms,hlzb,yjwc");
                son.put("n_state", ErpApi.stateName(son.getString("state")));
                sons.add(son);
            }
            o.put("zson", sons);
            list.add(o);
        }
        JSONObject data = new JSONObject();
        data.put("list", list);
        return rest(data);
    }

    /** Moves the person's level-3 plans of that month from one state to the next. */
    private Reply plan3State(Req r, String from, String to) {
        String ygbm = str(r.param("ygbm")), kssj = str(r.param("kssj"));
        int n = 0;
        for (JSONObject p : db.rows("plans3")) {
            if (ygbm.equals(p.getString("cbr")) && sameMonth(p.getString("kssj"), kssj) && from.equals(p.getString("state"))) {
                p.put("state", to);
                for (Object s : p.getJSONArray("zson")) ((JSONObject) s).put("state", to);
                n++;
            }
        }
        return n == 0 ? rest(400, "没有可操作的计划", null) : rest(200, "成功", n);
    }

    private static boolean sameMonth(String a, String b) {
        return blank(b) || (a != null && a.length() >= 7 && b.length() >= 7 && a.substring(0, 7).equals(b.substring(0, 7)));
    }

    // ------------------------------------------------------------------ FTP and files

    private Reply ftpUpload(Req r) {
        JSONArray saved = new JSONArray();
        for (Map.Entry<String, Part> f : r.files.entrySet()) {
            JSONObject o = new JSONObject(true);
            o.put("saveName", db.store("fxs", f.getValue()));
            o.put("ftpPath", r.param("ftpPath"));
            saved.add(o);
        }
        return ftpReply(saved.isEmpty() ? "E0002" : null, saved);
    }

    private Reply ftpDelete(Req r) {
        String name = str(r.param("fileName"));
        boolean found = db.uploaded.remove(name);
        db.files.remove(name);
        return ftpReply(found ? null : "E0003", new JSONObject());
    }

    private static Reply ftpReply(String error, Object data) {
        JSONObject head = new JSONObject(true);
        head.put("succflag", error == null ? 1 : 0);
        head.put("errorcode", error == null ? "" : error);
        head.put("trdate", ErpData.now());
        JSONObject o = new JSONObject(true);
        o.put("header", head);
        o.put("data", data);
        return Reply.json(o);
    }

    private Reply file(String name) {
        byte[] b = name == null ? null : db.file(name);
        if (b == null) return Reply.text(404, "no such file: " + name);
        String n = name.toLowerCase();
        String type = n.endsWith(".pdf") ? "application/pdf" : n.endsWith(".png") ? "image/png"
                : n.endsWith(".jpg") ? "image/jpeg" : n.endsWith(".apk") ? "application/vnd.android.package-archive"
                : "application/octet-stream";
        return new Reply(200, type, b);
    }

    // ------------------------------------------------------------------ AMap reverse geocoding

    /** location=lng,lat -> the nearest seeded city, in AMap's reply shape. */
    private Reply regeo(Req r) {
        // The key parameter is never checked and the answer is simply the seeded city nearest by
        // squared degree distance, unlike AMap's regeo service, which turns down a request without
        // a valid key and describes the address at the given point.
        String[] ll = str(r.param("location")).split(",");
        JSONObject best = null;
        double bestD = Double.MAX_VALUE;
        for (JSONObject c : db.rows("cities")) {
            String[] cc = c.getString("center").split(",");
            double dx = Double.parseDouble(cc[0]) - Double.parseDouble(ll[0]);
            double dy = Double.parseDouble(cc[1]) - Double.parseDouble(ll[1]);
            if (dx * dx + dy * dy < bestD) {
                bestD = dx * dx + dy * dy;
                best = c;
            }
        }
        JSONObject comp = ErpData.pick(best, "province,city,citycode,district,adcode,township");
        comp.put("country", "中国");
        JSONObject geo = new JSONObject(true);
        String city = best.getString("city").equals(best.getString("province")) ? "" : best.getString("city");
        geo.put("formatted_address", best.getString("province") + city + best.getString("district")
                + best.getString("township") + best.getString("street"));
        geo.put("addressComponent", comp);
        JSONObject o = new JSONObject(true);
        o.put("status", "1");
        o.put("info", "OK");
        o.put("infocode", "10000");
        o.put("regeocode", geo);
        return Reply.json(o);
    }

    // ------------------------------------------------------------------ cpkj offline H5 package

    private Reply cpkj() {
        JSONObject c = db.settings("cpkj");
        JSONObject o = new JSONObject(true);
        o.put("url", "http://assets.example/cpkj/cpkj-" + c.getString("version") + ".zip");
        o.put("version", c.getString("version"));
        o.put("index", c.getString("index"));
        return Reply.json(o);
    }

    private Reply cpkjZip(String name) {
        JSONObject c = db.settings("cpkj");
        if (!name.equals("cpkj-" + c.getString("version") + ".zip")) return Reply.text(404, "no such package: " + name);
        return new Reply(200, "application/zip", ErpData.zip(c.getJSONObject("files")));
    }

    // ------------------------------------------------------------------ plain web pages

    /** The company's H5 pages: a page that names itself and the parameters it was opened with. */
    private Reply page(Req r) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(r.path.substring(r.path.lastIndexOf('/') + 1)).append("</title></head><body><h3>")
                .append(r.host).append(r.path).append("</h3><ul>");
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            b.append("<li>").append(e.getKey()).append(" = ").append(e.getValue().replace("<", "&lt;")).append("</li>");
        }
        // a strategic customer's page links its document, served from this server's own address
        JSONObject c = r.path.endsWith("/crmShowKhxxZlkh") ? db.find("customers", "xh", r.param("xh")) : null;
        if (c != null && !blank(c.getString("fj"))) {
            b.append("</ul><p>").append(c.getString("mc")).append("</p><ul><li><a href=\"").append(db.self).append("/files/")
                    .append(c.getString("fj")).append("?filename=").append(c.getString("fj")).append("&amp;download=1\">")
                    .append(c.getString("fj")).append("</a></li>");
        }
        return Reply.html(b.append("</ul></body></html>").toString());
    }
}
