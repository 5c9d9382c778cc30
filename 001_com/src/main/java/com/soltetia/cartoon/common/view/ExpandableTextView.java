/*
 * Shows text clipped to a maximum line count, with a second TextView that toggles between the
 * clipped and the full length. Text set through setText raises needsMeasure, and the next
 * onMeasure measures the content with no line limit. Only when the text exceeds maxLines does that
 * pass show the toggle and record fullLines. toggle then swaps the content limit between maxLines
 * and fullLines and swaps the toggle's label and left icon. Touch and click on the content are
 * forwarded to optional listeners.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynoren.cynoren.R;

public class ExpandableTextView extends LinearLayout {

	private TextView contentTv;
	private TextView changeTv;

	private String contentText;
	private int maxLines;
	private String expandText;
	private String collapseText;
	private Drawable expandIcon;
	private Drawable collapseIcon;

	private boolean needsMeasure;
	private boolean expanded;
	/**
	 * Line count taken during the unlimited measure in onMeasure; toggle uses it as the expanded
	 * limit.
	 */
	private int fullLines;

	// 默认字体大小为25px
	private static final int DEFAULT_TEXT_SIZE = 25;
	private static final int DEFAULT_MAX_LINES = 5;
	private static final int DEFAULT_COLOR = 0xff000000;
	private ContentTouchListener contentTouchListener;
	/**
	 *
	 * TextView gravity enum
	 */
	private static final int GRAVITY_START = 0;
	private static final int GRAVITY_CENTER = 1;
	private static final int GRAVITY_END = 2;

	public interface ContentTouchListener {
		boolean onContentTouch();
	}


	public interface ContentClickListener {
		void onContentClick();
	}

	private ContentClickListener contentClickListener;

	public void setOnContentClickListener(ContentClickListener contentClickListener ) {
		this.contentClickListener = contentClickListener;
	}

	public void setOnContentTouchClickListener(ContentTouchListener contentTouchListener) {
		this.contentTouchListener = contentTouchListener;
	}

	public TextView getTextViewContent() {
		return contentTv;
	}

	public ExpandableTextView(Context context) {
		super(context);
		initViews();
		maxLines = DEFAULT_MAX_LINES;
	}

	public ExpandableTextView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
		// Attributes are read by position in the ExpandableTextView styleable array rather than by
		// named constant, so these indices must match the attribute order declared for that
		// styleable.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);

		contentText = typedArray.getString(0);
		maxLines = typedArray.getInteger(3, DEFAULT_MAX_LINES);
		float contentTextSize = typedArray.getDimensionPixelSize(2,
				DEFAULT_TEXT_SIZE);
		int contentTextColor = typedArray.getColor(1, DEFAULT_COLOR);
		expandText = typedArray.getString(4);
		collapseText = typedArray.getString(5);
		float changeTextSize = typedArray.getDimensionPixelSize(7,
				DEFAULT_TEXT_SIZE);
		int changeTextColor = typedArray.getColor(6, DEFAULT_COLOR);
		expandIcon = typedArray.getDrawable(8);
		collapseIcon = typedArray.getDrawable(9);
		int changeTextPosition = typedArray.getInteger(10, 0);
		typedArray.recycle();

		contentTv.setText(contentText);
		contentTv.setMaxLines(maxLines);
		contentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
		contentTv.setTextColor(contentTextColor);
		changeTv.setText(expandText);
		changeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, changeTextSize);
		changeTv.setTextColor(changeTextColor);
		changeTv.setCompoundDrawablesWithIntrinsicBounds(expandIcon, null, null, null);

		// The cast relies on the toggle's layout params being LinearLayout ones. Any position
		// value other than 0, 1 or 2 falls back to left.
		LayoutParams layoutParams = (LayoutParams) changeTv.getLayoutParams();
		switch (changeTextPosition) {
		case GRAVITY_START:
			layoutParams.gravity = Gravity.LEFT;
			break;
		case GRAVITY_CENTER:
			layoutParams.gravity = Gravity.CENTER;
			break;
		case GRAVITY_END:
			layoutParams.gravity = Gravity.RIGHT;
			break;
		default:
			layoutParams.gravity = Gravity.LEFT;
			break;
		}
		changeTv.setLayoutParams(layoutParams);
	}

	private void initViews() {
		inflate(getContext(), R.layout.view_post_content_more, this);
		contentTv = (TextView) findViewById(R.id.tv_comment_content);
		// 设置内容的触摸与点击事件
		contentTv.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				// Returning the listener's result lets it consume the touch. Without a listener,
				// false is returned, so the click listener below still fires.
				return contentTouchListener != null ? contentTouchListener.onContentTouch() : false;
			}
		});
		contentTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (contentClickListener != null) {
					contentClickListener.onContentClick();
				}
			}
		});
		changeTv = (TextView) findViewById(R.id.tv_comment_content_change);
		// 设置文本展开或收回
		changeTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				toggle();
			}
		});
	}

	/**
	 * 展开或收缩
	 */
	public void toggle() {
		if (!expanded) {
			expanded = true;
			contentTv.setMaxLines(fullLines);
			changeTv.setText(collapseText);
			changeTv.setCompoundDrawablesWithIntrinsicBounds(collapseIcon, null, null, null);
		} else {
			expanded = false;
			contentTv.setMaxLines(maxLines);
			changeTv.setText(expandText);
			changeTv.setCompoundDrawablesWithIntrinsicBounds(expandIcon, null, null, null);
		}
	}

	public void setText(String text) {
		needsMeasure = true;
		contentTv.setText(text);
		// Empty or null text hides the toggle at once; for non-empty text, onMeasure decides again
		// whether it is shown.
		changeTv.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
	}

	public void setText(SpannableStringBuilder builder) {
		needsMeasure = true;
		contentTv.setText(builder);
		changeTv.setVisibility(TextUtils.isEmpty(builder) ? GONE : VISIBLE);
		contentTv.setMovementMethod(LinkMovementMethod.getInstance());// 使 SpannableString
																		// 中的 ClickableSpan
																		// 有效
	}

	public CharSequence getText() {
		return contentTv.getText();
	}

	public boolean isExpanded() {
		return expanded;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Re-measuring is skipped unless the text changed since the last pass, so normal layout
		// passes keep the current limit and toggle state.
		if (!needsMeasure || getVisibility() == View.GONE) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		needsMeasure = false;
		// 先隐藏展开/收起按钮
		changeTv.setVisibility(GONE);
		// 获取文字实际行数
		contentTv.setMaxLines(Integer.MAX_VALUE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Text that fits, for example 4 lines with maxLines 5, ends here with the toggle left
		// hidden.
		if (contentTv.getLineCount() <= maxLines) {
			return;
		}
		// When already expanded, the limit stays unlimited, so new text shows in full. Example:
		// with maxLines 5 and 8 laid-out lines, the text collapses to 5 with the toggle shown, and
		// toggle later sets the limit to 8.
		if (!expanded) {
			contentTv.setMaxLines(maxLines);
		}
		fullLines = contentTv.getLineCount();
		changeTv.setVisibility(VISIBLE);
		// Measured again because the toggle's visibility and the content limit changed after the
		// first pass.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
