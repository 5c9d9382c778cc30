/*
 * Shows the intro and recommendations part of the manga detail screen: an intro text that expands
 * and collapses on tap, a horizontal list of recommended manga and an optional game web card.
 * initViews hides every part and wires the click handlers. bindData then reads the
 * IntroViewDescriptor given through setDescriptor and shows only the parts whose data is present.
 * The descriptor also carries the touch and top listeners handed to the list and the scroll view,
 * so it must be set before bindData for anything to appear.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.adapter.RecommendAdapter;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.cynoren.cynoren.R;

/**
 * 漫画详情-简介,推荐
 */
public class MangaDetailIntroView extends BaseCustomRlView {
    private RecommendAdapter adapter;//推荐列表
    private MDIntroScrollView scrollView;//漫画详情自定义ScrollView
    private TextView introText;//简介
    private TextView recommendText;//推荐标题
    private HorizontalListView listView;//推荐列表
    private GameWebView webView;
    private IntroViewDescriptor descriptor;
    private View spaceView;

    public MangaDetailIntroView(Context context) {
        super(context);
    }

    public MangaDetailIntroView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MangaDetailIntroView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_md_tabview1;
    }

    @Override
    protected void initViews(Context context) {
        scrollView = (MDIntroScrollView) findViewById(R.id.my_scrollview);
        introText = (TextView) findViewById(R.id.tv_intro);
        recommendText = (TextView) findViewById(R.id.tv_recommend);
        listView = (HorizontalListView) findViewById(R.id.hlv_manga_arr);
        webView = (GameWebView) findViewById(R.id.game_webview);
        spaceView = findViewById(R.id.space_view);
        // Every part starts hidden; bindData reveals each one only when the descriptor holds data
        // for it.
        introText.setVisibility(View.GONE);
        recommendText.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        spaceView.setVisibility(View.GONE);
        introText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag stores whether the intro is expanded; an untagged view counts as
                // collapsed, so the first tap expands it.
                if (introText.getTag() == null) {
                    introText.setTag(false);
                }
                // Expanded goes back to four lines ending in an ellipsis; collapsed lifts the line
                // limit and ellipsis so the full text shows.
                if ((Boolean) introText.getTag()) {
                    introText.setLines(4);
                    introText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                    introText.setTag(false);
                } else {

                    introText.setSingleLine(false);
                    introText.setEllipsize(null);
                    introText.setTag(true);
                }
                UmengEvents.trackDetailIntro(context);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                RecommendAdapter adapter = (RecommendAdapter) listView.getAdapter();
                // Taps before bindData has set an adapter are ignored.
                if (adapter == null) {
                    return;
                }
                ((DetailActivity) context).finish();
                int mangaId = adapter.getItem(position).getMangaId();
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtra("mangaId", mangaId);
                context.startActivity(intent);
                UmengEvents.trackDetailRecommend(context);
            }
        });
    }

    @Override
    public boolean bindData() {
        listView.setIOnTouchListener(getDescriptor().getTouchListener());
        if (!StringUtils.isBlank(getDescriptor().getIntroText())) {
            introText.setVisibility(View.VISIBLE);
            introText.setText(getDescriptor().getIntroText());
        }
        if (!StringUtils.isEmptyList(getDescriptor().getRecommendList())) {
            recommendText.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            // The adapter is created on the first bind that has recommendations and reused
            // afterwards, with its items replaced on each later bind.
            if (adapter == null) {
                adapter = new RecommendAdapter();
                listView.setAdapter(adapter);
            }
            adapter.replaceItems(getDescriptor().getRecommendList());
            adapter.notifyDataSetChanged();
        }
        scrollView.setmIOnTopListener(getDescriptor().getTopListener());
        // The game card and the spacer under it are shown or hidden together, depending only on
        // whether the descriptor has a game URL.
        if (StringUtils.isBlank(getDescriptor().getGameUrl())) {
            webView.setVisibility(View.GONE);
            spaceView.setVisibility(View.GONE);
        } else {
            webView.setVisibility(View.VISIBLE);
            spaceView.setVisibility(View.VISIBLE);
            CardStyle style = webView.getDescriptor();
            style.setSelected(true);
            // The card's label carries the game URL.
            style.setLabel(StringUtils.safeToStringOrEmpty((Object) getDescriptor().getGameUrl()));
            style.setWidth(ManhuarenApplication.getMinScreenSize());
            // Width is the shorter screen side and height keeps a 750:334 ratio with integer
            // division, e.g. a 1080 px side gives 1080 * 334 / 750 = 480.
            style.setHeight(ManhuarenApplication.getMinScreenSize() * 334 / 750);
            webView.setDescriptor(style);
            webView.refresh();
        }
        return false;
    }

    @Override
    public IntroViewDescriptor getDescriptor() {
        // Without a set descriptor each call returns a new empty one, so bindData shows no part
        // and nothing written to that object is kept.
        if (descriptor == null) {
            return new IntroViewDescriptor();
        }
        return descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker marker) {
        // Any marker other than an IntroViewDescriptor fails this cast with a ClassCastException.
        this.descriptor = (IntroViewDescriptor) marker;
    }
}
