/*
 * Holds one ad-placement response made of a few top-level strings, a count and a list of
 * MaterialBean entries. Each MaterialBean describes one creative with its texts, image URLs,
 * landing and deeplink targets, and separate lists of tracking URLs grouped by event such as
 * impression, click, download, install and open. All members are plain accessors. Besides the
 * received values, the only mutable state is each material's clicked flag. batch_cnt and batch_ma
 * are stored independently, and this class never keeps them in step.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MangaPlatformAdBean implements Serializable {

	
	/**
	 * Fixed serialization id; changing it breaks reading of instances serialized before.
	 */
	private static final long serialVersionUID = -1215286212338746633L;
	
	private String adplace_id;
	private String rc;
	private String info_cn;
	/**
	 * Not derived from batch_ma. If batch_cnt holds 3 while batch_ma holds 2 entries, indexing by
	 * the count throws IndexOutOfBoundsException, so loops should use batch_ma.size().
	 */
	private int batch_cnt;
	/**
	 * Null until setBatch_ma runs, and the getter returns this same list object.
	 */
	private ArrayList<MaterialBean> batch_ma;
	
	public String getAdplace_id() {
		return adplace_id;
	}
	public void setAdplace_id(String adplace_id) {
		this.adplace_id = adplace_id;
	}
	public String getRc() {
		return rc;
	}
	public void setRc(String rc) {
		this.rc = rc;
	}
	public String getInfo_cn() {
		return info_cn;
	}
	public void setInfo_cn(String info_cn) {
		this.info_cn = info_cn;
	}
	public int getBatch_cnt() {
		return batch_cnt;
	}
	public void setBatch_cnt(int batch_cnt) {
		this.batch_cnt = batch_cnt;
	}
	public ArrayList<MaterialBean> getBatch_ma() {
		return batch_ma;
	}
	public void setBatch_ma(ArrayList<MaterialBean> batch_ma) {
		this.batch_ma = batch_ma;
	}
	
	/**
	 * A non-static inner class, so each material keeps a reference to its enclosing
	 * MangaPlatformAdBean, and serializing a material also writes that outer object.
	 */
	public class MaterialBean implements Serializable {
		private static final long serialVersionUID = 8253331025615053466L;
		private String adplace_id;
		private int adwords;
		private int client_report;
		private String adtype;
		/**
		 * Spelled with a capital H while the accessors are getHtml and setHtml. setHtml can assign
		 * without this because its parameter html differs from the field in case.
		 */
		private String Html;
		private String title;
		private String sub_title;
		private String click_text;
		private int w;
		private int h;
		private ArrayList<String> image_urls;
		private String landing_url;
		private String deeplink_url;
		/**
		 * Every tracking list is held by reference and stays null until its setter runs, so code
		 * that sends these URLs must check for null before iterating.
		 */
		private ArrayList<String> impr_url;
		private ArrayList<String> click_url;
		private String ad_source_mark;
		private String package_name;
		private ArrayList<String> inst_downstart_url;
		private ArrayList<String> inst_downsucc_url;
		private ArrayList<String> inst_installstart_url;
		private ArrayList<String> inst_installsucc_url;
		private ArrayList<String> inst_open_url;
		/**
		 * Starts false and changes only through setClicked.
		 */
		private boolean isClicked = false;
		
		public String getAdplace_id() {
			return adplace_id;
		}
		public void setAdplace_id(String adplace_id) {
			this.adplace_id = adplace_id;
		}
		public int getAdwords() {
			return adwords;
		}
		public void setAdwords(int adwords) {
			this.adwords = adwords;
		}
		public int getClient_report() {
			return client_report;
		}
		public void setClient_report(int client_report) {
			this.client_report = client_report;
		}
		public String getAdtype() {
			return adtype;
		}
		public void setAdtype(String adtype) {
			this.adtype = adtype;
		}
		public String getHtml() {
			return Html;
		}
		public void setHtml(String html) {
			Html = html;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getSub_title() {
			return sub_title;
		}
		public void setSub_title(String sub_title) {
			this.sub_title = sub_title;
		}
		public String getClick_text() {
			return click_text;
		}
		public void setClick_text(String click_text) {
			this.click_text = click_text;
		}
		public int getW() {
			return w;
		}
		public void setW(int w) {
			this.w = w;
		}
		public int getH() {
			return h;
		}
		public void setH(int h) {
			this.h = h;
		}
		public ArrayList<String> getImage_urls() {
			return image_urls;
		}
		public void setImage_urls(ArrayList<String> image_urls) {
			this.image_urls = image_urls;
		}
		public String getLanding_url() {
			return landing_url;
		}
		public void setLanding_url(String landing_url) {
			this.landing_url = landing_url;
		}
		public String getDeeplink_url() {
			return deeplink_url;
		}
		public void setDeeplink_url(String deeplink_url) {
			this.deeplink_url = deeplink_url;
		}
		public ArrayList<String> getImpr_url() {
			return impr_url;
		}
		public void setImpr_url(ArrayList<String> impr_url) {
			this.impr_url = impr_url;
		}
		public ArrayList<String> getClick_url() {
			return click_url;
		}
		public void setClick_url(ArrayList<String> click_url) {
			this.click_url = click_url;
		}
		public String getAd_source_mark() {
			return ad_source_mark;
		}
		public void setAd_source_mark(String ad_source_mark) {
			this.ad_source_mark = ad_source_mark;
		}
		public String getPackage_name() {
			return package_name;
		}
		public void setPackage_name(String package_name) {
			this.package_name = package_name;
		}
		public ArrayList<String> getInst_downstart_url() {
			return inst_downstart_url;
		}
		public void setInst_downstart_url(ArrayList<String> inst_downstart_url) {
			this.inst_downstart_url = inst_downstart_url;
		}
		public ArrayList<String> getInst_downsucc_url() {
			return inst_downsucc_url;
		}
		public void setInst_downsucc_url(ArrayList<String> inst_downsucc_url) {
			this.inst_downsucc_url = inst_downsucc_url;
		}
		public ArrayList<String> getInst_installstart_url() {
			return inst_installstart_url;
		}
		public void setInst_installstart_url(ArrayList<String> inst_installstart_url) {
			this.inst_installstart_url = inst_installstart_url;
		}
		public ArrayList<String> getInst_installsucc_url() {
			return inst_installsucc_url;
		}
		public void setInst_installsucc_url(ArrayList<String> inst_installsucc_url) {
			this.inst_installsucc_url = inst_installsucc_url;
		}
		public ArrayList<String> getInst_open_url() {
			return inst_open_url;
		}
		public void setInst_open_url(ArrayList<String> inst_open_url) {
			this.inst_open_url = inst_open_url;
		}
		public boolean isClicked() {
			return isClicked;
		}
		/**
		 * The parameter shadows the field, so the this prefix is required. Without it the
		 * assignment would write the parameter to itself and the flag would never change.
		 */
		public void setClicked(boolean isClicked) {
			this.isClicked = isClicked;
		}
		
	}
	
	
}
