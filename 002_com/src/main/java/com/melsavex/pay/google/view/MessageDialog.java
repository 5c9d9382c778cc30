/*
 * Message dialog with optional left and right buttons, using the dialogStyle theme and the fixed
 * dialog_simple layout. initViews looks the views up once during construction; setInfo and the two
 * button setters then fill them, and the divider line appears only once both buttons are shown.
 */
package com.melsavex.pay.google.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynoren.payment.R;

public class MessageDialog extends BaseDialog {

  private TextView infoText;
  private LinearLayout infoLayout;
  private TextView leftButton;
  private TextView rightButton;
  private TextView verticalLine;

  public MessageDialog(Context context) {
    super(context, R.style.dialogStyle);
  }

  @Override
  protected void initViews() {
    infoText = (TextView) findViewById(R.id.tv_info);
    leftButton = (TextView) findViewById(R.id.tv_left_btn);
    rightButton = (TextView) findViewById(R.id.tv_right_btn);
    infoLayout = (LinearLayout) findViewById(R.id.ll_info);
    verticalLine = (TextView) findViewById(R.id.tv_v_line);
  }

  /**
   * 未实现
   */
  @Override
  protected void initListeners() {

  }

  @Override
  protected int getLayoutResId(int layoutResId) {
    // The argument is ignored, so this dialog always uses the same layout.
    return R.layout.dialog_simple;
  }

  public void setInfo(String info) {
    if (info != null) {
      // Turns literal backslash-t and backslash-n sequences into a real tab and newline; a null
      // info leaves the current text.
      info = info.replace("\\t", "\t");
      info = info.replace("\\n", "\n");
      infoText.setText(info);
    }
  }

  public void setLeftButton(String text, View.OnClickListener listener) {
    leftButton.setText(text);
    leftButton.setVisibility(View.VISIBLE);
    // A null listener keeps whatever listener was set before.
    if (listener != null) {
      leftButton.setOnClickListener(listener);
    }
    // The divider shows only when the other button is already visible; neither setter hides
    // anything, so it stays once shown.
    if (rightButton.getVisibility() == View.VISIBLE) {
      verticalLine.setVisibility(View.VISIBLE);
    }
  }

  public void setRightButton(String text, View.OnClickListener listener) {
    rightButton.setText(text);
    rightButton.setVisibility(View.VISIBLE);
    if (listener != null) {
      rightButton.setOnClickListener(listener);
    }
    if (leftButton.getVisibility() == View.VISIBLE) {
      verticalLine.setVisibility(View.VISIBLE);
    }
  }

}
