/*
 * Clickable text label that opens either a manga's detail screen or a club's content screen,
 * depending on which id setter was called last. Each constructor makes the view its own click
 * listener. A click starts the matching activity with the id as an extra and then calls the
 * optional OnSourceClickListener, even when no id is set and nothing is started.
 */
package com.soltetia.cartoon.common.view.subview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.soltetia.cartoon.activities.CircleContentsActivity;
import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.common.utils.StringUtils;

public class SourceView extends TextView implements View.OnClickListener {
	private static final int TYPE_MANGA = 0;
	private static final int TYPE_CLUB = 1;

	/**
	 * Defaults to manga with id -1, so a click before any setter opens nothing.
	 */
	private int type = TYPE_MANGA;
	private int mangaId = -1;
	private String clubId;
	private OnSourceClickListener listener;

	public SourceView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOnClickListener(this);
	}

	public SourceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public SourceView(Context context) {
		super(context);
		setOnClickListener(this);
	}

	public interface OnSourceClickListener {
		void onSourceClick();
	}

	public void setOnClick(OnSourceClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (type == TYPE_MANGA) {
			openMangaDetail();
		} else if (type == TYPE_CLUB) {
			openClubContents();
		}
		// Runs after either branch, whether or not an activity was started.
		if (listener != null)
			listener.onSourceClick();
	}

	public void setMangaId(int mangaId) {
		this.mangaId = mangaId;
		type = TYPE_MANGA;
	}

	public void setClubId(String clubId) {
		this.clubId = clubId;
		type = TYPE_CLUB;
	}

	private void openMangaDetail() {
		// -1 marks no manga, and no screen opens.
		if (mangaId != -1) {
			Intent intent = new Intent(getContext(), DetailActivity.class);
			intent.putExtra("mangaId", mangaId);
			getContext().startActivity(intent);
		}
	}

	private void openClubContents() {
		if (!StringUtils.isBlank(clubId)) {
			Intent intent = new Intent(getContext(),
					CircleContentsActivity.class);
			intent.putExtra("clubId", clubId);
			getContext().startActivity(intent);
		}
	}

}
