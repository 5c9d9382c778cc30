/*
 * Holds one content item: its source, headline, summary, and five image or logo references in
 * high-quality and plain variants. All eight fields are Strings passed through their getters and
 * setters unchanged. There are no format checks, and null is the unset state.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class SFYahooBean implements Serializable {
	private static final long serialVersionUID = -552438899895419867L;
	
	private String source;
	private String summary;
	private String headline;
	/**
	 * The Hq fields pair by name with plain ones: secHqBrandingLogo with secBrandingLogo, and
	 * secHqImage with secImage. secOrigImg has no pair. Nothing here chooses between them.
	 */
	private String secHqBrandingLogo;
	private String secHqImage;
	private String secOrigImg;
	private String secImage;
	private String secBrandingLogo;
	
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getHeadline() {
		return headline;
	}
	public void setHeadline(String headline) {
		this.headline = headline;
	}
	public String getSecHqBrandingLogo() {
		return secHqBrandingLogo;
	}
	public void setSecHqBrandingLogo(String secHqBrandingLogo) {
		this.secHqBrandingLogo = secHqBrandingLogo;
	}
	public String getSecHqImage() {
		return secHqImage;
	}
	public void setSecHqImage(String secHqImage) {
		this.secHqImage = secHqImage;
	}
	public String getSecOrigImg() {
		return secOrigImg;
	}
	public void setSecOrigImg(String secOrigImg) {
		this.secOrigImg = secOrigImg;
	}
	public String getSecImage() {
		return secImage;
	}
	public void setSecImage(String secImage) {
		this.secImage = secImage;
	}
	public String getSecBrandingLogo() {
		return secBrandingLogo;
	}
	public void setSecBrandingLogo(String secBrandingLogo) {
		this.secBrandingLogo = secBrandingLogo;
	}
	
	

}
