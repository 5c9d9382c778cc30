/*
 * Collects a URL, a title and an open mode. The caller attaches its own submit handler through
 * setSubmitListener and then reads the values through the getters. Each getter looks up its view
 * if the field is still null and normalizes the input: the URL gains a scheme, the title falls
 * back to a default string, and the open mode is cut to its first character. The dialog registers
 * no listeners of its own.
 */
package com.soltetia.cartoon.common.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.soltetia.cartoon.base.BaseDialog;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.cynoren.cynoren.R;

/**
 * Description: 输入url的对话框
 */

public class PostUrlDialog extends BaseDialog {

    private EditText urlEdit;
    private EditText urlTitleEdit;
    private Button submitButton;
    private Spinner openSpinner;

    public String getUrl() {
        if (urlEdit == null) {
            urlEdit = (EditText) findViewById(R.id.et_post_url);
        }

        String urlStr = null;
        if (!StringUtils.isBlank(urlEdit.getText().toString())) {
            urlStr = urlEdit.getText().toString();
            if (!urlStr.startsWith("http")) {
                if (urlStr.startsWith("ftp://")) {
                    urlStr = null;
                }else {
                    urlStr = "http://" + urlStr;
                }
            }

        }

        return urlStr;
    }

    public String getUrlTitle() {
        if (urlTitleEdit == null) {
            urlTitleEdit = (EditText) findViewById(R.id.et_post_url_title);
        }

        String title = null;
        if (StringUtils.isBlank(urlTitleEdit.getText().toString())) {
            // A blank title is replaced by the str_url_title_def resource string, so this getter
            // never returns null.
            title = context.getResources().getString(R.string.str_url_title_def);
        }else {
            title = urlTitleEdit.getText().toString();
        }

        return title;
    }

    public String getOpenMode() {
        if (openSpinner == null) {
            openSpinner = (Spinner) findViewById(R.id.sp_url_open);
        }

        // Reads the selected item's text. A blank entry gives "", and otherwise only its first
        // character is returned, e.g. an item labelled "Browser" gives "B".
        String selectMode = openSpinner.getSelectedItem().toString();
        if (StringUtils.isBlank(selectMode)) {
            return "";
        }else {
            return selectMode.substring(0, 1);
        }
    }

    public PostUrlDialog(Context context) {
        super(context, R.style.dialogStyle);
    }

    @Override
    protected void initViews() {
        urlTitleEdit = (EditText) findViewById(R.id.et_post_url_title);
        urlEdit = (EditText) findViewById(R.id.et_post_url);
        submitButton = (Button) findViewById(R.id.btn_post_url);
        openSpinner = (Spinner) findViewById(R.id.sp_url_open);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected int getLayoutId(int uiStyle) {
        return R.layout.dialog_post_url;
    }

    /**
     * 设置提交按钮监听器
     */
    public void setSubmitListener(View.OnClickListener listener) {
        // Relies on submitButton having been found by initViews, and replaces any listener set
        // earlier.
        submitButton.setOnClickListener(listener);
    }
}
