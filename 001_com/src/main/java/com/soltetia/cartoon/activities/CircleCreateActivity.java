/*
 * Builds the circle-creation form: initView binds the header and cover views, then initDescriptors
 * fills the CircleCreateLabel with four item descriptors keyed by the ITEM_ constants and binds
 * them. A later intent can update the label or relevance item through those same keys in
 * onNewIntent. The cover area starts a system image picker, and onActivityResult decodes the
 * result and shows it in coverImage. Clicks on every wired view go through listeners built by
 * createClickListener; the create button only opens CircleContentsActivity.
 */
package com.soltetia.cartoon.activities;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.CircleCreateDescriptor;
import com.soltetia.cartoon.common.view.CircleCreateLabel;
import com.soltetia.cartoon.common.view.CircleCreateViewDescriptor;
import com.cynoren.cynoren.R;

import java.io.FileNotFoundException;

/**
 * 圈子创建
 */
@Deprecated
public class CircleCreateActivity extends BaseActivity {
	private ImageView backImage;
	private CheckBox  agreementBox;
	private TextView titleView;
	private ScrollView scrollView ;
	private Button createButton;
	private EditText editTitle;
	private CircleCreateLabel label;
	private InputMethodManager inputManager;
	private TextView descriptionText;
	private ImageView coverImage;
	private TextView coverText;
	private FrameLayout coverFrame;
	private RelativeLayout coverLayout;
	private View bottomLine;
	/**
	 * Keys for the four form items. Each key equals the loop index in initDescriptors that creates
	 * its item, and onNewIntent looks items up by these keys.
	 */
	public static final int ITEM_NAME   = 0;
	public static final int ITEM_LABEL  = 1;
	public static final int ITEM_RELEVANCE = 2;
	public static final int ITEM_INTRO  = 3;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_circle_create;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	protected void initView() {
		backImage = (ImageView) findViewById(R.id.iv_left);
		agreementBox = (CheckBox) findViewById(R.id.cb_circle_agreement);
		titleView = (TextView) findViewById(R.id.tv_title);
		scrollView = (ScrollView) findViewById(R.id.sl_title);
		createButton = (Button) findViewById(R.id.btn_circle_established);
		label = (CircleCreateLabel) findViewById(R.id.ccl_content);
	    coverImage = (ImageView) findViewById(R.id.iv_circle_cover);
	    coverLayout  = (RelativeLayout) findViewById(R.id.rl_circle_cover);
	    coverFrame  = (FrameLayout) findViewById(R.id.fl_circle_cover);
	    coverText    = (TextView) findViewById(R.id.tv_circle_cover);
	    bottomLine   = findViewById(R.id.v_name_line_bottom);
		backImage.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		backImage.setImageResource(R.mipmap.icon_black_back);
		titleView.setText(getResources().getText(R.string.str_circle_create));
		scrollView.smoothScrollTo(0, 0);
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
	   // Must run after the findViewById calls above, because it reads label and bottomLine.
	   initDescriptors();
	}

	private void initDescriptors() {
		// The label's own descriptor is filled in place and then handed back with setDescriptor,
		// so these four items are added to whatever it already holds.
		CircleCreateDescriptor descriptor = label.getDescriptor();
		// Each pass builds one item and the index picks the branch, so the order is name, label,
		// relevance, intro, and each key equals its index.
		for(int i = 0; i< 4; i ++){
			CircleCreateViewDescriptor viewDescriptor  =  new CircleCreateViewDescriptor();
			if(i == 0){
				viewDescriptor.setIconRes(R.mipmap.icon_circle_name);
				viewDescriptor.setKey(ITEM_NAME);
				viewDescriptor.setTitle("圈名:");
				viewDescriptor.setHint("请输入...");
				viewDescriptor.setType(CircleCreateViewDescriptor.CircleCreateItem.EDITTEXT);
				descriptor.getItems().add(viewDescriptor);
			}else if(i == 1){
				viewDescriptor.setIconRes(R.mipmap.icon_circle_labelled);
				viewDescriptor.setKey(ITEM_LABEL);
				viewDescriptor.setTitle("标签:");
				viewDescriptor.setHint("最多选择3个...");
				viewDescriptor.setType(CircleCreateViewDescriptor.CircleCreateItem.LABEL_CREATE);
				descriptor.getItems().add(viewDescriptor);
			}else if(i == 2){
				viewDescriptor.setIconRes(R.mipmap.icon_circle_relevance);
				viewDescriptor.setKey(ITEM_RELEVANCE);
				viewDescriptor.setTitle("关联:");
				viewDescriptor.setHint("漫画或作家...");
				viewDescriptor.setType(CircleCreateViewDescriptor.CircleCreateItem.MANGECONTENT_CREATE);
				descriptor.getItems().add(viewDescriptor);
			}else if( i == 3){
				viewDescriptor.setIconRes(R.mipmap.icon_circle_introduced);
				viewDescriptor.setKey(ITEM_INTRO);
				viewDescriptor.setTitle("简介:");
				viewDescriptor.setHint("请输入...");
				viewDescriptor.setType(CircleCreateViewDescriptor.CircleCreateItem.EDITTEXT);
				// The divider under the form is shown only when the intro item, the last one, is
				// built.
				bottomLine.setVisibility(View.VISIBLE);
				descriptor.getItems().add(viewDescriptor);
			}
		}
		// bindData runs after setDescriptor so the label draws the four items just added.
		label.setDescriptor(descriptor);
		label.bindData();
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// An extra counts only when it is non-blank and equal to its own key name, which is what
		// the confirm tap in CircleDetailLabelledActivity sends for circleLabel. If both extras
		// are present, the label case wins.
		if(!StringUtils.isBlank(intent.getStringExtra("circleLabel")) && intent.getStringExtra("circleLabel").equals("circleLabel")){
			CircleCreateViewDescriptor descriptor = label.getItemDescriptor(CircleCreateActivity.ITEM_LABEL);
			// The tag stored is the extra's value, the literal string circleLabel.
			descriptor.setTag(intent.getStringExtra("circleLabel"));
			label.setItemDescriptor(CircleCreateActivity.ITEM_LABEL, descriptor);
		}else if(!StringUtils.isBlank(intent.getStringExtra("circleRelevance")) && intent.getStringExtra("circleRelevance").equals("circleRelevance")){
			CircleCreateViewDescriptor descriptor = label.getItemDescriptor(CircleCreateActivity.ITEM_RELEVANCE);
			// The relevance item gets the extra's value, the literal string circleRelevance, as
			// its related tag.
			descriptor.setRelatedTag(intent.getStringExtra("circleRelevance"));
			label.setItemDescriptor(CircleCreateActivity.ITEM_RELEVANCE, descriptor);
		}
	}
	@Override
	protected void initListener() {
		// Each view gets its own listener instance, and every instance dispatches on the clicked
		// view's id.
		backImage.setOnClickListener(createClickListener());
		agreementBox.setOnClickListener(createClickListener());
		createButton.setOnClickListener(createClickListener());
		coverText.setOnClickListener(createClickListener());
		coverImage.setOnClickListener(createClickListener());
		coverFrame.setOnClickListener(createClickListener());
	}

	/** 生成点击监听器
	 * @return View.OnClickListener
	 */
	private View.OnClickListener createClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();	
				if (id == R.id.iv_left) {
					finish();
				}else if(id == R.id.tv_circle_cover){
					openImagePicker();
				}else if(id == R.id.cb_circle_agreement){
					
				}else if(id == R.id.btn_circle_established){
					Intent intent = new Intent(v.getContext() , CircleContentsActivity.class);
					startActivity(intent);
				}else if(id == R.id.iv_circle_cover || id == R.id.fl_circle_cover){
					if(coverLayout.getVisibility() == View.GONE){
						openImagePicker();
					}
				}
			} 
		};
	}
	private static final int SELECT_PIC = 1;
	private void openImagePicker() {
		Intent intent = new Intent();
		// CATEGORY_OPENABLE limits results to content that can be opened as a stream, as
		// openInputStream in onActivityResult requires.
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		// Below API 19, GET_CONTENT is used; from KitKat on, OPEN_DOCUMENT opens the system
		// document picker.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			intent.setAction(Intent.ACTION_GET_CONTENT);
		} else {
			intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
		}
		startActivityForResult(intent, SELECT_PIC);
    }
	   //显示所选图片作为圈子封面
    @Override  
    protected void onActivityResult(int request, int result, Intent data) {  
      // The request code is not compared with SELECT_PIC, so any OK result is read as an image
      // pick. A cancelled pick leaves the cover unchanged.
      if(result == Activity.RESULT_OK) {
    	  Uri originalUri = data.getData();  
    	  ContentResolver resolver = getContentResolver();
      try {          
          // The image is decoded at full size with no options. decodeStream returns null for data
          // it cannot decode, which leaves the view empty.
          Bitmap photo  = BitmapFactory.decodeStream(resolver.openInputStream(originalUri));
          coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
          coverImage.setImageBitmap(photo);
          // Hiding coverLayout marks that a cover exists, which switches the image and frame taps
          // over to reopening the picker.
          coverLayout.setVisibility(View.GONE);
        } catch (FileNotFoundException e) {
        	// If the URI cannot be opened, the error is logged and the cover stays as it was.
        	Log.e("Exception", e.getMessage(),e);
        }
      }
      // super is called for every result, whether OK or not.
      super.onActivityResult(request, result, data);  
    }
	
}
