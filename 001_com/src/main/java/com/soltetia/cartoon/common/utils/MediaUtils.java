/*
 * Helpers for device images: listing image paths from the media store, grouping them by parent
 * folder, decoding a downsampled bitmap from a Uri, loading one off the main thread, and cropping
 * a bitmap into a rounded tile. groupFilesByFolder builds on queryImagePaths and
 * getParentFolderName. BitmapLoadTask is an inner class that calls decodeSampledBitmap on the
 * enclosing instance, so the Context given to the constructor serves all content resolver access.
 */
package com.soltetia.cartoon.common.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.soltetia.cartoon.bean.FileTraversalBean;
import com.soltetia.cartoon.common.impl.ImageLoadCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class MediaUtils {
    Context context;

    public MediaUtils(Context context) {
        this.context = context;
    }

    /**
     * The query Uri is read back from an ACTION_PICK intent built with the external images Uri.
     * Only the file path column is requested, so each cursor row yields one path at index 0.
     */
    public ArrayList<String> queryImagePaths() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Uri uri = intent.getData();
        ArrayList<String> images = new ArrayList<String>();
        String[] proj = {MediaStore.Images.ImageColumns.DATA};
        Cursor cursor = context.getContentResolver()
                               .query(uri, proj, null, null, null);
        while (cursor.moveToNext()) {
            // 最后根据索引值获取图片路径 结果类似 /mnt/sdcard/DCIM/100MEDIA/IMAG0010.jpg
            String path = cursor.getString(0);
            File file = new File(path);
            images.add(file.getAbsolutePath());
        }
        cursor.close();
        return images;
    }

    /**
     * Parent folder names go into a TreeSet, so each folder appears once and groups come out
     * sorted by name. Every path is then scanned again for each folder to fill that folder's
     * filecontent. For /a/x.jpg, /b/y.jpg and /a/z.jpg this gives group a with x and z, and group
     * b with y, keeping the full paths.
     */
    public List<FileTraversalBean> groupFilesByFolder() {
        List<FileTraversalBean> group = new ArrayList<FileTraversalBean>();
        List<String> filenames = queryImagePaths();
        List<String> tempfilenames = new ArrayList<String>();

        if (filenames != null) {

            Set<String> set = new TreeSet<String>();

            for (int i = 0; i < filenames.size(); i++) {
                tempfilenames.add(getParentFolderName(filenames.get(i)));
            }

            for (int i = 0; i < tempfilenames.size(); i++) {
                set.add(tempfilenames.get(i));
            }

            String[] filesname = set.toArray(new String[0]);

            for (int i = 0; i < filesname.length; i++) {
                String filename = filesname[i];
                FileTraversalBean traversalbean = new FileTraversalBean();
                traversalbean.filename = filename;
                group.add(traversalbean);
            }

            for (int i = 0; i < group.size(); i++) {
                for (int j = 0; j < filenames.size(); j++) {
                    String filename = filenames.get(j);
                    if (group.get(i).filename.equals(getParentFolderName(filename))) {
                        group.get(i).filecontent.add(filenames.get(j));
                    }
                }
            }

        }
        return group;
    }

    /**
     * Decodes twice. The first pass sets inJustDecodeBounds to read only the image size, and the
     * second decodes pixels with the chosen sample size, so the stream must be reopened between
     * passes. Sampling applies only when both dimensions exceed the target, and then uses the
     * larger rounded-up ratio.
     */
    public Bitmap decodeSampledBitmap(Uri selectedImage, int width, int height) throws FileNotFoundException {

        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;
        InputStream stream = context.getContentResolver().openInputStream(selectedImage);
        BitmapFactory.decodeStream(stream, null, options);
        closeStream(stream);

        int photoWidth = options.outWidth;
        int photoHeight = options.outHeight;

        // For a 1000x600 photo and a 200x200 target the ratios are 5 and 3, so inSampleSize
        // becomes 5. For 1000x150 the height ratio is 1, and the image is decoded at full size.
        int widthScale = (int) Math.ceil((float) photoWidth / width);
        int heightScale = (int) Math.ceil((float) photoHeight / height);

        if (widthScale > 1 && heightScale > 1) {
            if (widthScale > heightScale) {
                options.inSampleSize = widthScale;
            } else {
                options.inSampleSize = heightScale;
            }
        }

        options.inJustDecodeBounds = false;

        stream = context.getContentResolver().openInputStream(selectedImage);
        Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
        closeStream(stream);
        return bitmap;
    }

    private static void closeStream(InputStream stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
        }
    }

    /**
     * Returns the second-to-last path segment, so /mnt/sdcard/DCIM/IMG1.jpg gives DCIM.
     */
    public String getParentFolderName(String filename) {
        String[] spiltresult = filename.split("/");
        if (spiltresult != null)
            return spiltresult[spiltresult.length - 2];
        return null;
    }

    public class BitmapLoadTask extends AsyncTask {

        ImageView imageView;
        ImageLoadCallback callback;

        BitmapLoadTask(ImageView imageView, ImageLoadCallback callback) {
            this.imageView = imageView;
            this.callback = callback;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return decodeImages((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            deliverBitmap((Bitmap) result);
        }

        /**
         * Each path is decoded against a 200x200 target, but only the last decoded bitmap is
         * returned. A FileNotFoundException ends the loop, and the bitmap decoded before it is
         * returned.
         */
        protected Bitmap decodeImages(String... paths) {
            Bitmap bitmap = null;
            if (paths != null) {
                try {
                    for (int i = 0; i < paths.length; i++) {
                        bitmap = decodeSampledBitmap(Uri.fromFile(new File(paths[i])), 200, 200);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return bitmap;
        }


        /**
         * The callback is skipped when no bitmap was produced, so the ImageView is left as it was.
         */
        protected void deliverBitmap(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (bitmap != null) {
                callback.onBitmapLoaded(imageView, bitmap);
            }
        }
    }

    public void loadImageAsync(ImageView imageView, ImageLoadCallback callback, String... paths) {
        new BitmapLoadTask(imageView, callback).execute(paths);
    }
    /**
     * 按正方形裁切图片
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        /**
         * 获取瓦片边长
         */
        int w = bitmap.getWidth();
        // Crops a square and draws it through a rounded rectangle. When the bitmap is portrait or
        // square, the source is the top w x w region. When it is wider, the source is the centred
        // h x h region. The corner radius is half the side minus 5.
        int h = bitmap.getHeight();
        float roundPx = 0;
        int left=0, top=0, right=0, bottom=0;
        /**
         * 实际瓦片参数和截取的位置信息
         */
        if (w <= h) {
            roundPx = w / 2 - 5;
            left = 0;
            right = w;
            w = h = bottom = right;
            top = 0;
        }
        else
        {
            roundPx = h / 2 - 5;
            // For a 300x200 bitmap, left is 50 and right is 250, which selects the centred 200x200
            // region with a radius of 95.
            left = (w - h) / 2;
            right = w - left;
            bottom = h;
            w = h;
        }
        /**
         * new出相应位图
         */
        Bitmap _bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(_bmp);
        Paint paint = new Paint();
        /**
         * 设置框
         */
        Rect src = new Rect(left, top, right, bottom);
        Rect dst = new Rect(0, 0, w, h);
        /**
         * 实际框适当内缩
         */
        RectF rectF = new RectF(dst.left + 15,dst.top + 15,dst.right - 20,dst.bottom - 20);
        // The mask is inset 15 pixels at the top and left and 20 at the bottom and right, so the
        // tile's edges outside it stay transparent.
        paint.setAntiAlias(true);
        canvas.drawARGB(0,0,0,0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF,roundPx,roundPx,paint);
        // SRC_IN keeps bitmap pixels only where the rounded rectangle was painted. The grey paint
        // fixes the shape but its colour never shows.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap,src,dst,paint);
        return _bmp;
    }

}
