/*
 * Describes one share target entry with its display name, icon resource id, a tag, the URL and
 * text to share, and a click flag; it is a serializable holder filled by setters and has no logic
 * of its own.
 */
package com.soltetia.cartoon.entity;

import java.io.Serializable;

public class ShardEntity implements Serializable{
	
	private static final long serialVersionUID = -9138419796470517223L;
	private String shardName;// 第三方名字
	private String shareUrl;
	private String shareContent;
	private int shardIconId;// 第三方图标
	private int tag;
	/**
	 * Starts false and changes only through setIsClick, while tag and shardIconId start at 0.
	 */
	private boolean click = false;

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getShardName() {
		return shardName;
	}

	public void setShardName(String shardName) {
		this.shardName = shardName;
	}

	public int getShardIconId() {
		return shardIconId;
	}

	public void setShardIconId(int shardIconId) {
		this.shardIconId = shardIconId;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public boolean isClick() {
		return click;
	}

	public void setIsClick(boolean click) {
		this.click = click;
	}
}
