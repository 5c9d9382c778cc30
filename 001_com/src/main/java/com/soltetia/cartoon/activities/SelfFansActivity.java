/*
 * Shows a list of hard-coded names grouped under an uppercase letter taken from each name's
 * pinyin. A "recent contacts" group sits at the top, and the screen adds a search header, a side
 * letter bar and a title popup that swaps between two titles. initViews binds the views, picks the
 * title from an intent extra and calls setupAdapter, which builds, sorts and prepends the lists
 * before handing them to SelfFansAdapter. setListeners reads searchInput, adapter and slideBar, so
 * it relies on initViews having run first. Each search edit goes through filterFans, which
 * rebuilds a filtered list from fansList and passes it to the adapter.
 */
package com.soltetia.cartoon.activities;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soltetia.cartoon.adapter.SelfFansAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.SelfFansBean;
import com.soltetia.cartoon.common.utils.PinyinUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.SlideBar;
import com.cynoren.cynoren.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 粉丝列表或成员列表
 */
@Deprecated
public class SelfFansActivity extends BaseActivity {

    private static final String MEMBER_LIST = "成员列表";
    private static final String FANS = "粉丝";
    private static final String ATTENTION = "关注";
    /**
     * Group title given to recent-contact beans; filterFans matches on this exact string to
     * separate them from the letter groups.
     */
    private static final String RECENT_CONTACTS = "最近联系人";
    private RelativeLayout titleLayout;
    private ImageView leftImage;
    private TextView titleView;
    private TextView topItemView;
    private TextView bottomItemView;
    private ListView contentList;
    private PopupWindow titlePopup;
    private ImageView emptyImage;
    private TextView placeholderView;
    private SlideBar slideBar;
    private RelativeLayout searchLayout;
    private EditText searchInput;
    private PinyinUtils pinyinUtil;
    private GroupComparator groupComparator;
    private SelfFansAdapter adapter;
    /**
     * Full list shown when the search text is empty, with recent entries first; filterFans reads
     * it as the source and, for empty text, passes this same list object to the adapter.
     */
    private List<SelfFansBean> fansList;
    private List<SelfFansBean> recentList;
    /**
     * Names whose pinyin does not begin with a letter A to Z are put in the "#" group by
     * buildFansList.
     */
    private String[] memberNames = { "阿妹", "阿郎", "陈奕迅", "周杰伦", "曾一鸣","成龙","王力宏","汪峰","王菲","那英","张伟","张学友","李德华","郑源","白水水",
                    "白天不亮","陈龙","陈丽丽","哈林","高进","高雷","阮经天", "龚琳娜", "苏醒", "苏永康", "陶喆", "沙宝亮", "宋冬野", "宋伟", "袁成杰", "戚薇", "齐大友", "齐天大圣",
                    "品冠", "吴克群","BOBO","Jobs","动力火车","伍佰","#蔡依林","$123456789$","Jack","~夏先生","abc","萨顶顶"
    };
    /**
     * These names also appear in memberNames, and separate beans are built for each list, so each
     * one shows twice: once under RECENT_CONTACTS and once under its letter.
     */
    private String[] recentNames = { "阿妹", "阿郎", "陈奕迅","abc","萨顶顶"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_self_fans;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        leftImage = (ImageView) findViewById(R.id.iv_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentList = (ListView) findViewById(R.id.lv_content);
        slideBar = (SlideBar) findViewById(R.id.view_slidebar);
        emptyImage = (ImageView) findViewById(R.id.iv_content);

        LayoutInflater inflate = LayoutInflater.from(this);
        // Inflated with no parent, so the header's padding is set here by hand; the search field's
        // height of 50 is in raw pixels because LayoutParams does not scale by density.
        View headView = inflate.inflate(R.layout.layout_self_fans_head, null);
        headView.setPadding((int) getResources().getDimension(com.cynoren.pay.R.dimen.space_10), (int) getResources().getDimension(com.cynoren.pay.R.dimen.space_8), (int) getResources().getDimension(com.cynoren.pay.R.dimen.space_10), (int) getResources().getDimension(com.cynoren.pay.R.dimen.space_8));
        searchInput = (EditText) headView.findViewById(R.id.et_operator_name);
        searchLayout = (RelativeLayout) headView.findViewById(R.id.rl_search_layout);
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50);
        searchInput.setLayoutParams(layoutParam);

        pinyinUtil = PinyinUtils.getInstance();
        groupComparator = new GroupComparator();

        leftImage.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        leftImage.setImageResource(R.mipmap.icon_black_back);
        // 1 selects the fans title, 2 the attention title and 3 the member-list title; any other
        // value, including the default 0 when the extra is missing, keeps the layout's own title
        // text.
        int intExtra = this.getIntent().getIntExtra("fansAttentionMember",0);
        if (intExtra == 1){
            titleView.setText(getResources().getString(R.string.str_self_fans));
        }else if (intExtra == 2){
            titleView.setText(getResources().getString(R.string.str_c_publish_attention));
        }else if (intExtra == 3){
            titleView.setText(getResources().getString(R.string.str_member_list));
        }
        // The mode is carried by the title text itself, so any title other than the member list
        // gets a drop-down arrow and is centred; the click handler repeats this same text test
        // before opening the popup.
        if (!titleView.getText().toString().equals(getResources().getString(R.string.str_member_list))) {
            RelativeLayout.LayoutParams titleParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            titleParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            Drawable arrows = getResources().getDrawable(R.mipmap.icon_search_down);
            arrows.setBounds(0, 0, arrows.getMinimumWidth(), arrows.getMinimumHeight());
            titleView.setCompoundDrawables(null, null, arrows, null);
            titleView.setCompoundDrawablePadding((int) getResources().getDimension(com.cynoren.pay.R.dimen.space_5));
            titleView.setLayoutParams(titleParam);
        }
        searchInput.setHint(createSearchHint());

        // The header is added with isSelectable false and takes adapter position 0, so every list
        // item's position is one higher than its index in the adapter.
        contentList.addHeaderView(headView, null, false);
        setupAdapter();
    }

    private void setupAdapter(){
        // Sorting happens before the recent beans are added so they stay on top. Each bean is
        // inserted at index 0 in turn, which reverses them: 阿妹, 阿郎, 陈奕迅, abc, 萨顶顶 end up as 萨顶顶,
        // abc, 陈奕迅, 阿郎, 阿妹. Collections.sort is stable and GroupComparator only compares titles,
        // so names in one letter group keep their memberNames order.
        fansList = buildFansList(memberNames);
        Collections.sort(fansList, groupComparator);

        recentList = buildRecentList(recentNames);
        for ( SelfFansBean bean : recentList) {
            bean.setGroupTitle(RECENT_CONTACTS);
            fansList.add(0, bean);
        }
        adapter = new SelfFansAdapter(this, fansList);
        contentList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void setListeners() {
        // Each call makes a new listener, and every listener dispatches on the clicked view's id.
        titleView.setOnClickListener(createClickListener());
        leftImage.setOnClickListener(createClickListener());
        searchInput.setOnClickListener(createClickListener());
        // Returning false lets the EditText still handle the touch normally after focusSearchInput
        // has styled it.
        searchInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        focusSearchInput();
                        break;
                }
                return false;
            }
        });
        contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracting 1 undoes the shift from the header view at position 0.
                Toast.makeText(getApplicationContext(),((SelfFansBean) adapter.getItem(position-1)).getChildName(), Toast.LENGTH_SHORT).show();
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is consumed: it hides the keyboard and logs the text. Other
                // actions return false and fall through to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager manager = ((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
                    manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    Log.d("TAG", searchInput.getText().toString());
                    return true;
                }
                return false;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            private CharSequence content;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                content = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering runs on every edit, and the text's length then decides between typing
                // style (left-aligned, cursor shown) and the centred icon hint used for an empty
                // field.
                filterFans(content.toString());
                if (content.length() >= 1){
                    searchInput.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                    searchInput.setCursorVisible(true);
                }else {
                    searchInput.setCursorVisible(false);
                    searchInput.setHint(createSearchHint());
                    searchInput.setGravity(Gravity.CENTER);
                }
            }
        });
        slideBar.setOnTouchingLetterChangedListener(new SlideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // A position of -1 means the adapter has no section for that letter. The "0" entry
                // scrolls to the very top, where the search header sits, and focuses the search
                // field.
                int position = adapter.getPositionForSection(s.charAt(0));
                if(position != -1){
                    contentList.setSelection(position);
                }else if (position < 0 && s.equals("0"))  {
                    contentList.setSelection(0);
                    focusSearchInput();
                    searchInput.requestFocus();
                }
            }
        });
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                if (viewId == R.id.iv_left) {
                    SelfFansActivity.this.finish();
                } else if (viewId == R.id.et_operator_name) {
                    focusSearchInput();
                } else if (viewId == R.id.tv_operator) {

                } else if (viewId == R.id.tv_title) {
                    // Titles are compared by text, so the member-list screen never opens the
                    // popup.
                    if (!titleView.getText().toString().equals(getResources().getString(R.string.str_member_list))) {
                        showTitlePopup();
                    }
                } else if (viewId == R.id.tv_item_top) {
                    // topItemView, bottomItemView and titlePopup are only set, and these listeners
                    // only attached, inside showTitlePopup, so these branches can run only after
                    // the popup has been shown.
                    titleView.setText(topItemView.getText());
                    titlePopup.dismiss();
                } else if (viewId == R.id.tv_item_bottom) {
                    titleView.setText(bottomItemView.getText());
                    titlePopup.dismiss();
                }
            }
        };
    }

    /**
     * Each call inflates a new view and creates a new PopupWindow that replaces the titlePopup
     * field. The popup is full-size and focusable and is anchored below titleLayout, and its two
     * items get the fans and attention titles.
     */
    public void showTitlePopup() {
        LayoutInflater inflate = LayoutInflater.from(this);
        View titlePopupView = inflate.inflate(R.layout.view_title_change, null);
        if (titlePopupView != null) {
            titlePopup = new PopupWindow(titlePopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            titlePopup.setBackgroundDrawable(createPopupBackground());
            titlePopup.setOutsideTouchable(true);
            titlePopup.showAsDropDown(titleLayout);

            topItemView = (TextView) titlePopupView.findViewById(R.id.tv_item_top);
            topItemView.setText(getResources().getString(R.string.str_self_fans));
            topItemView.setOnClickListener(createClickListener());

            bottomItemView = (TextView) titlePopupView.findViewById(R.id.tv_item_bottom);
            bottomItemView.setText(getResources().getString(R.string.str_c_publish_attention));
            bottomItemView.setOnClickListener(createClickListener());
        }
    }

    /**
     * A transparent oval, so the popup background draws nothing visible.
     */
    private Drawable createPopupBackground() {
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.getPaint().setColor(getResources().getColor(android.R.color.transparent));
        return drawable;
    }

    /**
     * Switches the field to typing style. The hint is cleared, and the left padding becomes
     * space_15 while the other three sides are set to 0, replacing the padding the field had
     * before.
     */
    public void focusSearchInput(){
        searchInput.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        searchInput.setCursorVisible(true);
        searchInput.setHint(null);
        searchInput.setPadding((int) getResources().getDimension(com.cynoren.pay.R.dimen.space_15), 0, 0, 0);
    }
    public SpannableString createSearchHint(){
        // The single space after the placeholder character stays in the hint as the gap between
        // the icon and the text.
        String searchHint = ". " + StringUtils.safeToStringOrEmpty(getResources().getString(R.string.str_input_username));
        SpannableString spannableString = new SpannableString(searchHint);
        Drawable searchIcon = getResources().getDrawable(R.mipmap.icon_search_relevance_manga);
        int iconWidth = (int) getResources().getDimension(com.cynoren.pay.R.dimen.space_13);
        int iconHeight = (int) getResources().getDimension(com.cynoren.pay.R.dimen.space_13);
        // The icon is drawn as a square whose side is the space_13 dimension.
        searchIcon.setBounds(0, 0, iconWidth, iconHeight);
        // the leading "." is replaced by the search icon
        ImageSpan imgSpan = new ImageSpan(searchIcon, ImageSpan.ALIGN_BASELINE);
        spannableString.setSpan(imgSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * Empty text restores the full fansList. Otherwise a bean matches when its name contains the
     * text or its pinyin starts with it, and both tests are case-sensitive. Matches titled
     * RECENT_CONTACTS are held back in items, the rest are sorted by group, and then items are
     * inserted at index 0 one by one. That reverses their order again, so recent matches X then Y
     * in fansList come out as Y then X.
     */
    private void filterFans(String fansFilterTxt){
        List<SelfFansBean> filterDateList = new ArrayList<>();
        List<SelfFansBean> items = new ArrayList<>();
        if (TextUtils.isEmpty(fansFilterTxt)) {
            filterDateList = fansList;
            emptyImage.setVisibility(View.GONE);
        } else {
            filterDateList.clear();
            for (SelfFansBean givenBean : fansList) {
                String name = givenBean.getChildName();
                if (name.indexOf(fansFilterTxt.toString()) != -1 || pinyinUtil.getPinyin(name).startsWith(fansFilterTxt.toString())) {
                    if (givenBean.getGroupTitle().equals(RECENT_CONTACTS)) {
                        filterDateList.remove(givenBean);
                        items.add(givenBean);
                    } else {
                        filterDateList.add(givenBean);
                    }
                }
            }
            Collections.sort(filterDateList, groupComparator);

            for (SelfFansBean e : items) {
                e.setGroupTitle(RECENT_CONTACTS);
                filterDateList.add(0, e);
            }
        }
        adapter.setFans(filterDateList);
        // Shows the empty image when nothing matches and hides it otherwise.
        if (filterDateList.size() == 0){
            emptyImage.setVisibility(View.VISIBLE);
        } else {
            emptyImage.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the fansList field as well as returning it. The group is the first pinyin character in
     * uppercase when it is a letter A to Z, or "#" otherwise. An empty pinyin string would make
     * substring throw.
     */
    public List<SelfFansBean> buildFansList(String[] member){
        fansList = new ArrayList<>();
        for (int i = 0; i < member.length; ++i) {
            SelfFansBean bean = new SelfFansBean();
            bean.setChildName(member[i]);
            String firstNameSpell = pinyinUtil.getPinyin(member[i]).substring(0, 1).toUpperCase();
            if (firstNameSpell.matches("[A-Z]")){
                bean.setGroupTitle(firstNameSpell.toUpperCase());
            }else {
                bean.setGroupTitle("#");
            }
            fansList.add(bean);
        }
        return fansList;
    }

    /**
     * Sets the recentList field and leaves each bean's group title to the caller; setupAdapter
     * sets it to RECENT_CONTACTS.
     */
    public List<SelfFansBean> buildRecentList(String[] recentContacts){
        recentList = new ArrayList<>();
        for (int index = 0; index < recentContacts.length; ++index) {
            SelfFansBean bean = new SelfFansBean();
            bean.setChildName(recentContacts[index]);
            recentList.add(bean);
        }
        return recentList;
    }

    /**
     * A raw Comparator that casts both arguments, so anything other than a SelfFansBean throws
     * ClassCastException. Only group titles are compared, never names.
     */
    private class GroupComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareGroups((SelfFansBean) lhs, (SelfFansBean) rhs);
        }
        // "@" groups come first, "#" groups last, the rest alphabetically
        public int compareGroups(SelfFansBean lhs, SelfFansBean rhs) {
            // Equal titles compare as 0. The "@" and "#" checks run before the alphabetical
            // comparison, so a bean titled "@" comes before one titled "#" either way round.
            if (lhs.getGroupTitle().equals(rhs.getGroupTitle())) {
                return 0;
            } else if (lhs.getGroupTitle().equals("@") || rhs.getGroupTitle().equals("#")) {
                return -1;
            } else if (lhs.getGroupTitle().equals("#") || rhs.getGroupTitle().equals("@")) {
                return 1;
            } else {
                // String.compareTo orders by UTF-16 code units, so "B" against "C" returns a
                // negative number and "B" sorts before "C".
                return lhs.getGroupTitle().compareTo(rhs.getGroupTitle());
            }
        }
    }
}
