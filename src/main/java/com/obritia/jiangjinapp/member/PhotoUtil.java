/*
 * Gets a picture from the gallery or the camera, then crops it to an 800x600 JPEG with a 4:3 frame
 * in a numbered temp file. gallery or camera starts the picker. The host Activity must pass its
 * results to this object's onActivityResult, which launches the crop on the returned image. Each
 * crop takes a new file from getTempUri, which increments the caller's counter and appends to the
 * caller's list, so the caller sees both change.
 */
package com.obritia.jiangjinapp.member;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 照相或者相册获取图片信息
 */
public class PhotoUtil {

	private LinearLayout yourGallery;
	private File tempFile;
	/**
	 * Name of the file in the external storage root where the camera writes its photo.
	 */
	private String photo_file_name = null; 
	private List<File> listfile;

	// 照片处理相关操作的RequestCode
	private static final int PHOTO_REQUEST_CAMERA = 1;// 查找相机标识
	private static final int PHOTO_REQUEST_GALLERY = 2;// 查找相册标识
	private static final int PHOTO_REQUEST_CUT = 3;// 剪切标识
	/**
	 * URI of the newest crop output, replaced on each getTempUri call.
	 */
	public Uri tempPhotoUri;

	// 记录临时照片的个数
	private AtomicInteger addViewTag = null;
	private Activity mActivity = null;

	public PhotoUtil(Activity activity, LinearLayout gallery, AtomicInteger count, List<File> listFile,
			String photo_file_name) {
		mActivity = activity;
		yourGallery = gallery;
		this.listfile = listFile;
		addViewTag = count;
		this.photo_file_name = photo_file_name;
	}

	/************************************************** 照相或者相册获取图片信息 ********************************************/
	// 相册选取图片 onActivityResult()选择图片的处理

	/**调用相册获取图片 */
	public void gallery(View v) {
		// 调用手机相册设置Action事件为ACTION_PICK， 随后在Activity返回reques方法中处理返回后的事件
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// Started from the host Activity, so the result arrives in that Activity's
		// onActivityResult, which has to forward it here.
		mActivity.startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	// 照相获取图片 onActivityResult()拍摄照片的处理

	/**调用相机获取图片 */
	public void camera(View v) {
		Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断是否有SD卡,优先使用SD卡存储,当没有SD卡时使用手机存储
		if (hasSdcard()) {
			File tempFile1 = new File(Environment.getExternalStorageDirectory(), photo_file_name);

			try {
				// Removes any earlier photo so the camera writes a new file; without external
				// storage no EXTRA_OUTPUT is set at all.
				tempFile1.delete();
			} catch (Exception e) {

			}
			intentCamera.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment.getExternalStorageDirectory(), photo_file_name)));
		}
		mActivity.startActivityForResult(intentCamera, PHOTO_REQUEST_CAMERA);
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results of any request return false and start nothing.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == PHOTO_REQUEST_GALLERY) {
				// 从相册返回的数据
				if (data != null) {
					// 得到图片的全路径;
					Uri uri = data.getData();
					try {
						crop(uri);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} else if (requestCode == PHOTO_REQUEST_CAMERA) {
				// 从相机返回的数据
				if (hasSdcard()) {
					tempFile = new File(Environment.getExternalStorageDirectory(), photo_file_name);

					Uri uri = Uri.fromFile(tempFile);
					try {
						crop(uri);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					// Without external storage the path is built under /data/data/, and the crop
					// is still attempted before the toast appears.
					tempFile = new File("/data/data/" + photo_file_name);
					Uri uri = Uri.fromFile(tempFile);
					try {
						crop(uri);
					} catch (Exception e) {
						e.printStackTrace();
					}

					Toast.makeText(mActivity, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
				}

			} else if (requestCode == PHOTO_REQUEST_CUT) {
				// The crop output is already in tempPhotoUri and the caller's list, so true tells
				// the caller to read it there.
				return true;
			}
		}
		return false;
	}

	private void crop(Uri uri) {
		// 裁剪图片意图
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// 裁剪框的比例，4：3
		intent.putExtra("aspectX", 4);
		intent.putExtra("aspectY", 3);
		// 裁剪后输出图片的尺寸大小
		intent.putExtra("outputX", 800);
		intent.putExtra("outputY", 600);
		// With return-data false the cropper writes to EXTRA_OUTPUT instead of returning a bitmap
		// in the Intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection

		mActivity.startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	protected Uri getTempUri() {

		// The counter rises before the file is named: from 0 the first file is temp_1photo.jpg and
		// the next is temp_2photo.jpg. The file joins the list when the crop starts, whatever the
		// crop's later result.
		addViewTag.incrementAndGet();
		File file = getTempFile();
		listfile.add(file);
		tempPhotoUri = Uri.fromFile(file);

		return tempPhotoUri;
	}

	protected File getTempFile() {
		File tempFile = null;
		// 判断是否有SD卡,优先使用SD卡存储,当没有SD卡时使用手机存储
		if (hasSdcard()) {
			tempFile = new File(Environment.getExternalStorageDirectory(), "temp_" + addViewTag.get() + "photo.jpg");
			try {
				// Deleting and then creating leaves an empty file for the cropper to fill; on
				// IOException only a toast appears, and the File is still returned.
				tempFile.delete();
				tempFile.createNewFile();
			} catch (IOException e) {
				Toast.makeText(mActivity, "SD临时文件读取错误！", Toast.LENGTH_LONG).show();
			}
		} else {
			tempFile = new File("/data/data/temp_" + addViewTag.get() + "photo.jpg");
			try {
				tempFile.delete();
				tempFile.createNewFile();
			} catch (IOException e) {
				Toast.makeText(mActivity, "缓存目录临时文件读取错误！", Toast.LENGTH_LONG).show();
			}
		}
		return tempFile;

	}

	private boolean hasSdcard() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/************************************************** 照相或者相册获取图片信息 END ********************************************/

}
