/*
 * Holds the five view references for one game's download display, the same set as
 * GameProgressHolderBean without the nested child, and is the child type that bean stores. It only
 * keeps references that callers set; it inflates, finds or updates no views itself, and each
 * getter returns null until its setter has run.
 */
package com.soltetia.cartoon.bean;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.common.view.RoundProgressBarWidthNumber;

public class GameProgressHolderChildBean {

	private Button gameErection;//游戏的立即下载状态图片
	private TextView gamePeopleNum;//游戏的下载状态信息
	private RelativeLayout gameDownloadRl;//游戏下载的时候显示的布局
	private RoundProgressBarWidthNumber gameProgress;//游戏的环形进度条
	private ImageView downloadState;//游戏的下载状态图片

	public Button getGameErection() {
		return gameErection;
	}
	public void setGameErection(Button gameErection) {
		this.gameErection = gameErection;
	}
	public TextView getGamePeopleNum() {
		return gamePeopleNum;
	}
	public void setGamePeopleNum(TextView gamePeopleNum) {
		this.gamePeopleNum = gamePeopleNum;
	}
	public RelativeLayout getGameDownloadRl() {
		return gameDownloadRl;
	}
	public void setGameDownloadRl(RelativeLayout gameDownloadRl) {
		this.gameDownloadRl = gameDownloadRl;
	}
	public RoundProgressBarWidthNumber getGameProgress() {
		return gameProgress;
	}
	public void setGameProgress(RoundProgressBarWidthNumber gameProgress) {
		this.gameProgress = gameProgress;
	}
	public ImageView getDownloadState() {
		return downloadState;
	}
	public void setDownloadState(ImageView downloadState) {
		this.downloadState = downloadState;
	}

}
