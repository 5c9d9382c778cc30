/*
 * Holds one downloaded chapter's data under short field names and turns it into a ReadChapterBean
 * through toReadChapterBean. Scalar and String fields go straight to the matching ReadChapterBean
 * setters. The two nested lists, il and isi, are rebuilt item by item into MHRImageInciseBean and
 * MHRImgSliceInfoBean lists. Every other method is a plain getter or setter, so a caller fills the
 * fields first and converts afterwards.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CartoonDownloadBean implements Serializable {
	/**
	 * Keeping this id fixed lets instances serialized earlier still be read back after compatible
	 * field changes; changing it makes reading them fail with InvalidClassException.
	 */
	private static final long	serialVersionUID	= 5459936719746307801L;
	/**
	 * Defaults to -1, not the int default 0, and toReadChapterBean passes it unchanged to
	 * setMangaId, so a bean whose id was never set hands -1 on.
	 */
	private int					cartoonId		= -1;						// 漫画ID
	private int					pi;											// 上一章ID
	private int					ri;											// 章节ID
	private int					ni;											// 下一章ID
	private String				cn				= "";						// 漫画名
	private String				cartoonPic		= "";						// 漫画封面
	private int					sectionType		= 0;						// 漫画类型
	private String				s				= "";						// 漫画章节名
	/**
	 * sil, hl, il and isi start as null, not empty; sil and hl are passed on as they are, while a
	 * null il or isi makes the conversion skip the matching setter.
	 */
	private ArrayList<String>	sil;										// 图片集
	private ArrayList<String>	hl;											// 图片HOST集
	private ArrayList<ImageInciseBean>	il;									// 图片切割信息
	private String				hk				= "";						// HOST秘钥
	private String				q				= "";						// QUERY串
	private String				st				= "";
	private int					rw;											// 阅读方式
	private int					ct;											// 章节类型
	private String				cr				= "";						// 下架原因
	private String				cv				= "";
	private int					iv				= 0;						// 是否涉及下三滥
	private String				sc				= "";						// 分享文字内容
	private String				su				= "";						// 分享链接

	private ArrayList<ImgSliceInfoBean>	isi;								// 图片切片信息

	/**
	 * Builds a new ReadChapterBean on each call and leaves this bean unchanged. cartoonPic and
	 * sectionType are not carried over, and the result's section type comes from ct instead: with
	 * ct = 2 and sectionType = 5, the result gets setSectionType(2).
	 */
	public ReadChapterBean toReadChapterBean() {
		ReadChapterBean readChapterBean = new ReadChapterBean();
		readChapterBean.setMangaId(cartoonId);
		readChapterBean.setPreviousId(pi);
		readChapterBean.setMangaSectionId(ri);
		readChapterBean.setNextId(ni);
		readChapterBean.setMangaName(cn);
		readChapterBean.setMangaSectionName(s);
		readChapterBean.setMangaSectionImages(sil);
		readChapterBean.setHostList(hl);
		// When il is null, setInciseInfo is not called and the result keeps whatever incise info
		// ReadChapterBean starts with; an empty il gives an empty list instead.
		if (il != null) {
			ArrayList<MHRImageInciseBean> mhrImageInciseBeans = new ArrayList<MHRImageInciseBean>();
			// Each ImageInciseBean becomes one MHRImageInciseBean in the same order, with w, h and
			// d passed to width, height and pageType.
			for (ImageInciseBean imageInciseBean : il) {
				MHRImageInciseBean mhrImageInciseBean = new MHRImageInciseBean();
				mhrImageInciseBean.setWidth(imageInciseBean.getW());
				mhrImageInciseBean.setHeight(imageInciseBean.getH());
				mhrImageInciseBean.setPageType(imageInciseBean.getD());
				mhrImageInciseBeans.add(mhrImageInciseBean);
			}
			readChapterBean.setInciseInfo(mhrImageInciseBeans);
		}
		readChapterBean.setHostKey(hk);
		readChapterBean.setQuery(q);
		readChapterBean.setMangaSectionTitle(st);
		readChapterBean.setReadWay(rw);
		readChapterBean.setSectionType(ct);
		readChapterBean.setMangaHideReason(cr);
		readChapterBean.setVersion(cv);
		readChapterBean.setMangaIsVulgar(iv);
		readChapterBean.setShareUrl(su);
		readChapterBean.setShareContent(sc);
		
		// Same null-versus-empty rule as il: only a non-null isi reaches setImgSliceInfo, and each
		// ImgSliceInfoBean gives one MHRImgSliceInfoBean with ci as coordinate info and t as type.
		if (isi != null) {
			ArrayList<MHRImgSliceInfoBean> mhrImgSliceInfoBeans = new ArrayList<MHRImgSliceInfoBean>();
			for (ImgSliceInfoBean imgSliceInfoBean : isi) {
				MHRImgSliceInfoBean mhrImgSliceInfoBean = new MHRImgSliceInfoBean();
				mhrImgSliceInfoBean.setCoordinateInfo(imgSliceInfoBean.getCi());
				mhrImgSliceInfoBean.setType(imgSliceInfoBean.getT());
				mhrImgSliceInfoBeans.add(mhrImgSliceInfoBean);
			}
			readChapterBean.setImgSliceInfo(mhrImgSliceInfoBeans);
		}
		return readChapterBean;
		
	}

	public ArrayList<ImgSliceInfoBean> getIsi() {
		return isi;
	}

	public void setIsi(ArrayList<ImgSliceInfoBean> isi) {
		this.isi = isi;
	}

	public int getIv() {
		return iv;
	}

	public void setIv(int iv) {
		this.iv = iv;
	}

	public String getCv() {
		return cv;
	}

	public void setCv(String cv) {
		this.cv = cv;
	}

	public int getCt() {
		return ct;
	}

	public void setCt(int ct) {
		this.ct = ct;
	}

	public String getCr() {
		return cr;
	}

	public void setCr(String cr) {
		this.cr = cr;
	}

	public int getCartoonId() {
		return cartoonId;
	}

	public void setCartoonId(int cartoonId) {
		this.cartoonId = cartoonId;
	}

	public String getCartoonPic() {
		return cartoonPic;
	}

	public void setCartoonPic(String cartoonPic) {
		this.cartoonPic = cartoonPic;
	}

	public int getSectionType() {
		return sectionType;
	}

	public void setSectionType(int sectionType) {
		this.sectionType = sectionType;
	}

	public int getPi() {
		return pi;
	}

	public void setPi(int pi) {
		this.pi = pi;
	}

	public int getRi() {
		return ri;
	}

	public void setRi(int ri) {
		this.ri = ri;
	}

	public int getNi() {
		return ni;
	}

	public void setNi(int ni) {
		this.ni = ni;
	}

	public String getCn() {
		return cn;
	}

	public void setCn(String cn) {
		this.cn = cn;
	}

	public String getS() {
		return s;
	}

	public void setS(String s) {
		this.s = s;
	}

	public ArrayList<String> getSil() {
		return sil;
	}

	public void setSil(ArrayList<String> sil) {
		this.sil = sil;
	}

	public ArrayList<String> getHl() {
		return hl;
	}

	public void setHl(ArrayList<String> hl) {
		this.hl = hl;
	}

	public ArrayList<ImageInciseBean> getIl() {
		return il;
	}

	public void setIl(ArrayList<ImageInciseBean> il) {
		this.il = il;
	}

	public String getHk() {
		return hk;
	}

	public void setHk(String hk) {
		this.hk = hk;
	}

	public String getQ() {
		return q;
	}

	public void setQ(String q) {
		this.q = q;
	}

	public String getSt() {
		return st;
	}

	public void setSt(String st) {
		this.st = st;
	}

	public int getRw() {
		return rw;
	}

	public void setRw(int rw) {
		this.rw = rw;
	}

	public String getSc() {
		return sc;
	}

	public void setSc(String sc) {
		this.sc = sc;
	}

	public String getSu() {
		return su;
	}

	public void setSu(String su) {
		this.su = su;
	}

	@Override
	public String toString() {
		return "CartoonDownloadBean [cartoonId=" + cartoonId + ", pi=" + pi + ", ri=" + ri + ", ni=" + ni + ", cn=" + cn
				+ ", cartoonPic=" + cartoonPic + ", sectionType=" + sectionType + ", s=" + s + ", sil=" + sil + ", hl=" + hl + ", il=" + il
				+ ", hk=" + hk + ", q=" + q + ", st=" + st + ", rw=" + rw + ", ct=" + ct + ", cr=" + cr + ", cv=" + cv + ", isi=" + isi + "]";
	}

	/**
	 * Static accessor for the serialization id constant, which is the same for every instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
