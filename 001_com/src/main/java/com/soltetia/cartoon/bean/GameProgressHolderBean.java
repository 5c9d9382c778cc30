/*
 * Holds references to the views that show one game's download state (an action button, a status
 * text, a download layout, a round progress bar and a state image) plus a child holder of the same
 * shape. It is not Serializable and only stores what callers pass in; nothing here inflates or
 * updates views, and each getter returns null until its setter runs.
 */
package com.soltetia.cartoon.bean;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.common.view.RoundProgressBarWidthNumber;

public class GameProgressHolderBean {

	private Button gameErection;
	private TextView gamePeopleNum;
	private RelativeLayout gameDownloadRl;
	private RoundProgressBarWidthNumber gameProgress;
	private ImageView downloadState;
	/**
	 * A second, separate set of the same five view references; the two sets are not linked or kept
	 * in step by this class.
	 */
	private GameProgressHolderChildBean gameProgressHolderChildBean;

	public GameProgressHolderChildBean getGameProgressHolderChildBean() {
		return gameProgressHolderChildBean;
	}
	public void setGameProgressHolderChildBean(
			GameProgressHolderChildBean gameProgressHolderChildBean) {
		this.gameProgressHolderChildBean = gameProgressHolderChildBean;
	}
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
