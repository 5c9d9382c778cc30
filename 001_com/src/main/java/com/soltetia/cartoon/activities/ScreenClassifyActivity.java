/*
 * Lets the user pick subcategories across several categories, then opens MangaListActivity
 * filtered by that choice. The category list arrives in the "classify_to_screen" extra and is
 * passed to ScreenClassifyView through its descriptor. The view reports each change to a listener,
 * which updates selectedSubcategories, rebuilds the summary text, and enables confirm only while
 * at least one category has a selection. On confirm, each entry becomes a CategoryEntity, and the
 * list is sent as JSON in the intent.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.CategoryBean;
import com.soltetia.cartoon.bean.SubcategoryBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.ScreenClassifyDescriptor;
import com.soltetia.cartoon.common.view.ScreenClassifyView;
import com.soltetia.cartoon.entity.CategoryEntity;
import com.brinotor.http.util.FastJsonTools;
import com.cynoren.cynoren.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/***
 * 漫画筛选页面
 */
public class ScreenClassifyActivity extends BaseActivity {
    //控件
    private ScreenClassifyView screenView;
    private TextView titleView;
    private ImageView backButton;
    private Button confirmButton;
    private TextView selectedScreenText;

    //数据
    private LinkedHashMap<Integer, Object> selectedSubcategories;//已选的分类
    private ArrayList<CategoryBean.Category> classifyList;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_screen_classify;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        selectedSubcategories = new LinkedHashMap<>();
        // Unchecked cast of the serialized list. It is null when the extra is absent.
        classifyList = (ArrayList<CategoryBean.Category>) getIntent().getSerializableExtra("classify_to_screen");
    }

    @Override
    protected void initView() {
        backButton = (ImageView) this.findViewById(R.id.iv_left);
        titleView = (TextView) this.findViewById(R.id.tv_title);
        selectedScreenText = (TextView) this.findViewById(R.id.tv_select_screen);
        confirmButton = (Button) this.findViewById(R.id.btn_confirm);
        screenView = (ScreenClassifyView) this.findViewById(R.id.scv_screen);
        titleView.setText(R.string.str_screen_classify);
        titleView.setVisibility(View.VISIBLE);
        backButton.setImageResource(R.mipmap.icon_black_back);

        // The category list is placed on the descriptor, and the listener is attached before
        // addCategoryViews is called.
        ScreenClassifyDescriptor descriptor = (ScreenClassifyDescriptor) screenView.getDescriptor();
        descriptor.setCategoryList(classifyList);
        screenView.setDescriptor(descriptor);
        screenView.setScreenClassifyListener(createScreenListener());
        screenView.addCategoryViews();
    }

    @Override
    protected void initListener() {
        // Confirm starts disabled with the inactive background. The screen listener switches it on
        // once the map is non-empty.
        confirmButton.setClickable(false);
        confirmButton.setBackgroundResource(R.drawable.btn_confirm_select);
        backButton.setOnClickListener(createClickListener());
        confirmButton.setOnClickListener(createClickListener());
    }

    @NonNull
    private ScreenClassifyView.OnScreenClassifyListener createScreenListener() {
        return new ScreenClassifyView.OnScreenClassifyListener() {
            @Override
            public void onClassifySelected(int categoryId, SubcategoryBean.Subcategory... subcategory) {
                // A null array removes the category, and any non-null array replaces its previous
                // selection. An empty but non-null array still keeps the key.
                if (subcategory == null) {
                    selectedSubcategories.remove(categoryId);
                } else {
                    selectedSubcategories.put(categoryId, subcategory);
                }
                if (selectedSubcategories.size() > 0) {
                    confirmButton.setClickable(true);
                    selectedScreenText.setVisibility(View.VISIBLE);
                    confirmButton.setBackgroundResource(R.drawable.btn_confirm_drawable);
                    // The summary is rebuilt from scratch on every change. For example, a category
                    // with "A" and "B" followed by one with "C" gives "A" + "B" + "C", each name
                    // in quotes.
                    selectedScreenText.setText("");
                    for (int id : selectedSubcategories.keySet()) {
                        SubcategoryBean.Subcategory[] subcategories = (SubcategoryBean.Subcategory[]) selectedSubcategories.get(id);
                        for (SubcategoryBean.Subcategory subcategoryItem : subcategories) {
                            if (StringUtils.isBlankObject(selectedScreenText.getText())) {
                                selectedScreenText.setText("\"" + subcategoryItem.getSubcategoryName() + "\"");
                            } else {
                                selectedScreenText.setText(selectedScreenText.getText() + " + \"" + subcategoryItem.getSubcategoryName() + "\"");
                            }
                        }
                    }
                } else {
                    confirmButton.setClickable(false);
                    confirmButton.setBackgroundResource(R.drawable.btn_confirm_select);
                    selectedScreenText.setVisibility(View.GONE);
                }
            }
        };
    }

    @NonNull
    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.iv_left) {//返回键
                    ScreenClassifyActivity.this.finish();

                } else if (id == R.id.btn_confirm) {//确定筛选
                    // This guards taps that arrive while nothing is selected, alongside
                    // setClickable(false).
                    if (selectedSubcategories.size() == 0) {
                        return;
                    }
                    ArrayList<CategoryEntity> categoryEntities = new ArrayList<CategoryEntity>();
                    for (int categoryType : selectedSubcategories.keySet()) {
                        SubcategoryBean.Subcategory[] subcategories = (SubcategoryBean.Subcategory[]) selectedSubcategories.get(categoryType);
                        ArrayList<Integer> subcategoryIds;
                        // Categories whose array is null are skipped.
                        if (subcategories == null) {
                            continue;
                        }
                        subcategoryIds = new ArrayList<>();
                        // The type is taken from the first subcategory that has a skip param and
                        // stays -1 if none has one. Subcategories without a skip param are left
                        // out of the ids. For example, [s1(category 3, sub 7), s2(no param),
                        // s3(category 3, sub 9)] gives type 3 and ids [7, 9].
                        int type = -1;
                        for (SubcategoryBean.Subcategory subcategoryItem : subcategories) {
                            if (subcategoryItem.getSkipParam() != null) {
                                subcategoryIds.add(subcategoryItem.getSkipParam().getSubcategory());
                                if (type == -1) {
                                    type = subcategoryItem.getSkipParam().getCategory();
                                }
                            }
                        }
                        categoryEntities.add(buildCategoryEntity(type, subcategoryIds));
                    }
                    // The list goes to MangaListActivity as a JSON string under "screenMangaList".
                    // This activity is not finished, so going back returns to the current
                    // selection.
                    String json = FastJsonTools.toJsonString(categoryEntities);
                    Intent intent = new Intent(ScreenClassifyActivity.this, MangaListActivity.class);
                    intent.putExtra("mangaListTitle", "漫画");
                    intent.putExtra("screenMangaList", json);
                    ScreenClassifyActivity.this.startActivity(intent);
                }
            }
        };
    }

    /**
     * Pairs a category type with its subcategory ids in one CategoryEntity for the JSON list.
     */
    public CategoryEntity buildCategoryEntity(int categoryType, ArrayList<Integer> subcategoryIds) {
        CategoryEntity categoryEntity = new CategoryEntity();
        categoryEntity.setType(categoryType);
        categoryEntity.setSubcategory(subcategoryIds);
        return categoryEntity;
    }
}
