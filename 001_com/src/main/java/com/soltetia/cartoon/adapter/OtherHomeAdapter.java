/*
 * Feeds a list that shows another user's home page with four kinds of row: section titles, circles
 * the user belongs to, post activity and manga read or collect actions. getItemView asks
 * getItemViewType for each item's layout type, then either inflates that layout and tags a new
 * holder on it or reuses the holder tagged on a recycled view, and binds the item's data. Join
 * buttons, comment areas and manga info or read buttons all go to one shared clickListener, with
 * the entity each one needs stored as its tag. Praise taps go instead to PostActionListener, which
 * gets the post, its position and the praise layout, and bindPostPraise can redraw that button
 * afterwards.
 */
package com.soltetia.cartoon.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.ContentSpanUtils;
import com.soltetia.cartoon.common.utils.DateUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ViewUtils;
import com.soltetia.cartoon.common.view.TopicPicView;
import com.soltetia.cartoon.common.view.subview.PostHeadView;
import com.soltetia.cartoon.common.view.subview.SourceView;
import com.cynoren.cynoren.R;
import com.soltetia.cartoon.entity.MangaActionEntity;
import com.soltetia.cartoon.entity.OtherHomeEntity;
import com.soltetia.cartoon.entity.PostActionEntity;
import com.soltetia.cartoon.entity.ReadhistoryInfoEntity;
import com.soltetia.cartoon.module.save.ReadhistoryManager;
import com.soltetia.cartoon.module.save.UserSession;

/**
 * @Description: 我的好友主页适配器
 */
public class OtherHomeAdapter extends BaseListAdapter<OtherHomeEntity> {
    /**
     * Shared handler for join buttons, comment areas, manga info views and read buttons; the
     * handler tells them apart by the entity tagged on each view (club, post action or manga
     * info). It is read when a row binds, so rows bound before setClickListener is called keep no
     * listener until they are bound again.
     */
    private View.OnClickListener clickListener;

    /**
     * Receives praise and unpraise taps. Unlike clickListener, this field is read inside onClick,
     * so a listener set after rows are bound still reaches them.
     */
    private PostActionListener postActionListener;

    /**
     * Row kinds returned by getItemViewType through each item's adapter layout type. ListView uses
     * these values as indexes of its recycling pools, so they must stay between 0 and
     * getViewTypeCount() - 1.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_CIRCLE = 1;
    public static final int TYPE_DYNAMIC = 2;
    public static final int TYPE_MANGA = 3;

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        final OtherHomeEntity item = getItem(position);
        final int type = getItemViewType(position);
        TitleHolder titleHolder = null;
        CircleHolder circleHolder = null;
        DynamicHolder dynamicHolder = null;
        MangaHolder mangaHolder = null;
        if (convertView == null) {
            switch (type) {
                case TYPE_TITLE:
                    // Inflating with a null root drops the layout's own root layout_ attributes,
                    // so the list assigns default layout params to the row.
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_item_title_otherhome, null);
                    titleHolder = new TitleHolder(convertView);
                    convertView.setTag(titleHolder);
                    break;
                case TYPE_CIRCLE:
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_item_circle_otherhome, null);
                    circleHolder = new CircleHolder(convertView);
                    convertView.setTag(circleHolder);
                    break;
                case TYPE_DYNAMIC:
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_homepage_dynamic_item, null);
                    dynamicHolder = new DynamicHolder(convertView);
                    convertView.setTag(dynamicHolder);
                    break;
                case TYPE_MANGA:
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_other_people_home_manga, null);
                    mangaHolder = new MangaHolder(convertView);
                    convertView.setTag(mangaHolder);
                    break;
            }
        } else {
            // Recycled view: its tag was set when it was first inflated, so only the holder is
            // fetched and all fields are rebound below.
            switch (type) {
                case TYPE_TITLE:
                    titleHolder = (TitleHolder) convertView.getTag();
                    break;
                case TYPE_CIRCLE:
                    circleHolder = (CircleHolder) convertView.getTag();
                    break;
                case TYPE_DYNAMIC:
                    dynamicHolder = (DynamicHolder) convertView.getTag();
                    break;
                case TYPE_MANGA:
                    mangaHolder = (MangaHolder) convertView.getTag();
                    break;
            }
        }
        switch (type) {
            case TYPE_TITLE:
                titleHolder.titleView.setText(StringUtils.safeToStringOrEmpty(item.getTitle()));
                break;
            case TYPE_CIRCLE:
                // All three separators are hidden first because a recycled row keeps the previous
                // row's visibility; the lineSwitch branch below turns on only the ones it needs.
                // With no club entity, the row keeps these lines hidden and binds nothing else.
                circleHolder.lineAll.setVisibility(View.GONE);
                circleHolder.lineHalf.setVisibility(View.GONE);
                circleHolder.bottomLine.setVisibility(View.INVISIBLE);
                if (item.getClubsResultEntity() != null) {
                    // safeToStringOrEmpty keeps Uri.parse from receiving null when the club has no
                    // cover.
                    circleHolder.iconView.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(item.getClubsResultEntity().getCover())));
                    circleHolder.circleNameView.setText(StringUtils.safeToStringOrEmpty(item.getClubsResultEntity().getName()));
                    circleHolder.contentView.setText(StringUtils.safeToStringOrEmpty(item.getClubsResultEntity().getIntroduction()));
                    // The club entity rides on the button's tag so the shared clickListener knows
                    // which club to join or leave.
                    circleHolder.joinView.setTag(item.getClubsResultEntity());
                    circleHolder.joinView.setOnClickListener(clickListener);
                    // Joined clubs show the exit label in color_8 with the "on" icon; others show
                    // the join label in color_2 with the "off" icon.
                    if (item.getClubsResultEntity().isAlreadyJoined()) {
                        circleHolder.joinView.setText(parent.getContext().getString(R.string.str_exit));
                        circleHolder.joinView.setTextColor(parent.getContext().getResources().getColor(R.color.color_8));
                        Drawable drawable;
                        // The theme-aware getDrawable(int, Theme) exists only from Lollipop on;
                        // older releases fall back to the single-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            drawable = parent.getContext().getResources().getDrawable(R.mipmap.icon_circle_addend_on, parent.getContext().getTheme());
                        } else {
                            drawable = parent.getContext().getResources().getDrawable(R.mipmap.icon_circle_addend_on);
                        }
                        // setCompoundDrawables draws a drawable only within the bounds it already
                        // has, so the bounds are set to its minimum size first; without them the
                        // icon would have zero size.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        circleHolder.joinView.setCompoundDrawables(drawable, null, null, null);
                    } else {
                        circleHolder.joinView.setText(parent.getContext().getString(R.string.str_join));
                        circleHolder.joinView.setTextColor(parent.getContext().getResources().getColor(R.color.color_2));
                        Drawable drawable;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            drawable = parent.getContext().getResources().getDrawable(R.mipmap.icon_circle_addend_off, parent.getContext().getTheme());
                        } else {
                            drawable = parent.getContext().getResources().getDrawable(R.mipmap.icon_circle_addend_off);
                        }
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        circleHolder.joinView.setCompoundDrawables(drawable, null, null, null);
                    }

                    // lineSwitch -1 shows the full-width line; 1 shows the half line plus the
                    // bottom line; any other value shows only the half line. For example,
                    // lineSwitch 1 ends with lineHalf and bottomLine visible while lineAll stays
                    // GONE from the reset above.
                    if (item.getLineSwitch() == -1) {
                        circleHolder.lineAll.setVisibility(View.VISIBLE);
                    } else if (item.getLineSwitch() == 1) {
                        circleHolder.lineHalf.setVisibility(View.VISIBLE);
                        circleHolder.bottomLine.setVisibility(View.VISIBLE);
                    } else {
                        circleHolder.lineHalf.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case TYPE_DYNAMIC:
                // Same separator reset as the circle row, for the same reason of recycled
                // visibility.
                dynamicHolder.lineAll.setVisibility(View.GONE);
                dynamicHolder.lineHalf.setVisibility(View.GONE);
                dynamicHolder.bottomLine.setVisibility(View.INVISIBLE);
                // The praise tag holds the position as an Integer, and the comment area's tag
                // holds the post action that clickListener reads.
                dynamicHolder.praiseLayout.setTag(position);
                dynamicHolder.commentaryLayout.setTag(item.getPostAction());
                // Final local copy so the anonymous listener can pass this row's praise view to
                // the callback, which can update it in place.
                final RelativeLayout praiseLayout = dynamicHolder.praiseLayout;
                // A new listener is made on every bind and captures the current item and position,
                // so a recycled row reports the item it now shows.
                dynamicHolder.praiseLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The liked flag is checked at tap time to choose between onCancelPraise
                        // and onPraise. The adapter does not flip the flag itself; that is left to
                        // the listener, which can redraw the button through bindPostPraise.
                        if (postActionListener != null && item.getPostAction() != null
                                && item.getPostAction().getPostInfo() != null) {
                            if (item.getPostAction().getPostInfo().isAlreadyLiked()) {
                                postActionListener.onCancelPraise(item.getPostAction(), position, praiseLayout);
                            } else {
                                postActionListener.onPraise(item.getPostAction(), position, praiseLayout);
                            }
                        }
                    }
                });
                dynamicHolder.commentaryLayout.setOnClickListener(clickListener);
                if (item.getPostAction() != null) {
                    if (item.getPostAction().getAuthor() != null) {
                        dynamicHolder.leftNameView.setText(item.getPostAction().getAuthor().getNickName());
                        dynamicHolder.headView.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(item.getPostAction().getAuthor().getAvatar())));
                        // The head view holds the author's numeric id; the click callback given
                        // here only records an analytics event for a head tap.
                        dynamicHolder.headView.setUserId(item.getPostAction().getAuthor().getIntId());
                        dynamicHolder.headView.setOnClick(new PostHeadView.HeadClickListener() {
                            @Override
                            public void onHeadClick() {
                                UmengEvents.trackOtherHomeStateHead(parent.getContext());
                            }
                        });
                        ViewUtils.bindUserTag(item.getPostAction().getAuthor().getIdTags(),
                                dynamicHolder.leftNameView, dynamicHolder.userTagView);
                    } else {
                        // With no author, only the user tag view is hidden.
                        dynamicHolder.userTagView.setVisibility(View.GONE);
                    }
                    // A source club shows the "from" string followed by the club name and hands
                    // the club id to SourceView. Otherwise the view is made INVISIBLE, which keeps
                    // its space in the layout, rather than GONE.
                    if (item.getPostAction().getPostInfo() != null
                            && item.getPostAction().getPostInfo().getSourceClubBean() != null) {
                        dynamicHolder.fromCircleView.setVisibility(View.VISIBLE);
                        dynamicHolder.fromCircleView.setText(parent.getContext().getString(R.string.str_from) + StringUtils.safeToStringOrEmpty(item.getPostAction().getPostInfo().getSourceClubBean().getName()));
                        dynamicHolder.fromCircleView.setClubId(item.getPostAction().getPostInfo().getSourceClubBean().getId());
                        dynamicHolder.fromCircleView.setOnClick(new SourceView.OnSourceClickListener() {
                            @Override
                            public void onSourceClick() {
                                UmengEvents.trackOtherHomeStateFrom(parent.getContext());
                            }
                        });
                    } else {
                        dynamicHolder.fromCircleView.setVisibility(View.INVISIBLE);
                    }
                    if (item.getPostAction().getPostInfo() != null) {
                        // Content goes through ContentSpanUtils to get clickable text, paired with
                        // that utility's touch listener. It is limited to two lines ending in an
                        // ellipsis; TruncateAt.valueOf("END") is TruncateAt.END.
                        dynamicHolder.centerView.setText(ContentSpanUtils.buildClickableText(parent.getContext(), StringUtils.safeToStringOrEmpty(item.getPostAction().getPostInfo().getContent())));
                        dynamicHolder.centerView.setMaxLines(2);
                        dynamicHolder.centerView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                        dynamicHolder.centerView.setOnTouchListener(ContentSpanUtils.createLinkTouchListener());
                        dynamicHolder.leftTimeView.setText(DateUtils.formatRelativeChinese(item.getPostAction().getPostInfo().getPostTime()));
                        // A reply total of 0 shows a placeholder string instead of a count; other
                        // totals go through formatCountWithUnit.
                        if (item.getPostAction().getPostInfo().getReplyTotal() == 0) {
                            dynamicHolder.commentaryCountView.setText(ManhuarenApplication.getInstance().getString(R.string.str_no_commen_title));
                        } else {
                            dynamicHolder.commentaryCountView.setText(StringUtils.formatCountWithUnit(item.getPostAction().getPostInfo().getReplyTotal()));
                        }
                        // An empty or missing picture list hides the picture grid. The non-empty
                        // branch makes it visible again.
                        if (StringUtils.isEmptyList(item.getPostAction().getPostInfo().getPictures())) {
                            dynamicHolder.topicPicView.setVisibility(View.GONE);
                        } else {
                            dynamicHolder.topicPicView.setVisibility(View.VISIBLE);
                            // The pictures are set on the descriptor before refresh() so that the
                            // grid redraws with this post's list and not the previous row's.
                            dynamicHolder.topicPicView.getDescriptor().setPictures(item.getPostAction().getPostInfo().getPictures());
                            dynamicHolder.topicPicView.refresh();
                            dynamicHolder.topicPicView.setOnClick(new TopicPicView.PicClickListener() {
                                @Override
                                public void onClicked() {
                                    UmengEvents.trackOtherHomeStateShowPic(parent.getContext());
                                }
                            });
                        }

                        // Praise state is bound only when post info exists, because bindPostPraise
                        // reads the liked flag and like total from it.
                        bindPostPraise(parent.getContext(), dynamicHolder, item.getPostAction());
                    }
                    // lineSwitch -1 wins. Otherwise the last row in the adapter (position ==
                    // getCount() - 1, for example position 9 of 10 items) gets the half line plus
                    // the bottom line, and every other row gets only the half line.
                    if (item.getLineSwitch() == -1) {
                        dynamicHolder.lineAll.setVisibility(View.VISIBLE);
                    } else if (position == getCount() - 1) {
                        dynamicHolder.lineHalf.setVisibility(View.VISIBLE);
                        dynamicHolder.bottomLine.setVisibility(View.VISIBLE);
                    } else {
                        dynamicHolder.lineHalf.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case TYPE_MANGA:
                // Item type 2 binds the read action and type 1 binds the collect action; any other
                // value skips binding.
                if (item.getType() == 2) {
                    bindMangaAction(parent.getContext(), mangaHolder, item.getReadMangaAction(), item.getType());
                } else if (item.getType() == 1) {
                    bindMangaAction(parent.getContext(), mangaHolder, item.getSaveMangaAction(), item.getType());
                }
                // These checks must run after bindMangaAction, because it hides all separators
                // first and would otherwise undo them. Here lineSwitch 1 turns on nothing. The
                // last-row check is separate, so a last row with lineSwitch -1 shows lineAll,
                // lineHalf and bottomLine together.
                if (item.getLineSwitch() == -1) {
                    mangaHolder.lineAll.setVisibility(View.VISIBLE);
                } else if (item.getLineSwitch() == 0) {
                    mangaHolder.lineHalf.setVisibility(View.VISIBLE);
                }
                if (position == getCount() - 1) {
                    mangaHolder.lineHalf.setVisibility(View.VISIBLE);
                    mangaHolder.bottomLine.setVisibility(View.VISIBLE);
                }
                break;
        }
        return convertView;
    }


    /**
     * Public so code holding a DynamicHolder can redraw the praise button after the liked state or
     * count changes. It does nothing if the holder, the entity or its post info is null. A liked
     * post gets the "on" icon, the praise background and a white count; an unliked one gets the
     * "off" icon, the comment-style background and color_4. Both branches set a left padding of 10
     * raw pixels.
     */
    public void bindPostPraise(Context context, DynamicHolder dynamicHolder, PostActionEntity entity) {
        if (dynamicHolder == null || entity == null || entity.getPostInfo() == null) {
            return;
        }
        if (!entity.getPostInfo().isAlreadyLiked()) {
            dynamicHolder.praiseLayout.setPadding(10, 0, 0, 0);
            dynamicHolder.praiseIconView.setImageResource(R.mipmap.icon_praise_off);
            dynamicHolder.praiseLayout.setBackgroundResource(R.drawable.bg_commentary_btn);
            dynamicHolder.praiseCountView.setTextColor(context.getResources().getColor(R.color.color_4));
        } else {
            dynamicHolder.praiseLayout.setPadding(10, 0, 0, 0);
            dynamicHolder.praiseIconView.setImageResource(R.mipmap.icon_praise_on);
            dynamicHolder.praiseLayout.setBackgroundResource(R.drawable.bg_praise_btn);
            dynamicHolder.praiseCountView.setTextColor(Color.WHITE);
        }
        // A like total of 0 shows the str_nice text in place of a number; other totals are
        // formatted with a unit.
        if (entity.getPostInfo().getLikeTotal() == 0) {
            dynamicHolder.praiseCountView.setText(ManhuarenApplication.getInstance().getString(R.string.str_nice));
        } else {
            dynamicHolder.praiseCountView.setText(StringUtils.formatCountWithUnit(entity.getPostInfo().getLikeTotal()));
        }
    }

    /**
     * Binds one manga action row; actionType 2 means read and 1 means collected. A null entity
     * returns at once and leaves the row as it was. A manga with a blank id collapses the row to a
     * height of 1 and GONE and stops there; a later bind with a real id restores WRAP_CONTENT only
     * when the row is found GONE.
     */
    private void bindMangaAction(final Context context, MangaHolder mangaHolder, MangaActionEntity entity, int actionType) {
        if (entity == null) {
            return;
        }

        mangaHolder.lineAll.setVisibility(View.GONE);
        mangaHolder.lineHalf.setVisibility(View.GONE);
        mangaHolder.bottomLine.setVisibility(View.INVISIBLE);
        if (entity.getMangaInfo() != null) {
            if (StringUtils.isBlank(entity.getMangaInfo().getId())) {
                mangaHolder.topicLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
                mangaHolder.topicLayout.setVisibility(View.GONE);
                return;
            } else {
                if (mangaHolder.topicLayout.getVisibility() == View.GONE) {
                    mangaHolder.topicLayout.setVisibility(View.VISIBLE);
                    mangaHolder.topicLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                }
            }
        }

        // With no author, the name, avatar and tag are cleared and the user id is set to -1, so a
        // recycled row does not show the previous author.
        if (entity.getAuthor() != null) {
            mangaHolder.leftNameView.setText(entity.getAuthor().getNickName());
            mangaHolder.headView.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(entity.getAuthor().getAvatar())));
            mangaHolder.headView.setUserId(entity.getAuthor().getIntId());
            mangaHolder.headView.setOnClick(new PostHeadView.HeadClickListener() {
                @Override
                public void onHeadClick() {
                    UmengEvents.trackOtherHomeStateHead(context);
                }
            });
            ViewUtils.bindUserTag(entity.getAuthor().getIdTags(), mangaHolder.leftNameView, mangaHolder.userTagView);
        } else {
            mangaHolder.leftNameView.setText("");
            mangaHolder.headView.setImageURI(Uri.parse(""));
            mangaHolder.headView.setUserId(-1);
            mangaHolder.userTagView.setVisibility(View.GONE);
        }

        mangaHolder.leftTimeView.setText(DateUtils.formatRelativeChinese(entity.getActionTime()));

        // For reads, the colored prefix covers exactly the tip's characters. For example, a
        // four-character tip gets a span over 0..4 and the chapter name is appended after it.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the appended chapter name from taking on the color.
        if (actionType == 2) {
            String tip = ManhuarenApplication.getInstance().getString(R.string.str_fc_looking);
            SpannableStringBuilder spannableText = new SpannableStringBuilder(tip);
            int colorReading = ManhuarenApplication.getInstance().getResources().getColor(R.color.color_4);
            spannableText.setSpan(new ForegroundColorSpan(colorReading), 0, tip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableText.append(StringUtils.safeToStringOrEmpty(entity.getChapterName()));
            mangaHolder.centerView.setText(spannableText);
        } else if (actionType == 1) {
            mangaHolder.centerView.setText(ManhuarenApplication.getInstance().getString(R.string.str_fc_collect));
        }
        if (entity.getMangaInfo() != null) {
            mangaHolder.coverView.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(entity.getMangaInfo().getLogo())));
            mangaHolder.mangaNameView.setText(StringUtils.safeToStringOrEmpty(entity.getMangaInfo().getName()));
            // Click totals above 0 are formatted; 0 or less shows the str_click_count string.
            if (entity.getMangaInfo().getClickTotal() > 0) {
                mangaHolder.hotView.setText(StringUtils.formatCountWithUnit(entity.getMangaInfo().getClickTotal()));
            } else {
                mangaHolder.hotView.setText(ManhuarenApplication.getInstance().getString(R.string.str_click_count));
            }
            mangaHolder.typeView.setText(StringUtils.safeToStringOrEmpty(entity.getMangaInfo().getTypes()));
            mangaHolder.authorView.setText(StringUtils.safeToStringOrEmpty(entity.getMangaInfo().getAuthor()));

            // The same manga info object is tagged on both the info area and the read button, so
            // the shared click listener gets the manga together with any resume fields filled in
            // below.
            mangaHolder.mangaInfoView.setOnClickListener(clickListener);
            mangaHolder.mangaInfoView.setTag(entity.getMangaInfo());
            mangaHolder.readButton.setOnClickListener(clickListener);
            mangaHolder.readButton.setTag(entity.getMangaInfo());

            // The icon is reset to "read" before the state check so a recycled row never keeps the
            // "continue" icon by accident.
            mangaHolder.readButton.setImageResource(R.mipmap.icon_friend_read);
            // isRead -1 means the state has not been computed yet. The first bind looks up the
            // current user's read history for this manga and caches the result in the manga info.
            // A hit stores 1 with the section app page, section page and section id; a miss stores
            // 0. Later binds then skip the lookup, and the read button's tag already holds the
            // resume position.
            if (entity.getMangaInfo().getIsRead() == -1) {
                // 计算漫画阅读状态
                ReadhistoryInfoEntity xread = ReadhistoryManager.getReadhistoryEntity(UserSession.getCurrentUserId(), entity.getMangaInfo().getIntId());
                if (xread != null) {
                    mangaHolder.readButton.setImageResource(R.mipmap.icon_friend_read_goon);
                    entity.getMangaInfo().setIsRead(1);
                    entity.getMangaInfo().setReadSectionAppPage(xread.getSectionApppage());
                    entity.getMangaInfo().setReadSectionPage(xread.getSectionPage());
                    entity.getMangaInfo().setSectionId(xread.getSectionId());
                } else {
                    entity.getMangaInfo().setIsRead(0);
                }
            } else {
                // Cached values 0 and 1 choose the icon; any other value keeps the default set
                // above.
                if (entity.getMangaInfo().getIsRead() == 0) {
                    mangaHolder.readButton.setImageResource(R.mipmap.icon_friend_read);
                } else if (entity.getMangaInfo().getIsRead() == 1) {
                    mangaHolder.readButton.setImageResource(R.mipmap.icon_friend_read_goon);
                }
            }
            // The finished icon shows only when isOver() is true.
            mangaHolder.overIcon.setVisibility(entity.getMangaInfo().isOver() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Caches the views of one circle row so recycled rows skip findViewById.
     */
    public class CircleHolder {
        private View lineAll, lineHalf, bottomLine;
        private SimpleDraweeView iconView;
        private TextView circleNameView, contentView, joinView;

        public CircleHolder(View convertView) {
            lineAll = convertView.findViewById(R.id.line_all);
            lineHalf = convertView.findViewById(R.id.line_half);
            iconView = (SimpleDraweeView) convertView.findViewById(R.id.iv_head);
            circleNameView = (TextView) convertView.findViewById(R.id.tv_circle_name);
            contentView = (TextView) convertView.findViewById(R.id.tv_content);
            joinView = (TextView) convertView.findViewById(R.id.tv_join);
            bottomLine = convertView.findViewById(R.id.line_bottom);
        }
    }

    /**
     * Caches the views of one post activity row.
     */
    public class DynamicHolder {
        private View lineAll, lineHalf, bottomLine;
        private PostHeadView headView;
        private TextView leftNameView, leftTimeView;
        private TextView rightFromCircleView;
        private SourceView fromCircleView;
        private TextView centerView;
        private TopicPicView topicPicView;
        private RelativeLayout praiseLayout, commentaryLayout;
        private TextView praiseCountView, commentaryCountView;
        private ImageView praiseIconView;
        private TextView userTagView;

        public DynamicHolder(View convertView) {
            lineAll = convertView.findViewById(R.id.line_all);
            lineHalf = convertView.findViewById(R.id.line_half);
            headView = (PostHeadView) convertView.findViewById(R.id.iv_head);
            leftNameView = (TextView) convertView.findViewById(R.id.tv_left_name);
            leftTimeView = (TextView) convertView.findViewById(R.id.tv_left_time);
            rightFromCircleView = (TextView) convertView.findViewById(R.id.tv_right_from_circle);
            fromCircleView = (SourceView) convertView.findViewById(R.id.tv_from_circle);
            centerView = (TextView) convertView.findViewById(R.id.tv_center);
            topicPicView = (TopicPicView) convertView.findViewById(R.id.ll_center);
            praiseLayout = (RelativeLayout) convertView.findViewById(R.id.ib_bottom_praise);
            commentaryLayout = (RelativeLayout) convertView.findViewById(R.id.ib_bottom_commentary);
            bottomLine = convertView.findViewById(R.id.line_bottom);
            praiseCountView = (TextView) convertView.findViewById(R.id.tv_bottom_praise);
            commentaryCountView = (TextView) convertView.findViewById(R.id.tv_bottom_commentary);
            praiseIconView = (ImageView) convertView.findViewById(R.id.iv_bottom_praise);
            // The right-hand source text is hidden once here and never touched again; the source
            // label is shown through fromCircleView, which the bind code may later make INVISIBLE.
            rightFromCircleView.setVisibility(View.GONE);
            fromCircleView.setVisibility(View.VISIBLE);
            userTagView = (TextView) convertView.findViewById(R.id.tv_user_tag);
        }
    }

    /**
     * Caches the views of one manga action row; topicLayout is the part that bindMangaAction
     * collapses for a blank manga id.
     */
    public class MangaHolder {
        private RelativeLayout topicLayout;
        private View mangaInfoView, lineAll, lineHalf, bottomLine;
        private PostHeadView headView;
        private TextView leftNameView, leftTimeView;
        private TextView fromCircleView;
        private TextView centerView;
        private SimpleDraweeView coverView;
        private TextView mangaNameView, hotView, authorView, typeView;
        private ImageView readButton;
        private ImageView overIcon; //完结图标
        private TextView userTagView;

        public MangaHolder(View convertView) {
            topicLayout = (RelativeLayout) convertView.findViewById(R.id.lv_top_topic_item);
            mangaInfoView = convertView.findViewById(R.id.ic_manga_info);
            lineAll = convertView.findViewById(R.id.line_all);
            lineHalf = convertView.findViewById(R.id.line_half);
            headView = (PostHeadView) convertView.findViewById(R.id.iv_head);
            leftNameView = (TextView) convertView.findViewById(R.id.tv_left_name);
            leftTimeView = (TextView) convertView.findViewById(R.id.tv_left_time);
            fromCircleView = (TextView) convertView.findViewById(R.id.tv_right_from_circle);
            centerView = (TextView) convertView.findViewById(R.id.tv_center);
            bottomLine = convertView.findViewById(R.id.line_bottom);
            // This row shows no source, so the view is hidden once when the holder is made.
            fromCircleView.setVisibility(View.GONE);

            coverView = (SimpleDraweeView) convertView.findViewById(R.id.iv_manga_cover);
            mangaNameView = (TextView) convertView.findViewById(R.id.tv_manga_name);
            hotView = (TextView) convertView.findViewById(R.id.tv_manga_hot);
            authorView = (TextView) convertView.findViewById(R.id.tv_manga_author);
            typeView = (TextView) convertView.findViewById(R.id.tv_manga_type);
            readButton = (ImageView) convertView.findViewById(R.id.iv_read_btn);
            overIcon = (ImageView) convertView.findViewById(R.id.iv_is_over);
            userTagView = (TextView) convertView.findViewById(R.id.tv_user_tag);
        }
    }

    /**
     * Holds the single text view of a section title row.
     */
    public class TitleHolder {
        private TextView titleView;

        public TitleHolder(View convertView) {
            titleView = (TextView) convertView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Stored and attached to views while rows bind, so it takes effect on rows bound after the
     * call.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setPostActionListener(PostActionListener postActionListener) {
        this.postActionListener = postActionListener;
    }

    @Override
    protected void notifyBottomReached() {
        if (bottomListener != null) {
            bottomListener.onReached(getCount());
        }
    }

    @Override
    public int getItemViewType(int position) {
        OtherHomeEntity item = getItem(position);
        return item.getAdapterLayoutType();
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * Callbacks for praise taps. The praise layout is passed along so the implementation can
     * update that row's button directly, for example through bindPostPraise.
     */
    public interface PostActionListener {
        void onPraise(PostActionEntity postActionEntity, int position, RelativeLayout praiseLayout);

        void onCancelPraise(PostActionEntity postActionEntity, int position, RelativeLayout praiseLayout);
    }
}
