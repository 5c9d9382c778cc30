/*
 * Builds and drives a card payment form. bindView finds the views inside a container, shows the
 * trade subject and amount, and wires up the card-number formatter and the month and year
 * spinners. The spinners write each pick into a text view; the year view also carries the full
 * four-digit year as its tag, which submitPayment reads later. submitPayment refuses a second run
 * while the shared AdyenParameter is loading and requires a non-empty number, holder and CVC. It
 * then copies the inputs onto the parameter, stores the string returned by the card object's f
 * call with the public key, and hands the parameter to the PayManager listener. bindView must run
 * first, because every view field stays null until it does.
 */
package com.melsavex.pay.adyen;

import adyen.com.adyencse.encrypter.exception.EncrypterException;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cynoren.pay.R;
import com.melsavex.pay.PayManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Adyen信用卡表单
 */
public class AdyenCardForm {

    /**
     * Used for toasts and as the context of both spinner adapters.
     */
    private Context context;

    /** Adyen的传参，用来存储用户输入和从界面上获取的参数 */
    private AdyenParameter parameter;

    /** 支付回调 */
    private AdyenPayCallback callback;

    /**
     * The view fields below are assigned only in bindView, so calling submitPayment before
     * bindView dereferences null fields.
     */
    private TextView tradeName;
    private TextView tradePrice;
    private EditText cardNumberField;
    private EditText cardHolderField;
    private TextView expireMonthText;
    private TextView expireYearText;
    private EditText cvcField;
    private Spinner monthSpinner;
    private Spinner yearSpinner;
    private Button confirmButton;

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param parameter 支付参数
     * @param callback 支付回调
     */
    public AdyenCardForm(Context context, AdyenParameter parameter, AdyenPayCallback callback) {
        this.context = context;
        this.parameter = parameter;
        this.callback = callback;
    }

    /**
     * 绑定布局
     *
     * @param container 表单所在的容器
     */
    public void bindView(View container) {
        // 需要这行代码显示表单
        container.setVisibility(View.VISIBLE);
        // 获取年
        String year = Calendar.getInstance().get(Calendar.YEAR) + "";
        // 获取控件
        tradeName = (TextView) container.findViewById(R.id.tv_trade_name);
        tradePrice = (TextView) container.findViewById(R.id.tv_trade_price);
        cardNumberField = (EditText) container.findViewById(R.id.et_card_number);
        cardHolderField = (EditText) container.findViewById(R.id.et_card_name);
        expireMonthText = (TextView) container.findViewById(R.id.tv_month);
        expireYearText = (TextView) container.findViewById(R.id.tv_year);
        cvcField = (EditText) container.findViewById(R.id.et_safety_code);
        monthSpinner = (Spinner) container.findViewById(R.id.sp_month);
        yearSpinner = (Spinner) container.findViewById(R.id.sp_year);
        confirmButton = (Button) container.findViewById(R.id.btn_confirm);

        // 默认值
        expireMonthText.setText("01");
        // Only the card holder field gets this listener, so pressing Enter in the holder field
        // does nothing.
        cardHolderField.setOnEditorActionListener(createEditorActionListener());
        // 监听点击支付
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPayment();
            }
        });

        // 为控件添加文字
        if (parameter.getSubject() != null) {
            tradeName.setText(parameter.getSubject());
        }
        // The amount is a String and is shown exactly as given, with no currency or number
        // formatting.
        if (parameter.getAmount() != null) {
            tradePrice.setText(parameter.getAmount());
        }

        // 控件设置
        addCardNumberFormatter();
        setupExpireMonthSpinner();
        // The year reaches the spinner setup as the text of Calendar.YEAR and is parsed back to an
        // int there.
        setupExpireYearSpinner(year);
    }

    /**
     * 创建键盘事件，拦截回车键
     *
     * @return
     */
    @NonNull
    private TextView.OnEditorActionListener createEditorActionListener() {
        // Returning true consumes the action, so the default handling is skipped. This happens
        // only when a real Enter key event arrives; IME actions with a null event return false and
        // are handled normally.
        return new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * 将卡号设置成4的段，段与段之间用空格隔开
     */
    private void addCardNumberFormatter() {
        // The three callbacks share the fields below. beforeTextChanged records the old length and
        // space count, onTextChanged decides whether a reformat is due, and afterTextChanged
        // rewrites the text and moves the cursor. The setText call inside afterTextChanged
        // re-enters this watcher. The nesting stops once a pass leaves the length unchanged,
        // because onTextChanged then clears formatted.
        cardNumberField.addTextChangedListener(new TextWatcher() {
            private int currentTextLength = 0;
            private int lastTextLength = 0;
            private boolean formatted = true;
            private int oneSpaceCount = 0; // 原有空格个数
            private int twoSpaceCount = 0; // 重新添加空格个数

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                lastTextLength = charSequence.length();
                oneSpaceCount = 0;
                for (int j = 0; j < charSequence.toString().length(); j++) {
                    if (charSequence.charAt(j) == ' ') {
                        oneSpaceCount++;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                currentTextLength = charSequence.length();
                // A reformat runs only when the length changed and the new text has more than
                // three characters, so the first three digits are never touched.
                if (currentTextLength != lastTextLength) {
                    if (currentTextLength > 3) {
                        formatted = true;
                    } else {
                        formatted = false;
                    }
                } else {
                    formatted = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (formatted) {
                    int index = cardNumberField.getSelectionEnd();
                    String sp = editable.toString().replaceAll(" ", "");
                    StringBuffer sb = new StringBuffer(sp);
                    twoSpaceCount = 0;
                    // A space is inserted after every fourth digit, and x shifts the insert
                    // position past the spaces already added. For "12345678", i=3 inserts at 4 and
                    // i=7 inserts at 9, giving "1234 5678 ". The trailing space is then trimmed.
                    for (int i = 0, x = 1; i < sp.length(); i++) {
                        if ((i + 1) % 4 == 0) {
                            sb.insert(i + x, " ");
                            x++;
                            twoSpaceCount++;
                        }
                    }
                    sp = sb.toString();
                    if (sp.endsWith(" ")) {
                        sp = sp.substring(0, sp.length() - 1);
                    }
                    cardNumberField.setText(sp);
                    // Moves the cursor right by the number of spaces the rebuild added beyond
                    // those already present, so it stays after the typed digit.
                    if (twoSpaceCount > oneSpaceCount) {
                        index += (twoSpaceCount - oneSpaceCount);
                    }
                    // If the cursor lands past the end or just before the last character, it is
                    // placed at the end instead. A negative index, such as -1 when there is no
                    // selection, falls back to 0.
                    if ((index > sp.length()) || (index + 1 == sp.length())) {
                        cardNumberField.setSelection(sp.length());
                    } else if (index >= 0) {
                        cardNumberField.setSelection(index);
                    } else {
                        cardNumberField.setSelection(0);
                    }
                    formatted = false;
                }
            }
        });
    }

    /**
     * 设置年
     *
     * @param year
     */
    private void setupExpireYearSpinner(String year) {
        int currentYear = Integer.parseInt(year);
        final List<String> yearText = new ArrayList<>();
        final List<String> yearConstructor = new ArrayList<>();
        // Offers 20 years, starting with the current one. The visible list keeps the last two
        // digits of each year, and the parallel list keeps all four digits, so index i matches in
        // both.
        for (int i = 0; i < 20; i++) {
            String yearValue = (currentYear) + "";
            yearConstructor.add(yearValue);
            yearText.add(yearValue.substring(yearValue.length() - 2));
            currentYear++;
        }
        // The first year is set as the default, so the tag holds a value even if the spinner never
        // reports a selection.
        expireYearText.setText(yearText.get(0));
        expireYearText.setTag(yearConstructor.get(0));
        ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(context, R.layout.sp_tv_layout, yearText);
        yearSpinner.setAdapter(yearAdapter);
        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                expireYearText.setText(yearText.get(i));
                expireYearText.setTag(yearConstructor.get(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * 设置月
     */
    private void setupExpireMonthSpinner() {
        final List<String> monthModel = new ArrayList<>();
        // Builds "01" to "12". Months below 10 get a leading zero so every entry has two digits.
        for (int i = 1; i < 13; i++) {
            if (i < 10) {
                monthModel.add("0" + i);
            } else {
                monthModel.add(i + "");
            }
        }
        // Sets the same default that bindView already set, keeping the visible month in step with
        // spinner position 0.
        expireMonthText.setText("01");
        ArrayAdapter<String> monthAdapter = new ArrayAdapter<String>(context, R.layout.sp_tv_layout, monthModel);
        monthSpinner.setAdapter(monthAdapter);
        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                expireMonthText.setText(monthModel.get(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * 内置的过滤器，卡号（不含空格）达到16位后不再接受输入
     */
    private class MaxLengthFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Spaces are removed before counting. Once the existing text has 16 digits, any
            // insertion is rejected by returning an empty string; returning null accepts the input
            // unchanged.
            String destText = dest.toString().replace(" ", "");
            if (destText.length() >= 16) {
                return "";
            }
            return null;
        }
    }

    /**
     * 提交
     */
    public void submitPayment() {
        // The loading flag is set only after a successful hand-off, so repeated taps are refused
        // with a toast.
        if (parameter.isLoadingPay()) {
            showToast("正在发起支付...请稍后");
            return;
        }
        // Only emptiness is checked here, so a card number or CVC of any length passes.
        if (TextUtils.isEmpty(cardNumberField.getText())) {
            showToast("请输入信用卡卡号");
            return;
        }

        if (TextUtils.isEmpty(cardHolderField.getText())) {
            showToast("请输入持卡人姓名");
            return;
        }

        if (TextUtils.isEmpty(cvcField.getText())) {
            showToast("请输入安全码");
            return;
        }

        // 为了数据安全，采用由官方SDK提供的数据加密方法
        String publicKey = parameter.getV1();
        adyen.com.adyencse.a.a_2 card = new adyen.com.adyencse.a.a_2();
        card.a(cardNumberField.getText().toString());
        card.e(cvcField.getText().toString());
        card.d(cardHolderField.getText().toString());
        card.b(expireMonthText.getText().toString());
        // The year comes from the view's tag, so all four digits are used, while the month comes
        // from the visible two-digit text.
        card.c(expireYearText.getTag().toString());
        card.a(new Date());

        // 保存信用卡的数据
        parameter.setCardNumber(cardNumberField.getText().toString());
        parameter.setCardHolderName(cardHolderField.getText().toString());
        parameter.setCvc(cvcField.getText().toString());
        parameter.setExpireMonth(expireMonthText.getText().toString());
        parameter.setExpireYear(expireYearText.getTag().toString());

        try {
            // 加密卡信息
            String encryptedJson = card.f(publicKey);
            PayManager payManager = PayManager.getInstance();
            parameter.setCardEncryptedJson(encryptedJson);
            // The callback's onPaymentStart runs before the PayManager listener's onAdyen receives
            // the parameter and the same callback.
            if (callback != null) {
                callback.onPaymentStart();
            }
            // setLoadingPay(true) below runs whether or not a listener is registered.
            if (payManager.getPayListener() != null) {
                payManager.getPayListener().onAdyen(parameter, callback);
            }
            // 禁止下次再次支付
            parameter.setLoadingPay(true);
        } catch (EncrypterException e) {
            // If encryption fails, no request is sent, the flag stays false, and the user sees a
            // message.
            parameter.setLoadingPay(false);
            showToast("信用卡信息加密失败，请稍后重试");
        }
    }

    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
