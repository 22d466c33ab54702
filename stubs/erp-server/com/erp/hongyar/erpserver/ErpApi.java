/*
 * A small stand-in for the company's ERP server, which cannot be had.
 * ErpApi: the transaction codes posted to .../app/api as content={"header":{"trcode",...},"data":{...}}.
 * Each call reads and changes the in-memory data; a refused call throws Fail with an error code
 * that the app looks up in utils.Constant.errorCode.
 */
package com.erp.hongyar.erpserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.erp.hongyar.erpserver.ErpServer.Part;
import com.erp.hongyar.erpserver.ErpServer.Req;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static com.erp.hongyar.erpserver.ErpData.blank;
import static com.erp.hongyar.erpserver.ErpData.contains;
import static com.erp.hongyar.erpserver.ErpData.csv;
import static com.erp.hongyar.erpserver.ErpData.page;
import static com.erp.hongyar.erpserver.ErpData.pick;
import static com.erp.hongyar.erpserver.ErpData.str;

/** The /app/api transactions. */
final class ErpApi {

    static final String WRONG_LOGIN = "E0001", MISSING = "E0002", NOT_FOUND = "E0003", DEVICE_TAKEN = "E0004";

    private static final String LOGIN_KEYS = "token,frdz,xzzj,bmbm,ecologydeptid,ecologyid,ygbm,ygxm,jzbmbm,mobile,mobilecall,oamm,slave,status,telephone";
    private static final String LOG_KEYS = "title,content,logdate,logtime,allday,type,levelType,jobType,jobRemark,projectId,label,"
            + "khdm,khdz,kh_lb,operatorid,operatorname,kh_lxr,kh_lxdh,signin_longitude,signin_latitude,signin";
    private static final String PLAN_KEYS = "xh,xz,kssj,state,cbr,fbr,xbr,dfld,jhlb,mbz,gkmb,gznr,yjwc,zbxh,zjhxh,yjhxh,bmjhxh,njhxh,"
            + "hlzb,xdfa,ygznr,khbz,zblx,jhzt,shld,sjxh,sjxz";
    private static final String CHANNEL_KEYS = "gjz,mc,ty20,dqmc,ty2,lxr,lxfs,ty17,ywy,fj1,fj2,xsdlx,yjspjh,jymsw,schzsj,bz";

    /** A refused call: succflag 0 with this error code. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code) {
            super(code, null, false, false);
            this.code = code;
        }
    }

    private final ErpData db;

    ErpApi(ErpData db) {
        this.db = db;
    }

    Object call(String trcode, JSONObject d, Req r) {
        switch (str(trcode)) {
            case "SGE00001": return login(d);
            case "SGE00002": return staffList(d);
            case "SGE00003": return contact(d);
            case "SGE00004": return subordinates(need(d, "gh"));
            case "SGE00005": return plans(d);
            case "SGE00006": return fences(d);
            case "SGE00007": return checkIn(d);
            case "SGE00009": return expenses(d);
            case "SGE00010": return version(d);
            case "SGE00016": return sourcePlans(d);
            case "SGE00017": return savePlan(d);
            case "SGE00018": return planState(d);
            case "SGE00025": return saveLog(d, r);
            case "SGE00026": return dayLogs(d);
            case "SGE00028": return dealers(d);
            case "SGE00029": return deleteLog(d);
            case "SGE00030": return commentOrLike(d);
            case "SGE00033": return deleteComment(d);
            case "SGE00034": return customers(d);
            case "SGE00035": return deleteCustomer(d);
            case "SGE00038": return regions(d);
            case "SGE00039": return revisitCustomers(d);
            case "SGE00040": return list(db.table("logTypes"));
            case "SGE00041": return projects(d);
            case "SGE00042": return readChannel(d);
            case "SGE00043": return series(d);
            case "SGE00044": return saveChannel(d);
            case "SGE00046": return attendanceReminder(d);
            case "HYXK00003": return newsPage(d);
            case "HYXK00027": return products(d);
            case "HYXK00028": return sales(d);
            case "HYXK00029": return antiFake(d);
            case "HYXK00030": return faq(d);
            case "HYXK00051": return transportMessages(d);
            default: throw new Fail(MISSING);
        }
    }

    // ------------------------------------------------------------------ helpers

    private static String need(JSONObject d, String key) {
        String v = d.getString(key);
        if (blank(v)) throw new Fail(MISSING);
        return v.trim();
    }

    private static JSONObject list(List<?> rows) {
        JSONObject o = new JSONObject();
        o.put("list", rows);
        return o;
    }

    private JSONObject found(String table, String key, Object value) {
        JSONObject row = db.find(table, key, value);
        if (row == null) throw new Fail(NOT_FOUND);
        return row;
    }

    static String stateName(String state) {
        switch (str(state)) {
            case "0": return "未提交";
            case "1": return "已提交";
            case "2": return "已审批";
            case "3": return "已终态";
            case "4": return "变更中";
            default: return "";
        }
    }

    // ------------------------------------------------------------------ login and people

    /** SGE00001 {loginName, password} -> the user (LoginModel fields) with a new token. */
    private JSONObject login(JSONObject d) {
        JSONObject u = db.staff(str(d.getString("loginName")).trim());
        if (u == null || blank(u.getString("password")) || !u.getString("password").equals(d.getString("password"))) {
            throw new Fail(WRONG_LOGIN);
        }
        u.put("token", "tk" + u.getString("ygbm") + Long.toHexString(System.nanoTime()));
        JSONObject m = pick(u, LOGIN_KEYS);
        m.put("bmmc", db.deptName(u.getString("bmbm")));
        m.put("type", "1");
        return m;
    }

    /** SGE00002 {gh, type 1 = my department | 0 = everyone, paging} -> [SortModel], in pinyin order. */
    private JSONArray staffList(JSONObject d) {
        JSONObject me = db.staff(need(d, "gh"));
        if (me == null) throw new Fail(NOT_FOUND);
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject s : db.rows("staff")) {
            if (d.getIntValue("type") == 1 && !s.getString("bmbm").equals(me.getString("bmbm"))) continue;
            JSONObject o = pick(s, "ecologyid,mobile,pinyinlastname,ygbm,ygxm,zwsm");
            o.put("bmmc", db.deptName(s.getString("bmbm")));
            rows.add(o);
        }
        Collections.sort(rows, (a, b) -> (str(a.get("pinyinlastname")).toLowerCase() + " " + str(a.get("ygbm")))
                .compareTo(str(b.get("pinyinlastname")).toLowerCase() + " " + str(b.get("ygbm"))));
        return page(rows, d);
    }

    /** SGE00003 {gh} -> contact card. */
    private JSONObject contact(JSONObject d) {
        JSONObject s = found("staff", "ygbm", need(d, "gh"));
        JSONObject o = pick(s, "ygbm,ygxm,mobile,mobilecall,telephone,email");
        StringBuilder bmzw = new StringBuilder(db.deptName(s.getString("bmbm")) + "/" + s.getString("zwsm"));
        if (!blank(s.getString("jzbmbm"))) bmzw.append(',').append(db.deptName(s.getString("jzbmbm"))).append("/兼职");
        o.put("bmzw", bmzw.toString());
        return o;
    }

    /** SGE00004 and hyapp rankRelationship: {zjxs: direct reports, sjld: my leaders (mr "1" = default: the staff row's mrld, else the first)}. */
    JSONObject subordinates(String gh) {
        JSONArray zjxs = new JSONArray(), sjld = new JSONArray();
        for (JSONObject s : db.rows("staff")) {
            if (s.getJSONArray("sjld").contains(gh)) zjxs.add(pick(s, "ygbm,ygxm,xzzj"));
        }
        JSONObject me = db.staff(gh);
        if (me != null) {
            JSONArray leaders = me.getJSONArray("sjld");
            String mrld = me.containsKey("mrld") ? me.getString("mrld") : leaders.isEmpty() ? null : leaders.getString(0);
            for (int i = 0; i < leaders.size(); i++) {
                JSONObject l = new JSONObject(true);
                l.put("ygbm", leaders.getString(i));
                l.put("ygxm", db.name(leaders.getString(i)));
                l.put("mr", leaders.getString(i).equals(mrld) ? "1" : "");
                sjld.add(l);
            }
        }
        JSONObject o = new JSONObject(true);
        o.put("zjxs", zjxs);
        o.put("sjld", sjld);
        return o;
    }

    // ------------------------------------------------------------------ sign-in (attendance)

    /** SGE00006 {gh, citycode} -> fences of the city, my bound devices, reminder flag, today's check-ins. */
    private JSONObject fences(JSONObject d) {
        JSONObject u = found("staff", "ygbm", need(d, "gh"));
        String city = d.getString("citycode");
        JSONArray fences = new JSONArray();
        for (JSONObject f : db.rows("fences")) {
            if (blank(city) || city.equals(f.getString("citycode"))) fences.add(pick(f, "fenceid,polygon,zb,radius,address,citycode"));
        }
        JSONArray devices = new JSONArray();
        for (Object dev : u.getJSONArray("devices")) {
            JSONObject o = new JSONObject();
            o.put("device", dev);
            devices.add(o);
        }
        JSONObject o = new JSONObject(true);
        o.put("hasFence", !fences.isEmpty());
        o.put("polygon", fences);
        o.put("fence", fences);
        o.put("hasDevice", !devices.isEmpty());
        o.put("devices", devices);
        o.put("kqtx", blank(u.getString("kqtx")) ? "0" : u.getString("kqtx"));
        o.put("checkInTimes", String.valueOf(checkInsToday(u.getString("ygbm"))));
        return o;
    }

    private int checkInsToday(String gh) {
        int n = 0;
        for (JSONObject c : db.rows("checkins")) {
            if (gh.equals(c.getString("gh")) && c.getString("time").startsWith(ErpData.today())) n++;
        }
        return n;
    }

    /** SGE00007 {gh, did, sign (bind this device), version}: one check-in; a device belongs to one person. */
    private JSONObject checkIn(JSONObject d) {
        JSONObject u = found("staff", "ygbm", need(d, "gh"));
        String did = need(d, "did");
        for (JSONObject s : db.rows("staff")) {
            if (s != u && s.getJSONArray("devices").contains(did)) throw new Fail(DEVICE_TAKEN);
        }
        if (d.getBooleanValue("sign") && !u.getJSONArray("devices").contains(did)) u.getJSONArray("devices").add(did);
        JSONObject c = new JSONObject(true);
        c.put("gh", u.getString("ygbm"));
        c.put("did", did);
        c.put("version", d.getString("version"));
        c.put("time", ErpData.now());
        db.table("checkins").add(c);
        JSONObject o = new JSONObject();
        o.put("checkInTimes", String.valueOf(checkInsToday(u.getString("ygbm"))));
        o.put("time", c.getString("time"));
        return o;
    }

    /** SGE00046 {ygbm, kqtx "0"|"1"}: the attendance reminder switch. */
    private JSONObject attendanceReminder(JSONObject d) {
        JSONObject u = found("staff", "ygbm", need(d, "ygbm"));
        u.put("kqtx", "1".equals(d.getString("kqtx")) ? "1" : "0");
        return pick(u, "ygbm,kqtx");
    }

    // ------------------------------------------------------------------ app version, expenses, messages

    /** SGE00010 {version, gh, did} -> {needUpdate, path}. */
    private JSONObject version(JSONObject d) {
        JSONObject v = db.settings("version");
        JSONObject o = new JSONObject(true);
        o.put("needUpdate", compareVersions(d.getString("version"), v.getString("current")) < 0);
        o.put("path", "http://203.0.113.10:9106/files/" + v.getString("apk"));
        o.put("version", v.getString("current"));
        return o;
    }

    private static int compareVersions(String a, String b) {
        if (blank(a)) return 0;
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** SGE00009 {ecology_id, paging} -> my expense-claim to-dos. */
    private JSONObject expenses(JSONObject d) {
        String id = need(d, "ecology_id");
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject e : db.rows("expenses")) {
            if (id.equals(e.getString("ecologyid"))) rows.add(pick(e, "lb,requestname,receivetime,requestid,currentnodeid,newflag"));
        }
        ErpData.newestFirst(rows, "receivetime");
        return list(page(rows, d));
    }

    /** HYXK00051 {loginName, type} on /app/api -> my transport messages. */
    private JSONObject transportMessages(JSONObject d) {
        String gh = need(d, "loginName");
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject m : db.rows("transMsgs")) if (gh.equals(m.getString("ygbm"))) rows.add(m);
        return list(rows);
    }

    /** HYXK00051 at /rest/hywork/home/funs -> the function tabs of the home screen. */
    JSONArray functions() {
        return JSON.parseArray(db.table("functions").toJSONString());
    }

    // ------------------------------------------------------------------ work plans

    private JSONObject planOut(JSONObject p) {
        JSONObject o = pick(p, PLAN_KEYS);
        o.put("xh", p.getString("xh"));
        o.put("fz", p.getIntValue("fz"));
        o.put("n_state", stateName(p.getString("state")));
        o.put("n_cbr", db.name(p.getString("cbr")));
        o.put("n_fbr", db.name(p.getString("fbr")));
        o.put("n_xbr", db.names(p.getString("xbr")));
        o.put("n_dfld", db.name(p.getString("dfld")));
        o.put("n_shld", db.name(p.getString("shld")));
        return o;
    }

    /** Whether a plan of this kind (0 year, 1 week, 2 month) starts in the period that begins on kssj. */
    private static boolean inPeriod(String planStart, String kssj, int xz) {
        if (blank(kssj)) return true;
        if (planStart == null || planStart.length() < 10) return false;
        if (xz == 0) return planStart.substring(0, 4).equals(kssj.substring(0, 4));
        if (xz == 2) return planStart.substring(0, 7).equals(kssj.substring(0, 7));
        return planStart.compareTo(kssj) >= 0 && planStart.compareTo(plusDays(kssj, 6)) <= 0;
    }

    private static String plusDays(String date, int days) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        try {
            c.setTime(new java.text.SimpleDateFormat("yyyy-MM-dd").parse(date));
        } catch (java.text.ParseException e) {
            throw new Fail(MISSING);
        }
        c.add(java.util.Calendar.DAY_OF_MONTH, days);
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** SGE00005 {cbr, xz 1 week | 2 month, kssj, state?}: a person's plans (cbr names them, or they entered it); with state, also those waiting for them as leader. */
    private JSONObject plans(JSONObject d) {
        String cbr = need(d, "cbr"), state = d.getString("state");
        int xz = d.getIntValue("xz");
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject p : db.rows("plans")) {
            if (p.getIntValue("xz") != xz || !inPeriod(p.getString("kssj"), d.getString("kssj"), xz)) continue;
            boolean mine = db.isPerson(cbr, p.getString("cbr")) || cbr.equals(p.getString("lrr"));
            if (state == null ? mine : state.equals(p.getString("state")) && (mine || cbr.equals(p.getString("dfld")))) rows.add(planOut(p));
        }
        return list(rows);
    }

    /** SGE00016 {cbr, xz, lb 0 year | 1 assigned to me | 2 I assist | 3 unfinished, kssj, jssj}: sources for a new plan; mine as in SGE00005. */
    private JSONObject sourcePlans(JSONObject d) {
        String cbr = need(d, "cbr"), from = d.getString("kssj"), to = d.getString("jssj");
        int lb = d.getIntValue("lb"), xz = lb == 0 ? 0 : d.getIntValue("xz");
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject p : db.rows("plans")) {
            String start = str(p.getString("kssj"));
            if (p.getIntValue("xz") != xz) continue;
            int cut = lb == 0 ? 4 : 10;   // year plans compare years only
            boolean inRange = (blank(from) || cut(start, cut).compareTo(cut(from, cut)) >= 0) && (blank(to) || cut(start, cut).compareTo(cut(to, cut)) <= 0);
            boolean mine = db.isPerson(cbr, p.getString("cbr")) || cbr.equals(p.getString("lrr"));
            boolean take = lb == 0 ? mine && inRange
                    : lb == 1 ? mine && !cbr.equals(p.getString("fbr")) && inRange
                    : lb == 2 ? csv(p.getString("xbr")).contains(cbr) && inRange
                    : lb == 3 && mine && !"3".equals(p.getString("state")) && (blank(to) || start.compareTo(to) <= 0);
            if (take) rows.add(planOut(p));
        }
        return list(rows);
    }

    private static String cut(String s, int n) {
        return s.length() > n ? s.substring(0, n) : s;
    }

    /** SGE00017 {lrr, xz, state, kssj, gzrz: JSON text of the plan}: saves (new or by xh) -> {xh}. */
    private JSONObject savePlan(JSONObject d) {
        String lrr = need(d, "lrr");
        JSONObject g = JSON.parseObject(need(d, "gzrz"));
        JSONObject p;
        if (blank(g.getString("xh"))) {
            p = new JSONObject(true);
            p.put("xh", db.nextId("plans", "xh"));
            db.table("plans").add(p);
        } else {
            p = found("plans", "xh", g.getString("xh"));
        }
        for (Map.Entry<String, Object> e : g.entrySet()) if (!e.getKey().equals("xh")) p.put(e.getKey(), e.getValue());
        p.put("xz", d.getIntValue("xz"));
        p.put("state", str(d.get("state")));
        p.put("lrr", lrr);
        if (!blank(d.getString("kssj"))) p.put("kssj", d.getString("kssj"));
        if (blank(p.getString("cbr"))) p.put("cbr", lrr);
        if (blank(p.getString("fbr"))) p.put("fbr", lrr);
        JSONObject o = new JSONObject();
        o.put("xh", p.getIntValue("xh"));
        return o;
    }

    /** SGE00018 {xz, action 1 set state | 0 delete, state, fbxh "xh,xh"}. */
    private JSONObject planState(JSONObject d) {
        List<String> xhs = csv(need(d, "fbxh"));
        int n = 0;
        for (Iterator<Object> it = db.table("plans").iterator(); it.hasNext(); ) {
            JSONObject p = (JSONObject) it.next();
            if (!xhs.contains(p.getString("xh")) || (d.containsKey("xz") && p.getIntValue("xz") != d.getIntValue("xz"))) continue;
            if (d.getIntValue("action") == 0) it.remove();
            else p.put("state", str(d.get("state")));
            n++;
        }
        if (n == 0) throw new Fail(NOT_FOUND);
        JSONObject o = new JSONObject();
        o.put("count", n);
        return o;
    }

    // ------------------------------------------------------------------ visit logs (day plan)

    /**
     * SGE00025: save a log (logid 0 = new), sign in for it (action 1, with the map screenshot), or add
     * photos (file_1..file_N) to it. Only the fields sent are changed -> {logid, imageid}.
     */
    private JSONObject saveLog(JSONObject d, Req r) {
        int logid = d.getIntValue("logid");
        JSONObject log;
        if (logid > 0) {
            log = found("logs", "logid", logid);
        } else {
            log = new JSONObject(true);
            logid = db.nextId("logs", "logid");
            log.put("logid", String.valueOf(logid));
            log.put("imageid", "IMG" + logid);
            log.put("creater", need(d, "userid"));
            log.put("logdate", ErpData.today());
            log.put("logtime", ErpData.now().substring(11, 16));
            log.put("allday", "0");
            log.put("type", "6");
            log.put("kh_lb", "1");
            log.put("remarkList", new JSONArray());
            log.put("imagesurl", new JSONArray());
            log.put("likers", new JSONArray());
            db.table("logs").add(log);
        }
        for (String k : LOG_KEYS.split(",")) if (d.containsKey(k)) log.put(k, str(d.get(k)).trim());
        boolean signIn = d.getIntValue("action") == 1;
        if (signIn) log.put("signin_time", ErpData.now());
        for (Part f : r.files.values()) {
            String name = db.store("log" + logid, f);
            String url = "http://203.0.113.10:9106/files/" + name;
            if (signIn) {
                log.put("signin_image", url);
            } else {
                JSONObject img = new JSONObject(true);
                img.put("url", url);
                img.put("surl", url);
                log.getJSONArray("imagesurl").add(img);
            }
        }
        JSONObject o = new JSONObject();
        o.put("logid", logid);
        o.put("imageid", log.getString("imageid"));
        return o;
    }

    /** SGE00026 {loginid (who looks), userid (whose logs), ksrq}: the day's logs written by or copied to userid. */
    private JSONObject dayLogs(JSONObject d) {
        String userid = need(d, "userid"), viewer = str(d.getString("loginid")), day = d.getString("ksrq");
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject l : db.rows("logs")) {
            boolean his = userid.equals(l.getString("creater")) || csv(l.getString("operatorid")).contains(userid);
            if (his && (blank(day) || day.equals(l.getString("logdate")))) rows.add(logOut(l, viewer));
        }
        Collections.sort(rows, (a, b) -> a.getString("logtime").compareTo(b.getString("logtime")));
        return list(rows);
    }

    private JSONObject logOut(JSONObject l, String viewer) {
        JSONObject o = pick(l, LOG_KEYS + ",logid,imageid,creater,signin_time,signin_image");
        o.put("userid", l.getString("creater"));
        o.put("creatername", db.name(l.getString("creater")));
        o.put("khmc", db.customerName(l.getString("khdm")));
        JSONObject project = db.find("projects", "projectid", l.getString("projectId"));
        o.put("projectName", project == null ? "" : project.getString("projectname"));
        JSONArray likers = l.getJSONArray("likers");
        o.put("like", likers.contains(viewer) ? 1 : 0);
        StringBuilder liked = new StringBuilder();
        for (Object who : likers) liked.append(liked.length() > 0 ? "," : "").append(db.name(str(who)));
        o.put("liked", liked.toString());
        JSONArray remarks = new JSONArray();
        for (Object x : l.getJSONArray("remarkList")) {
            JSONObject rm = pick((JSONObject) x, "rid,operatorid,remark,sendeeid");
            rm.put("operatorname", db.name(rm.getString("operatorid")));
            rm.put("sendeename", db.name(rm.getString("sendeeid")));
            remarks.add(rm);
        }
        o.put("remarkList", remarks);
        o.put("imagesurl", l.getJSONArray("imagesurl"));
        return o;
    }

    /** SGE00029 {logid}. */
    private JSONObject deleteLog(JSONObject d) {
        db.table("logs").remove(found("logs", "logid", need(d, "logid")));
        return new JSONObject();
    }

    /** SGE00030 {logid, type 2 comment | 3 like (toggles), remark, operatorid, sendeeid (the one answered)}. */
    private JSONObject commentOrLike(JSONObject d) {
        JSONObject log = found("logs", "logid", need(d, "logid"));
        String who = need(d, "operatorid");
        JSONObject o = new JSONObject();
        if (d.getIntValue("type") == 3) {
            JSONArray likers = log.getJSONArray("likers");
            if (!likers.remove(who)) likers.add(who);
            o.put("like", likers.contains(who) ? 1 : 0);
            return o;
        }
        JSONObject rm = new JSONObject(true);
        int rid = 0;
        for (JSONObject l : db.rows("logs")) for (Object x : l.getJSONArray("remarkList")) rid = Math.max(rid, ((JSONObject) x).getIntValue("rid"));
        rm.put("rid", String.valueOf(rid + 1));
        rm.put("operatorid", who);
        rm.put("remark", need(d, "remark"));
        rm.put("sendeeid", str(d.getString("sendeeid")).trim());
        log.getJSONArray("remarkList").add(rm);
        o.put("rid", rid + 1);
        return o;
    }

    /** SGE00033 {rid}. */
    private JSONObject deleteComment(JSONObject d) {
        String rid = need(d, "rid");
        for (JSONObject l : db.rows("logs")) {
            for (Iterator<Object> it = l.getJSONArray("remarkList").iterator(); it.hasNext(); ) {
                if (rid.equals(((JSONObject) it.next()).getString("rid"))) {
                    it.remove();
                    return new JSONObject();
                }
            }
        }
        throw new Fail(NOT_FOUND);
    }

    /** SGE00041 {userid} -> my engineering projects (SGE00040 answers the seeded log type tree as it is). */
    private JSONObject projects(JSONObject d) {
        String user = need(d, "userid");
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject p : db.rows("projects")) if (user.equals(p.getString("ywy"))) rows.add(pick(p, "projectid,projectname"));
        return list(rows);
    }

    // ------------------------------------------------------------------ customers and dealers

    /** SGE00028 {khdm, khmc, ywy?, paging}: dealer search. */
    private JSONObject dealers(JSONObject d) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject c : db.rows("dealers")) {
            if (contains(c.getString("khdm"), d.getString("khdm")) && contains(c.getString("khmc"), d.getString("khmc"))
                    && (blank(d.getString("ywy")) || d.getString("ywy").equals(c.getString("ywy")))) {
                rows.add(pick(c, "khdm,khmc,zrxh,dq,lb"));
            }
        }
        return list(page(rows, d));
    }

    /** SGE00039 {khdm, khmc, ygbm, dq (region prefix), lb, pageNumber, pageSize}: customers to visit again. */
    private JSONObject revisitCustomers(JSONObject d) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject c : db.rows("dealers")) {
            if (contains(c.getString("khdm"), d.getString("khdm")) && contains(c.getString("khmc"), d.getString("khmc"))
                    && (blank(d.getString("ygbm")) || d.getString("ygbm").equals(c.getString("ywy")))
                    && (blank(d.getString("dq")) || c.getString("dq").startsWith(d.getString("dq")))
                    && (blank(d.getString("lb")) || d.getString("lb").equals(c.getString("lb")))) {
                rows.add(pick(c, "khdm,khmc,zrxh,dq,lb"));
            }
        }
        return list(page(rows, d));
    }

    /** SGE00034 {khmc, ywy, lb "01" potential | "05" channel | "5" strategic, paging}: my development customers. */
    private JSONObject customers(JSONObject d) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject c : db.rows("customers")) {
            if ((blank(d.getString("ywy")) || d.getString("ywy").equals(c.getString("ywy")))
                    && (blank(d.getString("lb")) || d.getString("lb").equals(c.getString("lb")))
                    && contains(c.getString("mc"), d.getString("khmc"))) {
                JSONObject o = pick(c, "xh,khdm,mc,kfzt,lb,xgrq");
                o.put("xh", c.getString("xh"));
                o.put("khmc", c.getString("mc"));
                o.put("lbmc", db.settings("customerKinds").getString(c.getString("lb")));
                rows.add(o);
            }
        }
        ErpData.newestFirst(rows, "xgrq");
        return list(page(rows, d));
    }

    /** SGE00035 {xh}. */
    private JSONObject deleteCustomer(JSONObject d) {
        db.table("customers").remove(found("customers", "xh", need(d, "xh")));
        return new JSONObject();
    }

    /** SGE00042 {baxh, or khdm when baxh is blank (a return visit's customer)}: one customer -> {xl: product series, khxx: the record}. */
    private JSONObject readChannel(JSONObject d) {
        JSONObject c = blank(d.getString("baxh")) ? byCode(need(d, "khdm")) : found("customers", "xh", need(d, "baxh"));
        JSONObject khxx = pick(c, CHANNEL_KEYS + ",xh,khdm");
        if (blank(khxx.getString("mc"))) khxx.put("mc", str(c.getString("khmc")));   // a dealer's name
        khxx.put("khmc", db.customerName(c.getString("ty17")));   // name of the superior dealer
        khxx.put("yjspjh", c.getDoubleValue("yjspjh"));
        khxx.put("jymsw", c.getDoubleValue("jymsw"));
        if (blank(khxx.getString("xsdlx"))) khxx.put("xsdlx", "1");
        JSONObject o = new JSONObject(true);
        o.put("xl", c.getJSONArray("xl") == null ? new JSONArray() : c.getJSONArray("xl"));
        o.put("khxx", khxx);
        return o;
    }

    /** A development customer, or else a dealer, by its code. */
    private JSONObject byCode(String khdm) {
        JSONObject c = db.find("customers", "khdm", khdm);
        return c != null ? c : found("dealers", "khdm", khdm);
    }

    /**
     * SGE00044 {xh ("0" = new), lb (kept; "05" channel when none is sent), khdm (a return visit's customer), CHANNEL_KEYS...,
     * xl?: JSON text of [{tjz5, tjz5mc}]}: saves a customer; an engineering customer (lb "02") is also a project of its ywy (SGE00041).
     */
    private JSONObject saveChannel(JSONObject d) {
        need(d, "mc");
        need(d, "ywy");
        String sup = d.getString("ty17");
        if (!blank(sup) && db.find("dealers", "khdm", sup.trim()) == null) throw new Fail(NOT_FOUND);
        String xh = str(d.getString("xh")).trim(), khdm = str(d.getString("khdm")).trim();
        JSONObject c;
        if (!blank(xh) && !xh.equals("0")) {
            c = found("customers", "xh", xh);
        } else if (!blank(khdm)) {
            c = byCode(khdm);
        } else {
            int next = db.nextId("customers", "xh");
            String lb = blank(d.getString("lb")) ? "05" : d.getString("lb").trim();
            c = new JSONObject(true);
            c.put("xh", next);
            c.put("khdm", String.format("%s%04d", "01".equals(lb) ? "QZ" : "02".equals(lb) ? "GC" : "QD", next));
            c.put("lb", lb);
            c.put("kfzt", "开发中");
            db.table("customers").add(c);
        }
        for (String k : CHANNEL_KEYS.split(",")) if (d.containsKey(k)) c.put(k, d.get(k));
        if (d.containsKey("xl")) c.put("xl", blank(d.getString("xl")) ? new JSONArray() : JSON.parseArray(d.getString("xl")));
        c.put("xgrq", ErpData.today());
        if ("02".equals(c.getString("lb"))) {
            JSONObject p = db.find("projects", "khdm", c.getString("khdm"));
            if (p == null) {
                p = new JSONObject(true);
                p.put("projectid", db.nextId("projects", "projectid"));
                p.put("khdm", c.getString("khdm"));
                db.table("projects").add(p);
            }
            p.put("projectname", c.getString("mc"));
            p.put("ywy", c.getString("ywy"));
        }
        JSONObject o = new JSONObject();
        o.put("xh", c.getIntValue("xh"));
        return o;
    }

    /** SGE00043 {khdm?}: product series (a dealer's, or all). */
    private JSONObject series(JSONObject d) {
        JSONObject dealer = db.find("dealers", "khdm", d.getString("khdm"));
        return list(dealer != null && dealer.getJSONArray("xl") != null ? dealer.getJSONArray("xl") : db.table("series"));
    }

    /** SGE00038 {dq: parent code, "" = top}: child regions {dq, dqmc, leaf = number of children}. */
    private JSONObject regions(JSONObject d) {
        JSONArray level = db.table("regions");
        String dq = d.getString("dq");
        if (!blank(dq)) {
            JSONObject node = findRegion(level, dq.trim());
            if (node == null) throw new Fail(NOT_FOUND);
            level = node.getJSONArray("sub") == null ? new JSONArray() : node.getJSONArray("sub");
        }
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Object x : level) {
            JSONObject r = (JSONObject) x;
            JSONObject o = new JSONObject(true);
            o.put("dq", r.getString("code"));
            o.put("dqmc", r.getString("name"));
            o.put("leaf", String.valueOf(r.getJSONArray("sub") == null ? 0 : r.getJSONArray("sub").size()));
            rows.add(o);
        }
        return list(rows);
    }

    private static JSONObject findRegion(JSONArray level, String code) {
        if (level == null) return null;
        for (Object x : level) {
            JSONObject r = (JSONObject) x;
            if (code.equals(r.getString("code"))) return r;
            JSONObject below = findRegion(r.getJSONArray("sub"), code);
            if (below != null) return below;
        }
        return null;
    }

    // ------------------------------------------------------------------ news, products, sales, anti-fake, FAQ

    /** HYXK00003 {need_paginate, page_number, page_size}: company news, newest first. */
    private JSONObject newsPage(JSONObject d) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject n : db.rows("news")) {
            JSONObject o = pick(n, "id,title,content");
            o.put("submit_date", n.getString("submitDate"));
            o.put("img_url", n.getString("imgUrl"));
            rows.add(o);
        }
        ErpData.newestFirst(rows, "submit_date");
        return list(page(rows, d));
    }

    /** Rows of products or sales material a caller may see: a guest (type "3") sees public ones; cydm narrows. */
    private List<JSONObject> visible(String table, JSONObject d) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        boolean guest = "3".equals(d.getString("type"));
        for (JSONObject p : db.rows(table)) {
            if ((guest && !p.getBooleanValue("public")) || (!blank(d.getString("cydm")) && !d.getString("cydm").equals(p.getString("cydm")))) continue;
            rows.add(p);
        }
        ErpData.newestFirst(rows, "submit_date");
        return rows;
    }

    /** HYXK00027 {paging, cydm, type, loginName}: new products. */
    private JSONObject products(JSONObject d) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject p : visible("products", d)) rows.add(pick(p, "title,content,img_url,submit_date,cymc,cydm"));
        return list(page(rows, d));
    }

    /** HYXK00028 {paging, cydm, type, loginName}: sales material; showtype "1" HTML, "2" a PDF this server serves; staff (not guests) name themselves. */
    private JSONObject sales(JSONObject d) {
        if (!"3".equals(d.getString("type"))) need(d, "loginName");
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject s : visible("sales", d)) {
            JSONObject o = pick(s, "id,showtype,title,content,img_url,submit_date,pdf_name");
            o.put("pdf_path", blank(s.getString("pdf_name")) ? "" : "http://203.0.113.10:9101/files/" + s.getString("pdf_name"));
            rows.add(o);
        }
        return list(page(rows, d));
    }

    /** HYXK00029 {gs company "1"|"2", fwtm code}: genuine codes count each query. */
    private JSONObject antiFake(JSONObject d) {
        String code = need(d, "fwtm"), gs = need(d, "gs");
        JSONObject texts = db.settings("fakeResult");
        JSONObject o = new JSONObject(true);
        for (JSONObject c : db.rows("fakeCodes")) {
            if (code.equals(c.getString("fwtm")) && gs.equals(c.getString("gs"))) {
                c.put("count", c.getIntValue("count") + 1);
                o.put("queryResult", texts.getString("genuine"));
                o.put("queryCount", c.getString("count"));
                o.put("product", c.getString("product"));
                return o;
            }
        }
        o.put("queryResult", texts.getString("fake"));
        o.put("queryCount", "0");
        return o;
    }

    /** HYXK00030 {type_name?, keyword?, paging}: frequently asked questions (for the FAQ screen). */
    private JSONObject faq(JSONObject d) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject q : db.rows("faq")) {
            if ((blank(d.getString("type_name")) || d.getString("type_name").equals(q.getString("type_name")))
                    && contains(q.getString("faq_question"), d.getString("keyword"))) rows.add(q);
        }
        return list(page(rows, d));
    }
}
