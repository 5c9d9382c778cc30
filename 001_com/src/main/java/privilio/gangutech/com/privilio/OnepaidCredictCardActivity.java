/*
 * Collects a card payment and sends it through the shared PaymentManager: four four-character card
 * number groups, a three-character security code, expiry month and year spinners, and an
 * installment spinner. onCreate sets the layout and asks the manager for installment options. The
 * reply arrives in onInstallments, which, except on status 50002, builds the spinner labels and
 * only then calls bindViews, so the form is wired after that reply. The Next button validates,
 * asks for confirmation and calls submitPayment, which shows a progress dialog that
 * onPaymentResult dismisses before closing the screen. Pressing Back reports a cancel through the
 * static cancelListener.
 */
package privilio.gangutech.com.privilio;

import model.AppHolder;
import model.CardInfo;
import model.Installment;
import model.InstallmentInfo;
import model.PayResponse;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class OnepaidCredictCardActivity extends Activity  implements PaymentManager.PaymentListener{
    TextView titleView,nameView, totalView;
    EditText cardNum1, cardNum2, cardNum3, cardNum4, cvvInput;
    Spinner installmentSpinner, monthSpinner, yearSpinner;
    Button nextButton;
    CardService cardService;
    /**
     * Starts non-null and is replaced by the manager's reply only in the last branch of
     * onInstallments.
     */
    InstallmentInfo payInfo= new InstallmentInfo();
   /**
    * Static, so it is shared by every instance and outlives any one activity; it is set from
    * outside this class, and onBackPressed calls it only when it is non-null.
    */
   public static CancelListener cancelListener;
    CardInfo cardRequest;
    Boolean saveCard;
    public interface CancelListener{
        /**
         * Receives the PayResponse that onBackPressed builds, with statusCode 10002.
         */
        public void onCancel(PayResponse response);
    }
    /**
     * Maps each installment period to that item's bank list; filled in the last branch of
     * onInstallments.
     */
    HashMap<String, ArrayList<String>> installmentOptions;
    /**
     * Filled in onInstallments: each built label maps to its installment period, plus one entry
     * with key "0" holding the one-time label.
     */
    HashMap<String, String> labelToCode;
    /**
     * Spinner entries in display order; bindViews reads its size, so it must be assigned before
     * bindViews runs.
     */
    ArrayList<String> installmentLabels;
    PaymentManager paymentClient;
    String token, currency;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onepaid_credict_card);
        // Views are not bound here; binding waits until the installment reply reaches
        // onInstallments.
        initPaymentClient();
    }


    /**
     * Called by PaymentManager after payOnline; whatever the result, it dismisses the progress
     * dialog shown by submitPayment and closes the screen.
     */
    @Override
    public void onPaymentResult(PayResponse result) {
        Log.i("oCcA","payWithCreditCardUIResult");

            DialogUtils.dismissProgressDialog();
            finish();
    }

    @Override
    public void onPayLaterResult(PayResponse result) {

    }

    /**
     * Called by PaymentManager with the reply to checkInstallment. Status 50002 shows the
     * connection-error message and does not call bindViews, so the form gets no listeners; 20036
     * binds the form with an empty label list; any other status builds the labels from
     * payInfo.items.
     */
    @Override
    public void onInstallments(InstallmentInfo payInfo) {
        if (payInfo.statusCode.equals("50002")){
            DialogUtils.showAlertDialog(this, "", getResources().getString(R.string.dlg_msg_error_connection));
        }else if(payInfo.statusCode.equals("20036")){
            installmentLabels= new ArrayList<>();

            bindViews();
        }
        else{
            this.payInfo=payInfo;
            installmentOptions=new HashMap<String, ArrayList<String>>();
            labelToCode=new HashMap<String, String>();
            installmentLabels=new ArrayList<>();
            // The one-time option is added first, so the spinner's first position always means no
            // installment.
            labelToCode.put("0",getResources().getString(R.string.ui_pay_card_select_onetime));
            installmentLabels.add(getResources().getString(R.string.ui_pay_card_select_onetime));
            for (Installment i : payInfo.items) {
                installmentOptions.put(i.period, i.banks);
                // The label concatenates period, time suffix, rate and rate suffix; e.g. an item
                // with period 3 and rate 0 yields 3, the time string, 0, then the rate string.
                String label = i.period+getResources().getString(R.string.ui_pay_card_select_time) + i.rate+getResources().getString(R.string.ui_pay_card_select_rate);
                // The label is the key, so a spinner selection can be mapped back to its period.
                labelToCode.put(label, i.period);
                installmentLabels.add(label);
            }
            bindViews();
        }
    }

    /**
     * Looks up the form's views and wires their listeners and adapters; it must run after
     * onInstallments has assigned installmentLabels, which it reads.
     */
    private void bindViews(){
        titleView=(TextView)findViewById(R.id.tvTitle);
        nameView=(TextView)findViewById(R.id.tvNameValue);
        totalView=(TextView)findViewById(R.id.tvTotalValue);
        cardNum1 = (EditText) findViewById(R.id.etCNum1);
        cardNum2 = (EditText) findViewById(R.id.etCNum2);
        cardNum3 = (EditText) findViewById(R.id.etCNum3);
        cardNum4 = (EditText) findViewById(R.id.etCNum4);
        cvvInput = (EditText) findViewById(R.id.et3Code);
        installmentSpinner = (Spinner) findViewById(R.id.spInstallment);
        monthSpinner = (Spinner) findViewById(R.id.sp_month);
        yearSpinner = (Spinner) findViewById(R.id.sp_year);
        nextButton = (Button) findViewById(R.id.btnNext);
        // Auto-advance: once a group reaches four characters, focus jumps to the next group;
        // cardNum4 has no next group, so its watcher does nothing.
        cardNum1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {



            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (cardNum1.getText().toString().length() == 4) {
                    cardNum2.requestFocus();
                }

            }

            public void afterTextChanged(Editable s) {
            }
        });
        cardNum2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (cardNum2.getText().toString().length() == 4) {
                    cardNum3.requestFocus();
                }

            }

            public void afterTextChanged(Editable s) {
            }
        });
        cardNum3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (cardNum3.getText().toString().length() == 4) {
                    cardNum4.requestFocus();
                }

            }

            public void afterTextChanged(Editable s) {
            }
        });
        cardNum4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            public void afterTextChanged(Editable s) {
            }
        });

        // Month entries come from the month string array; year entries come from
        // PaymentUtils.getYearOptions.
        ArrayAdapter<String> spinnerArrayAdapter= new ArrayAdapter<String>(OnepaidCredictCardActivity.this, R.layout.myspinner, getResources().getStringArray(R.array.month));
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        monthSpinner.setAdapter(spinnerArrayAdapter);

       ArrayAdapter<String> spinnerArrayAdapter2= new ArrayAdapter<String>(OnepaidCredictCardActivity.this, R.layout.myspinner, PaymentUtils.getYearOptions(this));
        spinnerArrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(spinnerArrayAdapter2);
        // With labels the installment spinner gets an adapter over them; with none it is set to
        // GONE.
        if(installmentLabels.size()>0){
            ArrayAdapter<String> spinnerArrayAdapter3= new ArrayAdapter<String>(OnepaidCredictCardActivity.this, R.layout.myspinner, installmentLabels);
            spinnerArrayAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            installmentSpinner.setAdapter(spinnerArrayAdapter3);
        }else {
            installmentSpinner.setVisibility(View.GONE);

        }
        installmentSpinner.setVisibility(View.GONE);
        nameView.setText(AppHolder.order.productName);
        // Shows only the integer part of the total: e.g. totalAmt 1500.00 splits on the dot into
        // 1500 and is displayed as $1500; a value without a dot is shown whole.
        totalView.setText("$"+AppHolder.order.totalAmt.split("\\.")[0]);

        // These watchers check the length in beforeTextChanged, before the edit is applied, so
        // they move focus when the field already holds four characters and another edit starts.
        cardNum1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (cardNum1.getText().toString().length() == 4) {
                    cardNum2.requestFocus();
                }


            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
            }
        });

        cardNum2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (cardNum2.getText().toString().length() == 4) {
                    cardNum3.requestFocus();
                }


            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
            }
        });

        cardNum3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (cardNum3.getText().toString().length() == 4) {
                    cardNum4.requestFocus();
                }


            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
            }
        });
        // Valid input leads to a confirm dialog whose OK calls submitPayment; invalid input shows
        // an error dialog whose OK clears the card and security code fields.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validateInput()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(OnepaidCredictCardActivity.this);
                    builder.setTitle(getResources().getString(R.string.dlg_title_pay_confirm));
                    // The confirm message ends with the same integer part of the total that
                    // totalView shows.
                    builder.setMessage(getResources().getString(R.string.dlg_msg_pay_confirm)+AppHolder.order.totalAmt.split("\\.")[0]);

                    builder.setPositiveButton(getResources().getString(R.string.dlg_btn_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                                // The confirm dialog is dismissed before submitPayment shows its
                                // progress dialog.
                                dialog.dismiss();
                                submitPayment();

                            }
                    });

                    builder.setNegativeButton(getResources().getString(R.string.dlg_btn_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(OnepaidCredictCardActivity.this);
                    builder.setMessage(getResources().getString(R.string.dlg_msg_error_input));

                    builder.setPositiveButton(getResources().getString(R.string.dlg_btn_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            cardNum1.setText("");
                            cardNum2.setText("");
                            cardNum3.setText("");
                            cardNum4.setText("");
                            cvvInput.setText("");
                        }
                    });
                    // Not cancelable, so Back or an outside touch cannot close it; leaving it
                    // always goes through OK, which clears the fields.
                    builder.setCancelable(false);
                    builder.show();
                }
            }
        });
    }

    /**
     * Registers this activity as AppHolder.activity and as the manager's callback before calling
     * checkInstallment; the callback must be set first so the reply is delivered to onInstallments
     * here.
     */
    private void initPaymentClient(){
        AppHolder.activity = this;
        paymentClient = PaymentManager.getInstance();
        paymentClient.callback = this;
        paymentClient.checkInstallment();

    }


    /**
     * Builds a CardInfo from the trimmed fields and the selected expiry values and passes it with
     * AppHolder.order to payOnline; the result comes back through onPaymentResult.
     */
    private void submitPayment(){
        try
        {
         // Shown before the request is built; onPaymentResult dismisses it.
         DialogUtils.showProgressDialog(this, "", getResources().getString(R.string.dlg_msg_process));
        cardRequest= new CardInfo();
        cardRequest.cardNum1 = cardNum1.getText().toString().trim();
        cardRequest.cardNum2 = cardNum2.getText().toString().trim();
        cardRequest.cardNum3 = cardNum3.getText().toString().trim();
        cardRequest.cardNum4 = cardNum4.getText().toString().trim();
        cardRequest.cvv = cvvInput.getText().toString().trim();
        cardRequest.expireMonth = monthSpinner.getSelectedItem().toString();
        cardRequest.expireYear = yearSpinner.getSelectedItem().toString();
        // With no installment labels the request carries installment 0; otherwise the installment
        // field is not set here.
        if(installmentLabels.size()<=0) {
            cardRequest.installment="0";
        }
        paymentClient.payOnline(AppHolder.order, cardRequest);
    }catch (Exception e){

    }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_onepaid_credict_card, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Requires exactly four characters in each group and three in the security code, and the
     * joined number must pass PaymentUtils.isValidLuhn. Each failed check sets pass to false while
     * the later checks still run. Example: groups 4111, 1111, 1111, 1111 with code 123 pass the
     * length checks and send 4111111111111111 to the Luhn check.
     */
    private Boolean validateInput(){
        Boolean pass=true;
        try
        {
        if(cardNum1.getText().length()!=4){
            pass=false;
        }
        if(cardNum2.getText().length()!=4){
            pass=false;
        }
        if(cardNum3.getText().length()!=4){
            pass=false;
        }
        if(cardNum4.getText().length()!=4){
            pass=false;
        }
        if(cvvInput.getText().length()!=3){
            pass=false;
        }
        String cardNum=cardNum1.getText().toString()+cardNum2.getText().toString()+cardNum3.getText().toString()+cardNum4.getText().toString();
        if(!PaymentUtils.isValidLuhn(cardNum)){
            pass=false;
        }
        }catch (Exception e){

        }
        // If any check throws, pass keeps the value the earlier checks left, starting from true.
        return pass;
    }

    /**
     * Sends a PayResponse with statusCode 10002 to cancelListener when one is set, then closes the
     * screen.
     */
    @Override
    public void onBackPressed() {

        if(cancelListener!=null) {
            PayResponse pay = new PayResponse();
            pay.statusCode = "10002";

            cancelListener.onCancel(pay);
        }
        finish();
        super.onBackPressed();
    }
}
