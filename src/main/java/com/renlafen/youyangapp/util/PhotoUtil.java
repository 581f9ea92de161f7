/*
 * Runs a pick-or-shoot, then crop, then preview flow for one photo slot. gallery or camera starts
 * a system activity for a result, and the host activity must pass its results to onActivityResult.
 * A gallery or camera result sends the image URI to the system crop activity, which writes into a
 * fresh temporary file from getTempUri. The crop result then decodes that file and replaces the
 * gallery layout's content with a thumbnail whose click opens ShowImageActivity. The caller owns
 * the shared counter and the list of temporary files, and this class only adds to them.
 */
package com.renlafen.youyangapp.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 相片工具类
 */
public class PhotoUtil {
    /* 用来标识请求照相功能的activity */
    private static final int PHOTO_REQUEST_CAMERA = 1;
    /* 用来标识请求gallery的activity */
    private static final int PHOTO_REQUEST_GALLERY = 2;
    /* 拍照的照片存储位置 */
    private File tempFile;
    /* 用来标识结果 */
    private static final int PHOTO_REQUEST_CUT = 3;
    /**
     * Request code for the viewer opened from a thumbnail; onActivityResult does not handle it and
     * returns false.
     */
    private static final int PHOTO_REQUEST_IMG = 4;
    /**
     * Incremented once per crop, so each crop writes to a new file name; the value is shared with
     * the caller.
     */
    private AtomicInteger addViewTag;
    private String photo_file_name;
    /**
     * Set in getTempUri when a crop starts and read when the crop result arrives, so the two steps
     * must pair up.
     */
    public Uri tempPhotoUri;

    private LinearLayout yourGallery; // 要向这里加入图片
    private Activity mActivity;// 上下文环境
    /**
     * Every temporary file made for a crop is appended here; deleting them is left to the list's
     * owner.
     */
    private List<File> listfile; // 要删除的临时文件

    public PhotoUtil(Activity mActivity, LinearLayout yourGallery, AtomicInteger addViewTag, List<File> listfile, String photo_file_name) {
        this.mActivity = mActivity;
        this.yourGallery = yourGallery;
        this.listfile = listfile;
        this.addViewTag = addViewTag;
        this.photo_file_name = photo_file_name;
    }


    /**
     * 相册照片
     */
    public void gallery(View view) {
        // 激活系统图库，选择一张图片
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Any image MIME type is accepted from the picker.
        intent.setType("image/*");
        // 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_GALLERY
        this.mActivity.startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }


    /**
     * 拍摄照片
     */
    public void camera(View view) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可以用，可用进行存储
        if (hasSdcard()) {
            // Clears any earlier photo at the same path in the external storage root, so the
            // camera writes a fresh file that onActivityResult later reads.
            File tempFile = new File(Environment.getExternalStorageDirectory(), photo_file_name);
            try {
                // File.delete returns false when nothing is there, so a missing file is not an
                // error.
                tempFile.delete();
            } catch (Exception e) {

            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment
                            .getExternalStorageDirectory(), photo_file_name)));
        }
        // Without mounted storage no EXTRA_OUTPUT is set, and the camera result branch then only
        // shows a toast.
        this.mActivity.startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
    }


    @SuppressWarnings("deprecation")
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri = null;
        // -1 is Activity.RESULT_OK; a cancelled or failed result returns false before any request
        // code is checked.
        if (resultCode != -1) { //检测是否成功
            return false;
        }
        if (requestCode == PHOTO_REQUEST_GALLERY) { //检测是请求码是否正确
            // A gallery result with no data is ignored.
            if (data != null) {
                //得到图片的全路径
                uri = data.getData();
                try {
                    crop(uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (requestCode == PHOTO_REQUEST_CAMERA) {
            if (hasSdcard()) {
                // Rebuilds the same path that camera() passed as EXTRA_OUTPUT.
                tempFile = new File(Environment.getExternalStorageDirectory(), photo_file_name);
                uri = Uri.fromFile(tempFile);
                try {
                    crop(uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(this.mActivity, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == PHOTO_REQUEST_CUT) {
            if (yourGallery == null) {
                // The only case that returns true: a crop result with no layout to show it in.
                return true;
            }
            // Clearing first means the layout shows only the latest crop.
            yourGallery.removeAllViews();
            View photo = insertPhoto(tempPhotoUri);
            // insertPhoto returns null when the cropped file cannot be opened, and then nothing is
            // added.
            if (photo != null) {
                yourGallery.addView(photo);
            }

        }
        return false;
    }


    /*
    剪裁图片
    */
    private void crop(Uri uri) {
        // Crop request: a 4:3 frame scaled to 800 by 600 pixels. Because return-data is false, the
        // result is written as JPEG to the EXTRA_OUTPUT file, not returned in the Intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 4);
        intent.putExtra("aspectY", 3);
        // outputX,outputY 是剪切图片的宽高
        intent.putExtra("outputX", 800);
        intent.putExtra("outputY", 600);
        intent.putExtra("return-data", false);
        // Each crop calls getTempUri, which advances the counter and creates and records a new
        // file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        this.mActivity.startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    protected Uri getTempUri() {
        // Must run before getTempFile, which names the file from the counter; a counter at 0
        // becomes 1 and gives temp_1photo.jpg.
        addViewTag.incrementAndGet();
        File tempFile = getTempFile();
        listfile.add(tempFile);
        tempPhotoUri = Uri.fromFile(tempFile);
        return tempPhotoUri;
    }

    protected File getTempFile() {
        File f;
        if (hasSdcard()) {
            // Uses the counter's current value without changing it.
            f = new File(Environment.getExternalStorageDirectory(), "temp_" + addViewTag.get() + "photo.jpg");
            try {
                // createNewFile returns false if the file already exists; on IOException only a
                // toast is shown and the File is still returned.
                f.createNewFile();
            } catch (IOException e) {
                Toast.makeText(this.mActivity, "SD临时文件读取错误！", Toast.LENGTH_LONG).show();
            }
        } else {
            // Without mounted storage the file goes under /data/data instead.
            f = new File("/data/data/temp_" + addViewTag.get() + "photo.jpg");
            try {
                f.createNewFile();
            } catch (IOException e) {
                Toast.makeText(this.mActivity, "缓存目录临时文件读取错误！", Toast.LENGTH_LONG).show();
            }
        }
        return f;
    }

    /*
    判断sdcard是否被挂载
    */
    private boolean hasSdcard() {
        // Only MEDIA_MOUNTED counts; a read-only mount is treated as no storage.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 拍照之后直接将照片显示在界面上
     */
    private View insertPhoto(Uri uri) {
        Bitmap bm = null;
        try {
            // 读取图片到内存
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // RGB_565 takes 2 bytes per pixel instead of 4, so an 800 by 600 crop needs about
            // 960,000 bytes instead of 1,920,000.
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            opt.inInputShareable = true;
            opt.inPurgeable = true;
            InputStream is = this.mActivity.getContentResolver()
                    .openInputStream(uri);
            bm = BitmapFactory.decodeStream(is, null, opt);
            is.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A file that cannot be opened gives null, so no thumbnail is added.
            return null;
        } catch (IOException e1) {
            // An error on close still keeps the decoded bitmap and builds the view.
            e1.printStackTrace();
        }

        // 装入照片布局,
        LinearLayout temp = new LinearLayout(this.mActivity);

        temp.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        temp.setGravity(Gravity.CENTER);
        ImageView imageView = new ImageView(this.mActivity);
        // Fixed width of 300 pixels; with adjustViewBounds the height wraps to keep the image's
        // aspect ratio.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(300,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setImageBitmap(bm);
        imageView.setOnClickListener(imt);
        imageView.setAdjustViewBounds(true);

        // 装入照片
        temp.addView(imageView);
        // The URI stored as the tag is what imt reads on click.
        imageView.setTag(uri);

        return temp;
    }

    View.OnClickListener imt = new View.OnClickListener() {
        public void onClick(View v) {
            // Reads the URI that insertPhoto tagged on the clicked image and opens
            // ShowImageActivity with it as data.
            Uri tempuri = (Uri) v.getTag();
            Intent intent = new Intent(PhotoUtil.this.mActivity,
                    ShowImageActivity.class);
            intent.setData(tempuri);
            PhotoUtil.this.mActivity.startActivityForResult(intent,
                    PHOTO_REQUEST_IMG);
        }
    };


}
