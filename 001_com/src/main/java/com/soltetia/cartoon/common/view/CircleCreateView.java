/*
 * Renders one row of a circle creation or introduction form from a CircleCreateViewDescriptor.
 * setDescriptor stores the descriptor, and bindData reads its type to pick which child views are
 * shown and how they respond to clicks: static text, an edit field, a strip of images or labels,
 * or an inflated relevance card. Editable rows switch between a read-only TextView and an EditText
 * through showNormalText and showEditText, which copy the text across and resize it with
 * buildLayoutParams. Listeners from createClickListener either switch a row into edit mode or
 * start the labelling or relevance-search activity. setDescriptor must come before bindData,
 * because bindData does nothing while no descriptor is held.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.activities.CircleDetailLabelledActivity;
import com.soltetia.cartoon.activities.RelevanceSearchActivity;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.common.utils.MediaUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.CircleCreateViewDescriptor.CircleCreateItem;
import com.cynoren.cynoren.R;

import java.util.ArrayList;

public class CircleCreateView extends BaseCustomRlView {

    /**
     * Last non-null descriptor passed to setDescriptor; while it is still null, bindData does
     * nothing.
     */
    private CircleCreateViewDescriptor descriptor;
    private LayoutInflater layoutInflater;
    private TextView labelView;
    private ImageView moreIcon;
    /**
     * normalText and editText fill the same slot; editable rows show one at a time and copy text
     * between them when switching.
     */
    private TextView normalText;
    private EditText editText;
    /**
     * Container reused by several row types for label chips, placeholder images or the relevance
     * card; some branches clear it before filling it.
     */
    private LinearLayout contentLayout;
    private RelativeLayout itemLayout;
    /**
     * Divider toggled only by EDITTEXT rows, depending on the descriptor key.
     */
    private View nameLineUp;


    @Override
    protected int getLayoutId() {
        return R.layout.view_circle_create_item;
    }

    @Override
    protected void initViews(Context context) {
        // Kept for inflating the relevance card in the manga-content branches.
        layoutInflater = LayoutInflater.from(context);
        labelView = (TextView) findViewById(R.id.tv_label);
        moreIcon = (ImageView) findViewById(R.id.iv_more);
        normalText = (TextView) findViewById(R.id.tv_normal);
        editText = (EditText) findViewById(R.id.et_normal);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        itemLayout = (RelativeLayout) findViewById(R.id.rl_circle_item_layout);
        nameLineUp = findViewById(R.id.v_name_line_up);
    }

    /**
     * Applies the held descriptor in a fixed order: title and icon, then a reset of the shared row
     * height, then one branch per CircleCreateItem type. A rebind through updateItem reruns all of
     * this on the existing children. Always returns false.
     */
    @Override
    public boolean bindData() {
        if (descriptor != null) {
            //设置标题
            if (!StringUtils.isBlankObject(descriptor.getTitle())) {
                labelView.setText(descriptor.getTitle());
            }
            //设置图标
            if (descriptor.getIconRes() != -1) {
                // An icon resource of -1 means no icon. Otherwise the drawable gets explicit
                // bounds, because setCompoundDrawables draws with the drawable's own bounds, and
                // it is placed to the left of the title.
                Drawable rightDrawable = getResources().getDrawable(descriptor.getIconRes());
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                labelView.setCompoundDrawables(rightDrawable, null, null, null);
            }


            // params is the EditText's own LayoutParams object and is also given to normalText, so
            // both views share one instance. Resetting its height to space_50 on every bind undoes
            // any WRAP_CONTENT left by an earlier long text or intro bind.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) editText.getLayoutParams();
            params.height = (int) context.getResources().getDimension(com.cynoren.pay.R.dimen.space_50);
            editText.setLayoutParams(params);
            normalText.setLayoutParams(params);
            // Plain rows show the content as static text with no arrow; a null content shows as an
            // empty string.
            if (descriptor.getType() == CircleCreateItem.NORMAL) {//基础条目
                //根据type设置条目内容
                normalText.setText(StringUtils.safeToStringOrEmpty(descriptor.getContent()));
                normalText.setVisibility(View.VISIBLE);
                moreIcon.setVisibility(GONE);
            } else if (descriptor.getType() == CircleCreateItem.EDITTEXT) {//可编辑
                editText.setText(StringUtils.safeToStringOrEmpty(descriptor.getContent()));
                editText.setHint(StringUtils.safeToStringOrEmpty(descriptor.getHint()));
                editText.setVisibility(View.VISIBLE);
                editText.setBackgroundColor(Color.WHITE);
                // Preset content longer than 36 characters makes the field wrap its height from
                // the start.
                editText.setLayoutParams(buildLayoutParams(editText.getText().toString()));
                moreIcon.setVisibility(GONE);
                // Key 3 hides the divider above this row; every other key shows it.
                if (descriptor.getKey() == 3) {
                    nameLineUp.setVisibility(GONE);
                } else {
                    nameLineUp.setVisibility(View.VISIBLE);
                }
                final InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Pressing Done hides the keyboard and, if the field is not blank, swaps it back
                // to read-only text. The event is then consumed, while other actions return false
                // so default IME handling still runs.
                editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            if (!StringUtils.isBlankObject(editText.getText())) {
                                showNormalText();
                            }
                            return true;
                        }
                        return false;
                    }
                });

            } else if (descriptor.getType() == CircleCreateItem.LABEL_CREATE) {//Label添加
                editText.setText(StringUtils.safeToStringOrEmpty(descriptor.getContent()));
                editText.setHint(StringUtils.safeToStringOrEmpty(descriptor.getHint()));
                editText.setVisibility(View.VISIBLE);
                editText.setBackgroundColor(Color.WHITE);
                // Not focusable, so a tap opens no keyboard and reaches the click listener
                // instead, which starts the labelling screen.
                editText.setFocusable(false);
                editText.setOnClickListener(createClickListener(CircleCreateItem.LABEL_CREATE));

                // With tag circleLabel, the descriptor's labels are replaced by two fixed entries
                // and drawn as chips in contentLayout in place of the field.
                if (descriptor.getTag() != null && descriptor.getTag().equals("circleLabel")) {
                    ArrayList<String> labels = new ArrayList<>();
                    labels.add("原创");
                    labels.add("百合");
                    descriptor.setLabels(labels);
                    editText.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                    addLabels();
                }

            } else if (descriptor.getType() == CircleCreateItem.MANGECONTENT_CREATE) {//漫画内容关联
                editText.setText(StringUtils.safeToStringOrEmpty(descriptor.getContent()));
                editText.setHint(StringUtils.safeToStringOrEmpty(descriptor.getHint()));
                editText.setVisibility(View.VISIBLE);
                editText.setBackgroundColor(Color.WHITE);

                // Same read-only pattern as the label row: a tap opens the relevance search screen
                // instead of editing.
                editText.setFocusable(false);
                editText.setOnClickListener(createClickListener(CircleCreateItem.MANGECONTENT_CREATE));

                // With relatedTag circleRelevance, a relevance card replaces the field.
                // contentLayout is cleared first so a rebind does not stack cards, and taps on the
                // card also open the search screen.
                if (descriptor.getRelatedTag() != null && descriptor.getRelatedTag().equals("circleRelevance")) {
                    contentLayout.removeAllViews();
                    editText.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                    // Inflated with no parent, so the card takes default LinearLayout params when
                    // it is added.
                    RelativeLayout relevanceLayout = (RelativeLayout) layoutInflater.inflate(R.layout.view_relevance_manga, null);
                    relevanceLayout.findViewById(R.id.iv_down_more).setVisibility(View.GONE);
                    contentLayout.addView(relevanceLayout);
                    contentLayout.setOnClickListener(createClickListener(CircleCreateItem.MANGECONTENT_CREATE));
                }
            } else if (descriptor.getType() == CircleCreateItem.MEMBER_INTRODUCED) {//圈成员展示
                // A blank, invisible normalText still takes up layout space while the avatars show
                // in contentLayout.
                normalText.setText(" ");
                normalText.setVisibility(View.INVISIBLE);
                moreIcon.setImageResource(R.mipmap.icon_circle_members_more);
                int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                int width = (int) getResources().getDimension(com.cynoren.pay.R.dimen.space_40);
                int height = (int) getResources().getDimension(com.cynoren.pay.R.dimen.space_40);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
                // Adds as many 40-unit placeholder avatars as fit across the screen, minus four.
                // For example, a 1080 px screen with space_40 at 120 px gives 1080 / 120 - 4 = 5
                // images; a result of zero or less adds none.
                int screenCount = screenWidth / (int) getResources().getDimension(com.cynoren.pay.R.dimen.space_40) - 4;
                for (int i = 0; i < screenCount; i++) {
                    ImageView imageView = new ImageView(context);
                    imageView.setLayoutParams(layoutParams);
                    // Each avatar decodes the default image again and passes it through
                    // MediaUtils.toCircleBitmap.
                    imageView.setImageBitmap(MediaUtils.toCircleBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.mhr_ic_default)));
                    contentLayout.addView(imageView);
                }
                contentLayout.setPadding((int) getResources().getDimension(com.cynoren.pay.R.dimen.space_5), 0, 0, 0);
                contentLayout.setVisibility(View.VISIBLE);
            } else if (descriptor.getType() == CircleCreateItem.EXPRESSION_INTRODUCED) {//表情关联选择展示
                // Cleared first so each bind shows exactly three placeholder images.
                contentLayout.removeAllViews();
                normalText.setText(" ");
                normalText.setVisibility(View.INVISIBLE);
                moreIcon.setVisibility(View.GONE);
                int width = (int) getResources().getDimension(com.cynoren.pay.R.dimen.space_40);
                int height = (int) getResources().getDimension(com.cynoren.pay.R.dimen.space_40);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, height);
                for (int i = 0; i < 3; i++) {
                    ImageView imageView = new ImageView(context);
                    imageView.setLayoutParams(layoutParams);
                    imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.mhr_ic_default));
                    contentLayout.addView(imageView);
                }
                contentLayout.setPadding((int) getResources().getDimension(com.cynoren.pay.R.dimen.space_5), 0, 0, 0);
                contentLayout.setVisibility(View.VISIBLE);
                // A non-empty target turns on the arrow and clicks on the strip. Otherwise any
                // earlier listener is removed, so the row does not respond.
                if (descriptor.getTarget() != null && !descriptor.getTarget().equals("")) {
                    moreIcon.setVisibility(View.VISIBLE);
                    contentLayout.setOnClickListener(createClickListener(CircleCreateItem.EXPRESSION_INTRODUCED));
                } else {
                    moreIcon.setVisibility(View.GONE);
                    contentLayout.setOnClickListener(null);
                }
            } else if (descriptor.getType() == CircleCreateItem.MANGECONTENT_INTRODUCED) {//漫画内容关联展示
                // Always shows the relevance card. A non-empty relatedTag makes it tappable
                // through the MANGECONTENT_CREATE listener, which opens the relevance search
                // because the clicked view is contentLayout.
                contentLayout.removeAllViews();
                contentLayout.setVisibility(View.VISIBLE);
                RelativeLayout relevanceLayout = (RelativeLayout) layoutInflater.inflate(R.layout.view_relevance_manga, null);
                relevanceLayout.findViewById(R.id.iv_down_more).setVisibility(View.GONE);
                contentLayout.addView(relevanceLayout);
                moreIcon.setVisibility(View.GONE);
                if (descriptor.getRelatedTag() != null && !descriptor.getRelatedTag().equals("")) {
                    moreIcon.setVisibility(View.VISIBLE);
                    contentLayout.setOnClickListener(createClickListener(CircleCreateItem.MANGECONTENT_CREATE));
                } else {
                    moreIcon.setVisibility(View.GONE);
                    contentLayout.setOnClickListener(null);
                }
            } else if (descriptor.getType() == CircleCreateItem.INTRO_INTRODUCED) {
                moreIcon.setVisibility(View.GONE);
                // Height is set to wrap here, but buildLayoutParams below writes the same shared
                // object again. So content of 36 characters or fewer ends at the fixed space_50
                // height, and only longer content wraps; the space_5 margins stay on the shared
                // params.
                params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                params.setMargins((int) getResources().getDimension(com.cynoren.pay.R.dimen.space_5), (int) getResources().getDimension(com.cynoren.pay.R.dimen.space_5), (int) getResources().getDimension(com.cynoren.pay.R.dimen.space_5), (int) getResources().getDimension(com.cynoren.pay.R.dimen.space_5));
                // The size is worked out from the descriptor content that is copied in on the
                // following lines.
                normalText.setLayoutParams(buildLayoutParams(StringUtils.safeToStringOrEmpty(descriptor.getContent())));
                normalText.setTextSize(13);
                normalText.setVisibility(View.VISIBLE);
                // The content is staged in editText and copied from there into normalText, so both
                // views hold the same text before the user switches modes.
                editText.setText(descriptor.getContent());


                // With no subtitle, the intro is plain read-only text with no background or click.
                // With one, it gets the input-style background, and a tap switches it to a
                // multi-line edit field.
                if (descriptor.getSubtitle() == null || descriptor.getSubtitle().equals("")) {
                    normalText.setText(editText.getText());
                    editText.setVisibility(View.GONE);
                    normalText.setBackgroundDrawable(null);
                    normalText.setOnClickListener(null);
                } else {
                    normalText.setText(editText.getText());
                    normalText.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_circle_introduced_et));
                    normalText.setOnClickListener(createClickListener(CircleCreateItem.INTRO_INTRODUCED));
                }

            }
        }
        return false;
    }

    /**
     * Rebuilds contentLayout with one chip per descriptor label. Each chip is a white text sized
     * space_50 wide by space_20 high, with the praise icon on its left and space_10/space_15
     * margins; a null list leaves the strip empty.
     */
    private void addLabels() {
        contentLayout.removeAllViews();
        if (descriptor.getLabels() != null) {
            for (String labelText : descriptor.getLabels()) {
                TextView textView = new TextView(context);
                textView.setText(labelText);
                textView.setHeight((int) getResources().getDimension(com.cynoren.pay.R.dimen.space_20));
                textView.setWidth((int) getResources().getDimension(com.cynoren.pay.R.dimen.space_50));
                textView.setBackgroundResource(R.drawable.bg_praise_btn);
                Drawable rightDrawable = getResources().getDrawable(R.mipmap.icon_praise_on);
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                textView.setCompoundDrawables(rightDrawable, null, null, null);
                textView.setPadding((int) getResources().getDimension(com.cynoren.pay.R.dimen.space_3), 0, 0, 0);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(12);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins((int) getResources().getDimension(com.cynoren.pay.R.dimen.space_10), (int) getResources().getDimension(com.cynoren.pay.R.dimen.space_15), 0, (int) getResources().getDimension(com.cynoren.pay.R.dimen.space_15));
                textView.setLayoutParams(layoutParams);

                contentLayout.addView(textView);
            }
        }
    }

    /**
     * Never returns null. Without a stored descriptor it returns a fresh empty one that is not
     * kept, so values set on it do not reach this view.
     */
    @Override
    public CircleCreateViewDescriptor getDescriptor() {
        return descriptor == null ? new CircleCreateViewDescriptor() : descriptor;
    }

    /**
     * Null is ignored, so an earlier descriptor stays. Any other BaseMarker must be a
     * CircleCreateViewDescriptor, or the cast throws ClassCastException.
     */
    @Override
    public void setDescriptor(BaseMarker descriptor) {
        if (descriptor != null) {
            this.descriptor = (CircleCreateViewDescriptor) descriptor;
        }
    }

    /**
     * Switches to read-only mode: copies the typed text into normalText, sizes it by length, and
     * sets a click that calls showEditText again.
     */
    public void showNormalText() {
        editText.setCursorVisible(false);
        editText.setVisibility(View.GONE);
        normalText.setVisibility(View.VISIBLE);
        normalText.setText(editText.getText());
        normalText.setLayoutParams(buildLayoutParams(normalText.getText().toString()));
        normalText.setOnClickListener(createClickListener(CircleCreateItem.EDITTEXT));
    }

    /**
     * Reverse switch: copies normalText into the field and puts the cursor at the end (after 12
     * characters the selection index is 12). It then makes the field focusable and requests focus
     * so typing can start.
     */
    public void showEditText() {
        editText.setCursorVisible(true);
        normalText.setVisibility(View.GONE);
        editText.setVisibility(View.VISIBLE);
        editText.setText(normalText.getText());
        editText.setLayoutParams(buildLayoutParams(editText.getText().toString()));
        int index = editText.getEditableText().toString().length();
        editText.setSelection(index);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    /**
     * Each listener acts only when both the clicked view's id and the captured type match a branch
     * below, so one factory serves the text view, the edit field and the content strip.
     */
    private OnClickListener createClickListener(final CircleCreateItem itemType) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set by showNormalText: tapping the read-only text of an editable row reopens the
                // edit field.
                if (v.getId() == R.id.tv_normal && itemType == CircleCreateItem.EDITTEXT) {
                    showEditText();
                } else if (v.getId() == R.id.et_normal && itemType == CircleCreateItem.LABEL_CREATE) {
                    // No extras are attached, so the started screen receives nothing from this
                    // row.
                    Intent intent = new Intent(context, CircleDetailLabelledActivity.class);
                    context.startActivity(intent);
                } else if ((v.getId() == R.id.et_normal && itemType == CircleCreateItem.MANGECONTENT_CREATE) || (v.getId() == R.id.ll_content && itemType == CircleCreateItem.MANGECONTENT_CREATE)) {
                    Intent intent = new Intent(context, RelevanceSearchActivity.class);
                    context.startActivity(intent);
                } else if (v.getId() == R.id.tv_normal && itemType == CircleCreateItem.INTRO_INTRODUCED) {
                    // The intro row reuses showEditText, then restyles the field to match the
                    // intro text (size 13, input background, multi-line). It also installs its own
                    // Done handler, which replaces the one from an EDITTEXT bind.
                    showEditText();
                    final InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    editText.setBackgroundColor(Color.WHITE);
                    editText.setTextSize(13);
                    editText.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_circle_introduced_et));
                    editText.setSingleLine(false);
                    editText.setLayoutParams(buildLayoutParams(editText.getText().toString()));
                    editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                                if (!StringUtils.isBlankObject(editText.getText())) {
                                    showNormalText();
                                }
                                return true;
                            }
                            return false;
                        }
                    });
                }

            }
        };
    }

    // Texts longer than 36 characters wrap their height, shorter ones use a fixed row height
    private ViewGroup.LayoutParams buildLayoutParams(String text) {
        // Both branches change and return the EditText's LayoutParams object, even when the result
        // is applied to normalText. For example, a 37-character text sets WRAP_CONTENT and a
        // 36-character one sets space_50.
        ViewGroup.LayoutParams params;
        if (text.length() > 36) {
            params = editText.getLayoutParams();
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        } else {
            params = editText.getLayoutParams();
            params.height = (int) context.getResources().getDimension(com.cynoren.pay.R.dimen.space_50);
        }
        return params;
    }

    /**
     * Each constructor defers to BaseCustomRlView; the row's content is filled in only by
     * setDescriptor and bindData.
     */
    public CircleCreateView(Context context) {
        super(context);
    }

    public CircleCreateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleCreateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
