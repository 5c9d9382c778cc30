/*
 * Binds rows of a personal-center list from SelfListEntity items, adapting one row layout to the
 * screen named by sourceName. The constructor resolves icon sizes and margins once, and bindItem
 * reuses them. For each row, bindItem first hides every divider and the ad tag, then turns on the
 * ones the item's line type asks for, and sets the badge, right-hand text and avatar. It then
 * takes one of two paths. The PersonalActivity path shows a name label in place of the icon. Every
 * other source lays out the icon, content, game details and second content line.
 */
package com.soltetia.cartoon.adapter;

import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.activities.PersonalActivity;
import com.soltetia.cartoon.activities.SelfWalletActivity;
import com.soltetia.cartoon.activities.SettingActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.image2.TrimmableRegistry;
import com.soltetia.cartoon.common.utils.AdImageUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.soltetia.cartoon.entity.SelfListEntity;
import com.soltetia.cartoon.fragments.SelfFragment;
import com.cynoren.cynoren.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URI;

/**
 * 个人中心列表适配器
 *
 */
public class SelfListAdapter extends HolderAdapter<SelfListEntity> {

	/**
	 * Simple class name of the hosting screen, compared against the SelfFragment,
	 * PersonalActivity, SelfWalletActivity and SettingActivity names to pick layout variants; the
	 * empty default matches none of them.
	 */
	private String sourceName = "";
	private int largeIconSize;
	private int iconSize;
	private int mediumMargin;
	private int smallMargin;
	/**
	 * Shared ImageLoader instance, passed to AdImageUtils when a game row shows its ad tag.
	 */
	private ImageLoader imageLoader;

	public SelfListAdapter() {
		// getDimension returns float pixels and the int cast truncates them; both constructors
		// resolve the same four values.
		largeIconSize = (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_60);
		iconSize = (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_20);
		mediumMargin = (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_39);
		smallMargin =  (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_20);
		imageLoader = ImageLoader.getInstance();
	}

	public SelfListAdapter(String sourceName) {
		largeIconSize = (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_60);
		iconSize = (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_20);
		mediumMargin = (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_39);
		smallMargin =  (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_20);
		imageLoader = ImageLoader.getInstance();
		this.sourceName = sourceName;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.lv_item_self;
	}

	@Override
	protected void bindItem(CommonViewHolder holder, final SelfListEntity item, int position) {
		View lineAll;
		View lineHalf;
		ImageView icon;
		TextView content;
		ImageView arrow;
		TextView redPoint;
		TextView rightText;
		SimpleDraweeView headImage;
		View lineBottom;
		View lineSpace;
		TextView name;
		TextView subContent;
		RelativeLayout layout;
		SimpleDraweeView gameIcon;
		RecycledImageView adTag;
		TextView content2;

		layout = (RelativeLayout)holder.findView(R.id.rl_layout);

		// For the first row under SelfFragment no background is set here; every other row gets the
		// white item background.
		if(position == 0 && sourceName.equals(SelfFragment.class.getSimpleName())){//“我”界面第一条不设白色背景，其他为白色
		}else{
			layout.setBackgroundResource(R.drawable.bg_self_item_bg_white);
		}
        
        
        
		
		lineAll = holder.findView(R.id.line_all);
		lineHalf = holder.findView(R.id.line_half);
		icon = (ImageView)holder.findView(R.id.iv_icon);
		content = (TextView)holder.findView(R.id.tv_content);
		arrow = (ImageView)holder.findView(R.id.iv_arrow);
		redPoint = (TextView)holder.findView(R.id.tv_red_point);
		rightText = (TextView)holder.findView(R.id.tv_context_right);
		headImage = (SimpleDraweeView)holder.findView(R.id.iv_head);
		lineBottom = holder.findView(R.id.line_bottom);
		lineSpace = holder.findView(R.id.line_space);
		name = (TextView)holder.findView(R.id.tv_name);
		subContent = (TextView)holder.findView(R.id.tv_sub_content);
		gameIcon = (SimpleDraweeView)holder.findView(R.id.iv_game_icon);
		adTag = (RecycledImageView)holder.findView(R.id.iv_ad_tag);
		content2 = (TextView)holder.findView(R.id.tv_content2);
		
		// All dividers and the ad tag are hidden first, so a recycled row does not keep lines from
		// its previous item; the line type below turns on only what it needs.
		adTag.setVisibility(View.GONE);
		lineAll.setVisibility(View.GONE);
		lineHalf.setVisibility(View.GONE);
		lineBottom.setVisibility(View.GONE);
		lineSpace.setVisibility(View.GONE);

		// Line type picks the dividers: 1 shows the half line, 2 the half line plus spacer, 3 the
		// spacer only, 4 the half line, bottom line and spacer with the arrow made invisible, and
		// 5 the bottom line; 0 or any other value leaves all of them hidden.
		if(item.getLineType() != 0){
			if(item.getLineType() == 1){
				lineHalf.setVisibility(View.VISIBLE);
			}else if(item.getLineType() == 2){
				lineHalf.setVisibility(View.VISIBLE);
                lineSpace.setVisibility(View.VISIBLE); 
			}else if(item.getLineType() == 3){
                lineSpace.setVisibility(View.VISIBLE); 
			}else if(item.getLineType() == 4){
				lineHalf.setVisibility(View.VISIBLE);
				lineBottom.setVisibility(View.VISIBLE);
                lineSpace.setVisibility(View.VISIBLE); 
				
				arrow.setVisibility(View.INVISIBLE);
			}else if(item.getLineType() == 5){
				lineBottom.setVisibility(View.VISIBLE);
			}
		}

		// The red badge shows only for a positive count, formatted by
		// StringUtils.formatCountWithUnit; zero or a negative count hides it.
		if(item.getRedCount() > 0){
			redPoint.setVisibility(View.VISIBLE);
			redPoint.setText(StringUtils.formatCountWithUnit(item.getRedCount()));
		}else{
			redPoint.setVisibility(View.GONE);
		}

        // Wallet and VIP rows carry markup in their right-hand text, so it is parsed with
        // Html.fromHtml; all other rows show it as plain text.
        if(item.getContentId() == R.string.str_self_wallet){//钱包 设置html文本源

        	rightText.setText(Html.fromHtml(StringUtils.safeToStringOrEmpty(item.getContentRight())));

        }else if(item.getContentId() == R.string.str_self_vip){//"升级vip" 设置html文本源

        	rightText.setText(Html.fromHtml(StringUtils.safeToStringOrEmpty(item.getContentRight())));

        }else{
        	rightText.setText(StringUtils.safeToStringOrEmpty(item.getContentRight()));
        }

        if(item.isShowHead()){
        	headImage.setVisibility(View.VISIBLE);

        	// An empty head URL falls back to the default head mipmap, addressed as
        	// TrimmableRegistry.resPrefix followed by the resource id.
        	if(TextUtils.isEmpty(item.getHeadUrl())){

        		headImage.setImageURI(Uri.parse(TrimmableRegistry.resPrefix + R.mipmap.ic_default_head));
        	}else{
        		try {
        			// Constructing a java.net.URI checks the syntax first. A malformed URL throws
        			// before setImageURI is reached, and the empty catch lets the row finish
        			// binding.
        			new URI(item.getHeadUrl());
        			headImage.setImageURI(Uri.parse(item.getHeadUrl()));
        		} catch (Exception e) {
        		}
        	}
        }else{
        	headImage.setVisibility(View.GONE);
        }

        // PersonalActivity rows show the string for contentId in the name label and keep the
        // icon's space with INVISIBLE. They also shift the half line and the right text by fixed
        // space_10 and space_12 margins.
        if(sourceName.equals(PersonalActivity.class.getSimpleName())){
        	icon.setVisibility(View.INVISIBLE);
            name.setVisibility(View.VISIBLE);
            name.setText(StringUtils.safeToStringOrEmpty(holder.getContext().getString(item.getContentId())));
            content.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lineHalf.getLayoutParams();
            lp.setMargins((int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_10), 0, 0, 0);//设置间隔
            lineHalf.setLayoutParams(lp);

            RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) rightText.getLayoutParams();
            lp1.setMargins(0, 0, (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_12), 0);//设置间隔
            rightText.setLayoutParams(lp1);

        }else{
        	icon.setVisibility(View.VISIBLE);
            icon.setImageResource(item.getIconId());
            name.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
            // A contentId of 0 is never passed to getString, since resource 0 cannot be found; the
            // text is cleared instead.
            if(item.getContentId() != 0){
                content.setText(StringUtils.safeToStringOrEmpty(holder.getContext().getString(item.getContentId())));
            }else{
            	content.setText("");
            }
            subContent.setVisibility(View.GONE);
            // Both branches leave subContent visible; the game branch below sets its final
            // visibility and hides it for non-game rows.
            if(!StringUtils.isBlank(item.getSubContent())){
            	subContent.setVisibility(View.VISIBLE);
            	subContent.setText(item.getSubContent());
            }else{
                subContent.setVisibility(View.VISIBLE);
                subContent.setText("");
            }

            // Game half lines run edge to edge; all other half lines are inset by smallMargin on
            // both sides.
            if(item.isGameHalfLine()){
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lineHalf.getLayoutParams();
                lp.setMargins(0, 0, 0, 0);//设置间隔
                lineHalf.setLayoutParams(lp);
            }else{
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lineHalf.getLayoutParams();
                lp.setMargins(smallMargin, 0, smallMargin, 0);//设置间隔
                lineHalf.setLayoutParams(lp);
            }

            
            
            // Game rows show the title, description and image from the game bean and hide the
            // normal icon while enlarging its box to largeIconSize. The ad tag goes through
            // AdImageUtils. Without a bean, the texts are cleared and an empty Uri is set.
            if(item.isGame()){

            	subContent.setVisibility(View.VISIBLE);

            	gameIcon.setVisibility(View.VISIBLE);

            	icon.setVisibility(View.INVISIBLE);

            	RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) icon.getLayoutParams();
            	lp.width = largeIconSize;
            	lp.height = largeIconSize;
            	icon.setLayoutParams(lp);

            	if(item.getGameBean() != null)
            	{
            		content.setText(StringUtils.safeToStringOrEmpty(item.getGameBean().getTitle()));
            		subContent.setText(StringUtils.safeToStringOrEmpty(item.getGameBean().getDescription()));
            		gameIcon.setImageURI(Uri.parse(item.getGameBean().getImageUrl()));
            	}else{
            		content.setText("");
        	    	subContent.setText("");
        	    	gameIcon.setImageURI(Uri.parse(""));
            	}
            	
            	if(item.getGameBean() != null){
            		AdImageUtils.showAdImage(adTag, item.getGameBean().getIsShowAdSign(), item.getGameBean().getAdSignUrl(), imageLoader);
            	}

            }else{
            	subContent.setVisibility(View.GONE);
            	
            	gameIcon.setVisibility(View.GONE);
            	
            	icon.setVisibility(View.VISIBLE);
            	
            	// Non-game rows restore the icon box to iconSize, undoing any enlargement left on
            	// a recycled game row.
            	RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) icon.getLayoutParams();
            	lp.width = iconSize;
            	lp.height = iconSize;
            	icon.setLayoutParams(lp);
            }



            //钱包、个人资料、设置界面 去掉padding并隐藏图标
            if(sourceName.equals(SelfWalletActivity.class.getSimpleName()) || sourceName.equals(PersonalActivity.class.getSimpleName()) || sourceName.equals(SettingActivity.class.getSimpleName())){

                layout.setPadding(0, 0, 0, 0);

                
                icon.setVisibility(View.GONE);

            }else{//其他界面显示图标

                // On these screens a game row keeps its icon INVISIBLE, so the enlarged box still
                // reserves space next to the game icon; the icon resource is set from iconId in
                // either case.
                icon.setVisibility(item.isGame() ? View.INVISIBLE : View.VISIBLE);
	            icon.setImageResource(item.getIconId());
	        }

            //title为“升级VIP”时显示文本2
            if(item.getContentId() == R.string.str_self_vip){

            	// content2 takes its text from item.getContent2 and shows only on the VIP row;
            	// every other row hides it, so a recycled row does not keep stale text.
            	content2.setVisibility(View.VISIBLE);
            	content2.setText(StringUtils.safeToStringOrEmpty(item.getContent2()));

            }else{
            	content2.setVisibility(View.GONE);
            }
        }
	}
}
