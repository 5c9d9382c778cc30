/*
 * Builds the introduction tab of a manga detail screen: a list whose header shows author, intro,
 * popularity, grade and newest-update time, whose rows are character and author profiles, and a
 * footer layout with recommended titles and an optional web card. initView inflates the header and
 * footer once and wires the listeners. updateView then fills everything from the DetailState
 * descriptor passed to setDescriptor, so both must have run before content appears. Clicks start
 * an author search, expand the intro, open login, or open the grade dialog. requestGrade posts the
 * chosen score and writes the returned grade back into the header.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.activities.LoginActivity;
import com.soltetia.cartoon.activities.SearchActivity;
import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.adapter.RecommendAdapter;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.MDGradeBean;
import com.soltetia.cartoon.bean.MangaRoleBean;
import com.soltetia.cartoon.common.dialog.GradeDialog;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.DateUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.adview.MangaDetailAdView;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.UserSession;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.util.ArrayList;

public class DIntroView extends BaseCustomRlView {
    /**
     * State that updateView reads. It stays null until setDescriptor is called, and getDescriptor
     * covers that case with a throwaway empty DetailState.
     */
    private DetailState descriptor;
    private RelativeLayout gradeLayout;

    private RelativeLayout newestLayout;
    private MyListView listView;
    private TextView authorView;
    private TextView introView;
    private TextView hotView;
    private TextView gradeView;
    private TextView timeView;
    private TextView hotInfoView;
    private TextView gradeInfoView;
    private TextView timeInfoView;
    private TextView recommendView;
    /**
     * Horizontal strip of recommended titles, hidden in initView and shown by updateView only once
     * recommendations exist.
     */
    private HorizontalListView footerListView;
    /**
     * Created lazily the first time recommendations are non-empty, then reused so later updates
     * only swap its items.
     */
    private RecommendAdapter mangaAdapter;
    private MangaRoleAdapter roleAdapter;
    /**
     * Built on the first grade click and reused, so its score listener is attached only once.
     */
    private GradeDialog gradeDialog;
    private MangaDetailAdView adView;
    /**
     * The web card and the spacer below it are always toggled together, driven by whether the
     * descriptor's title is blank.
     */
    private GameWebView webView;
    private  View spaceView;


    public DIntroView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DIntroView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DIntroView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dview_intro;
    }

    @Override
    protected void initView(final Context context) {
        listView = (MyListView) findViewById(R.id.listview);
        // Inflated with no parent because the list adopts it through addHeaderView below.
        View headView = LayoutInflater.from(context).inflate(R.layout.d_view_intro_headview, null);
        authorView=(TextView) headView.findViewById(R.id.tv_author);
        introView = (TextView) headView.findViewById(R.id.tv_intro);
        hotView = (TextView) headView.findViewById(R.id.tv_hot);
        gradeView = (TextView) headView.findViewById(R.id.tv_grade);
        timeView = (TextView) headView.findViewById(R.id.tv_time);
        hotInfoView = (TextView) headView.findViewById(R.id.tv_hot_info);
        gradeInfoView = (TextView) headView.findViewById(R.id.tv_grade_info);
        timeInfoView = (TextView) headView.findViewById(R.id.tv_time_info);
        adView=(MangaDetailAdView)headView.findViewById(R.id.adview);
        gradeLayout = (RelativeLayout) headView.findViewById(R.id.rl_grade);
        newestLayout = (RelativeLayout) headView.findViewById(R.id.rl_layout1);
        View footerView = LayoutInflater.from(context).inflate(R.layout.dview_intro_footview, null);
        footerListView = (HorizontalListView) footerView.findViewById(R.id.hlv_manga_arr);
        recommendView = (TextView) footerView.findViewById(R.id.tv_recommend);
        footerListView.setVisibility(GONE);
        webView = (GameWebView) footerView.findViewById(R.id.game_webview);
        spaceView = footerView.findViewById(R.id.space_view);

        webView.setVisibility(GONE);
        spaceView.setVisibility(GONE);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headView);
        roleAdapter = new DIntroView.MangaRoleAdapter();
        listView.setAdapter(roleAdapter);
        // Picking a recommendation finishes the current DetailActivity and opens a new one for the
        // picked mangaId. The context must therefore be a DetailActivity, or the cast throws.
        footerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is null until updateView has seen recommendations, so clicks before
                // that do nothing.
                RecommendAdapter adapter = (RecommendAdapter) footerListView.getAdapter();
                if (adapter != null) {
                    ((DetailActivity) context).finish();
                    int curMangaId = adapter.getItem(position).getMangaId();
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtra("mangaId", curMangaId);
                    context.startActivity(intent);
                    UmengEvents.trackDetailRecommend(context);
                }
            }
        });
        // Each view gets its own listener instance; they all dispatch on the clicked view's id.
        introView.setOnClickListener(createClickListener());
        gradeLayout.setOnClickListener(createClickListener());

    }

    @Override
    public boolean updateView() {
        // Nothing is touched until detail data exists, and the method returns false in every case.
        if (getDescriptor().getDetail() != null) {
            // A value of 1 shows the finished label; any other value shows the newest-chapter
            // label.
            if (getDescriptor().getDetail().getMangaIsOver() == 1) {
                timeInfoView.setText(ManhuarenApplication.getInstance().getString(R.string.str_over));
            } else {
                timeInfoView.setText("最新章節");
            }
            newestLayout.setVisibility(GONE);
            timeView.setText(DateUtils.formatChatTime(getDescriptor().getDetail().getMangaNewestTime()));
            // Hands the list's reached-top callback to the descriptor's load-more listener.
            listView.setmIOnTopListener(getDescriptor().getLoadMoreListener());
            hotView.setText(getDescriptor().getDetail().getMangaFightingCapacity() + "");
            gradeView.setText(getDescriptor().getDetail().getMangaGrade() + "分");
            setAuthorText(getDescriptor().getDetail().getMangaAuthor());
            // Flattens roles into one list for the adapter: a title row, then roles of type 1,
            // then a second title row, then roles of type 0; roles with other types are dropped.
            // Example: roles typed [0,1,1] give title, role2, role3, title, role1, which is five
            // rows. setViewType changes the detail's own beans.
            if (roleAdapter != null && !StringUtils.isEmptyList(getDescriptor().getDetail().getMangaRoles())) {
                ArrayList<MangaRoleBean> arr = new ArrayList();
                MangaRoleBean bean = new MangaRoleBean();
                bean.setViewTitle("人物簡介");
                bean.setViewType(0);
                arr.add(bean);
                for (MangaRoleBean b : getDescriptor().getDetail().getMangaRoles()) {
                    if (b.getType() == 1) {
                        b.setViewType(1);
                        arr.add(b);
                    }
                }
                bean = new MangaRoleBean();
                bean.setViewTitle("作者簡介");
                bean.setViewType(0);
                arr.add(bean);
                for (MangaRoleBean b : getDescriptor().getDetail().getMangaRoles()) {
                    if (b.getType() == 0) {
                        b.setViewType(1);
                        arr.add(b);
                    }
                }
                // Replacing all items rather than appending keeps repeated updateView calls from
                // duplicating rows.
                roleAdapter.replaceItems(arr);
                roleAdapter.notifyDataSetChanged();
            }
            footerListView.setIOnTouchListener(getDescriptor().getItemListener());
            // A blank intro leaves the intro view's current visibility and text unchanged.
            if (!StringUtils.isBlank(getDescriptor().getDetail().getMangaIntro())) {
                introView.setVisibility(View.VISIBLE);
                introView.setText(getDescriptor().getDetail().getMangaIntro());
            }
            // With no recommendations, the strip and its label keep whatever visibility they
            // already had.
            if (!StringUtils.isEmptyList(getDescriptor().getRecommendations())) {
                recommendView.setVisibility(View.VISIBLE);
                footerListView.setVisibility(View.VISIBLE);
                if (mangaAdapter == null) {
                    mangaAdapter = new RecommendAdapter();
                    footerListView.setAdapter(mangaAdapter);
                }
                mangaAdapter.replaceItems(getDescriptor().getRecommendations());
                mangaAdapter.notifyDataSetChanged();
            }
            // The manga id is set before checkAdVisibility so the ad check sees the current manga;
            // it only runs once the descriptor reports loaded.
            if (adView != null&&getDescriptor().isLoaded()){
                adView.getDescriptor().setMangaId(getDescriptor().getDetail().getMangaId());
                adView.checkAdVisibility();
            }

            if (StringUtils.isBlank(getDescriptor().getTitle())){
                webView.setVisibility(GONE);
                spaceView.setVisibility(GONE);
            }else {
                webView.setVisibility(VISIBLE);
                spaceView.setVisibility(VISIBLE);
                CardStyle style = webView.getDescriptor();
                style.setSelected(true);
                style.setLabel(StringUtils.safeToStringOrEmpty(getDescriptor().getTitle()));
                // Height is width*334/750 in integer math, for example 1080*334/750 = 480 after
                // truncation. Multiplying first avoids losing precision.
                style.setWidth(ManhuarenApplication.getMinScreenSize());
                // height keeps a 750:334 aspect ratio
                style.setHeight(ManhuarenApplication.getMinScreenSize()*334/750);
                webView.setDescriptor(style);
                webView.refresh();
            }

        }
        return false;
    }

    private OnClickListener createClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // This case is reached only for a single author, because setAuthorText
                    // attaches this listener only in that branch. Blank author text starts
                    // nothing.
                    case R.id.tv_author:
                        if (authorView!=null){
                            Intent intent = new Intent(context, SearchActivity.class);
                            String authorString=authorView.getText().toString();
                            if (!StringUtils.isBlank(authorString)){
                                intent.putExtra("topicDetailSearchManga", authorString);
                                context.startActivity(intent);
                            }

                        }
                        break;
                    case R.id.tv_intro:
                        // toggles between the collapsed (4 lines) and the expanded intro
                        if (introView.getTag() == null) {
                            // The tag holds the expanded flag. With no tag yet, the view counts as
                            // collapsed, so the first click expands it.
                            introView.setTag(false);
                        }
                        if ((Boolean) introView.getTag()) {
                            introView.setLines(4);
                            // valueOf("END") resolves to TruncateAt.END, restoring the collapsed
                            // ellipsis.
                            introView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                            introView.setTag(false);
                        } else {
                            introView.setSingleLine(false);
                            introView.setEllipsize(null);
                            introView.setTag(true);
                        }
                        UmengEvents.trackDetailIntro(context);
                        break;
                    case R.id.rl_grade:
                        // A user id of -1 sends the user to login instead of opening the dialog.
                        if (UserSession.getUserId() ==  -1) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        } else {
                            // Inside a DetailActivity, grading requires the manga to be collected
                            // or have a read record; otherwise a toast is shown and no dialog
                            // opens.
                            if (context instanceof DetailActivity) {
                                if (!((DetailActivity) context).isCollected() && !((DetailActivity) context).hasReadRecord()) {
                                    ToastUtils.showText(ManhuarenApplication.getInstance().getString(R.string.str_md_nocollect_or_noread));
                                    return;
                                }
                            }
                            if (gradeDialog == null) {
                                gradeDialog = new GradeDialog(context);
                                gradeDialog.setScoreListener(new GradeSelectListener());
                            }
                            gradeDialog.show();
                        }
                        break;
                }
            }
        };
    }

    // Several authors (comma separated) become separate links that each start a search.
    private void setAuthorText(String authorString){
        // The text is passed through safeToStringOrEmpty before any comma checks.
        SpannableStringBuilder builder = new SpannableStringBuilder(StringUtils.safeToStringOrEmpty(authorString));
        // Both the ASCII comma and the full-width comma count as separators.
        if (builder.toString().indexOf(",")!=-1 || builder.toString().indexOf("，")!=-1){
            // The whole-view listener is removed so that only the per-name link spans react to
            // taps.
            authorView.setOnClickListener(null);
            if (builder.toString().indexOf("，") >= 0){
                // Full-width commas are normalised to ASCII so a single split handles both.
                builder = new SpannableStringBuilder(builder.toString().replaceAll("，", ","));
            }
            // Example: "A，B" becomes "A,B", then ["A","B"], giving link A with text "A/" and link
            // B with text "B". String.split drops trailing empty parts, so "A," yields only A.
            String[] infoArray = builder.toString().split(",");
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < infoArray.length; i++) {
                String infoString = infoArray[i];
                if (i == infoArray.length - 1)
                    s.append("<a style=\"text-decoration:none;\" href='" + infoString + "'>" + infoString + "</a>");
                else
                    s.append("<a style=\"text-decoration:none;\" href='" + infoString + "'>" + infoString + "/</a>");
            }
            // Html.fromHtml turns each anchor into a URLSpan whose URL is the author name itself.
            authorView.setText(Html.fromHtml(s.toString()));
            // The movement method delivers taps to the spans. It also leaves the text Spannable,
            // which the cast two lines below depends on.
            authorView.setMovementMethod(LinkMovementMethod.getInstance());
            CharSequence text = authorView.getText();
            Spannable spBuilder = (Spannable) authorView.getText();
            URLSpan[] urls = spBuilder.getSpans(0, text.length(), URLSpan.class);
            SpannableStringBuilder builder1 = new SpannableStringBuilder(text);
            // The URLSpans are stripped and re-added as UrlClickSpans over the same ranges, so a
            // tap runs a search rather than opening the href.
            builder1.clearSpans();
            for (URLSpan span : urls) {
                UrlClickSpan clickSpan = new UrlClickSpan(span.getURL());
                builder1.setSpan(clickSpan, spBuilder.getSpanStart(span), spBuilder.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            authorView.setText(builder1);
        }else {
            // A single author is plain text: the whole view is clickable and underlined through
            // the paint flags.
            authorView.setText(builder.toString());
            authorView.setOnClickListener(createClickListener());
            authorView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
    }


    /**
     * Serves rows of two kinds keyed by MangaRoleBean.viewType: 0 for section titles and 1 for
     * role entries.
     */
    class MangaRoleAdapter extends BaseListAdapter<MangaRoleBean> {
        @Override
        public int getViewTypeCount() {
            // Every value from getItemViewType must stay below this count for ListView recycling
            // to work.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // An empty list reports type 0 instead of reading an item.
            return StringUtils.isEmptyList(getItems()) ? 0 : getItem(position).getViewType();
        }

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            TitleHolder titleHolder = null;
            RoleItemHolder holder = null;
            int curItemType = getItemViewType(position);
            // ListView recycles views per view type, so a recycled convertView always carries the
            // holder matching curItemType.
            if (convertView == null) {
                if (curItemType == 0) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.d_intro_listview_item_title, null);
                    titleHolder = new TitleHolder(convertView);
                    convertView.setTag(titleHolder);
                } else {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.d_intro_listview_item, null);
                    holder = new RoleItemHolder(convertView);
                    convertView.setTag(holder);
                }
            } else {
                if (curItemType == 0) {
                    titleHolder = (TitleHolder) convertView.getTag();
                } else {
                    holder = (RoleItemHolder) convertView.getTag();
                }
            }
            MangaRoleBean bean = getItem(position);
            if (curItemType == 0) {
                titleHolder.titleView.setText(StringUtils.safeToStringOrEmpty(bean.getViewTitle()));
                // Only the title in adapter position 0 shows its top spacer; the list header is
                // not counted in this position.
                if (position == 0) {
                    titleHolder.spaceView.setVisibility(VISIBLE);
                } else {
                    titleHolder.spaceView.setVisibility(GONE);
                }
            } else {
                // A missing image URL becomes an empty Uri instead of a null parse.
                holder.avatarView.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(bean.getImageUrl())));
                holder.titleView.setText(StringUtils.safeToStringOrEmpty(bean.getTitle()));
                holder.contentView.setText(StringUtils.safeToStringOrEmpty(bean.getContent()));
            }

            return convertView;
        }

        private class RoleItemHolder {
            private SimpleDraweeView avatarView;
            private TextView titleView;
            private TextView contentView;

            public RoleItemHolder(View parentView) {
                avatarView = (SimpleDraweeView) parentView.findViewById(R.id.sdv_head);
                titleView = (TextView) parentView.findViewById(R.id.tv_title);
                contentView = (TextView) parentView.findViewById(R.id.tv_content);
            }
        }

        private class TitleHolder {
            private TextView titleView;
            private View spaceView;

            public TitleHolder(View parentView) {
                titleView = (TextView) parentView.findViewById(R.id.tv_title);
                spaceView = parentView.findViewById(R.id.space);
            }
        }
    }


    /**
     * Link span whose url is an author name taken from the href, not a web address; tapping it
     * searches for that name.
     */
    private class UrlClickSpan extends ClickableSpan {
        private String url;

        public UrlClickSpan(String url) {
            this.url = url;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Colours and underlines the link, in place of the default link style.
            ds.setColor(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_front3));
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(context, SearchActivity.class);
            intent.putExtra("topicDetailSearchManga", StringUtils.safeToStringOrEmpty(url));
            context.startActivity(intent);
        }
    }


    private class GradeSelectListener implements GradeDialog.ScoreListener {
        @Override
        public void onScoreSelected(int score) {
            // Scores chosen before detail data is loaded are ignored.
            if (getDescriptor().getDetail() != null) {
                requestGrade(score, getDescriptor().getDetail().getMangaId());
            }
        }
    }

    private void requestGrade(int score, int mangaId) {
        // A status of 1 replaces the grade text with the server's value, shown as returned without
        // the "分" suffix that updateView adds. The server message is toasted whenever a bean
        // arrives, whatever the status.
        ApiRequests.mangaGrade(score, mangaId, new MHRCallbackListener<MDGradeBean>() {
            @Override
            public void onSuccess(MDGradeBean bean) {
                if (bean != null) {
                    if (bean.getStatus() == 1) {
                        gradeView.setText(bean.getMangaGrade());
                    }
                    ToastUtils.showText(bean.getMsg());
                }
            }

            @Override
            public void onCustomException(String errType, String errMsg) {
                // Blank error messages are suppressed rather than shown as empty toasts.
                if (!StringUtils.isBlank(errMsg)) {
                    ToastUtils.showText(errMsg);
                }
            }

            @Override
            public void onFailure(HttpException error) {
                // Failures show a toast only when the exception carries a non-blank message.
                if (error != null && !StringUtils.isBlank(error.getErrorMessage())) {
                    ToastUtils.showText(error.getErrorMessage());
                }
            }
        });
    }

    @Override
    public DetailState getDescriptor() {
        // Never returns null. When no descriptor is set, each call returns a new empty
        // DetailState, so changes made to it are lost.
        return descriptor == null ? (new DetailState()) : descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker marker) {
        // Any marker that is not a DetailState makes this cast throw.
        descriptor = (DetailState) marker;
    }

    public void pauseAdView(){
        // Resets the ad's state; it does nothing if the ad view was never found.
        if (adView!=null)adView.resetAdState();
    }

    public void setScrollViewCanScrolling(boolean canScroll){
        // The null check makes calls before initView do nothing.
        if (listView!=null)listView.setCanScroll(canScroll);
    }

    public void setListviewStop(boolean stop){
        // Like setScrollViewCanScrolling, this passes the flag to the list only once initView has
        // created it.
        if (listView!=null)listView.setStop(stop);
    }
}
