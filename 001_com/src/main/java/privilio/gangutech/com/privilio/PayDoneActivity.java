/*
 * Shows the outcome of a payment from AppHolder.payResult and AppHolder.order, which bindViews
 * reads directly, and offers to save the result area as an image. onCreate builds a CardService
 * with this activity as listener, then bindViews fills the text rows and uses methodIndex to show
 * or hide the bank code, account, deadline and barcode rows. For methodIndex 3 each barcode string
 * is drawn as a CODE_39 bitmap through makeBarcodeBitmap, encodeBarcode and rotateBitmap. The Save
 * button draws paySaveLayout into a bitmap and inserts it into the media store. The CardService
 * callbacks have empty bodies.
 */
package privilio.gangutech.com.privilio;

import model.AppHolder;
import model.ApiResponse;
import model.InstallmentInfo;
import model.PayResponse;
import model.PaymentList;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

/**
 * Result screen. It reads AppHolder.payResult and AppHolder.order, which must be filled before
 * launch. type selects the layout: 0 is bank transfer, 1 has no bank code or deadline, 2 is a
 * convenience-store code, 3 is three barcodes, and 4 hides only the deadline.
 */
public class PayDoneActivity extends Activity implements CardService.PaymentCallback {
    /**
     * Opaque ARGB colours written into the barcode pixel array, one per module.
     */
    private static final int WHITE = 0xFFFFFFFF;

    private static final int BLACK = 0xFF000000;
    PayResponse payResponse;
    CardService service;
    Button nextButton, saveButton;
    TextView stateView,idView,nameView,totalView,payTypeView,bankCodeLabel,bankCodeView,bankAccountLabel,bankAccountView,deadlineView,hint1View,hint2View;
    TextView bar1Text, bar2Text, bar3Text;
    ImageView bar1Image,bar2Image,bar3Image;
    LinearLayout barTitleLayout,barImageLayout,bankCodeLayout,bankAccountLayout,bankDeadlineLayout,paySaveLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_done);
        initService();
        bindViews();
    }
    void initService(){
        // The service is built from the merchant id, security code and production flag held in
        // AppHolder.
        service = new CardService(this, AppHolder.merchantId, AppHolder.securityCode, AppHolder.production);
        service.listener = this;
        payResponse = new PayResponse();
    }
    /**
     * Reads AppHolder.payResult for every row, so it throws if payResult is null; the methodIndex
     * branches change only the text and visibility of rows the layout defines.
     */
    void bindViews(){
        barTitleLayout=(LinearLayout)findViewById(R.id.llBarTitle);
        barImageLayout=(LinearLayout)findViewById(R.id.llBarImage);
        paySaveLayout=(LinearLayout)findViewById(R.id.llPaySave);
        bar1Image=(ImageView)findViewById(R.id.ivBar1);
        bar2Image=(ImageView)findViewById(R.id.ivBar2);
        bar3Image=(ImageView)findViewById(R.id.ivBar3);
        bar1Text=(TextView)findViewById(R.id.tvBar1);
        bar2Text=(TextView)findViewById(R.id.tvBar2);
        bar3Text=(TextView)findViewById(R.id.tvBar3);
        stateView=(TextView)findViewById(R.id.tvStateValue);
        idView=(TextView)findViewById(R.id.tvIDValue);
        nameView=(TextView)findViewById(R.id.tvNameValue);
        totalView=(TextView)findViewById(R.id.tvTotalValue);
        payTypeView=(TextView)findViewById(R.id.tvPayTypeValue);
        bankCodeLayout=(LinearLayout)findViewById(R.id.llBankCode);
        bankCodeLabel=(TextView)findViewById(R.id.tvBankCode);
        bankCodeView=(TextView)findViewById(R.id.tvBankCodeValue);
        bankAccountLayout=(LinearLayout)findViewById(R.id.llBankAccount);
        bankAccountLabel=(TextView)findViewById(R.id.tvBankAccount);
        bankAccountView=(TextView)findViewById(R.id.tvBankAccountValue);
        bankDeadlineLayout=(LinearLayout)findViewById(R.id.llBankDeadline);
        deadlineView=(TextView)findViewById(R.id.tvDeadlineValue);
        hint1View=(TextView)findViewById(R.id.tvHint1);
        hint2View=(TextView)findViewById(R.id.tvHint2);
        nextButton=(Button)findViewById(R.id.btnNext);
        saveButton=(Button)findViewById(R.id.btnSave);
        stateView.setText(AppHolder.payResult.state);
        idView.setText(AppHolder.payResult.merTradeNo);
        nameView.setText(AppHolder.payResult.productName);
        // The amount is followed by the unit string: e.g. amount 1500 shows as $1500 and then the
        // unit.
        totalView.setText("$"+AppHolder.payResult.amount+""+getResources().getString(R.string.ui_pay_result_lb_unit));
        payTypeView.setText(AppHolder.payResult.paymentName);
        // methodIndex 0 fills the code row with paymentInfo and the account row with account, and
        // makes the account row visible.
        if(AppHolder.payResult.methodIndex==0){
            bankCodeLabel.setText(getResources().getString(R.string.ui_pay_result_lb_bank_code));
            bankCodeView.setText(AppHolder.payResult.paymentInfo);
            bankAccountLayout.setVisibility(View.VISIBLE);
            bankAccountLabel.setText(getResources().getString(R.string.ui_pay_result_lb_bank_account));
            bankAccountView.setText(AppHolder.payResult.account);
            // paymentType 33 gets a different third hint line; every other type gets atm_hint3.
            if(AppHolder.order.paymentType==33) {
                hint2View.setText(getResources().getString(R.string.ui_pay_result_lb_atm_hint) + "\n" + getResources().getString(R.string.ui_pay_result_lb_atm_hint2) + "\n" + getResources().getString(R.string.ui_pay_result_lb_atm_hint_chunhua));
            }else{
                hint2View.setText(getResources().getString(R.string.ui_pay_result_lb_atm_hint) + "\n" + getResources().getString(R.string.ui_pay_result_lb_atm_hint3));
            }
        }else if(AppHolder.payResult.methodIndex==1){
            bankCodeLayout.setVisibility(View.GONE);
            bankDeadlineLayout.setVisibility(View.GONE);
            hint2View.setText(getResources().getString(R.string.ui_pay_result_lb_atm_hint));
        }else if(AppHolder.payResult.methodIndex==2){

            bankCodeLabel.setText(getResources().getString(R.string.ui_pay_result_lb_cvsname));
            bankCodeView.setText(AppHolder.payResult.paymentInfo);
            bankAccountLayout.setVisibility(View.VISIBLE);
            bankAccountLabel.setText(getResources().getString(R.string.ui_pay_result_lb_cvscode));
            bankAccountView.setText(AppHolder.payResult.paymentCode);
            hint2View.setText(getResources().getString(R.string.ui_pay_result_lb_atm_hint) + "\n" + getResources().getString(R.string.ui_pay_result_lb_cvs_hint2));
        }else if(AppHolder.payResult.methodIndex==3){
            barImageLayout.setVisibility(View.VISIBLE);
            bar1Text.setText(AppHolder.payResult.barcode1);
            bar2Text.setText(AppHolder.payResult.barcode2);
            bar3Text.setText(AppHolder.payResult.barcode3);
// set the image bitmap for the barcode

            bar1Image.setImageBitmap(makeBarcodeBitmap(AppHolder.payResult.barcode1));
            bar2Image.setImageBitmap(makeBarcodeBitmap(AppHolder.payResult.barcode2));
            bar3Image.setImageBitmap(makeBarcodeBitmap(AppHolder.payResult.barcode3));
            barTitleLayout.setVisibility(View.VISIBLE);
            bankCodeLayout.setVisibility(View.GONE);
            hint2View.setText(getResources().getString(R.string.ui_pay_result_lb_atm_hint)+"\n"+getResources().getString(R.string.ui_pay_result_lb_bar_hint2));
        }else if(AppHolder.payResult.methodIndex==4){
            bankDeadlineLayout.setVisibility(View.GONE);
        }

        // For types 1 and 4, and a receipt without a deadline, expireDate is null; the deadline
        // is shown only when the row is visible and a deadline is present.
        if(bankDeadlineLayout.getVisibility()==View.VISIBLE && AppHolder.payResult.expireDate != null) {
            Spannable outputText = new SpannableString(getResources().getString(R.string.ui_pay_result_lb_deadline_start) + AppHolder.payResult.expireDate + getResources().getString(R.string.ui_pay_result_lb_deadline_end));
            // The span starts at index 2, so the red colour covers exactly expireDate only when
            // the deadline_start string is two characters long; e.g. a 10-character date colours
            // indices 2 to 11.
            outputText.setSpan(new ForegroundColorSpan(Color.RED), 2, 2 + AppHolder.payResult.expireDate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            deadlineView.setText(outputText);
        }
        // Next only closes the screen.
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveBarcodeImage();
            }
        });
    }
    /**
     * Returns a CODE_39 bitmap as wide as the display and 200 pixels tall. The placeholder
     * drawable is decoded first and returned when encoding throws, e.g. a WriterException for
     * content CODE_39 cannot hold. For null content encodeBarcode returns null, rotateBitmap then
     * fails on it and returns null too.
     */
    Bitmap makeBarcodeBitmap(String text) {

        //Generate the bitmap

        final Bitmap bitmap =  BitmapFactory.decodeResource(getResources(),R.drawable.store_pro_img_nophoto_l);

        try {

            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            final Bitmap bitmap1 = encodeBarcode(text,BarcodeFormat.CODE_39,displaymetrics.widthPixels,200);

            // A 0-degree rotation yields a filtered copy of the same size.
            return rotateBitmap(0,bitmap1);

        }

        catch (Exception ex) {

            ex.printStackTrace();

        }

        return bitmap;



    }
    /**
     * Encodes with ZXing's MultiFormatWriter and turns the BitMatrix into pixels. Null content or
     * an IllegalArgumentException from the writer returns null; a WriterException passes to the
     * caller.
     */
    Bitmap encodeBarcode(String contentsToEncode,
                         BarcodeFormat formatEnum,
                         int imageWidth,
                         int imageHeight) throws WriterException {

        // Handle some special cases

        if (contentsToEncode == null) {

            return null;

        }



        // Use the core MultiFormatWriter to encode

        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();

        Map<EncodeHintType,String> encodeOptions = null;

        // A character-set hint is passed only when detectCharset finds a character above 0xFF;
        // otherwise encodeOptions stays null and the writer uses its default.
        String encoding = detectCharset(contentsToEncode);
        if (encoding != null) {
            encodeOptions = new EnumMap<EncodeHintType,String>(EncodeHintType.class);
            encodeOptions.put(EncodeHintType.CHARACTER_SET, encoding);
        }

        BitMatrix result = null;

        try {

            result = multiFormatWriter.encode(

                    contentsToEncode, formatEnum, imageWidth, imageHeight, encodeOptions);

        } catch (IllegalArgumentException iae) {

            // Unsupported format

            return null;

        }

        // The matrix size may differ from the requested size, so the bitmap takes the matrix's own
        // width and height.
        int width = result.getWidth();

        int height = result.getHeight();

        // Row-major buffer: pixel (x, y) sits at y*width + x; e.g. a 1080 by 200 matrix needs
        // 216000 ints, which setPixels reads with a stride of width.
        int[] pixels = new int[width * height];

        for (int y = 0; y < height; y++) {

            int offset = y * width;

            for (int x = 0; x < width; x++) {

                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;

            }

        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmap;

    }

    // Returns "UTF-8" if any character is outside Latin-1, otherwise null.
    private static String detectCharset(CharSequence contentsToEncode) {

        String encoding = null;

        for (int i = 0; i < contentsToEncode.length(); i++) {

            // A Latin-1 character such as é (0xE9) does not set the hint; the loop stops at the
            // first character above 0xFF.
            if (contentsToEncode.charAt(i) > 0xFF) {

                encoding = "UTF-8";

                break;

            }

        }

        return encoding;

    }
    /**
     * Any exception, including one from a null input bitmap, is printed and null is returned.
     */
    private Bitmap rotateBitmap(int degrees , Bitmap bitmap)
    {
        Bitmap rotatedBitmap = null;
        try {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        catch (Exception e) {
            e.printStackTrace();

        }



        return rotatedBitmap;
    }
    /**
     * Every CardService callback below has an empty body; this screen only displays the stored
     * result.
     */
    @Override
    public void onCheckResult(ApiResponse response) {

    }
    @Override
    public void onInstallments(InstallmentInfo payInfo) {

    }

    @Override
    public void onOrderUpdated(PayResponse response) {

    }

    @Override
    public void onOrderRetrieved(PayResponse response) {

    }

    @Override
    public void onPayLaterResult(PayResponse response) {

    }

    void reset(){

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pay_done, menu);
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
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onPaymentListLoaded(PaymentList response) {

    }
    /**
     * Draws paySaveLayout as it is on screen and inserts it into the media store, titled with the
     * product name. insertImage returns null on failure, which selects the failure message. An
     * exception prints its stack trace and shows no dialog.
     */
    void saveBarcodeImage(){
        try {
            File mediaStorageDir = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "PayKit");

            mediaStorageDir.mkdirs();
            File saveFile = new File(mediaStorageDir, AppHolder.payResult.productName);
            final Bitmap bitmap = captureView(paySaveLayout);
            Log.i("Bar","H:"+barImageLayout.getHeight()+",W:"+barImageLayout.getWidth());
            String url = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap ,AppHolder.payResult.productName, "");
            DialogUtils.dismissProgressDialog();

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            if(url!=null)
                builder.setMessage(getResources().getString(R.string.dlg_msg_save_success));
            else
                builder.setMessage(getResources().getString(R.string.dlg_msg_save_fail));
            builder.setPositiveButton(getResources().getString(R.string.dlg_btn_ok), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();


                }

            });
            // Not cancelable, so the message closes only through OK.
            builder.setCancelable(false);
            builder.show();

        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Renders the view into a new bitmap of its current size. The view must already be laid out,
     * since a zero width or height makes Bitmap.createBitmap throw, and saveBarcodeImage catches
     * that.
     */
    public Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        view.draw(c);
        return bitmap;
    }

    /**
     * Closes without reporting anything to a listener.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
