/*
 * Runs a keyword search screen with two modes: a hot-word mode that shows tappable tags in
 * searchTagLayout, and a search mode that shows the operator icon, operatorText and the result
 * list. initViews binds the widgets, sets the icon hint and starts the hot-word request; tapping
 * the input enters search mode and tapping operatorText returns to hot-word mode. Hot words come
 * from ApiRequests.getHotKey, with a copy cached under one SaveDataStore key, and are held in
 * hotKeywords. Both the tags and the result list's item clicks read from that list.
 */
package com.soltetia.cartoon.activities;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.KeywordMatchAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.HotKeyBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.BaseLabelledLayout;
import com.soltetia.cartoon.entity.HotKeyEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.SaveDataStore;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.util.List;

/**
 * 关联列表
 */
@Deprecated
public class RelevanceSearchActivity extends BaseActivity {

    private ImageView backIcon;
    private ImageView operatorIcon;
    private EditText operatorNameInput;
    private TextView operatorText;
    private TextView titleText;
    /**
     * Reassigned to each tag inflated in requestHotKeys, so after a load it refers to the last tag
     * added.
     */
    private TextView hotKeyView;
    private TextView searchPromptText;
    private BaseLabelledLayout searchTagLayout;
    private ListView searchResultList;

    private KeywordMatchAdapter searchAdapter;
    /**
     * Null until the first hot-word response arrives, then replaced by each later response.
     */
    private List<String> hotKeywords;
    private List<String> keywordList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_relevance_search;
    }

    @Override
    protected void initViews() {
        backIcon = (ImageView)findViewById(R.id.iv_left);
        titleText = (TextView) findViewById(R.id.tv_title);
        operatorNameInput = (EditText) findViewById(R.id.et_operator_name);
        operatorText = (TextView) findViewById(R.id.tv_operator);
        operatorIcon = (ImageView) findViewById(R.id.iv_operator);
        hotKeyView = (TextView) findViewById(R.id.style_search_tv);
        searchTagLayout = (BaseLabelledLayout) findViewById(R.id.layout_search_babelle);
        searchResultList = (ListView) findViewById(R.id.lv_search_content);
        searchPromptText = (TextView) findViewById(R.id.tv_search_text_prompt);

        backIcon.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(StringUtils.safeToStringOrEmpty(getResources().getString(R.string.str_search_added)));
        backIcon.setImageResource(R.mipmap.icon_black_back);

        // The hint is a SpannableString whose first character is drawn as the search icon; see
        // getHintText.
        operatorNameInput.setHint(getHintText());

        initSearchList();
    }

    /**
     * Starts the hot-word request before the adapter is created. The response only touches the tag
     * layout and hotKeywords, so setting the adapter afterwards is not affected.
     */
    private void initSearchList() {
        requestHotKeys("11111111");
        searchAdapter = new KeywordMatchAdapter();
        searchResultList.setAdapter(searchAdapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListeners() {
        backIcon.setOnClickListener(createClickListener());
        operatorNameInput.setOnClickListener(createClickListener());
        operatorText.setOnClickListener(createClickListener());

        // 点击键盘完成键后隐藏键盘
        operatorNameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME Done action is consumed: it hides the keyboard and returns true.
                // Other actions return false so their default handling still runs.
                boolean enterFlag = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                    enterFlag = true;

                    Log.d("TAG", operatorNameInput.getText().toString());
                }
                return enterFlag;
            }
        });

        operatorNameInput.addTextChangedListener(new TextWatcher() {
            // Keeps the sequence passed to beforeTextChanged so afterTextChanged can pick the
            // layout from its length.
            private CharSequence temp;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text is left-aligned with a visible cursor. Empty text goes back to
                // the centred icon hint with the cursor hidden, matching the hot-word look.
                if (temp.length() >= 1) {
                    operatorNameInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    operatorNameInput.setCursorVisible(true);
                } else {
                    operatorNameInput.setCursorVisible(false);
                    operatorNameInput.setHint(getHintText());
                    operatorNameInput.setGravity(Gravity.CENTER);
                }
            }
        });

        // Copies the word at the clicked position from hotKeywords rather than from the adapter,
        // so list positions must line up with that list.
        searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (operatorNameInput.getText() != null) {
                    operatorNameInput.setText(hotKeywords.get(position));
                }
            }
        });
    }

    /**
     * Dispatch by id: back finishes, a tap on the input enters search mode, and a tap on
     * operatorText returns to hot-word mode.
     */
    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId() == R.id.iv_left){
                    finish();
                } else if(v.getId() == R.id.et_operator_name){
                    // 切换为搜索模式
                    showSearchMode(v);
                } else if(v.getId() == R.id.tv_operator){
                    // 搜索完毕，返回推荐词搜索模式
                    showHotKeyMode(v);
                }
            }
        };
    }

    /**
     * Prefixes the hint with ". " so that character 0 can be covered by an ImageSpan of the search
     * icon, sized to a space_13 square. For example, a hint "Input" becomes ". Input", and the '.'
     * at index 0 is drawn as the icon, with the space as a gap before the text.
     */
    public SpannableString getHintText() {
        String hint = ". " + StringUtils.safeToStringOrEmpty(getResources().getString(R.string.str_input_cartoons));
        SpannableString hintSpanText = new SpannableString(hint);
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_search_relevance_manga);
        // 用搜索图标替换提示文字的第一个字符
        drawable.setBounds(0, 0, (int)getResources().getDimension(com.cynoren.pay.R.dimen.space_13), (int)getResources().getDimension(com.cynoren.pay.R.dimen.space_13) );
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        // The span covers index 0 only; with EXCLUSIVE_INCLUSIVE, text inserted right after that
        // character would join the span.
        hintSpanText.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return hintSpanText;
    }

    /**
     * Shows the search widgets and hides the prompt and tags. It clears the hint and sets a
     * space_30 left padding, which showHotKeyMode resets to 0.
     */
    private void showSearchMode(View v) {
        operatorText.setVisibility(View.VISIBLE);
        operatorIcon.setVisibility(View.VISIBLE);
        searchResultList.setVisibility(View.VISIBLE);

        searchPromptText.setVisibility(View.GONE);
        searchTagLayout.setVisibility(View.GONE);

        operatorNameInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        operatorNameInput.setHint(null);
        operatorNameInput.setCursorVisible(true);
        operatorNameInput.setPadding(
                (int) RelevanceSearchActivity.this.getResources().getDimension(com.cynoren.pay.R.dimen.space_30),
                0,
                0,
                0);
    }

    /**
     * Undoes showSearchMode and clears the input. Clearing the text also fires the TextWatcher,
     * whose empty branch centres the field and restores the hint as well.
     */
    private void showHotKeyMode(View v) {
        operatorText.setVisibility(View.GONE);
        operatorIcon.setVisibility(View.GONE);
        searchResultList.setVisibility(View.GONE);

        searchPromptText.setVisibility(View.VISIBLE);
        searchTagLayout.setVisibility(View.VISIBLE);

        // Hides the keyboard using the window token of the tapped view.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);   //关闭软件盘
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘

        operatorNameInput.setGravity(Gravity.CENTER);

        //清空输入框信息
        operatorNameInput.setText(null);
        operatorNameInput.setCursorVisible(false);
        operatorNameInput.setHint(getHintText());
        // The hint colour is set only here, so the first hint set in initViews keeps the colour
        // from the layout.
        operatorNameInput.setHintTextColor(getResources().getColor(R.color.color_4));
        operatorNameInput.setPadding(0, 0, 0, 0);
    }

    /**
     * Fetches hot words for the given user id. onAsyncPreRequest hands the base listener the
     * HotKeyBean cached under "searchactivity_searchresult", and onAsyncPreSuccess overwrites that
     * cache with each non-null response before calling super. onSuccess then rebuilds the tags.
     */
    private void requestHotKeys(String userId) {
        ApiRequests.getHotKey(userId, new MHRCallbackListener<HotKeyBean>() {
            @Override
            public HotKeyBean onAsyncPreRequest() {
                return (HotKeyBean) SaveDataStore.getSerializableCached("searchactivity_searchresult");
            }

            @Override
            public void onAsyncPreSuccess(HotKeyBean item) {
                if (item != null) {
                    // 保存热词
                    SaveDataStore.saveSerializableCached(item, "searchactivity_searchresult");
                }
                super.onAsyncPreSuccess(item);
            }

            @Override
            public void onSuccess(HotKeyBean companyCarBrand) {
                if (companyCarBrand != null) {
                    // Old tags are removed first so a repeated response does not duplicate them; a
                    // null bean leaves the existing tags in place.
                    searchTagLayout.removeAllViews();
                    final HotKeyEntity keywords = new HotKeyEntity(companyCarBrand);
                    // HotKeyEntity turns the bean into the keyword list; if that list is empty,
                    // the layout stays empty after the removal above.
                    hotKeywords = keywords.getHotkeys();
                    if (!StringUtils.isEmptyList(hotKeywords)) {
                        for (int i = 0; i < hotKeywords.size(); i++) {
                            // Inflated with a null parent, so the view has no layout params yet
                            // and the fallback below creates them.
                            hotKeyView = (TextView) LayoutInflater.from(RelevanceSearchActivity.this).inflate(R.layout.view_search_text, null);
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) hotKeyView.getLayoutParams();
                            if (layoutParams == null) {
                                layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            }
                            // 对进入子界面的view，对View设置宽和高
                            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            // Equal space_8 margins on all four sides keep the tags apart.
                            layoutParams.setMargins(
                                    (int) getResources().getDimension(com.cynoren.pay.R.dimen.space_8),
                                    (int) getResources().getDimension(com.cynoren.pay.R.dimen.space_8),
                                    (int) getResources().getDimension(com.cynoren.pay.R.dimen.space_8),
                                    (int) getResources().getDimension(com.cynoren.pay.R.dimen.space_8)
                            );
                            hotKeyView.setLayoutParams(layoutParams);
                            hotKeyView.setText(hotKeywords.get(i));
                            searchTagLayout.addView(hotKeyView);
                            // Copied into a final local so each tag's listener keeps its own word
                            // instead of reading the loop index later.
                            final String keywordText = hotKeywords.get(i);
                            hotKeyView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Only fills the input; it does not change mode or start a
                                    // search.
                                    operatorNameInput.setText(keywordText);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(errorMessage), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException error) {
                if (error != null) {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }

}
