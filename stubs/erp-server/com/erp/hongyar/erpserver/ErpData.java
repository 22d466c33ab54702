/*
 * A small stand-in for the company's ERP server, which cannot be had.
 * ErpData: the server's data, kept in memory and seeded from erp-seed.json on the class path,
 * with the helpers every call shares (lookups, names, paging, dates, generated files).
 */
package com.erp.hongyar.erpserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/** In-memory data of the ERP stand-in. */
final class ErpData {

    /** Seed dates relative to today: "@day-1", "@week" (Monday), "@month+1" (the 1st), "@year", "@now"; a suffix is kept. */
    private static final Pattern DATE_TOKEN = Pattern.compile("^@(day|week|month|year|now)([+-]\\d+)?(.*)$");

    JSONObject root;
    final Map<String, byte[]> files = new HashMap<String, byte[]>();
    final List<String> uploaded = new ArrayList<String>();
    final Map<String, Integer> counts = new HashMap<String, Integer>();
    final Map<String, JSONObject> last = new HashMap<String, JSONObject>();
    /** This server's own loopback address ("http://127.0.0.1:port"), for links to files it serves. */
    String self = "";

    ErpData() {
        load();
    }

    void load() {
        try (InputStream in = ErpData.class.getResourceAsStream("/erp-seed.json")) {
            if (in == null) throw new IllegalStateException("erp-seed.json is not on the class path");
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
            root = (JSONObject) resolve(JSON.parseObject(b.toString("UTF-8"), Feature.OrderedField));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        files.clear();
        uploaded.clear();
        counts.clear();
        last.clear();
    }

    /** Records one request under its transaction code or path. */
    void count(String key, JSONObject params) {
        Integer n = counts.get(key);
        counts.put(key, n == null ? 1 : n + 1);
        last.put(key, params);
    }

    // ------------------------------------------------------------------ tables

    JSONArray table(String name) {
        JSONArray t = root.getJSONArray(name);
        if (t == null) {
            t = new JSONArray();
            root.put(name, t);
        }
        return t;
    }

    List<JSONObject> rows(String name) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : table(name)) out.add((JSONObject) o);
        return out;
    }

    JSONObject find(String table, String key, Object value) {
        if (value == null) return null;
        for (JSONObject r : rows(table)) {
            if (String.valueOf(value).equals(r.getString(key))) return r;
        }
        return null;
    }

    JSONObject settings(String name) {
        return root.getJSONObject("settings").getJSONObject(name);
    }

    int nextId(String table, String key) {
        int max = 0;
        for (JSONObject r : rows(table)) max = Math.max(max, r.getIntValue(key));
        return max + 1;
    }

    JSONObject staff(String ygbm) {
        return find("staff", "ygbm", ygbm);
    }

    /** The staff member a code names, by ygbm or by ecologyid (the person picker's id); null when unknown. */
    JSONObject person(String code) {
        JSONObject s = staff(code);
        return s != null ? s : find("staff", "ecologyid", code);
    }

    /** Whether the code (ygbm or ecologyid) names the staff member with this ygbm. */
    boolean isPerson(String ygbm, String code) {
        JSONObject s = person(code);
        return ygbm.equals(code) || s != null && ygbm.equals(s.getString("ygbm"));
    }

    /** Staff name for a code (ygbm or ecologyid), "" when unknown. */
    String name(String ygbm) {
        JSONObject s = person(ygbm);
        return s == null ? "" : s.getString("ygxm");
    }

    /** Names for comma-separated codes, comma-separated. */
    String names(String codes) {
        StringBuilder b = new StringBuilder();
        for (String c : csv(codes)) {
            if (b.length() > 0) b.append(',');
            b.append(name(c));
        }
        return b.toString();
    }

    String deptName(String bmbm) {
        JSONObject d = find("departments", "bmbm", bmbm);
        return d == null ? "" : d.getString("bmmc");
    }

    /** Name of a customer code: a dealer's khmc or a development customer's mc. */
    String customerName(String khdm) {
        if (blank(khdm)) return "";
        JSONObject d = find("dealers", "khdm", khdm);
        if (d != null) return d.getString("khmc");
        JSONObject c = find("customers", "khdm", khdm);
        return c == null ? "" : c.getString("mc");
    }

    /** Copy of a row with only the given keys; a missing key becomes "". */
    static JSONObject pick(JSONObject row, String keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys.split(",")) {
            Object v = row.get(k);
            o.put(k, v == null ? "" : v);
        }
        return o;
    }

    // ------------------------------------------------------------------ small helpers

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    static List<String> csv(String s) {
        List<String> out = new ArrayList<String>();
        if (s != null) for (String p : s.split(",")) if (!p.trim().isEmpty()) out.add(p.trim());
        return out;
    }

    static boolean contains(String text, String part) {
        return blank(part) || (text != null && text.toLowerCase(Locale.ROOT).contains(part.trim().toLowerCase(Locale.ROOT)));
    }

    /** One page of rows: all of them when need_paginate is false or no page size is given. */
    static JSONArray page(List<JSONObject> rows, JSONObject p) {
        JSONArray out = new JSONArray();
        Integer size = p.getInteger("page_size") != null ? p.getInteger("page_size") : p.getInteger("pageSize");
        if (Boolean.FALSE.equals(p.getBoolean("need_paginate")) || size == null || size <= 0) {
            out.addAll(rows);
            return out;
        }
        Integer number = p.getInteger("page_number") != null ? p.getInteger("page_number") : p.getInteger("pageNumber");
        int from = (Math.max(number == null ? 1 : number, 1) - 1) * size;
        for (int i = from; i < Math.min(from + size, rows.size()); i++) out.add(rows.get(i));
        return out;
    }

    /** Newest first by a date-like string field. */
    static void newestFirst(List<JSONObject> rows, final String key) {
        Collections.sort(rows, (a, b) -> str(b.get(key)).compareTo(str(a.get(key))));
    }

    // ------------------------------------------------------------------ dates

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static Object resolve(Object o) {
        if (o instanceof JSONObject) {
            JSONObject j = (JSONObject) o;
            for (Map.Entry<String, Object> e : j.entrySet()) e.setValue(resolve(e.getValue()));
        } else if (o instanceof JSONArray) {
            JSONArray a = (JSONArray) o;
            for (int i = 0; i < a.size(); i++) a.set(i, resolve(a.get(i)));
        } else if (o instanceof String) {
            Matcher m = DATE_TOKEN.matcher((String) o);
            if (m.matches()) return date(m.group(1), m.group(2) == null ? 0 : Integer.parseInt(m.group(2).replace("+", ""))) + m.group(3);
        }
        return o;
    }

    private static String date(String unit, int n) {
        Calendar c = Calendar.getInstance(Locale.CHINA);
        if ("now".equals(unit)) return now();
        if ("day".equals(unit)) c.add(Calendar.DAY_OF_MONTH, n);
        if ("week".equals(unit)) {  // the Monday the app's work plan list shows for this week
            c = Calendar.getInstance();
            c.setFirstDayOfWeek(Calendar.MONDAY);
            c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            c.add(Calendar.DAY_OF_MONTH, 7 * n);
        }
        if ("month".equals(unit)) {
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.add(Calendar.MONTH, n);
        }
        if ("year".equals(unit)) {
            c.set(Calendar.DAY_OF_YEAR, 1);
            c.add(Calendar.YEAR, n);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    // ------------------------------------------------------------------ files the server serves

    /** A stored file, or one made on demand for its kind (picture, sales PDF, update package). */
    byte[] file(String name) {
        byte[] b = files.get(name);
        if (b != null) return b;
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".png") || lower.endsWith(".jpg")) b = picture(name);
        if (lower.endsWith(".pdf")) {
            JSONObject sale = find("sales", "pdf_name", name);
            if (sale != null) b = pdf(sale.getString("title"), sale.getIntValue("pages"));
            JSONObject customer = find("customers", "fj", name);   // a customer's attached document
            if (customer != null) b = pdf(customer.getString("mc"), 1);
        }
        if (lower.endsWith(".apk") && name.equals(settings("version").getString("apk"))) {
            b = zip(Collections.singletonMap("AndroidManifest.xml", "<manifest package=\"com.erp.hongyar\"/>"));
        }
        if (b != null) files.put(name, b);
        return b;
    }

    /** Stores an uploaded file under a new name and returns that name. */
    String store(String prefix, ErpServer.Part part) {
        String ext = part.filename.contains(".") ? part.filename.substring(part.filename.lastIndexOf('.')) : ".jpg";
        String name = prefix + "_" + (uploaded.size() + 1) + ext;
        files.put(name, part.bytes);
        uploaded.add(name);
        return name;
    }

    /** A small picture whose colour follows its name. */
    static byte[] picture(String name) {
        BufferedImage img = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
        g.fillRect(0, 0, 320, 160);
        g.setColor(Color.WHITE);
        g.fillOval(120, 40, 80, 80);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A PDF of that many pages (at least one), each showing the given title (ASCII letters only in the text stream). */
    static byte[] pdf(String title, int pages) {
        String text = "Hongyar sales material " + Math.abs(title.hashCode());
        String stream = "BT /F1 18 Tf 60 760 Td (" + text + ") Tj ET";
        String[] objs = new String[4 + Math.max(pages, 1)];
        StringBuilder kids = new StringBuilder();
        for (int i = 4; i < objs.length; i++) {
            objs[i] = "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 3 0 R /Resources << /Font << /F1 4 0 R >> >> >>";
            kids.append(i == 4 ? "" : " ").append(i + 1).append(" 0 R");
        }
        objs[0] = "<< /Type /Catalog /Pages 2 0 R >>";
        objs[1] = "<< /Type /Pages /Kids [" + kids + "] /Count " + (objs.length - 4) + " >>";
        objs[2] = "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream";
        objs[3] = "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>";
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = b.length();
            b.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = b.length();
        b.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) b.append(String.format(Locale.ROOT, "%010d 00000 n \n", off));
        b.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A zip of text files (path -> content). */
    static byte[] zip(Map<String, ?> entries) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            for (Map.Entry<String, ?> e : entries.entrySet()) {
                z.putNextEntry(new ZipEntry(e.getKey()));
                z.write(String.valueOf(e.getValue()).getBytes(StandardCharsets.UTF_8));
                z.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
