/*
 * Shows a five-star rating dialog. Tapping a star highlights it and every star before it, and
 * records a score. Cancel clears the stars and closes the dialog, while Submit clears, closes and
 * then hands the recorded score to the registered ScoreListener. All seven click listeners are
 * separate instances that write the one shared score field. initListeners depends on initViews
 * having filled starViews first.
 */
package com.soltetia.cartoon.common.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseDialog;
import com.cynoren.cynoren.R;

/**
 * <b>功能：</b>评分弹窗<br>
 */
public class GradeDialog extends BaseDialog {
	
	/** 五个评分图标的存储 */
	private ImageView[] starViews;
	/** 左侧“取消”按钮 */
	private TextView leftButton;
	/** 右侧“提交”按钮 */
	private TextView rightButton;
	/** 当前选择分数 */
	private int score;
	
	/**
	 * Optional; when it is null, Submit still clears and closes the dialog but reports nothing.
	 */
	private ScoreListener scoreListener;
	
	/** 点击提交按钮时回调所选分数 */
	public interface ScoreListener {
		void onScoreSelected(int score);
	}

	public GradeDialog(Context context) {
		super(context, R.style.dialogStyle);
	}
	
	public void setScoreListener(ScoreListener scoreListener) {
		this.scoreListener = scoreListener;
	}

	@Override
	protected void initViews() {
		starViews = new ImageView[5];
		// Array order matters: each slot's index becomes that star's tag and the fill boundary
		// used in the click handler.
		starViews[0] = (ImageView)findViewById(R.id.iv_star1);
		starViews[1] = (ImageView)findViewById(R.id.iv_star2);
		starViews[2] = (ImageView)findViewById(R.id.iv_star3);
		starViews[3] = (ImageView)findViewById(R.id.iv_star4);
		starViews[4] = (ImageView)findViewById(R.id.iv_star5);
		//设置tag，标志评分
		for (int i = 0; i < 5; i++)
			starViews[i].setTag(i);
		leftButton = (TextView)findViewById(R.id.tv_left_btn);
		rightButton = (TextView)findViewById(R.id.tv_right_btn);
	}

	@Override
	protected void initListeners() {
		starViews[0].setOnClickListener(createScoreListener());
		starViews[1].setOnClickListener(createScoreListener());
		starViews[2].setOnClickListener(createScoreListener());
		starViews[3].setOnClickListener(createScoreListener());
		starViews[4].setOnClickListener(createScoreListener());
		leftButton.setOnClickListener(createScoreListener());
		rightButton.setOnClickListener(createScoreListener());
	}

	@Override
	protected int getLayoutId(int rid) {
		return R.layout.dialog_grade;
	}
	
	private android.view.View.OnClickListener createScoreListener() {
		return new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (id == R.id.iv_star1 || id == R.id.iv_star2
						|| id == R.id.iv_star3 || id == R.id.iv_star4
						|| id == R.id.iv_star5) {
					//点击评分图标
					if (v.getTag() != null) {
						int index = (Integer)v.getTag();
						// Tags 0 to 4 map to even scores 2 to 10; for example, the third star has
						// tag 2 and gives (2 + 1) * 2 = 6.
						score = (index + 1) * 2;
						if (starViews != null && starViews.length > index) {
							for (int i = 0; i < starViews.length; i++) {
								// Stars up to and including the tapped one are selected and later
								// ones deselected, so tapping a lower star shrinks the highlight.
								if (i <= index)
									starViews[i].setSelected(true);
								else
									starViews[i].setSelected(false);
							}
						}
					}
				} else if (id == R.id.tv_left_btn) {
					//点击“取消”按钮
					clearStars();
					dismiss();
				} else if (id == R.id.tv_right_btn) {
					//点击“提交”按钮
					clearStars();
					// The dialog is dismissed before the callback runs, and score is not reset, so
					// Submit with no star tapped reports 0 on first use or the last chosen score
					// on later uses of the same dialog.
					dismiss();
					if (scoreListener != null)
						scoreListener.onScoreSelected(score);
				}
			}
		};
	}
	
	/**
	 * 清空评分背景
	 */
	private void clearStars() {
		if (starViews != null) {
			for (ImageView iv : starViews)
				iv.setSelected(false);
		}
	}

}
