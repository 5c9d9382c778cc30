/*
 * Base for dialogs whose constructors set the content view from getLayoutResId, then call
 * initViews and then initListeners, so views exist before listeners are attached. These hooks run
 * inside the base constructor, before subclass field initializers, so subclasses must not rely on
 * their own initialized fields there.
 */
package com.melsavex.pay.google.view;

import android.app.Dialog;
import android.content.Context;

public abstract class BaseDialog extends Dialog {
  protected Context context;

  private DialogType dialogType = DialogType.SIMPLE;

  public BaseDialog(Context context) {
    super(context);
    this.context = context;
    // The one- and two-argument constructors pass 0, leaving the choice of layout to the subclass.
    setContentView(getLayoutResId(0));
    initViews();
    initListeners();
  }

  public BaseDialog(Context context, int theme) {
    super(context, theme);
    this.context = context;
    setContentView(getLayoutResId(0));
    initViews();
    initListeners();
  }

  public BaseDialog(Context context, int theme, int layoutResId) {
    super(context, theme);
    this.context = context;
    setContentView(getLayoutResId(layoutResId));
    initViews();
    initListeners();
  }

  protected abstract void initViews();
  protected abstract void initListeners();
  protected abstract int getLayoutResId(int layoutResId);

  public DialogType getDialogType() {
    return dialogType;
  }

  public void setDialogType(DialogType dialogType) {
    this.dialogType = dialogType;
  }

  public enum DialogType {
    SIMPLE, DOWNLOAD
  }

}
