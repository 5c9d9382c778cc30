/*
 * Shows a manga's sections as a scrolling list, with a header ad and a footer that shows the frame
 * source, inside the container inherited from DSectionView. initViews must run first: it builds
 * listView, frameView and adView, and bindSections, setSectionView and onPositionChanged use them
 * without null checks. bindSections builds one SectionAdapter for each non-empty list in the
 * descriptor's manga detail and then installs the one at the stored section index.
 * onPositionChanged reverses those lists in place and records the sort order. Each adapter draws
 * rows as a text or picture layout, with lock, new and promotion markers derived from offline
 * state, authority bits and the user's purchase map.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.utils.DateUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.adview.MangaDetailAdView;
import com.soltetia.cartoon.entity.MangaSectionEntity;
import com.soltetia.cartoon.module.manga.MangaPurchaseFlow;
import com.cynoren.cynoren.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class DSectionListView extends DSectionView {

    /**
     * The list that holds the header ad, the section rows and the frame footer. It is only created
     * when sectionContainer exists at initViews time.
     */
    private MyListView listView;

    private RecycledImageView sourceLogo;
    private TextView sourceText;
    private View headAdView;
    /**
     * Footer that shows the frame source's name and logo. It starts GONE and is only shown by
     * bindSections when the detail's isFrame equals 1.
     */
    private View frameView;
    /**
     * Ad view found inside headAdView. refreshAd and bindSections skip ad work while it is null,
     * and ItemClickListener uses its presence to shift click positions past the header.
     */
    private MangaDetailAdView adView;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * One adapter per non-empty section list, in the order words, rolls, episodes. The
     * descriptor's section index is a position in this list, not a sectionType.
     */
    private ArrayList<SectionAdapter> sectionAdapters = null;

    public DSectionListView(Context context) {
        super(context);
    }

    public DSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DSectionListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        // Without a container nothing is inflated, so every view field stays null.
        if (sectionContainer != null) {
            listView = (MyListView) LayoutInflater.from(context).inflate(R.layout.dview_section_list, null);
            frameView = LayoutInflater.from(context).inflate(R.layout.dview_frame, null);
            frameView.setVisibility(View.GONE);
            sourceLogo = (RecycledImageView) frameView.findViewById(R.id.tv_frame_source_logo);
            sourceText = (TextView) frameView.findViewById(R.id.tv_frame_source);

            headAdView = LayoutInflater.from(context).inflate(R.layout.dview_head_ad, null);
            adView = (MangaDetailAdView) headAdView.findViewById(R.id.adview);
            // The header and footer are attached here, before setSectionView sets any adapter, so
            // the ListView wraps each adapter it is given with this header and footer.
            listView.addHeaderView(headAdView);
            listView.addFooterView(frameView);
            // Clears whatever the container held before, so the list is its only child and fills
            // it in both directions.
            sectionContainer.removeAllViews();
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            sectionContainer.addView(listView, rl);
        }
    }

    @Override
    protected void bindSections() {

        // Does nothing until the descriptor holds a manga detail, so calling it early leaves the
        // previous adapters and footer untouched.
        if (getDescriptor().getMangaDetail() != null) {
            if (sectionAdapters == null) {
                sectionAdapters = new ArrayList<>();
            }
            // The list is reused across binds but emptied each time, so adapter positions always
            // match the lists that are non-empty at this call.
            sectionAdapters.clear();
            if (!StringUtils.isEmptyList(getDescriptor().getMangaDetail().getMangaWords())) {
                // With sort order 0, each list is reversed in place only once: the flag stops a
                // later bind from undoing it. For example, [a, b, c] with the flag false becomes
                // [c, b, a] and the flag becomes true, and a second bind leaves [c, b, a] as it
                // is.
                if (getDescriptor().getSortOrder() == 0 && !getDescriptor().getMangaDetail().isMangaWordFirstReverse()) {
                    Collections.reverse(getDescriptor().getMangaDetail().getMangaWords());
                    getDescriptor().getMangaDetail().setMangaWordFirstReverse(true);
                }
                // The words list gets sectionType 1 and is added first. If words is empty, the
                // rolls adapter takes position 0, so the section index always refers to the order
                // in which adapters are added.
                SectionAdapter adapter1 = new SectionAdapter(1, getDescriptor().getMangaDetail().getShowListType());
                adapter1.replaceItems(getDescriptor().getMangaDetail().getMangaWords());
                sectionAdapters.add(adapter1);
            }

            if (!StringUtils.isEmptyList(getDescriptor().getMangaDetail().getMangaRolls())) {
                if (getDescriptor().getSortOrder() == 0 && !getDescriptor().getMangaDetail().isMangaRollsFirstReverse()) {
                    Collections.reverse(getDescriptor().getMangaDetail().getMangaRolls());
                    getDescriptor().getMangaDetail().setMangaRollsFirstReverse(true);
                }
                SectionAdapter adapter0 = new SectionAdapter(0, getDescriptor().getMangaDetail().getShowListType());
                adapter0.replaceItems(getDescriptor().getMangaDetail().getMangaRolls());
                sectionAdapters.add(adapter0);
            }

            if (!StringUtils.isEmptyList(getDescriptor().getMangaDetail().getMangaEpisode())) {
                if (getDescriptor().getSortOrder() == 0 && !getDescriptor().getMangaDetail().isMangaEpisodeFirstReverse()) {
                    Collections.reverse(getDescriptor().getMangaDetail().getMangaEpisode());
                    getDescriptor().getMangaDetail().setMangaEpisodeFirstReverse(true);
                }
                SectionAdapter adapter2 = new SectionAdapter(2, getDescriptor().getMangaDetail().getShowListType());
                adapter2.replaceItems(getDescriptor().getMangaDetail().getMangaEpisode());
                sectionAdapters.add(adapter2);
            }
            // The footer's visibility is set on every bind, so a detail without isFrame == 1 hides
            // a footer left visible by an earlier detail.
            if (getDescriptor().getMangaDetail() != null && getDescriptor().getMangaDetail().getIsFrame() == 1) {
                frameView.setVisibility(View.VISIBLE);
                sourceText.setText(StringUtils.safeToStringOrEmpty(getDescriptor().getMangaDetail().getFrameSource()));
                imageLoader.displayImage(StringUtils.safeToStringOrEmpty(getDescriptor().getMangaDetail().getFrameSourceLogo()),
                        sourceLogo, ImageOptions.plainOptions());

            } else {
                frameView.setVisibility(View.GONE);
            }

            // The manga id is set on the ad's descriptor before checkAdVisibility, so the check
            // runs for the current manga. Both descriptor flags must be true.
            if (adView != null && getDescriptor().isAdEnabled() && getDescriptor().shouldLoadAd()) {
                adView.getDescriptor().setMangaId(getDescriptor().getMangaDetail().getMangaId());
                adView.checkAdVisibility();
            }

            // Passes the top listener on to the list and then re-applies the stored section index,
            // which setSectionView clamps to 0 if it is now out of range.
            listView.setmIOnTopListener(getDescriptor().getOnTopListener());
            setSectionView(getDescriptor().getSectionIndex());
        }
    }

    @Override
    public void setSectionView(int type) {
        // Does nothing before bindSections has produced at least one adapter. setAdapter replaces
        // the list's whole body but keeps the header and footer.
        if (!StringUtils.isEmptyList(sectionAdapters)) {
            // An out-of-range index resets the stored index to 0 and switches to section 0.
            if (sectionAdapters.size() <= type) {
                getDescriptor().setSectionIndex(0);
                listView.setAdapter(sectionAdapters.get(0));
                sectionAdapters.get(0).notifyDataSetChanged();
            } else {
                getDescriptor().setSectionIndex(type);
                listView.setAdapter(sectionAdapters.get(type));
                sectionAdapters.get(type).notifyDataSetChanged();
            }
        }
    }

    /**
     * 设置是否可以滚动
     */
    @Override
    public void setScrollViewCanScrolling(boolean canScrolling) {
        // The null check covers only this call. The block below reaches listView only when
        // adapters exist, which needs initViews to have created listView.
        if (listView != null)
            listView.setCanScroll(canScrolling);
        //条目过少时直接触发回调
        if (!StringUtils.isEmptyList(sectionAdapters)) {
            // The adapter returned here includes the header and the footer (even while the footer
            // is GONE). So with one header and one footer, a count of 4 or less means at most two
            // section rows, and onTop fires at once.
            if (canScrolling && listView.getAdapter().getCount() <= 4) { //由于 添加header后listview getCount 实际上是 真实数量 +'header数量'
                getDescriptor().getOnTopListener().onTop();
            }
        }

    }

    @Override
    public void onPositionChanged(int position) {
        // Each call reverses every non-empty list in place, whatever the position, so two calls
        // restore the original order. The flags are set to true so that bindSections does not
        // reverse the lists a further time.
        if (getDescriptor().getMangaDetail() != null && !StringUtils.isEmptyList(sectionAdapters)) {
            if (!StringUtils.isEmptyList(getDescriptor().getMangaDetail().getMangaWords())) {
                Collections.reverse(getDescriptor().getMangaDetail().getMangaWords());
                getDescriptor().getMangaDetail().setMangaWordFirstReverse(true);
            }
            if (!StringUtils.isEmptyList(getDescriptor().getMangaDetail().getMangaRolls())) {
                Collections.reverse(getDescriptor().getMangaDetail().getMangaRolls());
                getDescriptor().getMangaDetail().setMangaRollsFirstReverse(true);
            }
            if (!StringUtils.isEmptyList(getDescriptor().getMangaDetail().getMangaEpisode())) {
                Collections.reverse(getDescriptor().getMangaDetail().getMangaEpisode());
                getDescriptor().getMangaDetail().setMangaEpisodeFirstReverse(true);
            }
            // Stores the new sort order that bindSections checks, and then redraws every adapter,
            // not only the visible one.
            getDescriptor().setSortOrder(position);
            for (SectionAdapter sectionAdapter : sectionAdapters) {
                sectionAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void refreshAd() {
        // Before initViews has inflated the header, adView is null and the call is a no-op.
        if (adView != null) {
            adView.resetAdState();
        }
    }

    /**
     * Draws one section list. Every row uses the same layout, chosen by showListType: 0 or 1 gives
     * the text-only row and any other value gives the row with a cover picture.
     */
    private class SectionAdapter extends BaseListAdapter<MangaSectionEntity> {

        /**
         * Set by bindSections to 1 for words, 0 for rolls and 2 for episodes.
         */
        private int sectionType = 0;
        private int showListType = 0;

        public SectionAdapter(int sectionType, int showListType) {
            this.sectionType = sectionType;
            this.showListType = showListType;
        }

        @Override
        public int getViewTypeCount() {
            // Three types cover the showListType values 0, 1 and 2. ListView requires each value
            // from getItemViewType to be below this count, so a showListType outside 0 to 2 cannot
            // be used.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // Every row gets the same type, so a recycled convertView always carries the holder
            // class that this branch expects.
            return showListType;
        }

        @Override
        protected View getItemView(final int position, View convertView, final ViewGroup parent) {
            int type = getItemViewType(position);
            PicHolder cellHolder = null;
            TextHolder cellHolder2 = null;

            // A new row is inflated and its holder is stored as the tag. Recycled rows get their
            // holder back from the tag, which avoids repeated findViewById calls.
            if (convertView == null) {
                if (type == 1 || type == 0) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.d_section_listview_item_no_pic, null);
                    cellHolder2 = new TextHolder(convertView);
                    convertView.setTag(cellHolder2);
                } else {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.d_section_listview_item, null);
                    cellHolder = new PicHolder(convertView);
                    convertView.setTag(cellHolder);
                }
            } else {
                if (type == 1 || type == 0) {
                    cellHolder2 = (TextHolder) convertView.getTag();
                } else {
                    cellHolder = (PicHolder) convertView.getTag();
                }
            }

            final MangaSectionEntity section = getItem(position);

            if (type == 1 || type == 0) {
                // Shows name and title joined by one space. In the release time, each hyphen is
                // replaced by a dot.
                cellHolder2.sectionName.setText(StringUtils.safeToStringOrEmpty(section.getSectionName()) + " " + StringUtils.safeToStringOrEmpty(section.getSectionTitle()));
                cellHolder2.releaseTime.setText(StringUtils.safeToStringOrEmpty(section.getReleaseTime()).replace("-", "."));
                // All three markers are hidden first, because a recycled row may still show
                // markers from the section it drew before.
                cellHolder2.lockIcon.setVisibility(View.GONE);
                cellHolder2.newIcon.setVisibility(View.GONE);
                cellHolder2.promotionText.setVisibility(View.GONE);
                // The lock logic runs only for offline states other than 3, 4, 5 and 6. States 4
                // and 6 get their own icons below, and states 3 and 5 leave the lock hidden.
                if (section.getOfflineState() != 4 && section.getOfflineState() != 5 && section.getOfflineState() != 3 && section.getOfflineState() != 6) {
                    // When neither authority bit 1 nor bit 2 is set, the row shows no lock unless
                    // the section is found as purchased.
                    if ((section.getAuthority() & 2) != 2 && (section.getAuthority() & 1) != 1) {
                        HashMap<String, Integer> paidMap = null;
                        // The outer map is keyed by manga id and the inner one by the section id
                        // as a string, where a value of 1 means purchased. Any exception here,
                        // such as a null outer map, leaves paidMap null, so the row is treated as
                        // not purchased.
                        try {
                            paidMap = MangaPurchaseFlow.getUserPaidMap().get(getDescriptor().getMangaId());
                        } catch (Exception e) {
                        }
                        // A purchased row keeps the lock view VISIBLE but with no image. Because
                        // of this, the width sum below still reserves lock space and purchased
                        // rows line up with locked ones.
                        if (paidMap != null && paidMap.get("" + section.getSectionId()) != null && 1 == paidMap.get("" + section.getSectionId())) {
                            cellHolder2.lockIcon.setVisibility(View.VISIBLE);
                            cellHolder2.lockIcon.setImageResource(0);    //这样就可以隐藏已购买
                        }
                    } else {
                        // With either authority bit set and no purchase map at all, the row always
                        // shows the lock. It also shows the time until the section becomes free
                        // when an unlock date exists and beFreeSince is not blank.
                        if (MangaPurchaseFlow.getUserPaidMap() == null) {
                            if (section.getHasUnlockDate() == 1) {
                                cellHolder2.lockIcon.setVisibility(View.VISIBLE);
                                cellHolder2.lockIcon.setImageResource(R.mipmap.cr_d_icon_lock);
                                if (!StringUtils.isBlank(section.getBeFreeSince())) {
                                    cellHolder2.promotionText.setVisibility(View.VISIBLE);
                                    cellHolder2.promotionText.setText(DateUtils.formatTimeLeftFromStamp(section.getBeFreeSince()) + ManhuarenApplication.getInstance().getString(R.string.str_d_befreeSince));
                                }
                            } else {
                                cellHolder2.lockIcon.setVisibility(View.VISIBLE);
                                cellHolder2.lockIcon.setImageResource(R.mipmap.cr_d_icon_lock);
                            }
                        } else {
                            // With a purchase map present, a purchased section gets the blank
                            // lock. Every other section falls through to the same lock and
                            // free-since rules used when no map exists.
                            HashMap<String, Integer> paidMap = null;
                            try {
                                paidMap = MangaPurchaseFlow.getUserPaidMap().get(getDescriptor().getMangaId());
                            } catch (Exception e) {
                            }
                            if (paidMap != null && paidMap.get("" + section.getSectionId()) != null && 1 == paidMap.get("" + section.getSectionId())) {
                                cellHolder2.lockIcon.setVisibility(View.VISIBLE);
                                cellHolder2.lockIcon.setImageResource(0);    //这样就可以隐藏已购买
                            } else {
                                if (section.getHasUnlockDate() == 1) {
                                    cellHolder2.lockIcon.setVisibility(View.VISIBLE);
                                    cellHolder2.lockIcon.setImageResource(R.mipmap.cr_d_icon_lock);
                                    if (!StringUtils.isBlank(section.getBeFreeSince())) {
                                        cellHolder2.promotionText.setVisibility(View.VISIBLE);
                                        cellHolder2.promotionText.setText(DateUtils.formatTimeLeftFromStamp(section.getBeFreeSince()) + ManhuarenApplication.getInstance().getString(R.string.str_d_befreeSince));
                                    }
                                } else {
                                    cellHolder2.lockIcon.setVisibility(View.VISIBLE);
                                    cellHolder2.lockIcon.setImageResource(R.mipmap.cr_d_icon_lock);
                                }
                            }
                        }
                    }
                }
                // These icons reuse the lock slot: state 4 shows the loading image and state 6 the
                // download-finished image, in place of any lock.
                if (section.getOfflineState() == 4) {
                    cellHolder2.lockIcon.setVisibility(View.VISIBLE);
                    cellHolder2.lockIcon.setImageResource(R.mipmap.cr_d_icon_loading);
                } else if (section.getOfflineState() == 6) {
                    cellHolder2.lockIcon.setVisibility(View.VISIBLE);
                    cellHolder2.lockIcon.setImageResource(R.mipmap.cr_d_icon_download_finish);
                }
                // The new marker depends only on the section's newest flag, whatever its lock
                // state.
                if (section.getSectionIsNewest() == 1) {
                    cellHolder2.newIcon.setVisibility(View.VISIBLE);
                }

                // A promotion entry for this section id replaces any free-since text with its
                // description, but only when that description is not blank.
                if (getDescriptor().getMangaDetail() != null && getDescriptor().getMangaDetail().getPromotionList() != null && getDescriptor().getMangaDetail().getPromotionList().containsKey(section.getSectionId()) && getDescriptor().getMangaDetail().getPromotionList().get(section.getSectionId()) != null) {
                    cellHolder2.sectionName.setVisibility(View.VISIBLE);
                    if (!StringUtils.isBlank(getDescriptor().getMangaDetail().getPromotionList().get(section.getSectionId()).getPromotionDescription())) {
                        cellHolder2.promotionText.setVisibility(View.VISIBLE);
                        cellHolder2.promotionText.setText(getDescriptor().getMangaDetail().getPromotionList().get(section.getSectionId()).getPromotionDescription());
                    }
                }

                // Adds up the space that the visible markers take, from the space_15 lock, the
                // space_28 new icon, and the measured text plus space_12 for the promotion. Each
                // float dimension is truncated as it is added, because compound assignment casts
                // to int. For example, lock and new visible with no promotion gives space_15 +
                // space_28.
                int width = 0;
                if (cellHolder2.lockIcon.getVisibility() == View.VISIBLE) {
                    width += ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_15);
                }
                if (cellHolder2.newIcon.getVisibility() == View.VISIBLE) {
                    width += ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_28);
                }
                if (cellHolder2.promotionText.getVisibility() == View.VISIBLE) {
                    Rect bounds = new Rect();
                    cellHolder2.promotionText.getPaint().getTextBounds(cellHolder2.promotionText.getText().toString(), 0, cellHolder2.promotionText.getText().toString().length(), bounds);
                    width += bounds.width();
                    width += ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_12);
                }
                // The name gets a right margin equal to width so its text stops before the
                // markers. The label then gets an equal negative left margin, which pulls the
                // markers back over that space.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cellHolder2.sectionName.getLayoutParams();
                params.setMargins((int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_10), (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_12), width, 0);
                cellHolder2.sectionName.setLayoutParams(params);
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) cellHolder2.labelView.getLayoutParams();
                params2.setMargins(-width, 0, 0, 0);    //设置类似于transayX的效果
                cellHolder2.labelView.setLayoutParams(params2);

                // Purchased sections lose any promotion text. This runs after the margins above
                // are computed, which still count that text's width.
                HashMap<String, Integer> paidMap = null;
                try {
                    paidMap = MangaPurchaseFlow.getUserPaidMap().get(getDescriptor().getMangaId());
                } catch (Exception e) {
                }
                if (paidMap != null && paidMap.get("" + section.getSectionId()) != null && 1 == paidMap.get("" + section.getSectionId())) {
                    cellHolder2.promotionText.setVisibility(View.GONE);
                }

            } else {
                // The picture row follows the same marker rules as the text row, except for its
                // layout arithmetic below. It also loads the cover from the section's image URL.
                cellHolder.sectionName.setText(StringUtils.safeToStringOrEmpty(section.getSectionName()) + " " + StringUtils.safeToStringOrEmpty(section.getSectionTitle()));
                cellHolder.coverImage.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(section.getImageUrl())));
                cellHolder.releaseTime.setText(StringUtils.safeToStringOrEmpty(section.getReleaseTime()).replace("-", "."));
                cellHolder.promotionText.setVisibility(View.GONE);
                cellHolder.lockIcon.setVisibility(View.GONE);
                cellHolder.newIcon.setVisibility(View.GONE);
                // Same offline-state filter as the text row: states 3, 4, 5 and 6 skip the lock
                // logic.
                if (section.getOfflineState() != 4 && section.getOfflineState() != 5 && section.getOfflineState() != 3 && section.getOfflineState() != 6) {
                    if ((section.getAuthority() & 2) != 2 && (section.getAuthority() & 1) != 1) {
                        HashMap<String, Integer> paidMap = null;
                        try {
                            paidMap = MangaPurchaseFlow.getUserPaidMap().get(getDescriptor().getMangaId());
                        } catch (Exception e) {
                        }
                        if (paidMap != null && paidMap.get("" + section.getSectionId()) != null && 1 == paidMap.get("" + section.getSectionId())) {
                            cellHolder.lockIcon.setVisibility(View.VISIBLE);
                            cellHolder.lockIcon.setImageResource(0);    //这样就可以隐藏已购买
                        }
                    } else {
                        if (MangaPurchaseFlow.getUserPaidMap() == null) {
                            if (section.getHasUnlockDate() == 1) {
                                cellHolder.lockIcon.setVisibility(View.VISIBLE);
                                cellHolder.lockIcon.setImageResource(R.mipmap.cr_d_icon_lock);
                                if (!StringUtils.isBlank(section.getBeFreeSince())) {
                                    cellHolder.promotionText.setVisibility(View.VISIBLE);
                                    cellHolder.promotionText.setText(DateUtils.formatTimeLeftFromStamp(section.getBeFreeSince()) + ManhuarenApplication.getInstance().getString(R.string.str_d_befreeSince));
                                }
                            } else {
                                cellHolder.lockIcon.setVisibility(View.VISIBLE);
                                cellHolder.lockIcon.setImageResource(R.mipmap.cr_d_icon_lock);
                            }
                        } else {
                            HashMap<String, Integer> paidMap = null;
                            try {
                                paidMap = MangaPurchaseFlow.getUserPaidMap().get(getDescriptor().getMangaId());
                            } catch (Exception e) {
                            }
                            if (paidMap != null && paidMap.get("" + section.getSectionId()) != null && 1 == paidMap.get("" + section.getSectionId())) {
                                cellHolder.lockIcon.setVisibility(View.VISIBLE);
                                cellHolder.lockIcon.setImageResource(0);    //这样就可以隐藏已购买
                            } else {
                                if (section.getHasUnlockDate() == 1) {
                                    cellHolder.lockIcon.setVisibility(View.VISIBLE);
                                    cellHolder.lockIcon.setImageResource(R.mipmap.cr_d_icon_lock);
                                    if (!StringUtils.isBlank(section.getBeFreeSince())) {
                                        cellHolder.promotionText.setVisibility(View.VISIBLE);
                                        cellHolder.promotionText.setText(DateUtils.formatTimeLeftFromStamp(section.getBeFreeSince()) + ManhuarenApplication.getInstance().getString(R.string.str_d_befreeSince));
                                    }
                                } else {
                                    cellHolder.lockIcon.setVisibility(View.VISIBLE);
                                    cellHolder.lockIcon.setImageResource(R.mipmap.cr_d_icon_lock);
                                }
                            }
                        }
                    }
                }
                if (section.getOfflineState() == 4) {
                    cellHolder.lockIcon.setVisibility(View.VISIBLE);
                    cellHolder.lockIcon.setImageResource(R.mipmap.cr_d_icon_loading);
                } else if (section.getOfflineState() == 6) {
                    cellHolder.lockIcon.setVisibility(View.VISIBLE);
                    cellHolder.lockIcon.setImageResource(R.mipmap.cr_d_icon_download_finish);
                }
                if (section.getSectionIsNewest() == 1) {
                    cellHolder.newIcon.setVisibility(View.VISIBLE);
                }
                if (getDescriptor().getMangaDetail() != null && getDescriptor().getMangaDetail().getPromotionList() != null && getDescriptor().getMangaDetail().getPromotionList().containsKey(section.getSectionId()) && getDescriptor().getMangaDetail().getPromotionList().get(section.getSectionId()) != null) {
                    cellHolder.sectionName.setVisibility(View.VISIBLE);
                    if (!StringUtils.isBlank(getDescriptor().getMangaDetail().getPromotionList().get(section.getSectionId()).getPromotionDescription())) {
                        cellHolder.promotionText.setVisibility(View.VISIBLE);
                        cellHolder.promotionText.setText(getDescriptor().getMangaDetail().getPromotionList().get(section.getSectionId()).getPromotionDescription());
                    }
                }
                int width = 0;
                if (cellHolder.lockIcon.getVisibility() == View.VISIBLE) {
                    width += ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_15);
                }
                if (cellHolder.newIcon.getVisibility() == View.VISIBLE) {
                    width += ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_28);
                }
                // Unlike the text row, this row always adds space_5, gives the name no left margin
                // and does not count the promotion text in width.
                width += ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_5);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cellHolder.sectionName.getLayoutParams();
                params.setMargins(0, (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_12), width, 0);
                cellHolder.sectionName.setLayoutParams(params);
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) cellHolder.labelView.getLayoutParams();
                params2.setMargins(-width, 0, 0, 0);    //设置类似于transayX的效果
                cellHolder.labelView.setLayoutParams(params2);

                HashMap<String, Integer> paidMap = null;
                try {
                    paidMap = MangaPurchaseFlow.getUserPaidMap().get(getDescriptor().getMangaId());
                } catch (Exception e) {
                }
                if (paidMap != null && paidMap.get("" + section.getSectionId()) != null && 1 == paidMap.get("" + section.getSectionId())) {
                    cellHolder.promotionText.setVisibility(View.GONE);
                }
            }

            // Each bind installs a new listener that captures this row's section, so a recycled
            // view opens the section it now shows and not an earlier one.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Casts the view's context to BaseActivity, so this view must live in a
                    // BaseActivity or a click throws ClassCastException. The descriptor and
                    // listener used here are inherited fields.
                    MangaPurchaseFlow.tryOpenSection((BaseActivity) context, descriptor.getMangaId(), section, listener, ManhuarenApplication.getInstance().getString(R.string.str_pay_go_login_toast1));
                }
            });
            return convertView;
        }

        /**
         * Caches the views of the text-only row layout. labelView is the group whose left margin
         * is shifted to match the name's right margin.
         */
        private class TextHolder {
            private TextView sectionName;
            private TextView releaseTime;
            private ImageView lockIcon;
            private ImageView newIcon;
            private TextView promotionText;
            private View labelView;

            public TextHolder(View convertView) {
                sectionName = (TextView) convertView.findViewById(R.id.tv_section);
                releaseTime = (TextView) convertView.findViewById(R.id.tv_section_data);
                lockIcon = (ImageView) convertView.findViewById(R.id.ic_icon1);
                newIcon = (ImageView) convertView.findViewById(R.id.tv_new);
                promotionText = (TextView) convertView.findViewById(R.id.tv_promotionDescription);
                labelView = convertView.findViewById(R.id.section_label);
            }
        }

        /**
         * Caches the views of the picture row layout. Here the promotion text is bound to the
         * tv_label id, not the id used by the text row.
         */
        private class PicHolder {
            private SimpleDraweeView coverImage;
            private TextView sectionName;
            private TextView releaseTime;
            private TextView promotionText;
            private ImageView lockIcon;
            private ImageView newIcon;
            private View labelView;

            public PicHolder(View convertView) {
                coverImage = (SimpleDraweeView) convertView.findViewById(R.id.sdv_cover);
                sectionName = (TextView) convertView.findViewById(R.id.tv_section);
                releaseTime = (TextView) convertView.findViewById(R.id.tv_section_data);
                promotionText = (TextView) convertView.findViewById(R.id.tv_label);
                lockIcon = (ImageView) convertView.findViewById(R.id.ic_icon1);
                newIcon = (ImageView) convertView.findViewById(R.id.tv_new);
                labelView = convertView.findViewById(R.id.section_label);
            }
        }
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The click is acted on only when the clicked item is not null and the stored section
            // index points at an existing adapter.
            if (listView.getAdapter() != null && listView.getAdapter().getItem(position) != null
                    && !StringUtils.isEmptyList(sectionAdapters)
                    && sectionAdapters.size() > getDescriptor().getSectionIndex()) {
                // 跳过头部广告所占的位置
                if (adView != null) {
                    // When the header ad exists, ListView positions count it as row 0, so one is
                    // subtracted, with a floor of 0. For example, position 3 becomes item 2, and
                    // position 0 stays 0.
                    int shifted = position - 1;
                    position = shifted < 0 ? 0 : shifted;
                }
                // The adapter is looked up through the stored section index and not through the
                // list, so the item read matches the section list that is on screen.
                SectionAdapter adapter = sectionAdapters.get(getDescriptor().getSectionIndex());
                MangaPurchaseFlow.tryOpenSection((BaseActivity) context, descriptor.getMangaId(), adapter.getItem(position), listener, ManhuarenApplication.getInstance().getString(R.string.str_pay_go_login_toast1));
            }
        }
    }
}
