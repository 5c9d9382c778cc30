/*
 * Lets the user draw colored strokes over one manga page and then save or share the result as a
 * PNG. initView reads a ReadMangaEntity from the intent, fetches its page through the Fresco image
 * pipeline, and hands a mutable copy of the decoded bitmap to ScrawlView with a red pen. A missing
 * entity or a failed or cancelled load shows a toast and closes the screen. The color buttons swap
 * the ScrawlView paint for a cached one per color. The finish button runs SaveImageTask to write
 * the drawing under mangaSaveDir off the main thread, then opens a share-or-save dialog for that
 * file.
 */
package com.soltetia.cartoon.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.common.dialog.DownloadDialog;
import com.soltetia.cartoon.common.image2.ImageLoadCallback;
import com.soltetia.cartoon.common.image2.ImageRequestFactory;
import com.soltetia.cartoon.common.image2.PageImageLoader;
import com.soltetia.cartoon.common.image2.RefererHeaders;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.subview.ScrawlView;
import com.soltetia.cartoon.entity.ReadMangaEntity;
import com.soltetia.cartoon.module.save.UserSession;
import com.cynoren.cynoren.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import uk.co.senab.photoview.PhotoView;

/**
 * 漫画涂鸦
 */
public class ScrawlActivity extends BaseActivity implements View.OnClickListener {
    private TextView cancelButton, finishButton;
    private ImageView undoButton;
    private ImageView redButton, blueButton, yellowButton, greenButton, purpleButton;
    private ScrawlView scrawlView;
    private PhotoView photoView;
    /**
     * Each constant is both a pen color and the key under which getPaint caches that color's
     * Paint. onClick maps each of the five color buttons to exactly one of them.
     */
    private final static int redColor = 0xFFFF3D3D;
    private final static int blueColor = 0xFF3DB8FF;
    private final static int yellowColor = 0xFFFFEE2B;
    private final static int greenColor = 0xFF36FF44;
    private final static int purpleColor = 0xFFCD36FF;
    /**
     * Holds at most one Paint per pen color, filled on first use by getPaint. The starting red
     * paint built in onBitmapReady is separate and is not stored here.
     */
    private SparseArray<Paint> paintCache = new SparseArray<>();
    /**
     * Built on first use and then reused for every later cancel tap.
     */
    private DownloadDialog giveUpDialog;
    /**
     * Rebuilt by showShareDialog whenever the saved path differs from shareDialogPath.
     */
    private DownloadDialog shareDialog;
    private String shareDialogPath;
    private ImagePipeline imagePipeline;
    /**
     * Saved drawings go into a CynoRen folder at the root of external storage; the trailing slash
     * lets a file name be appended directly.
     */
    private static final String mangaSaveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CynoRen/";//文件夹

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_scrawl;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        imagePipeline = Fresco.getImagePipeline();
    }

    @Override
    protected void initView() {
        scrawlView = (ScrawlView) this.findViewById(R.id.sv_image);
        photoView = (PhotoView) this.findViewById(R.id.iv_image);
        undoButton = (ImageView) this.findViewById(R.id.iv_undo);
        cancelButton = (TextView) this.findViewById(R.id.tv_cancel_btn);
        finishButton = (TextView) this.findViewById(R.id.tv_finish_btn);
        redButton = (ImageView) this.findViewById(R.id.iv_red);
        blueButton = (ImageView) this.findViewById(R.id.iv_blue);
        yellowButton = (ImageView) this.findViewById(R.id.iv_yellow);
        greenButton = (ImageView) this.findViewById(R.id.iv_green);
        purpleButton = (ImageView) this.findViewById(R.id.iv_purple);
        // The page to draw on comes only from this serializable extra.
        final ReadMangaEntity entity = (ReadMangaEntity) getIntent().getSerializableExtra("obj_readMangaEntity");

        // Returning here keeps a null entity from reaching the image request below.
        if (entity == null) {
            showLoadFailedAndFinish();
            return;
        }

        // The URL comes from PageImageLoader.resolveCachedUrl for this entity. safeToStringOrEmpty
        // turns that result into a string before Uri.parse.
        ImageRequest request = ImageRequestFactory.create(Uri.parse(StringUtils.safeToStringOrEmpty(PageImageLoader.resolveCachedUrl(entity, true))));
        // RefererHeaders is given the entity's referer before the fetch is started.
        RefererHeaders.setReferer(entity.getReferer());
        final DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(request, null);
        // CallerThreadExecutor runs the callbacks on whichever thread delivers the result. Each of
        // the three outcomes closes the data source once it has been handled.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
                                 @Override
                                 public void onNewResultImpl(@Nullable Bitmap bitmap) {
                                     // displayImageAt shows the bitmap in photoView, cropped by
                                     // the entity's picture location and top and bottom Y. It then
                                     // reports back through this callback.
                                     PageImageLoader.displayImageAt(photoView, bitmap, entity.getPicLocation(), entity.getTopY(), entity.getBottomY(), new ImageLoadCallback() {
                                         @Override
                                         public void onError(Throwable cause) {
                                            showLoadFailedAndFinish();
                                         }

                                         @Override
                                         public void onFinish() {

                                         }

                                         @Override
                                         public void onBitmapReady(Bitmap bitmap) {
                                             // Bitmap.copy with isMutable set to true gives
                                             // ScrawlView its own ARGB_8888 bitmap it can draw
                                             // onto, separate from the one passed in.
                                             scrawlView.setBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true));
                                             // These are the same settings as
                                             // createPaint(redColor): round joins and caps and a
                                             // 12 px stroke. The pen therefore starts red, which
                                             // matches the red button marked selected below.
                                             Paint paint = new Paint();
                                             paint.setAntiAlias(true);
                                             paint.setDither(true);
                                             paint.setColor(redColor);
                                             paint.setStyle(Paint.Style.STROKE);
                                             paint.setStrokeJoin(Paint.Join.ROUND);
                                             paint.setStrokeCap(Paint.Cap.ROUND);
                                             paint.setStrokeWidth(12);
                                             scrawlView.setPaint(paint);
                                             redButton.setSelected(true);
                                         }
                                     });
                                     // Closed after displayImageAt returns, so the callback above
                                     // has already been handed the bitmap.
                                     dataSource.close();
                                 }

                                 @Override
                                 public void onFailureImpl(DataSource dataSource) {
                                     showLoadFailedAndFinish();
                                     dataSource.close();
                                 }

                                 @Override
                                 public void onCancellation(DataSource<CloseableReference<CloseableImage>> dataSource) {
                                     // A cancelled fetch is handled the same way as a failure: a
                                     // toast, then the screen closes.
                                     super.onCancellation(dataSource);
                                     showLoadFailedAndFinish();
                                     dataSource.close();
                                 }
                             }, CallerThreadExecutor.getInstance()
        );

    }

    /**
     * Shared exit for a null entity and for every load failure or cancellation path in initView.
     */
    private void showLoadFailedAndFinish(){
        ToastUtils.showTextByType("对不起,获取图片失败", ToastUtils.ToastPersonType.FAILURE);
        this.finish();
    }

    @Override
    protected void initListener() {
        // All eight controls route to onClick, which tells them apart by view id.
        undoButton.setOnClickListener(this);
        redButton.setOnClickListener(this);
        blueButton.setOnClickListener(this);
        yellowButton.setOnClickListener(this);
        greenButton.setOnClickListener(this);
        purpleButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Undo is delegated to ScrawlView. Each color branch marks its button, then installs the
        // cached paint. The null check only matters if getPaint is ever given a color outside the
        // five it knows.
        int id = v.getId();
        if (id == R.id.iv_undo) {
            scrawlView.undo();
            UmengEvents.trackScrawlRevocation(this);
        } else if (id == R.id.iv_red) {
            selectPenButton(v);
            Paint paint = getPaint(redColor);
            if (paint != null) {
                scrawlView.setPaint(paint);
            }
            UmengEvents.trackScrawlColor(this, "red");
        } else if (id == R.id.iv_blue) {
            selectPenButton(v);
            Paint paint = getPaint(blueColor);
            if (paint != null) {
                scrawlView.setPaint(paint);
            }
            UmengEvents.trackScrawlColor(this, "blue");
        } else if (id == R.id.iv_yellow) {
            selectPenButton(v);
            Paint paint = getPaint(yellowColor);
            if (paint != null) {
                scrawlView.setPaint(paint);
            }
            UmengEvents.trackScrawlColor(this, "yellow");
        } else if (id == R.id.iv_green) {
            selectPenButton(v);
            Paint paint = getPaint(greenColor);
            if (paint != null) {
                scrawlView.setPaint(paint);
            }
            UmengEvents.trackScrawlColor(this, "green");
        } else if (id == R.id.iv_purple) {
            selectPenButton(v);
            Paint paint = getPaint(purpleColor);
            if (paint != null) {
                scrawlView.setPaint(paint);
            }
            UmengEvents.trackScrawlColor(this, "purple");
        } else if (id == R.id.tv_cancel_btn) {
            showGiveUpDialog();
            UmengEvents.trackScrawlBackDialog(this);
        } else if (id == R.id.tv_finish_btn) {
            // The file name is the current time in milliseconds plus .png, for example
            // .../CynoRen/123456789.png. Successive saves therefore get distinct names unless two
            // land in the same millisecond.
            new SaveImageTask(mangaSaveDir + System.currentTimeMillis() + ".png").execute();
            UmengEvents.trackScrawlFinish(this);
        }
    }
    //保存Bitmap
    class SaveImageTask extends AsyncTask<Void, Void, Void> {
        String filePath;

        public SaveImageTask(String filePath) {
            this.filePath = filePath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onSaveComplete(aVoid);
        }

        /**
         * The share dialog is shown even if the write failed, since saveBitmapTo swallows its
         * exceptions. The dialog's buttons then check whether the file exists before acting.
         */
        protected void onSaveComplete(Void aVoid) {
            super.onPostExecute(aVoid);
            dismissLoadingDialog();
            cancel(true);
            showShareDialog(filePath);
        }

        @Override
        protected Void doInBackground(Void... params) {
            saveBitmapTo(filePath);
            return null;
        }
    }

    /**
     * The directory is created first. ScrawlView's bitmap is then written as PNG, where the
     * quality of 100 has no effect because PNG is lossless. The file is reopened in append mode
     * and the current user id is written after the image bytes as UTF-8 text. Errors are printed
     * and not rethrown, so a failed write leaves no file or a partial one for the dialog to
     * detect.
     */
    private void saveBitmapTo(String filePath) {
        com.soltetia.cartoon.common.utils.FileUtils2.createDirectories(mangaSaveDir);
        if (scrawlView != null) {
            Bitmap bitmap = scrawlView.getBitmap();
            FileOutputStream fileOutputStream = null;
            try {
                File file = new File(filePath);
                // createNewFile returns false when the file already exists. The FileOutputStream
                // below truncates it either way.
                file.createNewFile();
                fileOutputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The stream is flushed and closed here so the PNG bytes are complete on disk
                // before the append pass opens the same path. Errors from closing are ignored.
                if(fileOutputStream != null){
                    try {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    } catch (IOException e) {
                    }
                }
            }
            try {
                // Passing true opens in append mode, so the PNG bytes stay and the user id text is
                // added at the end of the same file.
                fileOutputStream = new FileOutputStream(filePath, true);
                fileOutputStream.write((UserSession.getCurrentUserId()+"").getBytes("UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                try {
                    if (fileOutputStream != null)
                        fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Cancel only dismisses the dialog. Confirm dismisses it and closes the activity, dropping the
     * unsaved drawing.
     */
    private void showGiveUpDialog() {
        if (giveUpDialog == null) {
            giveUpDialog = new DownloadDialog(this);
            giveUpDialog.setCancelButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    giveUpDialog.dismiss();
                    UmengEvents.trackScrawlBackDialogCancel(ScrawlActivity.this);
                }
            });
            giveUpDialog.setConfirmButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    giveUpDialog.dismiss();
                    finish();
                    UmengEvents.trackScrawlBackDialogConfirm(ScrawlActivity.this);
                }
            });
            giveUpDialog.setInfo(getString(R.string.str_scrawl_give_up));
        }
        giveUpDialog.show();
    }

    /**
     * The dialog and its listeners are built again whenever the path changes, so they always act
     * on the latest saved file.
     */
    private void showShareDialog(final String path) {
        // A blank path produces no dialog at all.
        if (StringUtils.isBlank(path)) {
            return;
        }
        if (shareDialog == null || !path.equals(shareDialogPath)) {
            shareDialogPath = path;
            shareDialog = new DownloadDialog(this);
            shareDialog.setLeftButton(getString(R.string.str_share), R.color.color_8, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareDialog.dismiss();
                    Intent share_intent = new Intent();
                    share_intent.setAction(Intent.ACTION_SEND);// 设置分享行为
                    boolean exists = new File(path).exists();
                    if (exists) {
                        share_intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                        share_intent.putExtra(Intent.EXTRA_TEXT, StringUtils.safeToStringOrEmpty(getString(R.string.str_share_image)));// 分享的内容
                        share_intent.setType("image/*");// 设置分享内容的类型
                        try {
                            startActivity(Intent.createChooser(share_intent, "分享到"));
                        } catch (ActivityNotFoundException e) {
                            ScrawlActivity.this.showToast("找不到该分享应用组件");
                        }
                        UmengEvents.trackScrawlShare(ScrawlActivity.this);
                    } else {
                        ScrawlActivity.this.showToast("保存分享图片失败啦，请检查您是否授权漫画人相关文件操作权限");
                    }
                }
            });
            shareDialog.setRightButton(getString(R.string.str_save), R.color.color_8, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean exists = new File(path).exists();
                    if (exists) {
                        ScrawlActivity.this.showToast(getString(R.string.str_save_at) + path);
                        finish();
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.parse("file://" + path));
                        sendBroadcast(intent);
                        UmengEvents.trackScrawlSave(ScrawlActivity.this);
                    } else {
                        ScrawlActivity.this.showToast("保存图片失败啦，请检查您是否授权漫画人相关文件操作权限");
                    }
                }
            });
            shareDialog.setInfo(getString(R.string.str_share_or_save));
        }
        shareDialog.show();
    }

    /**
     * Clears the selected state of all five color buttons before marking v, so exactly one pen
     * button appears selected.
     */
    private void selectPenButton(View v) {
        redButton.setSelected(false);
        blueButton.setSelected(false);
        yellowButton.setSelected(false);
        greenButton.setSelected(false);
        purpleButton.setSelected(false);
        v.setSelected(true);
    }

    /**
     * The cache is created lazily and recreated if it is null. For a known color, the stored Paint
     * is returned or built and appended on the first request. For example, the first blue tap
     * creates one paint, and later blue taps get the same instance. Any other color value returns
     * null.
     */
    private Paint getPaint(int color) {
        if (paintCache == null) {
            paintCache = new SparseArray<>();
        }
        Paint paint = null;
        if (color == redColor) {
            paint = paintCache.get(redColor);
            if (paint == null) {
                paint = createPaint(redColor);
                paintCache.append(redColor, paint);
            }
        } else if (color == blueColor) {
            paint = paintCache.get(blueColor);
            if (paint == null) {
                paint = createPaint(blueColor);
                paintCache.append(blueColor, paint);
            }
        } else if (color == yellowColor) {
            paint = paintCache.get(yellowColor);
            if (paint == null) {
                paint = createPaint(yellowColor);
                paintCache.append(yellowColor, paint);
            }
        } else if (color == greenColor) {
            paint = paintCache.get(greenColor);
            if (paint == null) {
                paint = createPaint(greenColor);
                paintCache.append(greenColor, paint);
            }
        } else if (color == purpleColor) {
            paint = paintCache.get(purpleColor);
            if (paint == null) {
                paint = createPaint(purpleColor);
                paintCache.append(purpleColor, paint);
            }
        }
        return paint;
    }

    /**
     * Style.STROKE draws paths as lines instead of filled shapes. The round joins and caps smooth
     * the ends of each stroke.
     */
    private Paint createPaint(int color) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(12);
        return paint;
    }
}
