/*
 * Shows a circle's profile with a view-and-edit toggle. initView sets the header with fixed sample
 * text, and initDescriptors fills a CircleIntroducedLabel with five items keyed 0 to 4. The right
 * header button switches modes by comparing its own text with the str_edit string. Entering edit
 * mode swaps the title TextView for an EditText and sets flag strings on the relevance, expression
 * and intro descriptors; leaving clears those flags and copies the edited title back. Each change
 * is pushed to the label through getItemDescriptor and updateItem with the ITEM_ keys.
 */
package com.soltetia.cartoon.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.CircleCreateViewDescriptor;
import com.soltetia.cartoon.common.view.CircleIntroducedDescriptor;
import com.soltetia.cartoon.common.view.CircleIntroducedLabel;
import com.cynoren.cynoren.R;

/**
 * 圈子简介
 */
@Deprecated
public class CircleIntroducedActivity extends BaseActivity {
	private CircleIntroducedLabel introLabel;
	private TextView rightText;
	private ImageView backImage , introImage ,updateImage;
	private EditText titleEdit;
	private TextView titleText;
	private LinearLayout privilegeLayout;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_circle_introduced;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	protected void initView() {
		titleText  = (TextView) findViewById(R.id.tv_title);
		backImage  = (ImageView) findViewById(R.id.iv_left);
		rightText  = (TextView) findViewById(R.id.tv_right);
		titleEdit  = (EditText) findViewById(R.id.ed_title);
		introImage = (ImageView) findViewById(R.id.iv_circle_introduced);
		updateImage = (ImageView) findViewById(R.id.iv_circle_introduced_update);
		privilegeLayout = (LinearLayout) findViewById(R.id.ll_circle_privilege);
		introLabel = (CircleIntroducedLabel) findViewById(R.id.cll_content);
		rightText.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("东京喵种圈");
		backImage.setImageResource(R.mipmap.icon_black_back);
		rightText.setText("编辑");
		initDescriptors();
	}

	/**
	 * Keys for the five items, each matching the loop index that builds its item. The click
	 * handler uses them to fetch and update items.
	 */
	private final int ITEM_CHAIRMAN    = 0;
	private final int ITEM_MEMBERS     = 1;
	private final int ITEM_RELEVANCE   = 2;
	private final int ITEM_EXPRESSION  = 3;
	private final int ITEM_INTRO       = 4;
	private void initDescriptors() {
		CircleIntroducedDescriptor introducedDescriptor = introLabel.getDescriptor();
		// The order is chairman, members, relevance, expression, intro. Only chairman and intro
		// get content text; the other three are given only an icon, key, title and type.
		for(int i = 0 ; i < 5 ; i ++){
			CircleCreateViewDescriptor descriptor = new CircleCreateViewDescriptor();
			if(i == 0){
				descriptor.setIconRes(R.mipmap.icon_circle_chairman_f);
				descriptor.setKey(ITEM_CHAIRMAN);
				descriptor.setTitle("会长:");
				descriptor.setContent("二货神乐");
				descriptor.setType(CircleCreateViewDescriptor.CircleCreateItem.NORMAL);
				introducedDescriptor.getItems().add(descriptor);
			}else if(i == 1){
				descriptor.setIconRes(R.mipmap.icon_circle_members_f);
				descriptor.setKey(ITEM_MEMBERS);
				descriptor.setTitle("成员:");
				descriptor.setType(CircleCreateViewDescriptor.CircleCreateItem.MEMBER_INTRODUCED);
				introducedDescriptor.getItems().add(descriptor);
			}else if(i == 2){
				descriptor.setIconRes(R.mipmap.icon_circle_relevance_f);
				descriptor.setKey(ITEM_RELEVANCE);
				descriptor.setTitle("关联:");
				descriptor.setType(CircleCreateViewDescriptor.CircleCreateItem.MANGECONTENT_INTRODUCED);
				introducedDescriptor.getItems().add(descriptor);
			}else if(i == 3){
				descriptor.setIconRes(R.mipmap.icon_circle_expression_f);
				descriptor.setKey(ITEM_EXPRESSION);
				descriptor.setTitle("表情:");
				descriptor.setType(CircleCreateViewDescriptor.CircleCreateItem.EXPRESSION_INTRODUCED);
				introducedDescriptor.getItems().add(descriptor);

			}else if(i == 4){
				descriptor.setIconRes(R.mipmap.icon_circle_introduced_f);
				descriptor.setKey(ITEM_INTRO);
				descriptor.setTitle("简介:");
				descriptor.setContent("犬夜叉圈子,二货逗逼萌妹子帅比腐女宅男学霸小学生怪蜀黍聚集地....");
				descriptor.setType(CircleCreateViewDescriptor.CircleCreateItem.INTRO_INTRODUCED);
				introducedDescriptor.getItems().add(descriptor);
			}
		}
		// The filled descriptor is set back before bindData so the label draws all five items.
		introLabel.setDescriptor(introducedDescriptor);
		introLabel.bindData();
	}

	@Override
	protected void initListener() {
		rightText.setOnClickListener(createClickListener());
		backImage.setOnClickListener(createClickListener());
	}

	/** 生成点击监听器
	 * @return View.OnClickListener
	 */
	private View.OnClickListener createClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();	
				if(id == R.id.tv_right){
				  // The mode is read from the button text. Text equal to the str_edit resource
				  // means view mode, and this branch enters edit mode; any other text takes the
				  // else branch and returns to view mode.
				  if(rightText.getText().toString()!= null && rightText.getText().toString().equals(StringUtils.safeToStringOrEmpty(getResources().getString(R.string.str_edit)))){
					rightText.setText(StringUtils.safeToStringOrEmpty(getResources().getString(R.string.str_complete)));
					updateImage.setVisibility(View.VISIBLE);
					// The update image is clickable only in edit mode; its listener is removed
					// again when leaving edit mode.
					updateImage.setOnClickListener(createClickListener());
					// The title is swapped for the EditText only when it has text; with an empty
					// title, the TextView stays shown.
					if(titleText.getText().toString() != null && !titleText.getText().toString().equals("")){
						titleEdit.setText(titleText.getText().toString());
						titleText.setVisibility(View.GONE);
						titleEdit.setVisibility(View.VISIBLE);
					}
					Drawable drawable = getResources().getDrawable(R.mipmap.icon_circle_name_editorial);
					// setCompoundDrawables draws with the drawable's bounds, so the bounds are set
					// to its minimum size first or the icon would not show.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					titleEdit.setCompoundDrawables(drawable, null, null, null);
					titleEdit.setBackgroundResource(R.drawable.bg_circle_update_title);
					CircleCreateViewDescriptor descriptorRel = introLabel.getItemDescriptor(ITEM_RELEVANCE);
					CircleCreateViewDescriptor descriptorExp = introLabel.getItemDescriptor(ITEM_EXPRESSION);
					CircleCreateViewDescriptor descriptorInt = introLabel.getItemDescriptor(ITEM_INTRO);
					// The three items get the string true in different fields: relatedTag, target
					// and subtitle respectively. Each is then pushed to the label with updateItem.
					descriptorRel.setRelatedTag("true");
					descriptorExp.setTarget("true");
					descriptorInt.setSubtitle("true");
					introLabel.updateItem(ITEM_RELEVANCE, descriptorRel);
					introLabel.updateItem(ITEM_EXPRESSION, descriptorExp);
					introLabel.updateItem(ITEM_INTRO, descriptorInt);
				  }else{
					rightText.setText(StringUtils.safeToStringOrEmpty(getResources().getString(R.string.str_edit)));
					updateImage.setVisibility(View.GONE);
					updateImage.setOnClickListener(null);
					// Text typed into the EditText becomes the new title on leaving edit mode.
					titleText.setText(titleEdit.getText().toString());
					titleEdit.setVisibility(View.GONE);
					titleText.setVisibility(View.VISIBLE);
					CircleCreateViewDescriptor descriptorRel = introLabel.getItemDescriptor(ITEM_RELEVANCE);
					CircleCreateViewDescriptor descriptorExp = introLabel.getItemDescriptor(ITEM_EXPRESSION);
					CircleCreateViewDescriptor descriptorInt = introLabel.getItemDescriptor(ITEM_INTRO);
					// Empty strings reset the same three fields that were set to true in edit
					// mode, again pushed to the label with updateItem.
					descriptorRel.setRelatedTag("");
					descriptorExp.setTarget("");
					descriptorInt.setSubtitle("");
					introLabel.updateItem(ITEM_RELEVANCE, descriptorRel);
					introLabel.updateItem(ITEM_EXPRESSION, descriptorExp);
					introLabel.updateItem(ITEM_INTRO, descriptorInt);
				  }
				}else if(id == R.id.iv_circle_introduced_update){
				}else if(id == R.id.iv_left){
					finish();
				}
			} 
		};
	}
}
