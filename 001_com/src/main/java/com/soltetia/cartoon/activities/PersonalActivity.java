/*
 * Shows the signed-in user's profile as a list of rows, each tagged with a type that the item
 * click handler dispatches on. loadUserInfo fetches the profile through a per-user cache,
 * buildSettingItems turns it into rows, and the adapter holds them; later edits change the
 * matching row in place and call notifyDataSetChanged. A new avatar goes gallery or camera, then
 * system crop, then uploadHead, then modifyUserInfo, which stores the URL in UserSession and row
 * 0; cancelling the photo dialog calls updateHeadFromUrl instead. Nickname, profession and
 * signature are edited in ModifyPropertyActivity and come back through onActivityResult, and the
 * merge row moves the anonymous user's local data to the signed-in account.
 */
package com.soltetia.cartoon.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.SelfListAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetUserInfoBean;
import com.soltetia.cartoon.bean.MHRUserBean;
import com.soltetia.cartoon.bean.MergeBean;
import com.soltetia.cartoon.bean.ModifyUserInfoBean;
import com.soltetia.cartoon.bean.UploadHeadBean;
import com.soltetia.cartoon.common.dialog.DownloadDialog;
import com.soltetia.cartoon.common.dialog.LoadingDialog;
import com.soltetia.cartoon.common.dialog.SelectPhotoDialog;
import com.soltetia.cartoon.common.dialog.SexDialog;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.AppUtils;
import com.soltetia.cartoon.common.utils.BitmapUtils;
import com.soltetia.cartoon.common.utils.LogUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.DateSpinnerDialog;
import com.soltetia.cartoon.entity.GetUserInfoEntity;
import com.soltetia.cartoon.entity.SelfListEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.CollectFacade;
import com.soltetia.cartoon.module.save.ReadhistoryManager;
import com.soltetia.cartoon.module.save.SaveDataStore;
import com.soltetia.cartoon.module.save.UserSession;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人中心
 */
public class PersonalActivity extends BaseActivity {
    /**
     * Request codes for the gallery pick and camera capture; both results are routed through
     * onActivityResult before any crop starts.
     */
    public static final int REQUEST_PICK_IMAGE = 100;
    public static final int REQUEST_CAPTURE_IMAGE = 101;
    /**
     * Request codes for the system crop screen; startCrop picks one of the two from its first
     * argument, and onActivityResult treats both the same way.
     */
    private static final int REQUEST_CROP_IMAGE = 200;
    private static final int REQUEST_CROP_IMAGE_ALT = 201;

    /**
     * Holds the rows built by buildSettingItems; every later update finds a row here by position
     * or by type and then refreshes the list.
     */
    private SelfListAdapter adapter;
    private SelectPhotoDialog photoPickDialog;
    private SexDialog editDialog;
    private LoadingDialog loadingDialog;
    /**
     * Reassigned with a new list on each buildSettingItems call, so it always refers to the rows
     * built last.
     */
    private ArrayList<SelfListEntity> entityList;
    private DownloadDialog messageDialog;
    private DownloadDialog mergeDialog;

    /**
     * Last profile loaded by loadUserInfo, kept after the rows are built from it.
     */
    private GetUserInfoEntity userInfo;
    /**
     * Row type tags stored in each SelfListEntity and matched in the click handler, onResume and
     * onActivityResult. The avatar row uses the literal type 0 rather than one of these constants.
     */
    private static final int TYPE_BIND_ACCOUNT = 5;
    private static final int TYPE_NICKNAME = 1;
    private static final int TYPE_SEX = 2;
    private static final int TYPE_BIRTHDAY = 3;
    private static final int TYPE_PROFESSION = 4;
    private static final int TYPE_SIGN = 7;
    private static final int TYPE_USERNAME = 6;
    private static final int TYPE_PHONE = 8;
    private static final int TYPE_PASSWORD = 9;
    private static final int TYPE_MERGE = 10;

    /**
     * Values sent to ModifyPropertyActivity as "modifyPropertyType" and read back from its result.
     * The signature row uses ModifyPropertyActivity.TYPE_SIGN (2), and the value must be the same at
     * both ends.
     */
    private static final int MODIFY_TYPE_NICKNAME = 0;
    private static final int MODIFY_TYPE_PROFESSION = 1;

    /**
     * Permission request code used when a camera photo arrived without storage permission; the
     * gallery path uses the literal code 1, and onRequestPermissionsResult tells the two apart by
     * this value.
     */
    private static final int PERMISSION_REQUEST_STORAGE_RETRY = 2;

    private ImageView backButton;
    private TextView titleView;
    private ListView listView;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.lv_personal);
        backButton = (ImageView) findViewById(R.id.iv_left);
        titleView = (TextView) findViewById(R.id.tv_title);

        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.str_personal_title));
        backButton.setImageResource(R.mipmap.icon_black_back);

        // The adapter is given this class's simple name, which it receives as its only constructor
        // argument.
        adapter = new SelfListAdapter(PersonalActivity.class.getSimpleName());
        listView.setAdapter(adapter);

        loadingDialog = new LoadingDialog(this);

        // Starts the profile request once the adapter exists, because every callback of
        // loadUserInfo fills this adapter.
        loadUserInfo();
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(createBackClickListener());
        // Dispatches on the clicked row's type, not its position, so rows can move without
        // breaking the handler; types with no branch, such as TYPE_USERNAME, do nothing on click.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores clicks whose position is past the adapter's current rows, for example
                // while the list is being replaced.
                if (adapter != null && adapter.getCount() > position) {
                    SelfListEntity entity = adapter.getItem(position);

                    // Each branch opens its own screen or dialog and most also send an analytics
                    // event after starting it.
                    if (entity.getType() == TYPE_BIND_ACCOUNT) {
                        startActivity(new Intent(PersonalActivity.this, BindAccountActivity.class));
                        UmengEvents.trackPersonalBindThird(PersonalActivity.this);
                    } else if (entity.getType() == TYPE_NICKNAME) {
                        Intent intent = new Intent(PersonalActivity.this, ModifyPropertyActivity.class);
                        // Sends the current text as "modifyPropertyValue" only when the row is not
                        // blank, so the editor opens empty for a row that has no value yet. The
                        // result comes back with request code 0 and is matched by result code in
                        // onActivityResult.
                        intent.putExtra("modifyPropertyType", MODIFY_TYPE_NICKNAME);

                        if (adapter != null && adapter.getItems().size() > 0
                                && !StringUtils.isBlank(adapter.getItems().get(position).getContentRight())) {
                            intent.putExtra("modifyPropertyValue", adapter.getItems().get(position).getContentRight());
                        }

                        startActivityForResult(intent, 0);
                        UmengEvents.trackPersonalNickname(PersonalActivity.this);
                    } else if (entity.getType() == TYPE_PROFESSION) {
                        Intent intent = new Intent(PersonalActivity.this, ModifyPropertyActivity.class);
                        intent.putExtra("modifyPropertyType", MODIFY_TYPE_PROFESSION);

                        if (adapter != null && adapter.getItems().size() > 0
                                && !StringUtils.isBlank(adapter.getItems().get(position).getContentRight())) {
                            intent.putExtra("modifyPropertyValue", adapter.getItems().get(position).getContentRight());
                        }

                        startActivityForResult(intent, 0);
                        UmengEvents.trackPersonalJob(PersonalActivity.this);
                    } else if (entity.getType() == 0) {
                        showPhotoPickDialog();
                        UmengEvents.trackPersonalHead(PersonalActivity.this);
                    } else if (entity.getType() == TYPE_SEX) {
                        // Only updates the row's text locally through SexDialog's callback; see
                        // showEditDialog.
                        showEditDialog(position);
                        UmengEvents.trackPersonalSex(PersonalActivity.this);
                    } else if (entity.getType() == TYPE_BIRTHDAY) {
                        DateSpinnerDialog.DatePickerListener birthdayPickerListener = new DateSpinnerDialog.DatePickerListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // DatePicker months start at 0, so one is added before formatting.
                                // For example year 1990, monthOfYear 4, day 7 gives "1990-5-7",
                                // the same year-month-day form parsed a few lines below.
                                String birthdayStr = String.format("%d-%d-%d", year, monthOfYear + 1, dayOfMonth);
                                modifyUserInfo(null, null, null, null, birthdayStr, position);
                            }
                        };

                        Calendar cal = Calendar.getInstance();
                        SelfListEntity birthdayEntity = adapter.getItem(position);

                        // Starts the picker at the stored birthday, or at today when the row is
                        // blank. "1990-5-7" splits into {"1990","5","7"} and sets the calendar to
                        // 1990, month index 4, day 7. A value that is not three numbers split by
                        // dashes throws here.
                        if (birthdayEntity != null && !StringUtils.isBlank(birthdayEntity.getContentRight())) {
                            String[]birthdayInfo = birthdayEntity.getContentRight().split("-");
                            cal.set(Integer.valueOf(birthdayInfo[0]), Integer.valueOf(birthdayInfo[1]) - 1, Integer.valueOf(birthdayInfo[2]));
                        }

                        int birthYear = cal.get(Calendar.YEAR);
                        int birthMonth = cal.get(Calendar.MONTH);
                        int birthDay = cal.get(Calendar.DAY_OF_MONTH);
                        // Passes the zero-based month read back from the calendar, which matches
                        // what DatePicker expects.
                        DateSpinnerDialog dialog = new DateSpinnerDialog(PersonalActivity.this, R.style.data_dialog_theme, birthdayPickerListener, birthYear, birthMonth, birthDay, true);
                        dialog.show();
                        dialog.setWindowSize(-1, -2);

                        UmengEvents.trackPersonalBirthday(PersonalActivity.this);
                    } else if (entity.getType() == TYPE_SIGN) {
                        Intent intent = new Intent(PersonalActivity.this, ModifyPropertyActivity.class);
                        // ModifyPropertyActivity.TYPE_SIGN selects the signature field, and the result
                        // handler matches this value when it updates the TYPE_SIGN row.
                        intent.putExtra("modifyPropertyType", ModifyPropertyActivity.TYPE_SIGN);

                        if (adapter != null && adapter.getItems().size() > 0
                                && !StringUtils.isBlank(adapter.getItems().get(position).getContentRight())) {
                            intent.putExtra("modifyPropertyValue", adapter.getItems().get(position).getContentRight());
                        }

                        startActivityForResult(intent, 0);
                    } else if (entity.getType() == TYPE_PASSWORD) {
                        Intent intent = new Intent(PersonalActivity.this, PasswordModificationActivity.class);
                        startActivity(intent);
                    } else if (entity.getType() == TYPE_PHONE) {
                        // A stored phone number decides the target: change the number when one
                        // exists, otherwise bind a new one. onResume later shows the masked number
                        // on return.
                        MHRUserBean user = UserSession.getUser();
                        Intent intent;

                        if (user != null && !StringUtils.isBlank(user.getTelephone())) {
                            intent = new Intent(PersonalActivity.this, PhoneModificationActivity.class);
                        } else {
                            intent = new Intent(PersonalActivity.this, PhoneBindingActivity.class);
                        }

                        startActivity(intent);
                    } else if(entity.getType() == TYPE_MERGE) {
                        // Shown only when buildSettingItems added the merge row; the dialog asks
                        // before any merge request is sent.
                        showMergeDialog();
                    }
                }
            }
        });
    }

    /**
     * Reuses one dialog instance but sets its text and both buttons on every call, so the button
     * listeners always act on the current session's user ids.
     */
    private void showMergeDialog() {
        if (mergeDialog == null) {
            mergeDialog = new DownloadDialog(PersonalActivity.this);
        }

        mergeDialog.setInfo(getString(R.string.str_merge_user_msg_psnlp));
        mergeDialog.setLeftButton(getString(R.string.str_not_merge_psnlp), ManhuarenApplication.getInstance().getResources().getColor(R.color.color_4), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mergeDialog.dismiss();
            }
        });

        mergeDialog.setRightButton(getString(R.string.str_merge_psnlp), ManhuarenApplication.getInstance().getResources().getColor(R.color.color_8), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ids are read from UserSession at click time rather than captured when the
                // dialog was built.
                int anonyUserId = UserSession.getAnonyUserId();
                int userId = UserSession.getUserId();
                mergeAccount(anonyUserId, userId);
                mergeDialog.dismiss();
            }
        });

        mergeDialog.show();
    }

    /**
     * The id check makes the listener act only when attached to the back button.
     */
    private View.OnClickListener createBackClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_left) {
                    PersonalActivity.this.finish();

                    UmengEvents.trackPersonalBack(PersonalActivity.this);
                }
            }
        };
    }

    /**
     * Refreshes the phone row each time the screen returns to the front, so a number bound or
     * changed in the phone screens shows at once. Nothing changes when the session user has no
     * phone number.
     */
    @Override
    protected void onResume() {
        super.onResume();

        MHRUserBean user = UserSession.getUser();

        // The list is only refreshed when there is a number to show; the row text is masked with
        // StringUtils.maskPhoneNumber.
        if (user != null && !StringUtils.isBlank(user.getTelephone()) && adapter != null) {
            if (adapter.getItems().size() > 0) {
                for (SelfListEntity entity : adapter.getItems()) {
                    if (entity != null && TYPE_PHONE == entity.getType()) {
                        entity.setContentRight(StringUtils.maskPhoneNumber(user.getTelephone()));
                        break;
                    }
                }
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without an Intent is dropped for every request, including a cancelled camera,
        // crop or editor screen.
        if (data == null) {
            return;
        }

        // Request codes are tested before the result code, so pick and capture results never reach
        // the ModifyPropertyActivity branch below.
        if (requestCode == REQUEST_PICK_IMAGE) {
            Uri uri = data.getData();

            if (uri != null) {
                startCrop(REQUEST_CROP_IMAGE, uri);
            }
        } else if (requestCode == REQUEST_CAPTURE_IMAGE) {
            // The camera may return either a content Uri or only a thumbnail Bitmap in the "data"
            // extra; the Uri goes straight to cropping, the Bitmap must first be saved by
            // uploadBitmap.
            Uri uri = data.getData();

            if (uri == null) {
                Bundle extras = data.getExtras(); //判断是否有数据返回

                if (extras != null) {
                    Bitmap bitmap = (Bitmap) extras.get("data");

                    // On API 23 and above without write permission, storage permission is
                    // requested with code 2 and this photo is discarded; the permission result
                    // then asks the user to set the avatar again. Without read permission on older
                    // APIs nothing happens.
                    if (AppUtils.isApi23OrAbove() && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE }, PERMISSION_REQUEST_STORAGE_RETRY);
                    } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        uploadBitmap(bitmap);
                    }
                } else {
                    ToastUtils.showResTextByType(R.string.str_get_photo_error, ToastUtils.ToastPersonType.NONE);
                }
            } else {
                startCrop(REQUEST_CROP_IMAGE, uri);
            }
        } else if (resultCode == ModifyPropertyActivity.RESULT_MODIFIED) {
            if (adapter != null) {
                if (adapter.getItems().size() > 0) {
                    int modifyType = data.getIntExtra("modifyPropertyType", 0);
                    String modifyValue = StringUtils.safeToStringOrEmpty(data.getStringExtra("modifyPropertyValue"));

                    // Each loop updates the first row of the matching type and stops, because
                    // buildSettingItems creates at most one row per type.
                    if (modifyType == MODIFY_TYPE_NICKNAME) {
                        for (SelfListEntity entity : adapter.getItems()) {
                            if (entity != null && TYPE_NICKNAME == entity.getType()) {
                                entity.setContentRight(modifyValue);
                                break;
                            }
                        }
                    } else if (modifyType == MODIFY_TYPE_PROFESSION) {
                        for (SelfListEntity entity : adapter.getItems()) {
                            if (entity != null && TYPE_PROFESSION == entity.getType()) {
                                entity.setContentRight(modifyValue);
                                break;
                            }
                        }
                    } else if (modifyType == ModifyPropertyActivity.TYPE_SIGN) {
                        for (SelfListEntity entity : adapter.getItems()) {
                            if (entity != null && TYPE_SIGN == entity.getType()) {
                                entity.setContentRight(modifyValue);
                                break;
                            }
                        }
                    }
                }

                adapter.notifyDataSetChanged();
            } else {
                LogUtils.logDebugStatic("mAdapter is null");
            }
        } else if (requestCode == REQUEST_CROP_IMAGE || requestCode == REQUEST_CROP_IMAGE_ALT) {
            Bundle extras = data.getExtras();

            if (extras != null) {
                showLoading();

                // Loading stays visible until modifyUserInfo's onOver or an uploadHead error hides
                // it.
                Bitmap photo = extras.getParcelable("data");

                uploadHead(null, photo);
            }
        }
    }

    /**
     * Stores a camera thumbnail in the system media store so it has a content Uri the crop screen
     * can open.
     */
    private void uploadBitmap(Bitmap bitmap) {
        // insertImage returns the new image's Uri as a string.
        String uri = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
        // insertImage returns null when the image could not be stored
        Uri uri2 = uri != null ? Uri.parse(uri) : null;

        if (uri2 != null) {
            startCrop(REQUEST_CROP_IMAGE, uri2);
        } else {
            ToastUtils.showResTextByType(R.string.str_get_photo_error, ToastUtils.ToastPersonType.NONE);
        }
    }

    private File getFileFromUri(Uri uri) {
        Cursor cursor = managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);

        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        return new File(path);
    }

    /**
     * The dialog and its listener are created only on the first call and reused afterwards.
     */
    private void showPhotoPickDialog() {
        if (photoPickDialog == null) {
            photoPickDialog = new SelectPhotoDialog(PersonalActivity.this, new SelectPhotoDialog.SelectPhotoListener() {
                @Override
                public void onTakePhoto() {
                    // Taking a photo needs mounted external storage and the camera permission;
                    // each missing condition only shows a toast, and this code does not request
                    // the camera permission.
                    String state = Environment.getExternalStorageState();

                    if (state.equals(Environment.MEDIA_MOUNTED)) {
                        if (ContextCompat.checkSelfPermission(PersonalActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ToastUtils.showTextByType("没有拍照权限", ToastUtils.ToastPersonType.NONE);
                        } else {
                            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");

                            startActivityForResult(getImageByCamera, REQUEST_CAPTURE_IMAGE);
                        }
                    } else {
                        ToastUtils.showResTextByType(R.string.str_s_select_outside_tip, ToastUtils.ToastPersonType.NONE);
                    }
                }

                @Override
                public void onSelectPhoto() {
                    // Gallery picking on API 23 and above asks for storage permission with code 1
                    // first, and onRequestPermissionsResult calls pickImageFromGallery when it is
                    // granted. If write is already granted but read is not, nothing happens.
                    if (AppUtils.isApi23OrAbove() && ContextCompat.checkSelfPermission(PersonalActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(PersonalActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                1);
                    } else if (ContextCompat.checkSelfPermission(PersonalActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        pickImageFromGallery();
                    }
                }

                // Cancelling still sends a request: the session's current head URL, or an empty
                // string without a user, goes to updateHeadFromUrl.
                @Override
                public void onCancel() {
                    MHRUserBean user = UserSession.getUser();
                    String headUrl = "";

                    if (user != null) {
                        headUrl = StringUtils.safeToStringOrEmpty(user.getUserHeadimageUrl());
                    }

                    updateHeadFromUrl(headUrl);
                }
            });
        }

        photoPickDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first grant result is checked, which is the write permission since it is listed
        // first in both requests.
        switch(requestCode) {
            // Code 1 comes from the gallery path, where nothing was lost, so a grant continues
            // straight to the picker.
            case 1:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        pickImageFromGallery();
                    } else {
                        showTypedToast("不授权没办法设置头像噢", ToastUtils.ToastPersonType.GONE, 1);
                    }
                }

                break;
            // Code 2 comes from the camera path, whose photo was dropped while asking, so even a
            // grant only asks the user to try again.
            case PERMISSION_REQUEST_STORAGE_RETRY:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        showTypedToast("请重新设置头像噢", ToastUtils.ToastPersonType.GONE, 1);
                    } else {
                        showTypedToast("不授权没办法设置头像噢", ToastUtils.ToastPersonType.GONE, 1);
                    }
                }

                break;
        }
    }

    /**
     * The picked image's Uri comes back under REQUEST_PICK_IMAGE and is then cropped.
     */
    private void pickImageFromGallery() {
        Intent getImageByPick = new Intent(Intent.ACTION_PICK);
        getImageByPick.setType("image/*");

        startActivityForResult(getImageByPick, REQUEST_PICK_IMAGE);
    }

    /**
     * The dialog is built only on the first call, so its starting text and the position used by
     * the callback stay the values from that first call. The selection changes only the row's
     * displayed text; no request is sent from here.
     */
    private void showEditDialog(final int position) {
        // If the adapter is null on the first call the dialog stays null and the show below
        // throws.
        if (editDialog == null && adapter != null) {
            editDialog = new SexDialog(this,
                    StringUtils.safeToStringOrEmpty(adapter.getItem(position).getContentRight()),
                    new SexDialog.SexSelectListener() {
                        @Override
                        public void onSexSelected(String sex) {
                            // Checks the captured position against the current rows, since the
                            // list may have been replaced since the dialog was built.
                            if (adapter != null && adapter.getCount() > position) {
                                adapter.getItem(position).setContentRight(sex);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
        }

        editDialog.show();
    }

    /**
     * Sends the image to the system crop action. Every caller in this class passes
     * REQUEST_CROP_IMAGE, and both codes are handled alike in onActivityResult.
     */
    private void startCrop(int Image_ID, Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Asks for a square 250 by 250 result with a 1:1 aspect ratio, returned as a Bitmap in the
        // result Intent because "return-data" is true.
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);

        try {
            // Devices without a crop activity throw ActivityNotFoundException, which becomes a
            // toast instead of a crash.
            if (Image_ID == REQUEST_CROP_IMAGE) {
                startActivityForResult(intent, REQUEST_CROP_IMAGE); //启动裁剪
            } else {
                startActivityForResult(intent, REQUEST_CROP_IMAGE_ALT);
            }
        } catch (ActivityNotFoundException ex) {
            ToastUtils.showText(StringUtils.safeToStringOrEmpty(getString(R.string.str_crop_error)));
        }
    }

    /**
     * Builds the profile rows from the loaded entity, taking fallbacks from the session user.
     * Returns null when no user is signed in. With a null entity, as after a failed request, the
     * rows keep their labels but get no right-hand values.
     */
    private ArrayList<SelfListEntity> buildSettingItems(GetUserInfoEntity entity) {
        MHRUserBean user = UserSession.getUser();

        if (user == null) {
            return null;
        }

        String headUrl = StringUtils.safeToStringOrEmpty(user.getUserHeadimageUrl());
        String nickname = StringUtils.safeToStringOrEmpty(user.getNickName());

        entityList = new ArrayList<>();

        // The avatar row's type 0 and head URL are set only when the entity is non-null; the
        // server URL wins and the session user's URL is the fallback.
        SelfListEntity avatarGroup = new SelfListEntity();
        avatarGroup.setLineType(5);
        avatarGroup.setContentId(R.string.str_personal_avatar);
        avatarGroup.setIsShowHead(true);

        if (entity != null) {
            if (!StringUtils.isBlank(entity.getHeadimageUrl())) {
                avatarGroup.setHeadUrl(entity.getHeadimageUrl());
            } else {
                avatarGroup.setHeadUrl(headUrl);
            }

            // Row 0 in the final list; uploadHead and updateHeadFromUrl rely on the avatar being
            // at index 0.
            avatarGroup.setType(0);
        }

        SelfListEntity nicknameGroup = new SelfListEntity();
        nicknameGroup.setLineType(5);
        nicknameGroup.setContentId(R.string.str_personal_nickname);

        if (entity != null) {
            if (!StringUtils.isBlank(entity.getNickname())) {
                nicknameGroup.setContentRight(entity.getNickname());
            } else {
                nicknameGroup.setContentRight(nickname);
            }
        }

        // Types are set outside the null checks, so the remaining rows stay clickable even without
        // loaded data.
        nicknameGroup.setType(TYPE_NICKNAME);

        SelfListEntity signGroup = new SelfListEntity();
        signGroup.setLineType(3);
        signGroup.setContentId(R.string.str_personal_sign);

        if (entity != null) {
            if (!StringUtils.isBlank(entity.getSelfSign())) {
                signGroup.setContentRight(entity.getSelfSign());
            } else {
                signGroup.setContentRight("");
            }
        }

        signGroup.setType(TYPE_SIGN);

        SelfListEntity sexGroup = new SelfListEntity();
        sexGroup.setLineType(5);
        sexGroup.setContentId(R.string.str_personal_sex);

        if (entity != null) {
            // The server sends sex as "f" or "m" in either case; any other value leaves the row
            // blank.
            if (StringUtils.safeToStringOrEmpty(entity.getSex()).equalsIgnoreCase("f")) {
                sexGroup.setContentRight(getResources().getString(R.string.str_women));
            } else if (StringUtils.safeToStringOrEmpty(entity.getSex()).equalsIgnoreCase("m")) {
                sexGroup.setContentRight(getResources().getString(R.string.str_man));
            }
        }

        sexGroup.setType(TYPE_SEX);

        SelfListEntity birthdayGroup = new SelfListEntity();
        birthdayGroup.setLineType(5);
        birthdayGroup.setContentId(R.string.str_personal_birthday);

        if (entity != null) {
            birthdayGroup.setContentRight(StringUtils.safeToStringOrEmpty(entity.getBirthday()));
        }

        birthdayGroup.setType(TYPE_BIRTHDAY);

        SelfListEntity professionGroup = new SelfListEntity();
        professionGroup.setLineType(3);
        professionGroup.setContentId(R.string.str_personal_profession);

        if (entity != null) {
            professionGroup.setContentRight(StringUtils.safeToStringOrEmpty(entity.getJob()));
        }

        professionGroup.setType(TYPE_PROFESSION);

        SelfListEntity passwordGroup = new SelfListEntity();
        passwordGroup.setLineType(5);
        passwordGroup.setContentId(R.string.str_personal_update_pwd);
        passwordGroup.setType(TYPE_PASSWORD);

        SelfListEntity phoneGroup = new SelfListEntity();
        phoneGroup.setLineType(5);
        phoneGroup.setContentId(R.string.str_personal_binding_phone);

        if (entity != null) {
            // Missing numbers become empty strings before masking.
            phoneGroup.setContentRight(StringUtils.maskPhoneNumber(StringUtils.safeToStringOrEmpty(entity.getTelephone())));
        }

        phoneGroup.setType(TYPE_PHONE);

        SelfListEntity accountGroup = new SelfListEntity();
        accountGroup.setLineType(5);
        accountGroup.setContentId(R.string.str_personal_username);

        if (entity != null) {
            accountGroup.setContentRight(entity.getUsername() + "");
        }

        accountGroup.setType(TYPE_USERNAME);

        SelfListEntity mergeGroup = new SelfListEntity();
        mergeGroup.setLineType(5);
        mergeGroup.setContentId(R.string.str_personal_merge);
        mergeGroup.setType(TYPE_MERGE);

        // Fixed order: avatar, nickname, signature, sex, birthday, profession, password, phone,
        // then the optional merge row. Code that reaches a row by position, such as index 0 for
        // the avatar, depends on this order.
        entityList.add(avatarGroup);
        entityList.add(nicknameGroup);
        entityList.add(signGroup);
        entityList.add(sexGroup);
        entityList.add(birthdayGroup);
        entityList.add(professionGroup);
        entityList.add(passwordGroup);
        entityList.add(phoneGroup);

        // The merge row appears only when the server allows it with displayMerge equal to 1 and
        // the anonymous user has local favourites or reading history to move.
        if (entity != null && entity.getDisplayMerge() == 1) {
            int anonyUserId = UserSession.getAnonyUserId();
            boolean hasCollect = CollectFacade.hasCollectInfo(anonyUserId);
            boolean hasReadHistory = ReadhistoryManager.isReadhistoryExist(anonyUserId);

            if (hasCollect || hasReadHistory) {
                entityList.add(mergeGroup);
            }
        }

        return entityList;
    }

    /**
     * Fetches the profile and rebuilds all rows from it; on an error the rows are rebuilt from the
     * session only so the screen still lists its entries.
     */
    public void loadUserInfo() {
        ApiRequests.getUserInfo(new MHRCallbackListener<GetUserInfoBean>() {
            @Override
            public GetUserInfoBean onAsyncPreRequest() {
                // Reads a cached bean stored under "my_material" plus the current user id, the
                // same key onAsyncPreSuccess writes, so each user has a separate cache entry.
                GetUserInfoBean bean = (GetUserInfoBean) SaveDataStore.getSerializableCached("my_material" + UserSession.getCurrentUserId());

                if (bean == null) {
                    return null;
                }

                return bean;
            }

            @Override
            public void onAsyncPreSuccess(GetUserInfoBean result) {
                if (result != null) {
                    // A null result is never cached, so a failed response does not overwrite the
                    // stored profile.
                    SaveDataStore.saveSerializableCached(result, "my_material" + UserSession.getCurrentUserId());
                }
            }

            @Override
            public void onSuccess(GetUserInfoBean result) {
                if (result != null) {
                    // The raw bean is wrapped in GetUserInfoEntity before rows are built; a null
                    // result leaves the list unchanged.
                    userInfo = new GetUserInfoEntity(result);

                    if (adapter != null) {
                        adapter.replaceItems(buildSettingItems(userInfo));
                    }
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMsg) {
                ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(errorMsg), ToastUtils.ToastPersonType.FAILURE);

                if (adapter != null) {
                    // Both error callbacks show the message and then build rows with a null
                    // entity.
                    adapter.replaceItems(buildSettingItems(null));
                }
            }

            @Override
            public void onFailure(HttpException e) {
                if (e != null) {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }

                if (adapter != null) {
                    adapter.replaceItems(buildSettingItems(null));
                }
            }
        });
    }

    /**
     * Sends one profile change, with the fields not being changed passed as null. On success only
     * the head URL and birthday are applied locally, each to the row at position.
     */
    private void modifyUserInfo(final String headimageUrl, final String nickname, final String selfSign, final String sex, final String birthday, final int position) {
        ApiRequests.modifyUserInfo(headimageUrl, nickname, selfSign, sex, birthday, null, null, new MHRCallbackListener<ModifyUserInfoBean>() {
            @Override
            public void onSuccess(ModifyUserInfoBean result) {
                // An empty row list means the rows were never built, so there is nothing to
                // update.
                if (result != null && adapter != null && adapter.getItems().size() > 0) {
                    if (!StringUtils.isBlank(headimageUrl)) {
                        MHRUserBean user = UserSession.getUser();

                        if (user != null) {
                            user.setUserHeadimageUrl(headimageUrl);
                            UserSession.saveUser(user);
                        }

                        // A new head URL is also saved to the session user, so the URL the photo
                        // dialog's cancel path sends is current.
                        adapter.getItem(position).setHeadUrl(headimageUrl);
                        adapter.notifyDataSetChanged();
                    }

                    if (!StringUtils.isBlank(birthday)) {
                        // The row shows the same year-month-day string that was sent, such as
                        // "1990-5-7".
                        adapter.getItems().get(position).setContentRight(birthday);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMsg) {
                ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(getString(R.string.str_self_update)), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException e) {
                if (e != null) {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(getString(R.string.str_self_update)), ToastUtils.ToastPersonType.FAILURE);
                }
            }

            @Override
            public void onOver() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                hideLoading();
            }
        });
    }

    /**
     * Uploads the cropped Bitmap and, on success, passes the returned URL to modifyUserInfo with
     * position 0, the avatar row. The Uri parameter is not read.
     */
    private void uploadHead(Uri uri, final Bitmap bitmap) {
        ApiRequests.saveHeadimage(new MHRCallbackListener<UploadHeadBean>() {
            @Override
            public Map<String, Object> onAsyncPreParams() {
                // The image is added to the base parameters under key "h" as a JPEG stream at
                // quality 100 from BitmapUtils.
                Map<String, Object> params = super.onAsyncPreParams();

                if (bitmap != null) {
                    InputStream inputStream = BitmapUtils.toInputStream(bitmap, 100);

                    if (inputStream != null) {
                        params.put("h", inputStream);

                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                return params;
            }

            @Override
            public void onSuccess(UploadHeadBean result) {
                if (result != null && !StringUtils.isBlank(result.getHeadimageUrl())) {
                    // Position 0 is the avatar row in the order built by buildSettingItems.
                    modifyUserInfo(result.getHeadimageUrl(), null, null, null, null, 0);
                }
            }

            // Upload errors hide loading here because modifyUserInfo, whose onOver would do it, is
            // never reached.
            @Override
            public void onCustomException(String errorCode, String errorMsg) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(getString(R.string.str_self_head_update)), ToastUtils.ToastPersonType.FAILURE);

                hideLoading();
            }

            @Override
            public void onFailure(HttpException e) {
                if (e != null) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(getString(R.string.str_self_head_update)), ToastUtils.ToastPersonType.FAILURE);

                    hideLoading();
                }
            }
        });
    }

    /**
     * Sends a head URL to the server through randModifyUserHead and applies the URL the server
     * returns. Loading is hidden first in every callback.
     */
    private void updateHeadFromUrl(String headimageUrl) {
        showLoading();
        ApiRequests.randModifyUserHead(headimageUrl, new MHRCallbackListener<HashMap<String, Object>>() {
            @Override
            public void onSuccess(HashMap<String, Object> result) {
                hideLoading();

                if (result != null) {
                    // The server marks success with "isSuccess" equal to 1; a missing key throws
                    // here.
                    int isSuccess = Integer.parseInt(result.get("isSuccess").toString());

                    if (isSuccess == 1) {
                        // The server's URL, not the one sent, is saved to the session user and
                        // shown in row 0, the avatar.
                        String headimageUrl = StringUtils.safeToStringOrEmpty(result.get("headimageUrl").toString());

                        if (adapter.getItems().size() > 0 && !StringUtils.isBlank(headimageUrl)) {
                            MHRUserBean user = UserSession.getUser();

                            if (user != null) {
                                user.setUserHeadimageUrl(headimageUrl);
                                UserSession.saveUser(user);
                            }

                            adapter.getItem(0).setHeadUrl(headimageUrl);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // A response other than 1 shows the avatar-update error message.
                        showMessage(StringUtils.safeToStringOrEmpty(getString(R.string.str_self_head_update)));
                    }
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMsg) {
                hideLoading();

                ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(errorMsg), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException e) {
                hideLoading();

                if (e != null) {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }

    /**
     *
     * @param anonyUserId 匿名用户
     * @param userId 注册用户
     */
    public void mergeAccount(int anonyUserId, int userId) {
        // Asks the server to merge the anonymous account into the signed-in one.
        ApiRequests.mergeUser(anonyUserId, userId, 1,  new MHRCallbackListener<MergeBean>() {
            // When the server allows the merge (isAllowMerge is 1), local reading history and
            // favourites are moved from the anonymous id to the signed-in id before onSuccess
            // runs.
            @Override
            public void onAsyncPreSuccess(MergeBean result) {
                if (result != null) {
                    // 合并成功，清除缓存数据
                    if (result.getIsAllowMerge() == 1) {
                        // The ids are read again from UserSession rather than taken from the
                        // method's parameters.
                        int anonyUserId = UserSession.getAnonyUserId();
                        int userId = UserSession.getUserId();

                        ReadhistoryManager.restoreReadhistory(anonyUserId, userId);
                        CollectFacade.migrateCollects(anonyUserId, userId);
                    }
                }
            }

            @Override
            public void onSuccess(MergeBean result) {
                if (result != null) {
                    // A refusal (isAllowMerge is 0) shows the server's own message; a successful
                    // merge shows nothing.
                    if (result.getIsAllowMerge() == 0) {
                        showMessageDialog(result.getMessage());
                    }
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMsg) {
                ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(errorMsg), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException e) {
                if (e != null) {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }

    /**
     * Reuses one dialog and sets only its text and right button on each call; the button just
     * closes it.
     */
    private void showMessageDialog(String message) {
        if (messageDialog == null) {
            messageDialog = new DownloadDialog(PersonalActivity.this);
        }

        messageDialog.setInfo(StringUtils.safeToStringOrEmpty(message));
        messageDialog.setRightButton(getString(R.string.str_confirm_d), ManhuarenApplication.getInstance().getResources().getColor(R.color.color_4), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.dismiss();
            }
        });

        messageDialog.show();
    }
}
