/*
 * Base for themed dialogs that set their content view and run five setup hooks inside the
 * constructor, before the caller can show the dialog. Each dialog also carries a DialogType tag
 * that the opener may change.
 */
package com.soltetia.cartoon.base;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's dialogs. The constructor sets the layout from getLayoutId(layoutId) and binds
 * the views (initViews/initView) and listeners (initListeners/initEvent/bindListeners), so a dialog can be
 * filled before it is shown.
 */
public abstract class BaseDialog extends Dialog {

    /** What a dialog is used for; set by the screen that opens it. */
    public enum DialogType {
        NORMAL, DOWNLOAD
    }

    protected Context context;
    /**
     * Defaults to NORMAL. It is only a tag read through getDialogType and does not change how the
     * base builds the dialog.
     */
    private DialogType dialogType = DialogType.NORMAL;

    public BaseDialog(Context context, int themeResId) {
        this(context, themeResId, 0);
    }

    public BaseDialog(Context context, int themeResId, int layoutId) {
        super(context, themeResId);
        this.context = context;
        // The subclass chooses the layout from the constructor argument, which is 0 when the
        // two-argument constructor was used. Returning 0 skips setContentView, so the hooks have
        // no layout views to bind.
        int id = getLayoutId(layoutId);
        if (id != 0) {
            setContentView(id);
        }
        // These hooks run before subclass field initialisers and before the subclass constructor
        // body. State they need must not come from subclass fields assigned there.
        initViews();
        initView();
        initListeners();
        initEvent();
        bindListeners();
    }

    /**
     * @param layoutId the layout passed to the constructor, 0 when none was passed
     */
    protected abstract int getLayoutId(int layoutId);

    protected void initViews() {
    }

    protected void initView() {
    }

    protected void initListeners() {
    }

    protected void initEvent() {
    }

    protected void bindListeners() {
    }

    public DialogType getDialogType() {
        return dialogType;
    }

    public void setDialogType(DialogType dialogType) {
        this.dialogType = dialogType;
    }
}
