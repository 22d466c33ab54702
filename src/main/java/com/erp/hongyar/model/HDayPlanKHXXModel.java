/*
 * Holds one flat, mutable record of 191 private fields, each read and written through a public
 * getter and setter pair that does nothing beyond returning or assigning its field. Values enter
 * only through the setters and leave only through the getters. No method reads or changes any
 * other field, so the values are independent and can be set in any order. Every field starts as
 * null, because none has an initializer and no constructor is declared, which leaves Java's
 * implicit no-argument constructor. All fields are String except jymsw and yjspjh, which are
 * Double, and xh, which is Long, so no field falls back to a primitive default such as 0.
 */
package com.erp.hongyar.model;

/**
 * Whatever this type inherits, including any equals, hashCode or toString, comes from BaseModel or
 * Object, since none of these is declared here. Comparing two instances therefore does not look at
 * the 191 fields below unless BaseModel does so itself.
 */
public class HDayPlanKHXXModel extends BaseModel
{
	/**
	 * Java serialization compares this value when the class is serializable. Changing it makes
	 * streams written with the old value fail to deserialize with InvalidClassException. Adding or
	 * removing fields while keeping it at 1L lets old streams load, with new fields left null.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Fields are declared in plain string order of their names, which puts ty10 through ty19
	 * between ty1 and ty2. Keeping that order when adding a field makes it easy to find by name.
	 */
	private String khmc;
	private String bmbm;
	private String bz;
	private String cbjl;
	private String ccnl;
	private String cg_fw;
	/**
	 * The fields prefixed cg_ form a group only by name. No code here links them, so setting one
	 * never clears, checks or fills in another.
	 */
	private String cg_jg;
	private String cg_pp;
	private String cg_qt;
	private String cg_wg;
	private String cg_xjb;
	private String cg_zl;
	/**
	 * Declared type and getter type are both String, so a number or date kept here stays unparsed
	 * text. Any parsing, and any failure on bad text, happens in the caller.
	 */
	private String cgqyyy;
	private String clwz;
	private String csrq;
	private String dmxz;
	private String dqdm;
	private String dqmc;
	private String fj1;
	private String fj2;
	private String fkdw;
	private String fkdwmc;
	private String fkxy;
	private String frdb;
	private String fxfw;
	private String fxsl;
	private String fxywy;
	private String fxywy_gc;
	private String ghfs;
	private String gjz;
	private String gjz1;
	private String gjz2;
	private String gjz3;
	private String hyjy;
	/**
	 * Like the cg_ group, the hzfq_ fields share a prefix but no code. Each holds its own String,
	 * and null is a valid state for any of them.
	 */
	private String hzfq_cp;
	private String hzfq_gjcs;
	private String hzfq_jjfa;
	private String hzfq_jsfs;
	private String hzfq_jxqy;
	private String hzfq_qt;
	private String hzfq_spdk;
	private String hzfq_wlzc;
	private String hzfs;
	private String hznx;
	private String jgpp;
	private String jgzc;
	private String jpxx;
	private String jsfs;
	private String jygm;
	private String jymj;
	/**
	 * Boxed Double, so null means no value was set. Unboxing a null into a double primitive throws
	 * NullPointerException. NaN and infinities are stored as given, because the setter has no
	 * check.
	 */
	private Double jymsw;
	private String jypps;
	private String jypx;
	private String jyxm;
	private String kfqy;
	private String kfzt;
	private String khcj;
	private String khfl;
	private String khly;
	/**
	 * The khq_ fields are nine independent Strings. Nothing here requires at least one of them to
	 * be set, or limits how many may be.
	 */
	private String khq_fc;
	private String khq_hy;
	private String khq_jc;
	private String khq_ls;
	private String khq_pf;
	private String khq_qt;
	private String khq_sc;
	private String khq_zf;
	private String khq_zs;
	private String khxsms;
	private String khxsms_qt;
	/**
	 * The khyx_ group is the largest prefix group, with fourteen fields. Like the other groups it
	 * is plain storage, with no cross-field rule.
	 */
	private String khyx_cpjz;
	private String khyx_hzsj;
	private String khyx_jl;
	private String khyx_jxdq;
	private String khyx_kc;
	private String khyx_mnqyrw;
	private String khyx_ppwh;
	private String khyx_qt;
	private String khyx_qtcp;
	private String khyx_qyrw;
	private String khyx_qysj;
	private String khyx_spdk;
	private String khyx_zscp;
	private String khyx_zxfz;
	private String kpdw;
	private String kpdwmc;
	private String kpxy;
	private String lb;
	private String lbmc;
	private String lianj;
	private String lrsj;
	private String lsys;
	private String lx;
	private String lxfs;
	private String lxr;
	private String mbkhq;
	private String mc;
	private String nyjxse;
	private String pgjl;
	private String pglb;
	private String pprw;
	private String psfs;
	private String psnl;
	private String qtxm;
	private String qyjz;
	private String qykh1;
	private String qykh2;
	private String qyqs;
	private String rjhxh;
	private String scbhsj;
	private String schzsj;
	private String shdw;
	private String shdwmc;
	private String shxy;
	private String sjdm;
	private String sqdm;
	private String state;
	private String tjr;
	private String tjrq;
	private String tjsj;
	/**
	 * The tk_ fields are three independent Strings, and no code here makes them mutually
	 * exclusive.
	 */
	private String tk_fk;
	private String tk_kk;
	private String tk_xz;
	/**
	 * Numbered fields ty1 to ty26 have no shared array or list. Each is reached only through its
	 * own named getter and setter, so looping over them needs reflection or a chain of explicit
	 * calls.
	 */
	private String ty1;
	/**
	 * Sits between ty1 and ty2 because names are sorted as text, not by number: "ty10" sorts
	 * before "ty2" since '1' < '2' at the third character.
	 */
	private String ty10;
	private String ty11;
	private String ty12;
	private String ty13;
	private String ty14;
	private String ty15;
	private String ty16;
	private String ty17;
	private String ty18;
	private String ty19;
	private String ty2;
	private String ty20;
	private String ty21;
	private String ty22;
	private String ty23;
	private String ty24;
	private String ty25;
	private String ty26;
	private String ty3;
	private String ty4;
	private String ty5;
	private String ty6;
	private String ty7;
	private String ty8;
	private String ty9;
	private String tzsx;
	private String vipdm;
	private String wblxr;
	private String wqyyy;
	private String xgr;
	private String xgrq;
	/**
	 * Boxed Long, so null means unset. Comparing two Long values with == is only reliable inside
	 * the cached range -128 to 127. For example, two separately boxed values of 1000 can be
	 * unequal by ==, so compare them with equals.
	 */
	private Long xh;
	private String xmbm;
	private String xmlx;
	private String xmxy;
	private String xmzb;
	private String xmzbmc;
	private String xsdlx;
	private String xszc;
	private String xxly;
	private String yfyd;
	private String yjghsj;
	private String yjhzcy;
	/**
	 * Second of two Double fields, with the same null and unboxing rules as jymsw. A caller doing
	 * arithmetic on it must check for null first.
	 */
	private Double yjspjh;
	private String ysys;
	private String ywy;
	private String yxkh1;
	private String yxkh2;
	private String yxkhsj;
	private String yxzc;
	private String zczj;
	private String zgwj;
	private String zjfg;
	private String zjjgm;
	private String zrsh;
	private String zrshrq;
	private String zsmj;
	private String ztghzq;
	private String ztgm;
	private String zw;
	private String zxzc;
	/**
	 * The zy_ group closes the field list. Like the other prefixed groups, its six Strings are
	 * stored and returned independently.
	 */
	private String zy_cs;
	private String zy_fc;
	private String zy_fx;
	private String zy_hy;
	private String zy_qt;
	private String zy_zs;

	/**
	 * This is the only pair written getter-first; every later pair puts the setter first. The
	 * order has no effect at runtime.
	 */
	public String getKhmc()
	{
		// Returns the stored reference as it is, so an unset value comes back as null rather than
		// an empty string.
		return khmc;
	}

	/**
	 * Java's bean introspection derives the property name from the method name by lowering the
	 * first letter: setKhmc gives khmc, which matches the field.
	 */
	public void setKhmc(String khmc)
	{
		// Stores the reference without trimming or validation. Because String is immutable, later
		// changes elsewhere cannot alter the stored value.
		this.khmc = khmc;
	}

	/**
	 * Like every setter here, accepts null and simply overwrites any earlier value. Calling it
	 * twice keeps only the second value.
	 */
	public void setBmbm(String bmbm)
	{
		this.bmbm = bmbm;
	}

	public String getBmbm()
	{
		return this.bmbm;
	}

	public void setBz(String bz)
	{
		this.bz = bz;
	}

	public String getBz()
	{
		return this.bz;
	}

	public void setCbjl(String cbjl)
	{
		this.cbjl = cbjl;
	}

	public String getCbjl()
	{
		return this.cbjl;
	}

	public void setCcnl(String ccnl)
	{
		this.ccnl = ccnl;
	}

	public String getCcnl()
	{
		return this.ccnl;
	}

	/**
	 * Property name derivation keeps the underscore: "Cg_fw" starts with an uppercase letter
	 * followed by a lowercase one, so introspection lowers only the first letter and gives cg_fw,
	 * the field's exact name.
	 */
	public void setCg_fw(String cg_fw)
	{
		// No normalization: "" and null are different stored states, and the getter returns
		// whichever was set.
		this.cg_fw = cg_fw;
	}

	public String getCg_fw()
	{
		return this.cg_fw;
	}

	public void setCg_jg(String cg_jg)
	{
		this.cg_jg = cg_jg;
	}

	public String getCg_jg()
	{
		return this.cg_jg;
	}

	public void setCg_pp(String cg_pp)
	{
		this.cg_pp = cg_pp;
	}

	public String getCg_pp()
	{
		return this.cg_pp;
	}

	public void setCg_qt(String cg_qt)
	{
		this.cg_qt = cg_qt;
	}

	public String getCg_qt()
	{
		return this.cg_qt;
	}

	public void setCg_wg(String cg_wg)
	{
		this.cg_wg = cg_wg;
	}

	public String getCg_wg()
	{
		return this.cg_wg;
	}

	public void setCg_xjb(String cg_xjb)
	{
		this.cg_xjb = cg_xjb;
	}

	public String getCg_xjb()
	{
		return this.cg_xjb;
	}

	public void setCg_zl(String cg_zl)
	{
		this.cg_zl = cg_zl;
	}

	public String getCg_zl()
	{
		return this.cg_zl;
	}

	public void setCgqyyy(String cgqyyy)
	{
		this.cgqyyy = cgqyyy;
	}

	public String getCgqyyy()
	{
		return this.cgqyyy;
	}

	public void setClwz(String clwz)
	{
		this.clwz = clwz;
	}

	public String getClwz()
	{
		return this.clwz;
	}

	public void setCsrq(String csrq)
	{
		this.csrq = csrq;
	}

	public String getCsrq()
	{
		return this.csrq;
	}

	public void setDmxz(String dmxz)
	{
		this.dmxz = dmxz;
	}

	public String getDmxz()
	{
		return this.dmxz;
	}

	public void setDqdm(String dqdm)
	{
		this.dqdm = dqdm;
	}

	public String getDqdm()
	{
		return this.dqdm;
	}

	public void setDqmc(String dqmc)
	{
		this.dqmc = dqmc;
	}

	public String getDqmc()
	{
		return this.dqmc;
	}

	public void setFj1(String fj1)
	{
		this.fj1 = fj1;
	}

	public String getFj1()
	{
		return this.fj1;
	}

	public void setFj2(String fj2)
	{
		this.fj2 = fj2;
	}

	public String getFj2()
	{
		return this.fj2;
	}

	public void setFkdw(String fkdw)
	{
		this.fkdw = fkdw;
	}

	public String getFkdw()
	{
		return this.fkdw;
	}

	public void setFkdwmc(String fkdwmc)
	{
		this.fkdwmc = fkdwmc;
	}

	public String getFkdwmc()
	{
		return this.fkdwmc;
	}

	public void setFkxy(String fkxy)
	{
		this.fkxy = fkxy;
	}

	public String getFkxy()
	{
		return this.fkxy;
	}

	public void setFrdb(String frdb)
	{
		this.frdb = frdb;
	}

	public String getFrdb()
	{
		return this.frdb;
	}

	public void setFxfw(String fxfw)
	{
		this.fxfw = fxfw;
	}

	public String getFxfw()
	{
		return this.fxfw;
	}

	public void setFxsl(String fxsl)
	{
		this.fxsl = fxsl;
	}

	public String getFxsl()
	{
		return this.fxsl;
	}

	public void setFxywy(String fxywy)
	{
		this.fxywy = fxywy;
	}

	public String getFxywy()
	{
		return this.fxywy;
	}

	/**
	 * The name mixes a group name and suffix: the property is fxywy_gc, separate from the fxywy
	 * property, and setting one leaves the other unchanged.
	 */
	public void setFxywy_gc(String fxywy_gc)
	{
		this.fxywy_gc = fxywy_gc;
	}

	public String getFxywy_gc()
	{
		return this.fxywy_gc;
	}

	public void setGhfs(String ghfs)
	{
		this.ghfs = ghfs;
	}

	public String getGhfs()
	{
		return this.ghfs;
	}

	public void setGjz(String gjz)
	{
		this.gjz = gjz;
	}

	public String getGjz()
	{
		return this.gjz;
	}

	public void setGjz1(String gjz1)
	{
		this.gjz1 = gjz1;
	}

	public String getGjz1()
	{
		return this.gjz1;
	}

	public void setGjz2(String gjz2)
	{
		this.gjz2 = gjz2;
	}

	public String getGjz2()
	{
		return this.gjz2;
	}

	public void setGjz3(String gjz3)
	{
		this.gjz3 = gjz3;
	}

	public String getGjz3()
	{
		return this.gjz3;
	}

	public void setHyjy(String hyjy)
	{
		this.hyjy = hyjy;
	}

	public String getHyjy()
	{
		return this.hyjy;
	}

	public void setHzfq_cp(String hzfq_cp)
	{
		this.hzfq_cp = hzfq_cp;
	}

	public String getHzfq_cp()
	{
		return this.hzfq_cp;
	}

	public void setHzfq_gjcs(String hzfq_gjcs)
	{
		this.hzfq_gjcs = hzfq_gjcs;
	}

	public String getHzfq_gjcs()
	{
		return this.hzfq_gjcs;
	}

	public void setHzfq_jjfa(String hzfq_jjfa)
	{
		this.hzfq_jjfa = hzfq_jjfa;
	}

	public String getHzfq_jjfa()
	{
		return this.hzfq_jjfa;
	}

	public void setHzfq_jsfs(String hzfq_jsfs)
	{
		this.hzfq_jsfs = hzfq_jsfs;
	}

	public String getHzfq_jsfs()
	{
		return this.hzfq_jsfs;
	}

	public void setHzfq_jxqy(String hzfq_jxqy)
	{
		this.hzfq_jxqy = hzfq_jxqy;
	}

	public String getHzfq_jxqy()
	{
		return this.hzfq_jxqy;
	}

	public void setHzfq_qt(String hzfq_qt)
	{
		this.hzfq_qt = hzfq_qt;
	}

	public String getHzfq_qt()
	{
		return this.hzfq_qt;
	}

	public void setHzfq_spdk(String hzfq_spdk)
	{
		this.hzfq_spdk = hzfq_spdk;
	}

	public String getHzfq_spdk()
	{
		return this.hzfq_spdk;
	}

	public void setHzfq_wlzc(String hzfq_wlzc)
	{
		this.hzfq_wlzc = hzfq_wlzc;
	}

	public String getHzfq_wlzc()
	{
		return this.hzfq_wlzc;
	}

	public void setHzfs(String hzfs)
	{
		this.hzfs = hzfs;
	}

	public String getHzfs()
	{
		return this.hzfs;
	}

	public void setHznx(String hznx)
	{
		this.hznx = hznx;
	}

	public String getHznx()
	{
		return this.hznx;
	}

	public void setJgpp(String jgpp)
	{
		this.jgpp = jgpp;
	}

	public String getJgpp()
	{
		return this.jgpp;
	}

	public void setJgzc(String jgzc)
	{
		this.jgzc = jgzc;
	}

	public String getJgzc()
	{
		return this.jgzc;
	}

	public void setJpxx(String jpxx)
	{
		this.jpxx = jpxx;
	}

	public String getJpxx()
	{
		return this.jpxx;
	}

	public void setJsfs(String jsfs)
	{
		this.jsfs = jsfs;
	}

	public String getJsfs()
	{
		return this.jsfs;
	}

	public void setJygm(String jygm)
	{
		this.jygm = jygm;
	}

	public String getJygm()
	{
		return this.jygm;
	}

	public void setJymj(String jymj)
	{
		this.jymj = jymj;
	}

	public String getJymj()
	{
		return this.jymj;
	}

	/**
	 * Takes the boxed type, so null can be passed to clear the value. Passing a primitive double
	 * here autoboxes it.
	 */
	public void setJymsw(Double jymsw)
	{
		this.jymsw = jymsw;
	}

	/**
	 * Returns the boxed value. Assigning it straight to a double local throws NullPointerException
	 * when the field was never set or was cleared with null.
	 */
	public Double getJymsw()
	{
		return this.jymsw;
	}

	public void setJypps(String jypps)
	{
		this.jypps = jypps;
	}

	public String getJypps()
	{
		return this.jypps;
	}

	public void setJypx(String jypx)
	{
		this.jypx = jypx;
	}

	public String getJypx()
	{
		return this.jypx;
	}

	public void setJyxm(String jyxm)
	{
		this.jyxm = jyxm;
	}

	public String getJyxm()
	{
		return this.jyxm;
	}

	public void setKfqy(String kfqy)
	{
		this.kfqy = kfqy;
	}

	public String getKfqy()
	{
		return this.kfqy;
	}

	public void setKfzt(String kfzt)
	{
		this.kfzt = kfzt;
	}

	public String getKfzt()
	{
		return this.kfzt;
	}

	public void setKhcj(String khcj)
	{
		this.khcj = khcj;
	}

	public String getKhcj()
	{
		return this.khcj;
	}

	public void setKhfl(String khfl)
	{
		this.khfl = khfl;
	}

	public String getKhfl()
	{
		return this.khfl;
	}

	public void setKhly(String khly)
	{
		this.khly = khly;
	}

	public String getKhly()
	{
		return this.khly;
	}

	public void setKhq_fc(String khq_fc)
	{
		this.khq_fc = khq_fc;
	}

	public String getKhq_fc()
	{
		return this.khq_fc;
	}

	public void setKhq_hy(String khq_hy)
	{
		this.khq_hy = khq_hy;
	}

	public String getKhq_hy()
	{
		return this.khq_hy;
	}

	public void setKhq_jc(String khq_jc)
	{
		this.khq_jc = khq_jc;
	}

	public String getKhq_jc()
	{
		return this.khq_jc;
	}

	public void setKhq_ls(String khq_ls)
	{
		this.khq_ls = khq_ls;
	}

	public String getKhq_ls()
	{
		return this.khq_ls;
	}

	public void setKhq_pf(String khq_pf)
	{
		this.khq_pf = khq_pf;
	}

	public String getKhq_pf()
	{
		return this.khq_pf;
	}

	public void setKhq_qt(String khq_qt)
	{
		this.khq_qt = khq_qt;
	}

	public String getKhq_qt()
	{
		return this.khq_qt;
	}

	public void setKhq_sc(String khq_sc)
	{
		this.khq_sc = khq_sc;
	}

	public String getKhq_sc()
	{
		return this.khq_sc;
	}

	public void setKhq_zf(String khq_zf)
	{
		this.khq_zf = khq_zf;
	}

	public String getKhq_zf()
	{
		return this.khq_zf;
	}

	public void setKhq_zs(String khq_zs)
	{
		this.khq_zs = khq_zs;
	}

	public String getKhq_zs()
	{
		return this.khq_zs;
	}

	public void setKhxsms(String khxsms)
	{
		this.khxsms = khxsms;
	}

	public String getKhxsms()
	{
		return this.khxsms;
	}

	public void setKhxsms_qt(String khxsms_qt)
	{
		this.khxsms_qt = khxsms_qt;
	}

	public String getKhxsms_qt()
	{
		return this.khxsms_qt;
	}

	public void setKhyx_cpjz(String khyx_cpjz)
	{
		this.khyx_cpjz = khyx_cpjz;
	}

	public String getKhyx_cpjz()
	{
		return this.khyx_cpjz;
	}

	public void setKhyx_hzsj(String khyx_hzsj)
	{
		this.khyx_hzsj = khyx_hzsj;
	}

	public String getKhyx_hzsj()
	{
		return this.khyx_hzsj;
	}

	public void setKhyx_jl(String khyx_jl)
	{
		this.khyx_jl = khyx_jl;
	}

	public String getKhyx_jl()
	{
		return this.khyx_jl;
	}

	public void setKhyx_jxdq(String khyx_jxdq)
	{
		this.khyx_jxdq = khyx_jxdq;
	}

	public String getKhyx_jxdq()
	{
		return this.khyx_jxdq;
	}

	public void setKhyx_kc(String khyx_kc)
	{
		this.khyx_kc = khyx_kc;
	}

	public String getKhyx_kc()
	{
		return this.khyx_kc;
	}

	public void setKhyx_mnqyrw(String khyx_mnqyrw)
	{
		this.khyx_mnqyrw = khyx_mnqyrw;
	}

	public String getKhyx_mnqyrw()
	{
		return this.khyx_mnqyrw;
	}

	public void setKhyx_ppwh(String khyx_ppwh)
	{
		this.khyx_ppwh = khyx_ppwh;
	}

	public String getKhyx_ppwh()
	{
		return this.khyx_ppwh;
	}

	public void setKhyx_qt(String khyx_qt)
	{
		this.khyx_qt = khyx_qt;
	}

	public String getKhyx_qt()
	{
		return this.khyx_qt;
	}

	public void setKhyx_qtcp(String khyx_qtcp)
	{
		this.khyx_qtcp = khyx_qtcp;
	}

	public String getKhyx_qtcp()
	{
		return this.khyx_qtcp;
	}

	public void setKhyx_qyrw(String khyx_qyrw)
	{
		this.khyx_qyrw = khyx_qyrw;
	}

	public String getKhyx_qyrw()
	{
		return this.khyx_qyrw;
	}

	public void setKhyx_qysj(String khyx_qysj)
	{
		this.khyx_qysj = khyx_qysj;
	}

	public String getKhyx_qysj()
	{
		return this.khyx_qysj;
	}

	public void setKhyx_spdk(String khyx_spdk)
	{
		this.khyx_spdk = khyx_spdk;
	}

	public String getKhyx_spdk()
	{
		return this.khyx_spdk;
	}

	public void setKhyx_zscp(String khyx_zscp)
	{
		this.khyx_zscp = khyx_zscp;
	}

	public String getKhyx_zscp()
	{
		return this.khyx_zscp;
	}

	public void setKhyx_zxfz(String khyx_zxfz)
	{
		this.khyx_zxfz = khyx_zxfz;
	}

	public String getKhyx_zxfz()
	{
		return this.khyx_zxfz;
	}

	public void setKpdw(String kpdw)
	{
		this.kpdw = kpdw;
	}

	public String getKpdw()
	{
		return this.kpdw;
	}

	public void setKpdwmc(String kpdwmc)
	{
		this.kpdwmc = kpdwmc;
	}

	public String getKpdwmc()
	{
		return this.kpdwmc;
	}

	public void setKpxy(String kpxy)
	{
		this.kpxy = kpxy;
	}

	public String getKpxy()
	{
		return this.kpxy;
	}

	public void setLb(String lb)
	{
		this.lb = lb;
	}

	public String getLb()
	{
		return this.lb;
	}

	public void setLbmc(String lbmc)
	{
		this.lbmc = lbmc;
	}

	public String getLbmc()
	{
		return this.lbmc;
	}

	public void setLianj(String lianj)
	{
		this.lianj = lianj;
	}

	public String getLianj()
	{
		return this.lianj;
	}

	public void setLrsj(String lrsj)
	{
		this.lrsj = lrsj;
	}

	public String getLrsj()
	{
		return this.lrsj;
	}

	public void setLsys(String lsys)
	{
		this.lsys = lsys;
	}

	public String getLsys()
	{
		return this.lsys;
	}

	public void setLx(String lx)
	{
		this.lx = lx;
	}

	public String getLx()
	{
		return this.lx;
	}

	public void setLxfs(String lxfs)
	{
		this.lxfs = lxfs;
	}

	public String getLxfs()
	{
		return this.lxfs;
	}

	public void setLxr(String lxr)
	{
		this.lxr = lxr;
	}

	public String getLxr()
	{
		return this.lxr;
	}

	public void setMbkhq(String mbkhq)
	{
		this.mbkhq = mbkhq;
	}

	public String getMbkhq()
	{
		return this.mbkhq;
	}

	public void setMc(String mc)
	{
		this.mc = mc;
	}

	public String getMc()
	{
		return this.mc;
	}

	public void setNyjxse(String nyjxse)
	{
		this.nyjxse = nyjxse;
	}

	public String getNyjxse()
	{
		return this.nyjxse;
	}

	public void setPgjl(String pgjl)
	{
		this.pgjl = pgjl;
	}

	public String getPgjl()
	{
		return this.pgjl;
	}

	public void setPglb(String pglb)
	{
		this.pglb = pglb;
	}

	public String getPglb()
	{
		return this.pglb;
	}

	public void setPprw(String pprw)
	{
		this.pprw = pprw;
	}

	public String getPprw()
	{
		return this.pprw;
	}

	public void setPsfs(String psfs)
	{
		this.psfs = psfs;
	}

	public String getPsfs()
	{
		return this.psfs;
	}

	public void setPsnl(String psnl)
	{
		this.psnl = psnl;
	}

	public String getPsnl()
	{
		return this.psnl;
	}

	public void setQtxm(String qtxm)
	{
		this.qtxm = qtxm;
	}

	public String getQtxm()
	{
		return this.qtxm;
	}

	public void setQyjz(String qyjz)
	{
		this.qyjz = qyjz;
	}

	public String getQyjz()
	{
		return this.qyjz;
	}

	public void setQykh1(String qykh1)
	{
		this.qykh1 = qykh1;
	}

	public String getQykh1()
	{
		return this.qykh1;
	}

	public void setQykh2(String qykh2)
	{
		this.qykh2 = qykh2;
	}

	public String getQykh2()
	{
		return this.qykh2;
	}

	public void setQyqs(String qyqs)
	{
		this.qyqs = qyqs;
	}

	public String getQyqs()
	{
		return this.qyqs;
	}

	public void setRjhxh(String rjhxh)
	{
		this.rjhxh = rjhxh;
	}

	public String getRjhxh()
	{
		return this.rjhxh;
	}

	public void setScbhsj(String scbhsj)
	{
		this.scbhsj = scbhsj;
	}

	public String getScbhsj()
	{
		return this.scbhsj;
	}

	public void setSchzsj(String schzsj)
	{
		this.schzsj = schzsj;
	}

	public String getSchzsj()
	{
		return this.schzsj;
	}

	public void setShdw(String shdw)
	{
		this.shdw = shdw;
	}

	public String getShdw()
	{
		return this.shdw;
	}

	public void setShdwmc(String shdwmc)
	{
		this.shdwmc = shdwmc;
	}

	public String getShdwmc()
	{
		return this.shdwmc;
	}

	public void setShxy(String shxy)
	{
		this.shxy = shxy;
	}

	public String getShxy()
	{
		return this.shxy;
	}

	public void setSjdm(String sjdm)
	{
		this.sjdm = sjdm;
	}

	public String getSjdm()
	{
		return this.sjdm;
	}

	public void setSqdm(String sqdm)
	{
		this.sqdm = sqdm;
	}

	public String getSqdm()
	{
		return this.sqdm;
	}

	/**
	 * Despite its name, state is an ordinary String with no allowed set of values and no
	 * transition check. Any value, including null, replaces the current one.
	 */
	public void setState(String state)
	{
		this.state = state;
	}

	public String getState()
	{
		return this.state;
	}

	public void setTjr(String tjr)
	{
		this.tjr = tjr;
	}

	public String getTjr()
	{
		return this.tjr;
	}

	public void setTjrq(String tjrq)
	{
		this.tjrq = tjrq;
	}

	public String getTjrq()
	{
		return this.tjrq;
	}

	public void setTjsj(String tjsj)
	{
		this.tjsj = tjsj;
	}

	public String getTjsj()
	{
		return this.tjsj;
	}

	public void setTk_fk(String tk_fk)
	{
		this.tk_fk = tk_fk;
	}

	public String getTk_fk()
	{
		return this.tk_fk;
	}

	public void setTk_kk(String tk_kk)
	{
		this.tk_kk = tk_kk;
	}

	public String getTk_kk()
	{
		return this.tk_kk;
	}

	public void setTk_xz(String tk_xz)
	{
		this.tk_xz = tk_xz;
	}

	public String getTk_xz()
	{
		return this.tk_xz;
	}

	/**
	 * The setter numbers match the field numbers one to one, so setTy1 writes only ty1 and has no
	 * effect on ty10 to ty19, whose names merely start with the same text.
	 */
	public void setTy1(String ty1)
	{
		this.ty1 = ty1;
	}

	public String getTy1()
	{
		return this.ty1;
	}

	/**
	 * Properties ty10 through ty19 come from methods named with a digit after "Ty", so
	 * introspection lowers only the T and gives ty10 to ty19.
	 */
	public void setTy10(String ty10)
	{
		this.ty10 = ty10;
	}

	public String getTy10()
	{
		return this.ty10;
	}

	public void setTy11(String ty11)
	{
		this.ty11 = ty11;
	}

	public String getTy11()
	{
		return this.ty11;
	}

	public void setTy12(String ty12)
	{
		this.ty12 = ty12;
	}

	public String getTy12()
	{
		return this.ty12;
	}

	public void setTy13(String ty13)
	{
		this.ty13 = ty13;
	}

	public String getTy13()
	{
		return this.ty13;
	}

	public void setTy14(String ty14)
	{
		this.ty14 = ty14;
	}

	public String getTy14()
	{
		return this.ty14;
	}

	public void setTy15(String ty15)
	{
		this.ty15 = ty15;
	}

	public String getTy15()
	{
		return this.ty15;
	}

	public void setTy16(String ty16)
	{
		this.ty16 = ty16;
	}

	public String getTy16()
	{
		return this.ty16;
	}

	public void setTy17(String ty17)
	{
		this.ty17 = ty17;
	}

	public String getTy17()
	{
		return this.ty17;
	}

	public void setTy18(String ty18)
	{
		this.ty18 = ty18;
	}

	public String getTy18()
	{
		return this.ty18;
	}

	public void setTy19(String ty19)
	{
		this.ty19 = ty19;
	}

	public String getTy19()
	{
		return this.ty19;
	}

	public void setTy2(String ty2)
	{
		this.ty2 = ty2;
	}

	public String getTy2()
	{
		return this.ty2;
	}

	public void setTy20(String ty20)
	{
		this.ty20 = ty20;
	}

	public String getTy20()
	{
		return this.ty20;
	}

	public void setTy21(String ty21)
	{
		this.ty21 = ty21;
	}

	public String getTy21()
	{
		return this.ty21;
	}

	public void setTy22(String ty22)
	{
		this.ty22 = ty22;
	}

	public String getTy22()
	{
		return this.ty22;
	}

	public void setTy23(String ty23)
	{
		this.ty23 = ty23;
	}

	public String getTy23()
	{
		return this.ty23;
	}

	public void setTy24(String ty24)
	{
		this.ty24 = ty24;
	}

	public String getTy24()
	{
		return this.ty24;
	}

	public void setTy25(String ty25)
	{
		this.ty25 = ty25;
	}

	public String getTy25()
	{
		return this.ty25;
	}

	public void setTy26(String ty26)
	{
		this.ty26 = ty26;
	}

	public String getTy26()
	{
		return this.ty26;
	}

	public void setTy3(String ty3)
	{
		this.ty3 = ty3;
	}

	public String getTy3()
	{
		return this.ty3;
	}

	public void setTy4(String ty4)
	{
		this.ty4 = ty4;
	}

	public String getTy4()
	{
		return this.ty4;
	}

	public void setTy5(String ty5)
	{
		this.ty5 = ty5;
	}

	public String getTy5()
	{
		return this.ty5;
	}

	public void setTy6(String ty6)
	{
		this.ty6 = ty6;
	}

	public String getTy6()
	{
		return this.ty6;
	}

	public void setTy7(String ty7)
	{
		this.ty7 = ty7;
	}

	public String getTy7()
	{
		return this.ty7;
	}

	public void setTy8(String ty8)
	{
		this.ty8 = ty8;
	}

	public String getTy8()
	{
		return this.ty8;
	}

	public void setTy9(String ty9)
	{
		this.ty9 = ty9;
	}

	public String getTy9()
	{
		return this.ty9;
	}

	public void setTzsx(String tzsx)
	{
		this.tzsx = tzsx;
	}

	public String getTzsx()
	{
		return this.tzsx;
	}

	public void setVipdm(String vipdm)
	{
		this.vipdm = vipdm;
	}

	public String getVipdm()
	{
		return this.vipdm;
	}

	public void setWblxr(String wblxr)
	{
		this.wblxr = wblxr;
	}

	public String getWblxr()
	{
		return this.wblxr;
	}

	public void setWqyyy(String wqyyy)
	{
		this.wqyyy = wqyyy;
	}

	public String getWqyyy()
	{
		return this.wqyyy;
	}

	public void setXgr(String xgr)
	{
		this.xgr = xgr;
	}

	public String getXgr()
	{
		return this.xgr;
	}

	public void setXgrq(String xgrq)
	{
		this.xgrq = xgrq;
	}

	public String getXgrq()
	{
		return this.xgrq;
	}

	/**
	 * Accepts null. A primitive long passed here is autoboxed, and for values from -128 to 127 the
	 * autoboxed Long may be a shared cached instance.
	 */
	public void setXh(Long xh)
	{
		this.xh = xh;
	}

	/**
	 * Unboxing the result into a long throws NullPointerException while the field is null, so
	 * check it first or use a null-aware comparison.
	 */
	public Long getXh()
	{
		return this.xh;
	}

	public void setXmbm(String xmbm)
	{
		this.xmbm = xmbm;
	}

	public String getXmbm()
	{
		return this.xmbm;
	}

	public void setXmlx(String xmlx)
	{
		this.xmlx = xmlx;
	}

	public String getXmlx()
	{
		return this.xmlx;
	}

	public void setXmxy(String xmxy)
	{
		this.xmxy = xmxy;
	}

	public String getXmxy()
	{
		return this.xmxy;
	}

	public void setXmzb(String xmzb)
	{
		this.xmzb = xmzb;
	}

	public String getXmzb()
	{
		return this.xmzb;
	}

	public void setXmzbmc(String xmzbmc)
	{
		this.xmzbmc = xmzbmc;
	}

	public String getXmzbmc()
	{
		return this.xmzbmc;
	}

	public void setXsdlx(String xsdlx)
	{
		this.xsdlx = xsdlx;
	}

	public String getXsdlx()
	{
		return this.xsdlx;
	}

	public void setXszc(String xszc)
	{
		this.xszc = xszc;
	}

	public String getXszc()
	{
		return this.xszc;
	}

	public void setXxly(String xxly)
	{
		this.xxly = xxly;
	}

	public String getXxly()
	{
		return this.xxly;
	}

	public void setYfyd(String yfyd)
	{
		this.yfyd = yfyd;
	}

	public String getYfyd()
	{
		return this.yfyd;
	}

	public void setYjghsj(String yjghsj)
	{
		this.yjghsj = yjghsj;
	}

	public String getYjghsj()
	{
		return this.yjghsj;
	}

	public void setYjhzcy(String yjhzcy)
	{
		this.yjhzcy = yjhzcy;
	}

	public String getYjhzcy()
	{
		return this.yjhzcy;
	}

	/**
	 * Same contract as setJymsw: the boxed type is stored as given, with null, NaN and infinities
	 * all accepted.
	 */
	public void setYjspjh(Double yjspjh)
	{
		this.yjspjh = yjspjh;
	}

	/**
	 * Returns the boxed Double. For example, a stored value of 2.5 comes back as that Double,
	 * while an unset field comes back as null, and the getter never substitutes 0.0.
	 */
	public Double getYjspjh()
	{
		return this.yjspjh;
	}

	public void setYsys(String ysys)
	{
		this.ysys = ysys;
	}

	public String getYsys()
	{
		return this.ysys;
	}

	public void setYwy(String ywy)
	{
		this.ywy = ywy;
	}

	public String getYwy()
	{
		return this.ywy;
	}

	public void setYxkh1(String yxkh1)
	{
		this.yxkh1 = yxkh1;
	}

	public String getYxkh1()
	{
		return this.yxkh1;
	}

	public void setYxkh2(String yxkh2)
	{
		this.yxkh2 = yxkh2;
	}

	public String getYxkh2()
	{
		return this.yxkh2;
	}

	public void setYxkhsj(String yxkhsj)
	{
		this.yxkhsj = yxkhsj;
	}

	public String getYxkhsj()
	{
		return this.yxkhsj;
	}

	public void setYxzc(String yxzc)
	{
		this.yxzc = yxzc;
	}

	public String getYxzc()
	{
		return this.yxzc;
	}

	public void setZczj(String zczj)
	{
		this.zczj = zczj;
	}

	public String getZczj()
	{
		return this.zczj;
	}

	public void setZgwj(String zgwj)
	{
		this.zgwj = zgwj;
	}

	public String getZgwj()
	{
		return this.zgwj;
	}

	public void setZjfg(String zjfg)
	{
		this.zjfg = zjfg;
	}

	public String getZjfg()
	{
		return this.zjfg;
	}

	public void setZjjgm(String zjjgm)
	{
		this.zjjgm = zjjgm;
	}

	public String getZjjgm()
	{
		return this.zjjgm;
	}

	public void setZrsh(String zrsh)
	{
		this.zrsh = zrsh;
	}

	public String getZrsh()
	{
		return this.zrsh;
	}

	public void setZrshrq(String zrshrq)
	{
		this.zrshrq = zrshrq;
	}

	public String getZrshrq()
	{
		return this.zrshrq;
	}

	public void setZsmj(String zsmj)
	{
		this.zsmj = zsmj;
	}

	public String getZsmj()
	{
		return this.zsmj;
	}

	public void setZtghzq(String ztghzq)
	{
		this.ztghzq = ztghzq;
	}

	public String getZtghzq()
	{
		return this.ztghzq;
	}

	public void setZtgm(String ztgm)
	{
		this.ztgm = ztgm;
	}

	public String getZtgm()
	{
		return this.ztgm;
	}

	public void setZw(String zw)
	{
		this.zw = zw;
	}

	public String getZw()
	{
		return this.zw;
	}

	public void setZxzc(String zxzc)
	{
		this.zxzc = zxzc;
	}

	public String getZxzc()
	{
		return this.zxzc;
	}

	public void setZy_cs(String zy_cs)
	{
		this.zy_cs = zy_cs;
	}

	public String getZy_cs()
	{
		return this.zy_cs;
	}

	public void setZy_fc(String zy_fc)
	{
		this.zy_fc = zy_fc;
	}

	public String getZy_fc()
	{
		return this.zy_fc;
	}

	public void setZy_fx(String zy_fx)
	{
		this.zy_fx = zy_fx;
	}

	public String getZy_fx()
	{
		return this.zy_fx;
	}

	public void setZy_hy(String zy_hy)
	{
		this.zy_hy = zy_hy;
	}

	public String getZy_hy()
	{
		return this.zy_hy;
	}

	public void setZy_qt(String zy_qt)
	{
		this.zy_qt = zy_qt;
	}

	public String getZy_qt()
	{
		return this.zy_qt;
	}

	/**
	 * The last setter follows the same pattern as all the others: one assignment, no return value,
	 * and no side effect on any other field.
	 */
	public void setZy_zs(String zy_zs)
	{
		this.zy_zs = zy_zs;
	}

	/**
	 * The last accessor. Together with the other getters, it makes up the whole read side of the
	 * record, and none of them computes or copies anything.
	 */
	public String getZy_zs()
	{
		return this.zy_zs;
	}
}
