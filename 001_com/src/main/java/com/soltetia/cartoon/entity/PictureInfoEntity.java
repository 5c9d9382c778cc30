/*
 * Copies one post picture's data out of a PictureInfoBean into a serializable entity: the owning
 * post id, a url, a description and four more url variants. Every value passes through
 * StringUtils.safeToStringOrEmpty. toString prints all seven fields.
 */
package com.soltetia.cartoon.entity;

import com.soltetia.cartoon.bean.PictureInfoBean;
import com.soltetia.cartoon.common.utils.StringUtils;

import java.io.Serializable;

/**
 * @包名： com.soltetia.cartoon.entity
 * @描述： 贴子的图片数据
 */
public class PictureInfoEntity implements Serializable {
	/** 数据和实体类版本号 */
	private static final long serialVersionUID = 4546122097782686609L;
	private String postId;
	private String url;
	private String description;
	private String rawUrl;
	/**
	 * rawUrl, url140, url540 and urlOrigin are stored separately. This class never derives one
	 * from another, so each must come from the bean or from its own setter.
	 */
	private String url140;
	private String url540;
	private String urlOrigin;

	public PictureInfoEntity(){
		super();
	}

	public PictureInfoEntity(PictureInfoBean bean){
		super();
		// With a null bean all seven fields stay null and never go through the string conversion.
		if (bean != null) {
			this.postId = StringUtils.safeToStringOrEmpty((Object) bean.getPostId());
			this.url = StringUtils.safeToStringOrEmpty((Object) bean.getUrl());
			this.description = StringUtils.safeToStringOrEmpty((Object) bean.getDescription());
			this.rawUrl = StringUtils.safeToStringOrEmpty((Object) bean.getRawUrl());
			this.url140 = StringUtils.safeToStringOrEmpty((Object) bean.getUrl140());
			this.url540 = StringUtils.safeToStringOrEmpty((Object) bean.getUrl540());
			this.urlOrigin = StringUtils.safeToStringOrEmpty((Object) bean.getUrlOrigin());
		}
	}

	public String getRawUrl() {
		return rawUrl;
	}

	public void setRawUrl(String rawUrl) {
		this.rawUrl = rawUrl;
	}

	public String getUrl140() {
		return url140;
	}

	public void setUrl140(String url140) {
		this.url140 = url140;
	}

	public String getUrl540() {
		return url540;
	}

	public void setUrl540(String url540) {
		this.url540 = url540;
	}

	public String getUrlOrigin() {
		return urlOrigin;
	}

	public void setUrlOrigin(String urlOrigin) {
		this.urlOrigin = urlOrigin;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	@Override
	public String toString() {
		// Wraps each field in single quotes, so a null field prints as 'null' and an empty one as
		// ''.
		return "PictureInfoEntity{" +
				"postId='" + postId + '\'' +
				", url='" + url + '\'' +
				", description='" + description + '\'' +
				", rawUrl='" + rawUrl + '\'' +
				", url140='" + url140 + '\'' +
				", url540='" + url540 + '\'' +
				", urlOrigin='" + urlOrigin + '\'' +
				'}';
	}
}
