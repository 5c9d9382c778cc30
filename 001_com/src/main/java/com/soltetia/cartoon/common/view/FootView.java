/*
 * Renders the footer of a paged list as one of several load states, each pairing progress-bar
 * visibility with a status text from a FootViewState descriptor. Each show method records
 * curState, which the is-methods report and the click handler checks. As a result, taps on the
 * status text reach FootClickListener only in the load-more state. initViews puts the footer in
 * the initial state, showing the first message.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.cynoren.cynoren.R;

public class FootView extends BaseCustomRlView {
	public static final int STATE_NONE = -1;
	public static final int STATE_LOADING = 0;
	public static final int STATE_LOAD_MORE = 1;
	public static final int STATE_ERROR = 2;
	public static final int STATE_THE_END = 3;

	private TextView statusTv;
	private ProgressBar progressBar;

	private FootViewState descriptor;
	/**
	 * Kept in step by the show methods; hideStatus hides both views without changing it.
	 */
	private int curState = STATE_NONE;

	public FootView(Context context) {
		super(context);
	}

	public FootView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FootView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_foot;
	}

	@Override
	protected void initViews(Context context) {
		statusTv = (TextView) findViewById(R.id.tv_loading);
		progressBar = (ProgressBar) findViewById(R.id.pb_loading);

		statusTv.setOnClickListener(createClickListener());

		this.showInitial();
	}

	@Override
	public boolean populateViews() {
		return false;
	}

	@Override
	public FootViewState getDescriptor() {
		if (descriptor == null) {
			descriptor = new FootViewState();
		}
		return descriptor;
	}

	@Override
	public void setDescriptor(BaseMarker b) {
		// Null is accepted here, and getDescriptor then builds a fresh FootViewState on its next
		// call; any other marker must be a FootViewState.
		this.descriptor = (FootViewState) b;
	}

	/**
	 * 初始状态显示
	 */
	private void showInitial() {
		curState = STATE_NONE;
		progressBar.setVisibility(VISIBLE);
		// If no descriptor was set yet, getDescriptor creates one here. The loading state shows
		// this same first message.
		statusTv.setText(StringUtils.safeToStringOrEmpty((Object) getDescriptor().getFirstMessage()));
		statusTv.setVisibility(VISIBLE);
	}

	/**
	 * 加载提示
	 */
	public void showLoading() {
		curState = STATE_LOADING;
		progressBar.setVisibility(VISIBLE);
		statusTv.setText(StringUtils.safeToStringOrEmpty((Object) getDescriptor().getFirstMessage()));
		statusTv.setVisibility(VISIBLE);
	}

	/**
	 * 加载更多提示
	 */
	public void showLoadMore() {
		curState = STATE_LOAD_MORE;
		// Load more hides the spinner and shows the second message; error and end do the same with
		// the third message and the success text.
		progressBar.setVisibility(GONE);
		statusTv.setText(StringUtils.safeToStringOrEmpty((Object) getDescriptor().getSecondMessage()));
		statusTv.setVisibility(VISIBLE);
	}

	/**
	 * 加载错误
	 */
	public void showError() {
		curState = STATE_ERROR;
		progressBar.setVisibility(GONE);
		statusTv.setText(StringUtils.safeToStringOrEmpty((Object) getDescriptor().getThirdMessage()));
		statusTv.setVisibility(VISIBLE);
	}

	/**
	 * 加载结束
	 */
	public void showTheEnd() {
		curState = STATE_THE_END;
		progressBar.setVisibility(GONE);
		statusTv.setText(StringUtils.safeToStringOrEmpty((Object) getDescriptor().getFootSuccessText()));
		statusTv.setVisibility(VISIBLE);
	}

	/**
	 * 隐藏
	 */
	public void hideStatus() {
		progressBar.setVisibility(GONE);
		statusTv.setVisibility(GONE);
	}

	public boolean isLoading() {
		return curState == STATE_LOADING;
	}

	public boolean isError() {
		return curState == STATE_ERROR;
	}

	public boolean isLoadMore() {
		return curState == STATE_LOAD_MORE;
	}

	public int getCurState() {
		return curState;
	}

	private FootClickListener clickListener;

	public void setFootClickCallback(FootClickListener clickListener) {
		this.clickListener = clickListener;
	}

	private OnClickListener createClickListener() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps in any other state, such as while loading or after the end, are ignored.
				if (isLoadMore()) {
					if (clickListener != null) {
						clickListener.onFootClick();
					}
				}
			}
		};
	}

	public interface FootClickListener {
		void onFootClick();
	}
}
