/*
 * A folder picker whose screen is drawn from a StorageDescriptor: refresh copies the descriptor's
 * path, folder list and internal count into the path label, the bottom bar and the list adapter.
 * Tapping a folder row, pressing back, or creating a folder changes the descriptor's path and then
 * calls refresh again. The confirm button either reports the current path to the
 * StorageResultListener, or, while the name input is shown, creates a subfolder with that name
 * under the current path. setDescriptor has to be called before the user interacts, because the
 * click handlers use the descriptor without checking for null.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.StorageFolderAdapter;
import com.soltetia.cartoon.animation.BuiltTranslateAnimation;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.common.utils.FileUtils2;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.cynoren.cynoren.R;

import java.io.File;

public class StorageView extends BaseCustomRlView implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView createButton;
    private TextView goBackButton;
    private TextView confirmButton;
    private View bottomBar;
    private EditText createInput;
    private TextView pathText;
    private ListView listView;
    private StorageFolderAdapter adapter;
    /**
     * The only source of what is shown; refresh reads it and the click handlers change its path.
     */
    private StorageDescriptor descriptor;
    private StorageResultListener resultListener;

    public StorageView(Context context) {
        super(context);
    }

    public StorageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StorageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_storage;
    }

    @Override
    protected void initView(Context context) {
        createButton = (TextView) findViewById(R.id.btn_create);
        goBackButton = (TextView) findViewById(R.id.btn_go_back);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        bottomBar = findViewById(R.id.rl_bottom);
        createInput = (EditText) findViewById(R.id.et_create);
        pathText = (TextView) findViewById(R.id.tv_catalog);
        listView = (ListView) findViewById(R.id.lv_content);

        adapter = new StorageFolderAdapter();
        listView.setAdapter(adapter);

        // This view handles all three buttons and the row taps itself, and tells them apart by
        // view id in onClick.
        createButton.setOnClickListener(this);
        goBackButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    /**
     * Gives the path last shown by refresh, or "" before the views are bound.
     */
    public String getCurrentPath() {
        return pathText != null ? pathText.getText().toString() : "";
    }

    // 按描述刷新显示内容
    @Override
    public boolean refresh() {
        // Returns false only when no descriptor is set, in which case nothing on screen changes.
        boolean result = false;
        if (descriptor != null) {
            adapter.setInternalCount(descriptor.getInternalCount());
            // A blank path leaves the label and the bottom bar as they were.
            if (!StringUtils.isBlank(descriptor.getPath())) {
                // A path with "/" is a folder inside a top-level entry and shows the bottom bar; a
                // path without one, such as "sdcard" rather than "sdcard/DCIM", hides both the bar
                // and the name input.
                if (descriptor.getPath().contains("/")) {
                    bottomBar.setVisibility(View.VISIBLE);
                } else {
                    bottomBar.setVisibility(View.GONE);
                    createInput.setVisibility(View.GONE);
                }
                pathText.setText(descriptor.getPath());
            }
            // The list is replaced, not merged; a null or empty folder list leaves it empty.
            if (!StringUtils.isEmptyList(descriptor.getFolders())) {
                adapter.clearItems();
                adapter.addItems(descriptor.getFolders());
            } else {
                adapter.clearItems();
            }
            result = true;
        }
        return result;
    }

    @Override
    public BaseMarker getDescriptor() {
        // Never returns null; when unset, a new descriptor is returned but not stored.
        return descriptor == null ? new StorageDescriptor() : descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker marker) {
        // A marker of any other type fails here with a ClassCastException.
        this.descriptor = (StorageDescriptor) marker;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView tv = (TextView) view.findViewById(R.id.tv_folder_name);
        String path;
        // While the label shows the home text, the tapped name becomes the whole path; otherwise
        // it is added to the current path. From home, tapping "sdcard" gives "sdcard", and tapping
        // "DCIM" next gives "sdcard/DCIM".
        if (pathText.getText() != null && context.getString(R.string.str_home).equals(pathText.getText().toString())) {
            path = tv.getText().toString();
            descriptor.setPath(path);
            refresh();
            return;
        } else if (tv.getText().toString().equals("cache")) {
            ToastUtils.showResText(R.string.str_d_cache_no);
            return;
        } else {
            path = pathText.getText() + "/" + tv.getText();
        }
        descriptor.setPath(path);
        refresh();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.btn_create == id) {
            // Toggles the name input: if hidden, it is shown and then animated in; if shown, it is
            // animated out and only hidden at the end of the animation, so it stays visible while
            // moving.
            if (createInput.getVisibility() == View.GONE) {
                Animation translateAnimation = new BuiltTranslateAnimation.Builder(false, 300, 0).setFromYValue(1).build();
                createInput.setVisibility(View.VISIBLE);
                createInput.startAnimation(translateAnimation);
            } else {
                Animation translateAnimation = new BuiltTranslateAnimation.Builder(false, 300, 0).setToYValue(1).build();
                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        createInput.setVisibility(View.GONE);
                    }
                });
                createInput.startAnimation(translateAnimation);
            }
        } else if (R.id.btn_confirm == id) {
            // With the input hidden, confirm means select. The path must contain a separator, so a
            // bare top-level entry cannot be chosen.
            if (createInput.getVisibility() == GONE) {
                if (!StringUtils.isBlank(descriptor.getPath()) && descriptor.getPath().contains(File.separator)) {
                    if (resultListener != null) {
                        resultListener.onStorageResult(StorageResultListener.ACTION_SELECT, descriptor.getPath());
                    }
                } else {
                    ToastUtils.showResText(R.string.str_s_select_catalog_tip);
                }
            } else {
                // With the input shown, confirm means create, which also requires a path below a
                // top-level entry and a non-blank name.
                if (!StringUtils.isBlankObject(descriptor.getPath()) && descriptor.getPath().contains(File.separator)) {
                    if (StringUtils.isBlankObject(createInput.getText())) {
                        ToastUtils.showResText(R.string.str_s_create_tip);
                    } else {
                        String folderName = createInput.getText().toString();
                        // The new folder is the current path, a separator and the typed name;
                        // "sdcard/DCIM" plus "comics" gives "sdcard/DCIM/comics".
                        if (FileUtils2.createDirectories(descriptor.getPath() + File.separator + folderName)) {
                            ToastUtils.showResText(R.string.str_s_create_success);
                            Animation translateAnimation = new BuiltTranslateAnimation.Builder(false, 300, 0).setToYValue(1).build();
                            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // The text is only cleared after the input is hidden, so the
                                    // name stays visible while it slides away.
                                    createInput.setVisibility(View.GONE);
                                    createInput.setText("");
                                }
                            });
                            createInput.startAnimation(translateAnimation);

                            // After creating the folder the picker moves into it, and refresh
                            // shows whatever folder list the descriptor holds.
                            descriptor.setPath(descriptor.getPath() + File.separator + folderName);
                            refresh();
                        } else {
                            ToastUtils.showResText(R.string.str_s_create_failure);
                        }
                    }
                } else {
                    ToastUtils.showResText(R.string.str_s_select_create_tip);
                }
            }
        } else if (R.id.btn_go_back == id) {
            // Removes the last path part, so "sdcard/DCIM" becomes "sdcard"; a path with no
            // separator, at top level, is left as is.
            if (!StringUtils.isBlank(descriptor.getPath()) && descriptor.getPath().contains(File.separator)) {
                int index = descriptor.getPath().lastIndexOf(File.separator);
                if (index >= 0) {
                    descriptor.setPath(descriptor.getPath().substring(0, index));
                    refresh();
                }
            }
        }
    }

    public interface StorageResultListener {
        /**
         * The only action code this view sends; it comes with the chosen path.
         */
        int ACTION_SELECT = 1;

        void onStorageResult(int action, String path);
    }

    public StorageResultListener getStorageResultListener() {
        return resultListener;
    }

    public void setStorageResultListener(StorageResultListener resultListener) {
        this.resultListener = resultListener;
    }
}
