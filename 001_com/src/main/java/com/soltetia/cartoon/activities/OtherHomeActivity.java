/*
 * Shows another user's profile page: a header with avatar, name, following and follower counts and
 * a follow button, above one list that mixes the clubs the user often visits with their activity
 * feed. Loading starts in loadUserInfo, which binds the header and the follow state and then calls
 * reloadData; that starts the club request and the first feed request at the same time, and
 * finishedRequests counts their completions so the adapter is notified once both are over. Further
 * feed pages are fetched by loadMoreCircles, which builds a time-and-ids cursor from the tail of
 * the list and passes it to loadFriendCircles, while the FootView state keeps requests from
 * overlapping. The list's tag keeps the user id across pause and resume. The name view's tag acts
 * as a flag: a non-null tag makes onResume reload the page, so it is set to 1 before opening a
 * club or the login screen and cleared before opening a post.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.adapter.OtherHomeAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.ClubsBean;
import com.soltetia.cartoon.bean.ClubsResultBean;
import com.soltetia.cartoon.bean.FriendCircleBean;
import com.soltetia.cartoon.bean.GetUserBean;
import com.soltetia.cartoon.common.dialog.DownloadDialog;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.DateUtils;
import com.soltetia.cartoon.common.utils.MustPayUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.utils.ViewUtils;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.common.view.FootViewState;
import com.soltetia.cartoon.entity.ClubsResultEntity;
import com.soltetia.cartoon.entity.FriendCircleEntity;
import com.soltetia.cartoon.entity.MangaInfoEntity;
import com.soltetia.cartoon.entity.OtherHomeEntity;
import com.soltetia.cartoon.entity.OtherHomeUserEntity;
import com.soltetia.cartoon.entity.PostActionEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.UserSession;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 他人主页
 *
 */
public class OtherHomeActivity extends BaseActivity {

    /*=============================================================================
     * 变量定义区域
     *==========================================================================*/

    private View titleBar;
    private TextView titleText;
    private View titleLine;
    /**
     * Holds one header (the profile) and one footer (FootView), so an adapter index is always the
     * list position minus 1; the item-click and refreshLikeItem code convert between them.
     */
    private ListView listView;
    private ImageView backButton;

    /**
     * Counts finished requests of the pair started by reloadData; each onOver adds one and only
     * the value 2 notifies the adapter. It is reset only in reloadData, so later paging requests
     * push it past 2 and never reach that notify.
     */
    private int finishedRequests = 0;
    /**
     * Height of the header row, measured once while the list is at its top; it is the scroll
     * distance over which the title bar goes from transparent to opaque, and 300 is used if the
     * measurement gives 0.
     */
    private int headerHeight = 0;

    /**他人的用户ID*/
    private int userId = 0;

    /**是否已经关注*/
    private boolean followedByVisitor = false;

    /**互相关注状态*/
    private boolean mutualFollow = false;

    private SimpleDraweeView avatarView;
    /**
     * Besides showing the name, its tag serves as the reload-on-resume flag read in onResume.
     */
    private TextView nameView;
    private TextView followCountView;
    private TextView followView;
    private TextView verifyLineView;
    private TextView fansCountView;
    private TextView fansView;
    private TextView registerView;
    private TextView loginView;
    /**
     * Follow button; its tag holds the Boolean follow state written by updateAttentionButton and
     * read by the click handler.
     */
    private TextView attentionView;
    private TextView userTagView;

    /**
     * Footer whose state (loading, error, end, load more) shows paging progress and also gates
     * loadFriendCircles.
     */
    private FootView footView;
    private OtherHomeAdapter adapter;
    /**
     * Created on first use in showLoginDialog and reused after that.
     */
    private DownloadDialog loginDialog;

    /*=============================================================================
     * 继承接口定义区域
     *==========================================================================*/


    @Override
    protected int getLayoutId() {
        return R.layout.activity_other_home;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * Reads the target user id from the intent (0 when absent), sets up the title bar, header,
     * footer and adapter, then starts loading the user. Header and footer are added before
     * setAdapter, which older ListView versions require.
     */
    @Override
    protected void initView() {
        userId = getIntent().getIntExtra("userId", 0);
        listView = (ListView) findViewById(R.id.lv_other);
        titleBar = findViewById(R.id.ic_title);
        titleText = (TextView) findViewById(R.id.tv_title);

        // Alpha 0 makes the title bar fully transparent over the header; the scroll listener
        // raises the alpha as the header scrolls away.
        titleBar.setBackgroundColor(Color.argb(0, 255, 220, 82));
        backButton = (ImageView) findViewById(R.id.iv_left);
        backButton.setImageResource(R.mipmap.icon_black_back);
        backButton.setVisibility(View.VISIBLE);
        titleLine = findViewById(R.id.v_line);
        // The divider and title text stay hidden until the header has scrolled out of view.
        titleLine.setVisibility(View.GONE);

        initHeaderView();

        footView = new FootView(this);
        listView.addFooterView(footView);

        adapter = new OtherHomeAdapter();
        listView.setAdapter(adapter);

        // 保存用户ID
        listView.setTag(userId);

        // Starts the load chain: user info first, then clubs and feed through reloadData.
        loadUserInfo(userId);
    }

    /**
     * Inflates the shared header layout without a parent, shows the count views, hides the
     * register and login views, and adds the header to the list.
     */
    private void initHeaderView(){
        LayoutInflater inflater = LayoutInflater.from(this);
        View headerView = inflater.inflate(R.layout.lv_head_self, null);
        avatarView = (SimpleDraweeView) headerView.findViewById(R.id.sdv_head);
        nameView = (TextView) headerView.findViewById(R.id.tv_name);
        followCountView = (TextView) headerView.findViewById(R.id.tv_follow_count);
        followView = (TextView) headerView.findViewById(R.id.tv_follow);
        verifyLineView = (TextView) headerView.findViewById(R.id.tv_v_line);
        fansCountView = (TextView) headerView.findViewById(R.id.tv_fans_count);
        fansView = (TextView) headerView.findViewById(R.id.tv_fans);
        registerView = (TextView) headerView.findViewById(R.id.tv_reg);
        loginView = (TextView) headerView.findViewById(R.id.tv_login);
        attentionView = (TextView) headerView.findViewById(R.id.iv_attention);
        userTagView = (TextView) headerView.findViewById(R.id.tv_user_tag);

        followCountView.setVisibility(View.VISIBLE);
        followView.setVisibility(View.VISIBLE);
        verifyLineView.setVisibility(View.VISIBLE);
        fansCountView.setVisibility(View.VISIBLE);
        fansView.setVisibility(View.VISIBLE);

        registerView.setVisibility(View.GONE);
        loginView.setVisibility(View.GONE);

        listView.addHeaderView(headerView);

        // The follow button is hidden when the page shows the signed-in user's own profile.
        if (userId == UserSession.getCurrentUserId()){
            attentionView.setVisibility(View.GONE);
        }else {
            attentionView.setVisibility(View.VISIBLE);
        }
    }

    //----------------------------------------------------------

    @Override
    protected void onResume() {
        // On the first start the name view's tag is still null, so this does not repeat the load
        // that initView began.
        super.onResume();

        // 检测用户ID
        if (userId == 0 && listView.getTag() != null) {
            // Restores the id saved by onPause if the field has been reset to 0.
            userId = (Integer) listView.getTag();
        }

        // Reloads only when the flag was set before leaving (club page or login) and a session
        // exists (getUserId is not -1); clearing the items first keeps the reload from stacking on
        // the old rows.
        if (nameView.getTag() != null && UserSession.getUserId() != -1) {
            if (adapter != null) {
                adapter.clearItems();
            }

            loadUserInfo(userId);
        }
    }

    @Override
    protected void onPause() {
        // The saved id is read back in onResume.
        super.onPause();
        // 保存用户ID
        listView.setTag(userId);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent below, and any later read, sees the new extras.
        setIntent(intent);

        // A new intent that carries a user id switches the page to that user. Without an id, the
        // clubs and the feed are requested again from the start using the current user.
        if (getIntent().getIntExtra("userId", 0) != 0){
            userId = getIntent().getIntExtra("userId", 0);
            adapter.clearItems();
            loadUserInfo(userId);
        }else{
            adapter.clearItems();
            reloadData();
        }

    }

    @Override
    protected void setListeners() {
        // Each call to createClickListener builds a new listener, but every instance handles the
        // same view ids.
        attentionView.setOnClickListener(createClickListener());
        backButton.setOnClickListener(createClickListener());
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // While firstVisibleItem is 0, child 0 is the header, and its negative top is how
                // far it has scrolled up.
                if (listView.getChildAt(0) != null) {
                    if (firstVisibleItem == 0) {
                        if (headerHeight == 0) {  //计算背景色变化梯度变量
                            headerHeight = listView.getChildAt(0).getHeight();
                            if (headerHeight == 0) {

                                headerHeight = 300;
                            }
                        }
                        // Alpha grows linearly with scroll: with a 600 px header scrolled up by
                        // 150 px, 150 / 600 * 255 gives 63.
                        int alphaValue = (int) ((float) (-listView.getChildAt(0).getTop()) / headerHeight * 255);
                        titleBar.setBackgroundColor(Color.argb(alphaValue, 255, 220, 82));
                    }
                }
                // Once the header has left the screen, the title text and divider appear and the
                // bar becomes fully opaque.
                if (firstVisibleItem > 0){
                    titleLine.setVisibility(View.VISIBLE);
                    titleText.setVisibility(View.VISIBLE);
                    titleBar.setBackgroundColor(Color.argb(255, 255, 220, 82));
                }else {
                    titleLine.setVisibility(View.GONE);
                    titleText.setVisibility(View.GONE);
                }
            }
        });

        // Scrolling to the bottom loads another page only when no request is running, the feed has
        // not ended, and the visitor follows this user.
        adapter.setBottomListener(new BaseListAdapter.OnBottomReachedListener() {
            @Override
            public void onReached(int position) {
                if (adapter != null
                        && footView != null
                        && !footView.isLoading()
                        && footView.getCurState() != FootView.STATE_THE_END
                        && followedByVisitor
                        ) {
                    loadMoreCircles();
                }
            }
        });

        adapter.setClickListener(createClickListener());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Subtracts 1 for the header row so the position becomes an adapter index; the
                // header itself gives -1 and is ignored.
                position -= 1;
                if (adapter != null && position >= 0) {
                    OtherHomeEntity entity = adapter.getItem(position);
                    if (entity != null) {
                        // Layout type 2 is a post row and type 1 a club row, as set by
                        // loadFriendCircles and loadOftenClubs.
                        if (entity.getAdapterLayoutType() == 2) {
                            if (entity.getPostAction() != null) {
                                // A null flag means returning from the post page does not reload
                                // this page.
                                nameView.setTag(null);

                                Intent intent = new Intent(OtherHomeActivity.this, TopicDetailActivity.class);
                                intent.putExtra("topicDetailAtyId", entity.getPostAction().getPostInfo().getId());
                                intent.putExtra("topicDetailDelPost", 9);
                                startActivity(intent);
                                UmengEvents.trackOtherHomeStateList(OtherHomeActivity.this);
                            }
                        } else if (entity.getAdapterLayoutType() == 1) {
                            if(entity.getClubsResultEntity() != null) {
                                // Setting the flag makes onResume reload the page after the club
                                // page closes.
                                nameView.setTag(1);

                                Intent intent = new Intent(OtherHomeActivity.this, CircleContentsActivity.class);
                                intent.putExtra("clubId", entity.getClubsResultEntity().getClubId());
                                startActivity(intent);
                                UmengEvents.trackOtherHomeCircleList(OtherHomeActivity.this);
                            }
                        }
                    }
                }
            }
        });

        // With an empty list a footer tap restarts the full load (clubs and first feed page);
        // otherwise it asks for the next page. This is how a user retries after the footer shows
        // an error.
        footView.setFootClickCallback(new FootView.FootClickListener() {
            @Override
            public void onFootClick() {
                if (adapter != null) {
                    if (adapter.getItems().size()<=0) {
                        reloadData();
                    } else {
                        loadMoreCircles();
                    }

                }
            }
        });

        // The like row is disabled before the request starts, and every callback of likePost and
        // unlikePost turns it back on, so repeated taps cannot send overlapping requests.
        adapter.setPostActionListener(new OtherHomeAdapter.PostActionListener() {
            @Override
            public void onPraise(PostActionEntity entity, int position, RelativeLayout likeRl) {
                likeRl.setEnabled(false);
                likePost(position, likeRl);
                UmengEvents.trackOtherHomeStateLike(OtherHomeActivity.this);
            }

            @Override
            public void onCancelPraise(PostActionEntity entity, int position, RelativeLayout likeRl) {
                likeRl.setEnabled(false);
                unlikePost(position, likeRl);
                UmengEvents.trackOtherHomeStateLike(OtherHomeActivity.this);
            }
        });
    }

    /**
     * Builds the paging cursor from the tail of the list: the time of the last feed row plus the
     * ids of all trailing rows whose time DateUtils.compareDateTimes reports as equal to it. Each
     * id is wrapped in quotes and the list's toString joins them, so ids a then b read from the
     * end give ["b", "a"] as text.
     */
    private void loadMoreCircles(){
        List<String> actionIds = new ArrayList<>();
        String maxTimeStr = "";
        for (int i = adapter.getItems().size() - 1; i >= 0; i --){
            OtherHomeEntity entity = adapter.getItem(i);
            if (entity.getAdapterLayoutType() == 0 || entity.getAdapterLayoutType() == 1){
                // Reaching a title or club row ends the method with no request, for example when
                // the list holds only clubs, or when every feed row shares the last row's time.
                return;
            }
            if (StringUtils.isBlank(maxTimeStr)){
                maxTimeStr = getActionTime(entity);
                actionIds.add("\"" + getActionId(entity) + "\"");
            }else {
                if (DateUtils.compareDateTimes(maxTimeStr, getActionTime(entity)) == 0){
                    actionIds.add("\"" + getActionId(entity) + "\"");
                }else{
                    // The first row with a different time ends the run of equal times.
                    break;
                }
            }
        }

        // A blank time means the last row had no action to read, so no request is sent.
        if (!StringUtils.isBlank(maxTimeStr)){

            loadFriendCircles(userId, maxTimeStr, actionIds.toString(), followedByVisitor);

        }

    }


    /**
     * Maps the feed type to its action: 0 is a post, 2 a read-manga action, and any other value a
     * save-manga action. A missing action gives an empty time.
     */
    private String getActionTime(OtherHomeEntity entity){
        String actionTime = "";
        if (entity.getType() == 0){
            if (entity.getPostAction() != null)
                actionTime = entity.getPostAction().getActionTime();

        }else if (entity.getType() == 2){
            if (entity.getReadMangaAction() != null)
                actionTime = entity.getReadMangaAction().getActionTime();
        }else {
            if (entity.getSaveMangaAction() != null)
                actionTime = entity.getSaveMangaAction().getActionTime();
        }
        return actionTime;
    }

    /**
     * This uses the same type mapping as getActionTime. A missing action gives an empty id.
     */
    private String getActionId(OtherHomeEntity entity){
        String actionId = "";
        if (entity.getType() == 0){
            if (entity.getPostAction() != null)
                actionId = entity.getPostAction().getId();

        }else if (entity.getType() == 2){
            if (entity.getReadMangaAction() != null)
                actionId = entity.getReadMangaAction().getId();
        }else {
            if (entity.getSaveMangaAction() != null)
                actionId = entity.getSaveMangaAction().getId();
        }
        return actionId;
    }


    //----------------------------------------------------------


    private View.OnClickListener createClickListener(){
        // Dispatches on the clicked view's id. The same listener serves the back and follow
        // buttons and the adapter's row views (join, comment, manga info, read button), which
        // carry their data in the view tag.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_left) {
                    finish();
                    UmengEvents.trackOtherHomeBack(OtherHomeActivity.this);

                } else if (v.getId() == R.id.iv_attention) {
                    // getUserId of -1 means no one is signed in, so the login prompt is shown in
                    // place of a request.
                    if (UserSession.getUserId() == -1){
                        showLoginDialog();
                    }else{
                        try {
                            // Until updateAttentionButton has run, the tag is null; unboxing it
                            // then throws, the empty catch absorbs this, and no request is sent,
                            // though the event is still tracked.
                            if ((boolean) v.getTag()) {
                                unfollowUser(userId);
                            } else {
                                followUser(userId);
                            }
                        } catch (Exception ex) {
                        }
                        UmengEvents.trackOtherHomeAttention(OtherHomeActivity.this);
                    }

                } else if (v.getId() == R.id.tv_join) {
                    if (UserSession.getUserId() == -1){
                        showLoginDialog();
                    }else{
                        // The join button's tag holds the club entity of its row; join and quit
                        // change its joined flag in place.
                        final ClubsResultEntity circle = (ClubsResultEntity) v.getTag();
                        if (circle != null) {
                            // Leaving a club asks for confirmation in a dialog first; joining is
                            // sent at once.
                            if (circle.isAlreadyJoined()) {

                                final DownloadDialog dialog = new DownloadDialog(OtherHomeActivity.this);

                                dialog.setInfo(getString(R.string.str_ok_exit_circle));
                                dialog.setLeftButton(getString(R.string.str_cancel),
                                        getResources().getColor(R.color.color_4), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                dialog.setRightButton(getString(R.string.str_confirm),
                                        getResources().getColor(R.color.color_8), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                quitClub(circle);
                                                dialog.dismiss();
                                            }
                                        });

                                dialog.show();
                            } else {
                                joinClub(circle);
                            }

                            UmengEvents.trackOtherHomeCircleAdd(OtherHomeActivity.this);
                        }
                    }
                } else if (v.getId() == R.id.ib_bottom_commentary) {
                    // 跳转到帖子详情界面
                    PostActionEntity postEntity = (PostActionEntity) v.getTag();
                    // Opens the post in comment mode by adding REQUEST_TYPE_COMMENT, which a plain
                    // row click does not send.
                    if (postEntity != null && postEntity.getPostInfo() != null) {
                        nameView.setTag(null);

                        Intent intent = new Intent(OtherHomeActivity.this, TopicDetailActivity.class);
                        intent.putExtra("topicDetailAtyType", TopicDetailActivity.REQUEST_TYPE_COMMENT);
                        intent.putExtra("topicDetailAtyId", postEntity.getPostInfo().getId());
                        intent.putExtra("topicDetailDelPost", 9);
                        startActivity(intent);
                        UmengEvents.trackOtherHomeStateComment(OtherHomeActivity.this);
                    }
                } else if (v.getId() == R.id.ic_manga_info) {
                    if (v.getTag() != null) {
                        MangaInfoEntity entity = (MangaInfoEntity) v.getTag();
                        if (entity != null) {
                            Intent intent = new Intent(OtherHomeActivity.this, DetailActivity.class);
                            intent.putExtra("mangaId", entity.getIntId());
                            startActivity(intent);
                            entity.setIsRead(-1);
                            UmengEvents.trackOtherHomeStateSkipDetail(OtherHomeActivity.this);
                        }
                    }
                } else if (v.getId() == R.id.iv_read_btn) {
                    if (v.getTag() != null) {
                        MangaInfoEntity entity = (MangaInfoEntity) v.getTag();
                        if (entity != null) {
                            // 阅读界面
                            Intent intent = new Intent(OtherHomeActivity.this,
                                    ReadActivity.class);
                            intent.putExtra("mangaId", entity.getIntId());
                            intent.putExtra("mangaName", entity.getName());
                            intent.putExtra("appReadPage", entity.getReadSectionAppPage());
                            intent.putExtra("remoteReadPage", entity.getReadSectionPage());
                            intent.putExtra("sectionId", entity.getSectionId());

                            // The must-pay flag comes from MustPayUtils for this manga id.
                            intent.putExtra("isMustPay", MustPayUtils.getMustPay(entity.getIntId()));
                            startActivity(intent);
                            entity.setIsRead(-1);
                            UmengEvents.trackOtherHomeStateBeginRead(OtherHomeActivity.this);
                        }
                    }
                }
            }
        };
    }



    /*=============================================================================
     * 自定义方法区域
     *==========================================================================*/
    /**
     * 显示本地登录提示框
     */
    private void showLoginDialog() {
        // The dialog is built once. Cancel clears the reload flag; confirm sets it before opening
        // LoginActivity, so onResume reloads the page if a session exists on return.
        if (loginDialog == null){
            loginDialog = new DownloadDialog(this);

            loginDialog.setCancelButton(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loginDialog.dismiss();
                    nameView.setTag(null);
                }
            });

            loginDialog.setConfirmButton(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loginDialog.dismiss();
                    nameView.setTag(1);
                    startActivity(new Intent(OtherHomeActivity.this, LoginActivity.class));
                }
            });

            loginDialog.setInfo(getString(R.string.str_no_login));

        }

        loginDialog.show();
    }


    /**
     * 绑定用户信息
     *
     * @param user
     */
    private void bindUserInfo(OtherHomeUserEntity user) {
        // A null user leaves the header unchanged.
        if (user != null) {
            // 显示头像
            avatarView.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(user.getAvatar())));
            // 显示姓名
            nameView.setText(StringUtils.safeToStringOrEmpty(user.getUserName()));
            // Appending "" makes the count a String; setText with a bare int would treat it as a
            // string resource id.
            followCountView.setText(user.getFollowingTotal()+"");
            fansCountView.setText(user.getFollowerTotal()+"");
            titleText.setText(StringUtils.safeToStringOrEmpty(user.getUserName()));
            // ViewUtils.bindUserTag works on both the name view and the tag view from the user's
            // id tags.
            ViewUtils.bindUserTag(user.getIdTags(), nameView, userTagView);
        }
    }

    /**
     * 更新关注按钮
     *
     * @param isFollow 是否关注
     */
    private void updateAttentionButton(boolean isFollow) {
        // Stores the state for the click handler first, then picks one of three icons: not
        // followed, followed one way, or followed both ways (read from mutualFollow, which must
        // already be set).
        attentionView.setTag(isFollow);

        if (!isFollow) {
            // From Lollipop on, the theme-aware getDrawable is used; older versions use the
            // single-argument form.
            Drawable drawable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?getResources().getDrawable(R.mipmap.icon_other_attention, getTheme()):getResources().getDrawable(R.mipmap.icon_other_attention);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            attentionView.setCompoundDrawables(null, drawable, null, null);
        }else if (isFollow && !mutualFollow){
            Drawable drawable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?getResources().getDrawable(R.mipmap.icon_other_had_attention, getTheme()):getResources().getDrawable(R.mipmap.icon_other_had_attention);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            attentionView.setCompoundDrawables(null, drawable, null, null);

        }else if (isFollow && mutualFollow){
            Drawable drawable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?getResources().getDrawable(R.mipmap.icon_attention_together, getTheme()):getResources().getDrawable(R.mipmap.icon_attention_together);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            attentionView.setCompoundDrawables(null, drawable, null, null);
        }

    }

    /**
     * Resets the counter before starting both requests, so their two completions bring it to
     * exactly 2. Blank cursor values ask for the first page of each list, and a blank time also
     * lets loadFriendCircles run after the feed has ended.
     */
    private void reloadData() {
        finishedRequests = 0;
        loadOftenClubs(userId, "","");
        loadFriendCircles(userId, "", "", followedByVisitor);
    }

    /**
     * 加载常去的圈子
     *
     * @param userId
     */
    private void loadOftenClubs(int userId, String clubId, String rankName) {

        // Loads the clubs this user often visits and puts them above the feed; errors are ignored,
        // and only the completion count is kept.
        ApiRequests.getUserClubs(userId, clubId, rankName, new MHRCallbackListener<ClubsBean>() {
            @Override
            public void onAsyncPreOriginal(String srcData) {
            }

            @Override
            public void onSuccess(ClubsBean bean) {
                if (bean != null) {
                    // An empty or missing result adds nothing, not even the section title.
                    if (!StringUtils.isEmptyList(bean.getResult())) {
                        List<OtherHomeEntity> objects = new ArrayList<OtherHomeEntity>();

                        OtherHomeEntity title = new OtherHomeEntity();
                        title.setAdapterLayoutType(0);
                        title.setTitle(ManhuarenApplication.getInstance().getString(R.string.str_her_often_circle));
                        objects.add(title);

                        for (int i = 0; i < bean.getResult().size(); i++) {
                            ClubsResultBean circle = bean.getResult().get(i);

                            OtherHomeEntity juexingEntity = new OtherHomeEntity();

                            ClubsResultEntity entity = new ClubsResultEntity(circle);

                            // The first club gets line switch -1, the last gets 1 and the rest 0:
                            // with three clubs that is -1, 0, 1. A single club takes the first
                            // branch and gets -1.
                            if (i == 0){
                                juexingEntity.setLineSwitch(-1);
                            }else if (i == bean.getResult().size() - 1){
                                juexingEntity.setLineSwitch(1);
                            }else{
                                juexingEntity.setLineSwitch(0);
                            }

                            juexingEntity.setClubsResultEntity(entity);
                            juexingEntity.setAdapterLayoutType(1);
                            objects.add(juexingEntity);
                        }

                        // Both requests race. If the feed rows arrived first, the clubs are
                        // prepended so they still sit above them; otherwise they fill the empty
                        // adapter.
                        if (adapter != null) {
                            if (adapter.getCount() == 0) {
                                adapter.replaceItems(objects);
                            } else {
                                adapter.prependItems(objects);
                            }
                        }
                    }
                }
            }

            @Override
            public void onCustomException(String rs, String msg) {
            }

            @Override
            public void onFailure(HttpException e) {
            }

            @Override
            public void onOver() {
                super.onOver();
                // Counts this request's completion toward the pair started by reloadData.
                finishedRequests++;
                if (finishedRequests == 2) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * 加载某个用户的朋友动态列表
     *
     * @param userId
     * @param latestActionTime
     */
    private void loadFriendCircles(int userId, String latestActionTime, String latestActionIds, boolean followedByVisitor) {
        // The request is skipped while loading, or at the end of the feed unless the first page is
        // requested.
        if (adapter != null && footView != null && footView != null
                && (footView.getCurState() != FootView.STATE_THE_END || StringUtils.isBlank(latestActionTime))
                && !footView.isLoading()) {
            // The footer shows loading and becomes visible again, since loadUserInfo hid it.
            footView.showLoading();
            footView.setVisibility(View.VISIBLE);
            ApiRequests.getMoments(userId, latestActionTime, latestActionIds, new MHRCallbackListener<FriendCircleBean>() {
                @Override
                public void onOver() {
                    super.onOver();
                    finishedRequests++;
                    if (finishedRequests == 2) {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onSuccess(FriendCircleBean bean, boolean fromCache) {
                    if (bean != null) {
                        // An empty page marks the end of the feed; on the first page this also
                        // means no feed title row is added.
                        if (StringUtils.isEmptyList(bean.getResult())) {
                            if (footView != null) {
                                footView.showTheEnd();
                            }
                        } else {
                            List<OtherHomeEntity> objects = new ArrayList<OtherHomeEntity>();
                            // Only the first page, asked for with a blank time, gets the section
                            // title row.
                            if (StringUtils.isBlank(latestActionTime)){
                                OtherHomeEntity title = new OtherHomeEntity();
                                title.setAdapterLayoutType(0);
                                title.setTitle(ManhuarenApplication.getInstance().getString(R.string.str_her_state));
                                objects.add(title);
                            }

                            for (int i = 0; i < bean.getResult().size(); i++) {
                                FriendCircleBean.Result result = bean.getResult().get(i);
                                FriendCircleEntity circle = new FriendCircleEntity(result);
                                OtherHomeEntity juexingEntity = new OtherHomeEntity();
                                juexingEntity.setType(result.getType());

                                // Post actions (type 0) use layout 2; read (type 2) and save (type
                                // 1) actions share layout 3. The entity keeps the raw type, which
                                // getActionTime and getActionId read later.
                                if (result.getType() == 0) {
                                    juexingEntity.setPostAction(circle.getPostAction());
                                    juexingEntity.setAdapterLayoutType(2);
                                }else if (result.getType() == 2) {
                                    juexingEntity.setAdapterLayoutType(3);
                                    juexingEntity.setReadMangaAction(circle.getReadMangaAction());
                                }else if(result.getType() == 1){
                                    juexingEntity.setAdapterLayoutType(3);
                                    juexingEntity.setSaveMangaAction(circle.getSaveMangaAction());
                                }

                                // Only the first row of the first page gets line switch -1; every
                                // other feed row gets 0.
                                if (StringUtils.isBlank(latestActionTime) && i == 0){
                                    juexingEntity.setLineSwitch(-1);
                                }else{
                                    juexingEntity.setLineSwitch(0);
                                }

                                objects.add(juexingEntity);
                            }
                            if (adapter != null) {
                                // Feed rows are appended after any club rows, and the footer goes
                                // back to load-more so the next page can be asked for.
                                adapter.addItems(objects);

                                if (footView != null) {
                                    footView.showLoadMore();
                                }
                            }
                        }
                    }

                }

                @Override
                public void onFailure(HttpException e) {
                    // The error state stays until the footer is tapped, which retries through the
                    // footer click handler.
                    if (footView != null) {
                        footView.showError();
                    }
                }

                @Override
                public void onCustomException(String rs, String msg) {
                    if (footView != null) {
                        footView.showError();
                    }
                }
            });
        }
    }

    /**
     * 加载用户信息
     *
     * @param userId
     */
    private void loadUserInfo(final int userId) {
        // The footer stays hidden until the user has loaded and the feed request shows it again.
        if (footView != null) {
            footView.setVisibility(View.GONE);
        }
        ApiRequests.getUser(userId, new MHRCallbackListener<GetUserBean>() {
            @Override
            public void onPreExecute() {
                showLoading();
            }

            @Override
            public void onSuccess(GetUserBean bean, boolean fromCache) {
                hideLoading();
                if (bean != null) {
                    OtherHomeUserEntity user = new OtherHomeUserEntity(bean);
                    bindUserInfo(user);

                    //判断是否关注
                    followedByVisitor = bean.isFollowedByVistor();
                    // The reverse direction, whether this user follows the visitor, picks the
                    // mutual-follow icon.
                    mutualFollow = bean.isFollowedVistor();

                    // 如果UserId与自己的ID相同,可以认为自己关注自己
                    if (OtherHomeActivity.this.userId == UserSession.getCurrentUserId()) {
                        followedByVisitor = true;
                    }

                    // On another user's page the footer's success text depends on whether the
                    // visitor follows them.
                    if (footView != null && OtherHomeActivity.this.userId != UserSession.getCurrentUserId()) {
                        FootViewState footViewState = footView.getDescriptor();
                        footViewState.setFootSuccessText(followedByVisitor ? getString(R.string.str_footview_load_success) : getString(R.string.str_footview_load_success_otherhome));
                        footView.setVisibility(View.VISIBLE);
                    }

                    // Runs after followedByVisitor is set, because the bottom-reached paging
                    // checks that flag.
                    reloadData();
                    // Passes the server's flag, not the own-profile override set above.
                    updateAttentionButton(bean.isFollowedByVistor());
                } else {
                    showMessage(getString(R.string.str_not_user), OtherHomeActivity.this);
                }
            }

            @Override
            public void onCustomException(String rs, String msg) {
                showMessage(StringUtils.safeToStringOrEmpty(msg), OtherHomeActivity.this);
                hideLoading();
            }

            @Override
            public void onFailure(HttpException e) {
                showMessage(StringUtils.safeToStringOrEmpty(e.getErrorMessage()), OtherHomeActivity.this);
                hideLoading();
            }
        });
    }

    /**
     * 关注用户
     *
     * @param userId
     */
    private void followUser(int userId) {
        // Repeats the click handler's login check, so a call from any other path still needs a
        // session.
        if (UserSession.getUserId() == -1){
            showLoginDialog();
        }else{
            ApiRequests.follow(userId, new MHRCallbackListener<String>() {
                @Override
                public void onSuccess(String entity) {
                    // A non-blank response counts as success; a blank one changes nothing.
                    if (!StringUtils.isBlank(entity)) {
                        updateAttentionButton(true);
                        // Setting this also turns on bottom-reached paging for this user's feed.
                        followedByVisitor = true;

                        if (footView != null && OtherHomeActivity.this.userId != UserSession.getCurrentUserId()) {
                            FootViewState footViewState = footView.getDescriptor();
                            footViewState.setFootSuccessText(followedByVisitor ? getString(R.string.str_footview_load_success) : getString(R.string.str_footview_load_success_otherhome));
                        }

                    }
                }

                @Override
                public void onFailure(HttpException e) {
                    if (e != null) {
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                    }
                }

                @Override
                public void onCustomException(String rs, String msg) {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(msg), ToastUtils.ToastPersonType.FAILURE);
                }
            });
        }


    }

    /**
     * 取消关注用户
     *
     * @param userId
     */
    private void unfollowUser(int userId) {
        // Has no login check of its own; the click handler only reaches it when a session exists.
        ApiRequests.unfollow(userId, new MHRCallbackListener<String>() {
            @Override
            public void onSuccess(String entity) {
                if (!StringUtils.isBlank(entity)) {
                    updateAttentionButton(false);
                    // Clearing this stops bottom-reached paging; rows already loaded stay.
                    followedByVisitor = false;

                    if (footView != null && OtherHomeActivity.this.userId != UserSession.getCurrentUserId()) {
                        FootViewState footViewState = footView.getDescriptor();
                        footViewState.setFootSuccessText(followedByVisitor ? getString(R.string.str_footview_load_success) : getString(R.string.str_footview_load_success_otherhome));
                    }

                }
            }

            @Override
            public void onFailure(HttpException e) {
                if (e != null) {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }

            @Override
            public void onCustomException(String rs, String msg) {
                ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(msg), ToastUtils.ToastPersonType.FAILURE);
            }
        });
    }

    /**
     * 加入圈子
     *
     * @param circle
     */
    private void joinClub(final ClubsResultEntity circle) {
        // A null circle or blank club id sends no request.
        if (circle != null && !StringUtils.isBlank(circle.getClubId())) {
            ApiRequests.joinClub(circle.getClubId(), new MHRCallbackListener<String>() {
                @Override
                public void onSuccess(String entity) {
                    if (!StringUtils.isBlank(entity)) {
                        // Changes the entity held by the adapter row in place, then redraws the
                        // list so the join button shows the new state.
                        circle.setAlreadyJoined(true);
                        if(adapter != null){
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e) {
                    if (e != null) {
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                    }
                }

                @Override
                public void onCustomException(String rs, String msg) {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(msg), ToastUtils.ToastPersonType.FAILURE);
                }
            });
        }
    }

    /**
     * 退出圈子
     *
     * @param circle
     */
    private void quitClub(final ClubsResultEntity circle) {
        if (circle != null && !StringUtils.isBlank(circle.getClubId())) {
            ApiRequests.exitClub(circle.getClubId(), new MHRCallbackListener<String>() {
                @Override
                public void onSuccess(String entity) {
                    if (!StringUtils.isBlank(entity)) {
                        // Same in-place update as joinClub, in the other direction.
                        circle.setAlreadyJoined(false);
                        if(adapter != null){
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e) {
                    if (e != null) {
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                    }
                }

                @Override
                public void onCustomException(String rs, String msg) {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(msg), ToastUtils.ToastPersonType.FAILURE);
                }
            });
        }
    }


    /**
     * 点赞操作
     *
     * @param position
     * @param likeRl
     */
    private void likePost(final int position, final RelativeLayout likeRl) {
        // The position is an adapter index, as passed by the adapter's praise listener;
        // refreshLikeItem adds the header offset.
        if (adapter != null) {
            final OtherHomeEntity entity = adapter.getItem(position);
            if (entity != null && entity.getPostAction() != null) {
                final PostActionEntity actionEntity = entity.getPostAction();
                if (actionEntity.getPostInfo() != null
                        && !StringUtils.isBlank(actionEntity.getPostInfo().getId())) {
                    ApiRequests.likePost(actionEntity.getPostInfo().getId(), new MHRCallbackListener<String>() {
                        @Override
                        public void onAsyncPreOriginal(String srcData) {
                            super.onAsyncPreOriginal(srcData);
                        }

                        @Override
                        public void onSuccess(String entityS) {
                            likeRl.setEnabled(true);
                            if (!StringUtils.isBlank(entityS)) {
                                if (actionEntity.getPostInfo() != null) {
                                    actionEntity.getPostInfo().setAlreadyLiked(true);
                                    // Adds one like, with a floor of 1: a stored total of -1
                                    // becomes 0, which is then raised to 1.
                                    int likeTotal = actionEntity.getPostInfo().getLikeTotal() + 1;
                                    if (likeTotal > 0) {
                                        actionEntity.getPostInfo().setLikeTotal(likeTotal);
                                    } else {
                                        actionEntity.getPostInfo().setLikeTotal(1);
                                    }
                                }
                            }
                            // Rebinds the row after any success, even one whose blank response
                            // left the entity unchanged.
                            refreshLikeItem(position, actionEntity);
                        }

                        @Override
                        public void onFailure(HttpException e) {
                            likeRl.setEnabled(true);
                            if (e != null) {
                                ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                            }
                        }

                        @Override
                        public void onCustomException(String rs, String msg) {
                            likeRl.setEnabled(true);
                            ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(msg), ToastUtils.ToastPersonType.FAILURE);
                        }
                    });
                }
            }
        }
    }

    /**
     * 取消点赞
     *
     * @param position
     * @param likeRl
     */
    private void unlikePost(final int position, final RelativeLayout likeRl) {
        if (adapter != null) {
            final OtherHomeEntity entity = adapter.getItem(position);
            if (entity != null && entity.getPostAction() != null) {
                final PostActionEntity actionEntity = entity.getPostAction();
                if (actionEntity.getPostInfo() != null
                        && !StringUtils.isBlank(actionEntity.getPostInfo().getId())) {
                    ApiRequests.unlikePost(actionEntity.getPostInfo().getId(), new MHRCallbackListener<String>() {
                        @Override
                        public void onSuccess(String entityS) {
                            likeRl.setEnabled(true);
                            if (!StringUtils.isBlank(entityS)) {
                                if (actionEntity.getPostInfo() != null) {
                                    actionEntity.getPostInfo().setAlreadyLiked(false);
                                    // Removes one like, with a floor of 0: a stored total of 0
                                    // would give -1 and is stored as 0.
                                    int likeTotal = actionEntity.getPostInfo().getLikeTotal() - 1;
                                    if (likeTotal >= 0) {
                                        actionEntity.getPostInfo().setLikeTotal(likeTotal);
                                    } else {
                                        actionEntity.getPostInfo().setLikeTotal(0);
                                    }
                                }
                            }
                            refreshLikeItem(position, actionEntity);
                        }

                        @Override
                        public void onFailure(HttpException e) {
                            likeRl.setEnabled(true);
                            if (e != null) {
                                ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                            }
                        }

                        @Override
                        public void onCustomException(String rs, String msg) {
                            likeRl.setEnabled(true);
                            ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(msg), ToastUtils.ToastPersonType.FAILURE);
                        }
                    });
                }
            }
        }
    }

    /**
     * 仅仅刷新某个点赞项
     *
     * @param position
     * @param entity
     */
    private void refreshLikeItem(int position, PostActionEntity entity) {

        // Redraws only the liked row, not the whole list. With the first visible position at 4 and
        // 6 children, positions 4 to 9 are on screen; adapter index 5 becomes list position 6 and
        // child 2. Off-screen rows rebind from the updated entity when they scroll into view.
        if (listView != null && adapter != null) {

            position += 1;

            int firstVisiblePosition = listView.getFirstVisiblePosition();
            if (position >= firstVisiblePosition && position <= (firstVisiblePosition + listView.getChildCount() - 1)) {

                View convertView = listView.getChildAt(position - firstVisiblePosition);
                // Only rows whose view tag is a DynamicHolder are rebound; any other row is left
                // as it is.
                if (convertView != null && convertView.getTag() instanceof OtherHomeAdapter.DynamicHolder) {
                    OtherHomeAdapter.DynamicHolder viewHolder = (OtherHomeAdapter.DynamicHolder) convertView.getTag();
                    adapter.bindPostPraise(OtherHomeActivity.this, viewHolder, entity);
                }
            }
        }
    }


}
