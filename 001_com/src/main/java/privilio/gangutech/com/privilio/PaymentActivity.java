/*
 * Runs the checkout screen. It takes the order from the intent extras, publishes it in AppHolder,
 * and asks PaymentManager for installment options. Views are bound only after onInstallments or
 * onPaymentListLoaded calls back. The user picks a method in methodSpinner, which fills
 * contentSpinner and sets the shared payType, methodType, selectedIndex and installmentKey fields.
 * Next then either validates the card and calls payOnline, or calls payLater. onPaymentResult2 and
 * onPayLaterResult fill a PayReceipt, store it in AppHolder.payResult and open PayDoneActivity, or
 * show an error dialog chosen by statusCode.
 */
package privilio.gangutech.com.privilio;

import model.AppHolder;
import model.ApiResponse;
import model.CardInfo;
import model.Installment;
import model.InstallmentInfo;
import model.OrderInfo;
import model.PayResponse;
import model.PaymentList;
import model.PayReceipt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PaymentActivity extends Activity implements PaymentManager.UiListener,CardService.PaymentCallback {
    /**
     * Singleton shared with the rest of the app; initOrder sets its uiListener to this activity so
     * the UiListener callbacks below arrive here.
     */
    PaymentManager service = PaymentManager.getInstance();

    /**
     * Replaced by AppHolder.paymentList in initOrder and again in onPaymentListLoaded; bindViews
     * reads its four lists to decide which methods to offer.
     */
    PaymentList methods = new PaymentList();
    /**
     * Holds an empty default until onInstallments replaces it; the card case of the selection
     * listener reads its items and statusCode.
     */
    InstallmentInfo installments = new InstallmentInfo();
    OrderInfo orderInfo;

    LinearLayout payCardLayout;
    LinearLayout contentLayout;

    String[] contentItems;
    TextView titleText,nameText,totalText;

    Button nextButton;
    EditText cardNum1,cardNum2,cardNum3,cardNum4;
    EditText cvvInput;
    Spinner methodSpinner,yearSpinner,monthSpinner,contentSpinner;
    ArrayAdapter<String> contentAdapter;
    ArrayAdapter<String> methodAdapter;

    Boolean cardFlag;
    /**
     * Stays false until the user touches methodSpinner. Spinner reports a selection on its own
     * after an adapter is set, and the listener ignores every callback until this flag is true, so
     * that selection reveals nothing.
     */
    Boolean spinnerTouched=false;

    /**
     * selectedIndex is 0 for ATM, 1 for card, 2 for CVS and 3 for barcode, and is copied into
     * receipt.methodIndex. payType is the code sent as order.paymentType. methodType chooses which
     * list resolvePayType searches.
     */
    int payType,methodType, selectedIndex = 0;
    /**
     * Installment period sent with a card payment; "0" means a one-time payment and matches the
     * key given to the one-time label in onInstallments.
     */
    String installmentKey = "0";

    PayReceipt receipt;
    HashMap<String, ArrayList<String>> installmentMap;
    /**
     * Maps each exact label shown in contentSpinner to an installment period. It is null until
     * onInstallments runs, and confirmPayment and the listener look labels up in it directly.
     */
    HashMap<String, String> labelToKey = null;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        initOrder();
    }

    /**
     * Expects the intent to carry the order keys read below. It ends by calling checkInstallment,
     * whose callback builds labelToKey and binds the views, so no widget field is set before that
     * callback.
     */
    void initOrder() {
        Bundle extras = getIntent().getExtras();
        orderInfo = new OrderInfo();
        orderInfo.currencyType = extras.getInt("CurrencyType");
        orderInfo.merTradeDate = PaymentUtils.parseDateMinute(extras.getString("MerTradeDate"));
        orderInfo.merTradeNo = extras.getString("MerTradeNo");
        orderInfo.paymentType = extras.getInt("PaymentType");
        orderInfo.productName = extras.getString("ProductName");
        orderInfo.remark = extras.getString("Remark");
        orderInfo.totalAmt = extras.getString("TotalAmt");

        // Later steps read and change AppHolder.order rather than orderInfo; for example,
        // paymentType is overwritten on it just before each pay call.
        AppHolder.order = orderInfo;
        AppHolder.activity = this;
        methods = AppHolder.paymentList;
        service.uiListener = this;
        receipt = new PayReceipt();


        service.checkInstallment();

    }

    /**
     * Can run once from each list callback. Each run looks the views up again and replaces their
     * adapters and listeners.
     */
    void bindViews() {
        titleText = (TextView) findViewById(R.id.tvTitle);
        nameText = (TextView)findViewById(R.id.tvNameValue);
        totalText = (TextView)findViewById(R.id.tvTotalValue);
        methodSpinner = (Spinner)findViewById(R.id.spSelect);
        payCardLayout = (LinearLayout)findViewById(R.id.llPayCard);
        cardNum1 = (EditText)findViewById(R.id.etCNum1);
        cardNum2 = (EditText)findViewById(R.id.etCNum2);
        cardNum3 = (EditText)findViewById(R.id.etCNum3);
        cardNum4 = (EditText)findViewById(R.id.etCNum4);
        cvvInput = (EditText)findViewById(R.id.et3Code);
        monthSpinner = (Spinner)findViewById(R.id.sp_month);
        yearSpinner = (Spinner)findViewById(R.id.sp_year);
        contentLayout = (LinearLayout)findViewById(R.id.llSelectContent);
        contentSpinner = (Spinner)findViewById(R.id.spContent);
        nextButton=(Button)findViewById(R.id.btnNext);

        String title = getResources().getString(R.string.ui_title_select);

        // Position 0 is a placeholder that methodPosition maps to 0, so choosing it takes the
        // default case and hides everything. A method is added only when its list is non-empty, so
        // positions shift. This is why the listener switches on the label rather than the
        // position.
        List<String> items = new ArrayList<String>();
        items.add(getResources().getString(R.string.ui_title_select));
        if (methods.creditCardList.size()>0) {
            items.add(getResources().getString(R.string.ui_pay_credictcard));
        }
        if(methods.atmList.size()>0)
            items.add(getResources().getString(R.string.ui_pay_atm));

        if (methods.cvsList.size()>0) {
            items.add(getResources().getString(R.string.ui_pay_cvscode));
        }
        if (methods.barcodeList.size()>0) {
            items.add(getResources().getString(R.string.ui_pay_bar));
        }
        methodAdapter = new ArrayAdapter<String>(this, R.layout.myspinner, items);
        methodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        methodSpinner .setAdapter(methodAdapter);
        methodSpinner .setOnItemSelectedListener(itemSelectedListener);
        // Returning false lets the spinner still handle the touch and open its drop-down.
        methodSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                spinnerTouched =true;
                return false;
            }
        });

        // Each of the first three card fields moves focus to the next field once it holds four
        // characters; the fourth field only collects input.
        cardNum1.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if(cardNum1.getText().toString().length()==4 ){
                    cardNum2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        cardNum2.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if(cardNum2.getText().toString().length()==4 ){
                    cardNum3.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        cardNum3.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if(cardNum3.getText().toString().length()==4 ){
                    cardNum4.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        cardNum4.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ArrayAdapter<String> adapterMon = new ArrayAdapter<String>(this,R.layout.myspinner, getResources().getStringArray(R.array.month));
        adapterMon.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        monthSpinner.setAdapter(adapterMon);

        // The year choices come from PaymentUtils.getYearOptions; the month choices come from a
        // string-array resource.
        ArrayAdapter adapter = new ArrayAdapter<String>(this,R.layout.myspinner, PaymentUtils.getYearOptions(this));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(adapter);


        nameText.setText(AppHolder.order.productName);
        // For example, "150.00" is shown as "$150" and "150.50" as "$150.50". An amount with no
        // dot leaves totalText as the layout set it.
        if (AppHolder.order.totalAmt.contains(".")) {
            if (AppHolder.order.totalAmt.split("\\.")[1].equals("00")) {
                totalText.setText("$" + AppHolder.order.totalAmt.split("\\.")[0]);
            }else {
                totalText.setText("$"+AppHolder.order.totalAmt);
            }
        }
        nextButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The card section is visible only after the card method is chosen, so Next goes
                // to confirmPayment (an online card payment) for cards and to submitPayment
                // (payLater) for everything else.
                if (payCardLayout.getVisibility() == View.VISIBLE) {
                    confirmPayment();


                } else {
                    // When ATM is chosen (selectedIndex 0) and the resolved payType is 33, the
                    // user must accept a notice dialog before submitPayment runs; Cancel only
                    // closes the dialog.
                    if ((selectedIndex==0)&&(payType== 33)) {
                        AlertDialog.Builder temp = new AlertDialog.Builder(PaymentActivity.this);
                        temp.setMessage(getResources().getString(R.string.dlg_msg_chunghuabank));
                        temp.setPositiveButton(getResources().getString(R.string.dlg_btn_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                submitPayment();
                            }
                        });

                        temp.setNegativeButton(getResources().getString(R.string.dlg_btn_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        temp.show();
                    }else{
                        submitPayment();
                    }
                }
            }
        });
    }

    /**
     * The progress dialog shown here stays up behind the confirmation. Cancel and invalid input
     * dismiss it; after OK it is left for the payment result callback to dismiss.
     */
    void confirmPayment() {
        DialogUtils.showProgressDialog(PaymentActivity.this, "", getResources().getString(R.string.dlg_msg_process));
        if(validateCardInput()){
            AlertDialog.Builder temp = new AlertDialog.Builder(this);
            temp.setTitle(getResources().getString(R.string.dlg_title_pay_confirm));
            // Only the integer part of the amount is shown, so "1200.00" reads as 1200.
            String msg = getResources().getString(R.string.dlg_msg_pay_confirm) + AppHolder.order.totalAmt.split("\\.")[0];
            // The one-time label maps to "0", so the installment text is added only when an
            // installment label is selected.
            if(!labelToKey.get(contentSpinner.getSelectedItem().toString()).equals("0")) {
                // Splitting the label on the installment word leaves an empty string at index 0
                // and the "(period…rate…)" part at index 1. That part is appended to the amount.
                msg += contentSpinner.getSelectedItem().toString().split(getResources().getString(R.string.ui_pay_card_installment))[1];
                msg += "\n" + getResources().getString(R.string.dlg_msg_installment);
            }
            temp.setMessage(msg);
            temp.setPositiveButton(getResources().getString(R.string.dlg_btn_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Card data is read from the fields when OK is pressed, so edits made while
                    // the dialog is open would be sent.
                    CardInfo card = new CardInfo();
                    card.cardNum1 = cardNum1.getText().toString().trim();
                    card.cardNum2 = cardNum2.getText().toString().trim();
                    card.cardNum3 = cardNum3.getText().toString().trim();
                    card.cardNum4 = cardNum4.getText().toString().trim();
                    card.cvv = cvvInput.getText().toString().trim();
                    card.expireMonth = monthSpinner.getSelectedItem().toString();
                    card.expireYear = yearSpinner.getSelectedItem().toString();
                    card.installment = installmentKey;
                    // payType was set to 5 when the card method was chosen; resolvePayType also
                    // returns 5 for cards.
                    AppHolder.order.paymentType = payType;
                    service.payOnline(AppHolder.order, card);

                }
            });

            temp.setNegativeButton(getResources().getString(R.string.dlg_btn_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    DialogUtils.dismissProgressDialog();
                }
            });

            temp.show();
        }else{
            DialogUtils.dismissProgressDialog();
            // On invalid input the card number and CVV fields are cleared but the expiry spinners
            // are kept. setCancelable(false) makes OK the only way out.
            AlertDialog.Builder temp = new AlertDialog.Builder(this);
            temp.setMessage(getResources().getString(R.string.dlg_msg_error_input));
            temp.setPositiveButton(getResources().getString(R.string.dlg_btn_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    cardNum1.setText("");
                    cardNum2.setText("");
                    cardNum3.setText("");
                    cardNum4.setText("");
                    cvvInput.setText("");
                }
            });
            temp.setCancelable(false);
            temp.show();
        }
    }
    /**
     * Starts a deferred payment (ATM, CVS or barcode) through payLater, then records the chosen
     * label in the receipt for onPayLaterResult to use.
     */
    void submitPayment() {

        try{

            DialogUtils.showProgressDialog(PaymentActivity.this, "", getResources().getString(R.string.dlg_msg_process));
            AppHolder.order.paymentType = payType;
            service.payLater(AppHolder.order);
            // 0 is View.VISIBLE. When the content list is shown, its label is used; the barcode
            // case hides the content list, so the method label is used instead.
            if(contentLayout.getVisibility()==0){
                receipt.paymentName = contentSpinner.getSelectedItem().toString();
            }else{
                receipt.paymentName = methodSpinner.getSelectedItem().toString();
            }


        }catch (Exception ex){
            ex.printStackTrace();
        }


    }
    /**
     * Every check runs, and any failure only sets temp to false. Each of the four fields must hold
     * exactly four characters, the 16 joined characters must pass PaymentUtils.isValidLuhn, and
     * the CVV must have at least three characters.
     */
    private Boolean validateCardInput() {
        Boolean temp = true;
        if((cardNum1.getText().length()!=4)||(cardNum2.getText().length()!=4)||(cardNum3.getText().length()!=4)||(cardNum4.getText().length()!=4)){
            temp = false;
        }
        // Luhn check over the full card number
        String check = cardNum1.getText().toString() + cardNum2.getText().toString()+ cardNum3.getText().toString() + cardNum4.getText().toString();

        if(!PaymentUtils.isValidLuhn(check)) temp = false;

        if(cvvInput.getText().length()<3){
            temp = false;
        }
        return temp;
    }

    /**
     * Maps the label chosen in contentSpinner to a payment code, using the list picked by
     * methodType. It returns 0 when no entry matches, and also when an exception is caught.
     */
    int resolvePayType(String typeName) {
        int result = 0;

        try{
            switch (methodType) {
                case 3:
                    // Card (methodType 3) always maps to 5, whatever the label.
                    result = 5;
                    break;
                case 1:
                    for (int index = 0; index < methods.cvsList.size(); index++) {
                        // Every entry is compared, so if two entries share the trimmed label the
                        // last one's paymentType wins; with no match, result stays as it was.
                        result = methods.cvsList.get(index).paymentName.trim().equals(typeName) ? methods.cvsList.get(index).paymentType : result;
                    }
                    break;
                case 4:
                    for (int index = 0; index < methods.atmList.size(); index++) {
                        result = methods.atmList.get(index).paymentName.trim().equals(typeName) ? methods.atmList.get(index).paymentType : result;
                    }
                    break;
                case 5:
                    for (int index = 0; index < methods.barcodeList.size(); index++) {
                        result = methods.barcodeList.get(index).paymentName.trim().equals(typeName) ? methods.barcodeList.get(index).paymentType : result;
                    }
                    break;
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }


        return result;
    }

    AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Both spinners share this listener and are told apart by parent id, and nothing
            // happens until the user has touched methodSpinner.
            if(spinnerTouched) {
                nextButton.setVisibility(View.VISIBLE);
                if (parent.getId() == R.id.spSelect) {
                    // Cases are chosen by the selected label, so they stay fixed when a method
                    // list is empty and later entries shift.
                    contentSpinner.setVisibility(View.VISIBLE);
                    switch (methodPosition(parent.getSelectedItem().toString())) {
                        case 1:
                            cardFlag = true;
                            selectedIndex = 1;
                            methodType = 3;
                            // Index 0 is the one-time label and each installment adds one label.
                            // The label format must match the keys built in onInstallments
                            // exactly, because confirmPayment and the content branch look labels
                            // up in labelToKey.
                            contentItems = new String[installments.items.size() + 1];
                            contentItems[0] = getResources().getString(R.string.ui_pay_credictcard) + "(" + getResources().getString(R.string.ui_pay_card_select_onetime) + ")";
                            for (int index = 0; index < installments.items.size(); index++) {
                                contentItems[index + 1] = getResources().getString(R.string.ui_pay_card_installment) + "(" + installments.items.get(index).period + getResources().getString(R.string.ui_pay_card_select_time) + installments.items.get(index).rate + getResources().getString(R.string.ui_pay_card_select_rate) + ")";
                            }
                            // The installment choices are shown only when the installment query
                            // returned "10001"; otherwise contentSpinner is hidden and the card is
                            // charged in one payment.
                            if (installments.statusCode.equals("10001")) {
                                contentLayout.setVisibility(View.VISIBLE);
                            } else {
                                contentSpinner.setVisibility(View.GONE);
                            }

                            payType = 5;
                            payCardLayout.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            cardFlag = false;
                            selectedIndex = 0;
                            methodType = 4;
                            // The loop leaves payType as the last ATM entry's code; it changes
                            // only when the content spinner reports a selection and resolvePayType
                            // runs.
                            contentItems = new String[methods.atmList.size()];
                            for (int index = 0; index < methods.atmList.size(); index++) {

                                contentItems[index] = methods.atmList.get(index).paymentName.trim();
                                payType = methods.atmList.get(index).paymentType;

                            }


                            payCardLayout.setVisibility(View.GONE);
                            contentLayout.setVisibility(View.VISIBLE);

                            break;
                        case 3:

                            cardFlag = false;
                            selectedIndex = 2;
                            methodType = 1;
                            contentItems = new String[methods.cvsList.size()];
                            for (int index = 0; index < methods.cvsList.size(); index++) {
                                payType = methods.cvsList.get(index).paymentType;
                                contentItems[index] = methods.cvsList.get(index).paymentName.trim();
                            }

                            payCardLayout.setVisibility(View.GONE);
                            contentLayout.setVisibility(View.VISIBLE);

                            break;
                        case 4:
                            cardFlag = false;
                            selectedIndex = 3;
                            methodType = 5;
                            contentItems = new String[methods.barcodeList.size()];
                            for (int index = 0; index < methods.barcodeList.size(); index++) {
                                contentItems[index] = methods.barcodeList.get(index).paymentName.trim();
                            }
                            // Barcode uses the fixed code 25 and hides the content list, so
                            // submitPayment records the method label.
                            payType = 25;
                            payCardLayout.setVisibility(View.GONE);
                            contentLayout.setVisibility(View.GONE);

                            break;
                        // Reached for the placeholder label; Next is hidden as well, so nothing
                        // can be submitted.
                        default:
                            payCardLayout.setVisibility(View.GONE);
                            contentLayout.setVisibility(View.GONE);
                            nextButton.setVisibility(View.GONE);
                            break;
                    }

                    // The content adapter is rebuilt from contentItems after each method choice.
                    // The content spinner's selection then runs the spContent branch below.
                    refreshContentSpinner();

                }

                if (parent.getId() == R.id.spContent) {
                    payType = resolvePayType(parent.getSelectedItem().toString());
                    // A label that is missing from labelToKey yields null here.
                    installmentKey = labelToKey.get(parent.getSelectedItem().toString());
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            payCardLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
        }
    };

    /**
     * Compares against the same string resources bindViews used to build the items, so a label
     * maps to the same case wherever it sits in the list.
     */
    private int methodPosition(String label) {
        if (label.equals(getResources().getString(R.string.ui_pay_credictcard))) return 1;
        if (label.equals(getResources().getString(R.string.ui_pay_atm))) return 2;
        if (label.equals(getResources().getString(R.string.ui_pay_cvscode))) return 3;
        if (label.equals(getResources().getString(R.string.ui_pay_bar))) return 4;
        return 0;
    }

    /**
     * The new adapter replaces the old one each time, and the shared listener is attached again.
     */
    private void refreshContentSpinner() {

        contentAdapter = new ArrayAdapter<String>(this,R.layout.myspinner, contentItems);
        contentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        contentSpinner.setAdapter(contentAdapter);
        contentSpinner.setOnItemSelectedListener(itemSelectedListener);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_payment, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // Returns true for the settings item without doing anything; other items go to the default
        // handling.
        return id == R.id.action_settings || super.onOptionsItemSelected(item);
    }


    @Override
    public void onPaymentListLoaded(PaymentList methods) {
        DialogUtils.dismissProgressDialog();
        if (methods.statusCode.equals("50002")) {
            DialogUtils.showAlertDialog(PaymentActivity.this, "", getResources().getString(R.string.dlg_msg_error_connection));
        } else {
            this.methods = methods;
            bindViews();
        }
    }

    @Override
    public void onInstallments(InstallmentInfo installments) {
        DialogUtils.dismissProgressDialog();
        // As in onPaymentListLoaded, "50002" stops here without binding views.
        if (installments.statusCode.equals("50002")) {
            DialogUtils.showAlertDialog(PaymentActivity.this, "", getResources().getString(R.string.dlg_msg_error_connection));
        } else {
            this.installments = installments;
            // installmentMap maps each period to its bank list. labelToKey maps each spinner label
            // to its period.
            installmentMap = new HashMap<String, ArrayList<String>>();
            labelToKey = new HashMap<String, String>();
            String key = "";
            // The one-time label maps to "0", which confirmPayment treats as "no installment".
            labelToKey.put(getResources().getString(R.string.ui_pay_credictcard) + "(" + getResources().getString(R.string.ui_pay_card_select_onetime) + ")", "0");
            for (Installment installment : this.installments.items) {
                installmentMap.put(installment.period, installment.banks);

                key = getResources().getString(R.string.ui_pay_card_installment) + "(" + installment.period + getResources().getString(R.string.ui_pay_card_select_time) + installment.rate + getResources().getString(R.string.ui_pay_card_select_rate) + ")";
                // Two installments that produce the same label keep only the later period.
                labelToKey.put(key, installment.period);
            }
            bindViews();
        }
    }

    @Override
    public void onOrderRetrieved(PayResponse response) {
    }

    @Override
    public void onOrderUpdated(PayResponse response) {
        Log.i("pmA", "payWithUserInterfaceResult");
    }

    /**
     * Handles the card payment result. Only "10001" counts as success; "20034", "20033" and
     * "50002" each have their own message, and any other code gets a general transaction error.
     */
    @Override
    public void onPaymentResult2(PayResponse response) {


        DialogUtils.dismissProgressDialog();
        receipt.methodIndex = selectedIndex;
        if (response.statusCode.equals("10001")) {
            String amt = response.totalAmt.split("\\.")[0];
            receipt.state = getResources().getString(R.string.ui_pay_result_lb_state_pay_done);
            receipt.merTradeNo = orderInfo.merTradeNo;
            receipt.productName = orderInfo.productName;
            // The amount comes from the order's integer part, so "150.00" is stored as "150".
            receipt.amount = orderInfo.totalAmt.split("\\.")[0];
            // The receipt name is always the fixed card label, whatever was picked in
            // contentSpinner.
            receipt.paymentName = getResources().getString(R.string.ui_pay_result_lb_credictcard);
            AppHolder.payResult = receipt;
            Intent intent = new Intent();
            Bundle byGold = new Bundle();
            intent.putExtras(byGold);
            intent.setClass(PaymentActivity.this, PayDoneActivity.class);
            startActivity(intent);
            // finish removes this screen, so Back from PayDoneActivity does not come back to the
            // form.
            finish();

        } else if (response.statusCode.equals("20034")) {
            DialogUtils.showAlertDialog(PaymentActivity.this, getResources().getString(R.string.dlg_title_payfail), getResources().getString(R.string.dlg_msg_error_less_pay));

        } else if (response.statusCode.equals("20033")) {
            DialogUtils.showAlertDialog(PaymentActivity.this, getResources().getString(R.string.dlg_title_payfail), getResources().getString(R.string.dlg_msg_error_than_pay));
        } else if (response.statusCode.equals("50002")) {

            DialogUtils.showAlertDialog(PaymentActivity.this, "", getResources().getString(R.string.dlg_msg_error_connection));
        } else {
            DialogUtils.showAlertDialog(PaymentActivity.this, getResources().getString(R.string.dlg_title_payfail), getResources().getString(R.string.dlg_msg_error_transaction));

        }


    }

    @Override
    public void onPayLaterResult(PayResponse response) {
        DialogUtils.dismissProgressDialog();
        receipt.methodIndex = selectedIndex;
        if (response.statusCode.equals("10001")) {
            String amt = response.totalAmt.split("\\.")[0];
            receipt.state = getResources().getString(R.string.ui_pay_result_lb_state_create_order);
            receipt.merTradeNo = orderInfo.merTradeNo;
            receipt.productName = orderInfo.productName;
            receipt.amount = orderInfo.totalAmt.split("\\.")[0];
            // The deadline is copied only when response.detail is present.
            if (response.detail != null) receipt.expireDate = PaymentUtils.formatDateMinute(response.detail.payDeadline);

            if (selectedIndex == 0) {
                if (response.detail != null) {
                    // receipt.paymentName here still holds the content label stored by
                    // submitPayment, and the next line then replaces it with the method label.
                    receipt.paymentInfo = response.detail.bankNo + " - " + receipt.paymentName;
                    receipt.paymentName = methodSpinner.getSelectedItem().toString();
                    receipt.account = response.detail.virtualAccount;
                    receipt.amount = amt;
                }

            } else if (selectedIndex == 2) {
                receipt.paymentName = methodSpinner.getSelectedItem().toString();
                if (response.detail != null) {
                    receipt.paymentCode = response.detail.cvsCode;
                    receipt.paymentInfo = response.detail.storeName;
                }
                receipt.amount = amt;
            } else {
                // For barcode, the three barcode strings are copied, and the product name is taken
                // from the response instead of the order.
                if (selectedIndex == 3) {
                    payType = 25;
                    if (response.detail != null) {
                        receipt.barcode1 = response.detail.barcode1;
                        receipt.barcode2 = response.detail.barcode2;
                        receipt.barcode3 = response.detail.barcode3;
                    }
                    receipt.productName = response.productName;
                    receipt.amount = amt;

                } else {
                    if (selectedIndex == 4) {
                        receipt.amount = amt;
                        receipt.account = "";

                    }
                }
            }


            // The receipt is handed to PayDoneActivity through AppHolder; the bundle put on the
            // intent is empty.
            AppHolder.payResult = receipt;
            Intent intent = new Intent();
            Bundle byGold = new Bundle();
            intent.putExtras(byGold);
            intent.setClass(PaymentActivity.this, PayDoneActivity.class);
            startActivity(intent);
            finish();

        } else if (response.statusCode.equals("20034")) {
            DialogUtils.showAlertDialog(PaymentActivity.this, getResources().getString(R.string.dlg_title_transactionfail), getResources().getString(R.string.dlg_msg_error_less_pay));

        } else if (response.statusCode.equals("20033")) {

            DialogUtils.showAlertDialog(PaymentActivity.this, getResources().getString(R.string.dlg_title_transactionfail), getResources().getString(R.string.dlg_msg_error_than_pay));

        } else if (response.statusCode.equals("50002")) {
            DialogUtils.showAlertDialog(PaymentActivity.this, "", getResources().getString(R.string.dlg_msg_error_connection));
        } else {

            DialogUtils.showAlertDialog(PaymentActivity.this, getResources().getString(R.string.dlg_title_transactionfail), getResources().getString(R.string.dlg_msg_error_transaction));

        }
    }

    @Override
    public void onCheckResult(ApiResponse response) {
    }
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

}
