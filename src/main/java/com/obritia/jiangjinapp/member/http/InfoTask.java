/*
 * Background task that either loads an account's profile or updates one profile field, chosen by
 * execType, and then refreshes the calling screen and the local account preferences. The
 * constructor shows a progress dialog, attaches the listener and starts the task itself, so
 * creating an instance is enough. _doInBackground calls getAccount for the two Info types and
 * updateField for all others; both post Id, AccountType and execType as strings to the same
 * endpoint and return a map only when the server reports success. After a successful run,
 * updateNtiveView applies the result.
 */
package com.obritia.jiangjinapp.member.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.widget.TextView;
import android.widget.Toast;

import com.renlafen.youyangapp.base.http.HttpAuthException;
import com.renlafen.youyangapp.base.http.HttpCom;
import com.renlafen.youyangapp.base.http.HttpException;
import com.renlafen.youyangapp.base.http.HttpServerException;
import com.renlafen.youyangapp.base.http.NetConfig;
import com.renlafen.youyangapp.base.http.Response;
import com.renlafen.youyangapp.base.http.task.GenericTask;
import com.renlafen.youyangapp.base.http.task.TaskAdapter;
import com.renlafen.youyangapp.base.http.task.TaskListener;
import com.renlafen.youyangapp.base.http.task.TaskParams;
import com.renlafen.youyangapp.base.http.task.TaskResult;
import com.renlafen.youyangapp.main.R;
import com.renlafen.youyangapp.util.ImageLoader;
import com.obritia.jiangjinapp.member.view.RoundImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息设置/更新
 */
public class InfoTask extends GenericTask
{

	private HttpCom http = new HttpCom();
	private Activity mActivity;// 传递的Activity
	/**
	 * Caller-supplied input: HeadImageUri and HeadImage for the head image types, value for the
	 * other update types.
	 */
	private HashMap<String, Object> post_AccountInfo;
	/**
	 * Result of the last request; null when it did not report success, which the listener treats
	 * as failure.
	 */
	private HashMap<String, Object> res_AccountInfo;
	private int accoutId, accountTypeId, execType;
	private ProgressDialog dialog;
	private String requestURL = "web/account/info.ashx";
	private ImageLoader m_asynImageLoader;// 异步下载管理类

	// 根据execType确定读取信息类型
	public static final int Business_Field_Info = 10;
	public static final int Business_Field_Address = 11;
	public static final int Business_Field_Phone = 12;
	public static final int Business_Field_Shop = 13;
	public static final int Business_Field_HeadImage = 14;
	public static final int Business_Field_Signature = 15;

	/**
	 * User codes sit in the 20s; 21 is not used, there is no user Shop code, and Nick, 26, has no
	 * business counterpart.
	 */
	public static final int User_Field_Info = 20;
	public static final int User_Field_Address = 22;
	public static final int User_Field_Phone = 23;
	public static final int User_Field_HeadImage = 24;
	public static final int User_Field_Signature = 25;
	public static final int User_Field_Nick = 26;

	// 更新头像时需要先上传，返回文件名，再根据文件名下载
	public final String dirheadImageName = "files/account/headImage/";

	public InfoTask(Activity activity, int execType, int accoutId, int accountTypeId, ImageLoader m_asynImageLoader, HashMap<String, Object> post_AccountInfo)
	{
		mActivity = activity;
		this.execType = execType;// 根据execType确定读取信息类型
		this.accoutId = accoutId;
		this.accountTypeId = accountTypeId;
		this.m_asynImageLoader = m_asynImageLoader;
		this.post_AccountInfo = post_AccountInfo;

		showDialog();

		setListener(mTaskListener);
		// Runs the task from the constructor, after the dialog is up and the listener attached, so
		// callers only create the instance.
		this.execute();
	}

	public void showDialog()
	{
		dialog = new ProgressDialog(mActivity);
		dialog.setMessage("加载中...");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			public void onCancel(DialogInterface dialog)
			{
				cancel(true);
				if (!isAutoCancelDialog)
				{
					Toast.makeText(mActivity, "取消", Toast.LENGTH_SHORT).show();
				}
			}
		});
		dialog.setIndeterminate(false);
		dialog.show();
	}

	@Override
	protected TaskResult _doInBackground(TaskParams... params)
	{
		try
		{
			// Any code other than the two Info values is treated as a field update, including
			// unknown values.
			if (execType == Business_Field_Info || execType == User_Field_Info)
			{
				res_AccountInfo = getAccount();
			} else
			{
				res_AccountInfo = updateField();
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		} catch (HttpException e)
		{
			e.printStackTrace();
		}
		// A map is built only after success was true, so a non-null result normally yields OK; an
		// exception here leaves the field as it was, null on a first run, giving FAILED.
		return res_AccountInfo == null ? TaskResult.FAILED : (res_AccountInfo.get("success") != null && res_AccountInfo.get("success").toString().equals("true")) ? TaskResult.OK : TaskResult.AUTH_ERROR;
	}

	/**
	 * Tells the dialog's cancel listener that the close came from onPostExecute rather than the
	 * user.
	 */
	private boolean isAutoCancelDialog = false;
	private TaskListener mTaskListener = new TaskAdapter()
	{
		@Override
		public void onPreExecute(GenericTask task)
		{
			super.onPreExecute(task);
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result)
		{
			super.onPostExecute(task, result);
			// Set before dialog.cancel so the cancel listener, which it fires, skips the cancel
			// toast; failures close the dialog with no message.
			isAutoCancelDialog = true;
			dialog.cancel();
			if (result == TaskResult.OK)
			{
				updateNtiveView();
			}
		}
	};

	public HashMap<String, Object> getAccount() throws JSONException, HttpException
	{
		String url = NetConfig.getNetURL() + requestURL;
		JSONObject json = new JSONObject();
		json.put("Id", accoutId + "");
		json.put("AccountType", accountTypeId + "");
		json.put("execType", execType + "");

		HashMap<String, Object> item = null;
		try
		{
			Response res = http.post(url, json);
			JSONObject obj = res.asJSONObject();
			if (obj != null)
			{
				if (obj.getBoolean("success"))// 请求成功
				{
					item = new HashMap<String, Object>();
					item.put("success", obj.get("success").toString());

					// Each account value is stored as text; a missing key in the response throws
					// JSONException, which aborts the load before the map is returned.
					JSONObject jo = obj.getJSONObject("account");
					item.put("Nick", jo.get("Nick").toString());
					item.put("Address", jo.get("Address").toString());
					item.put("Phone", jo.get("Phone").toString());
					item.put("Shop", jo.get("Shop").toString());
					item.put("HeadImage", jo.get("HeadImage").toString());
					item.put("Signature", jo.get("Signature").toString());
				}
			}
		} catch (HttpAuthException e)
		{
			e.printStackTrace();
		} catch (HttpServerException e)
		{
			e.printStackTrace();
		} catch (ParseException e)
		{
			e.printStackTrace();
		}
		return item;
	}

	public HashMap<String, Object> updateField() throws JSONException, HttpException
	{
		String url = NetConfig.getNetURL() + requestURL;
		JSONObject json = new JSONObject();
		if (Business_Field_HeadImage == execType || execType == User_Field_HeadImage)
		{
			// 获取待上传图片
			// 取得图片uri
			Uri uri = (Uri) post_AccountInfo.get("HeadImageUri");
			// 解析为Bitmap
			Bitmap bm = null;
			try
			{
				BitmapFactory.Options opt = new BitmapFactory.Options();
				// RGB_565 uses two bytes per pixel, half of the default ARGB_8888, and drops
				// transparency.
				opt.inPreferredConfig = Bitmap.Config.RGB_565;
				opt.inInputShareable = true;
				InputStream in = mActivity.getContentResolver().openInputStream(uri);
				bm = BitmapFactory.decodeStream(in, null, opt);
				in.close();
			} catch (IOException e)
			{
				throw new HttpException(e);
			}
			// A picture that cannot be decoded fails the update.
			if (bm == null)
			{
				throw new HttpException("head image cannot be decoded");
			}

			// 判断图片压缩路径，确定这次压缩的质量
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The first pass is lossless PNG. Each retry is JPEG, starting at quality 80 and
			// stepping down by 10 to quality 0 at the lowest. The integer division means anything up
			// to 92159 bytes counts as 90 KB and stops the loop.
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			int options = 90;
			// For example a 300 KB PNG is redone as JPEG 80; if that is 120 KB, then 70, and so on
			// until it fits or quality reaches 0.
			while (out.toByteArray().length / 1024 > 90 && options > 0)
			{
				out.reset();
				options -= 10;
				bm.compress(Bitmap.CompressFormat.JPEG, options, out);
			}

			try
			{
				out.flush();
				out.close();
			} catch (IOException e)
			{
				e.printStackTrace();
			}

			byte[] buffer = out.toByteArray();
			// 通过Base64将二进制流转换成字符串
			String photo = "";
			// DEFAULT Base64 inserts line breaks in the output, which end up inside the JSON
			// string.
			byte[] encode = Base64.encode(buffer, Base64.DEFAULT);
			photo = new String(encode);
			json.put("HeadImage", photo);
			// The current file name is sent too; a missing HeadImage entry in the input map throws
			// here.
			json.put("oldHeadImage", post_AccountInfo.get("HeadImage").toString());
		} else
		{
			// 获取需要更新的参数
			String value = (String) post_AccountInfo.get("value");
			// The same single value key serves every non-image field; execType, added below, is
			// what distinguishes the field.
			json.put("value", value);
		}

		json.put("Id", accoutId + "");
		json.put("AccountType", accountTypeId + "");
		json.put("execType", execType + "");

		HashMap<String, Object> item = null;
		try
		{
			Response res = http.post(url, json);
			JSONObject obj = res.asJSONObject();
			if (obj != null)
			{
				if (obj.getBoolean("success"))// 请求成功
				{
					item = new HashMap<String, Object>();
					item.put("success", obj.get("success").toString());
					// A successful update must also carry row and headImage, even for text fields,
					// or getInt and getString throw and the update counts as failed.
					item.put("row", obj.getInt("row"));
					item.put("headImage", obj.getString("headImage"));
				}
			}
		} catch (HttpAuthException e)
		{
			e.printStackTrace();
		} catch (HttpServerException e)
		{
			e.printStackTrace();
		} catch (ParseException e)
		{
			e.printStackTrace();
		}
		return item;
	}

	private void updateNtiveView()
	{
		// Only successful runs reach here, so res_AccountInfo is non-null.
		if (execType == Business_Field_Info || execType == User_Field_Info)
		{
			RoundImageView Pic = (RoundImageView) mActivity.findViewById(R.id.Pic);
			TextView t_Nick = (TextView) mActivity.findViewById(R.id.page5_info_nick);
			TextView t_Address = (TextView) mActivity.findViewById(R.id.page5_info_address);
			TextView t_Phone = (TextView) mActivity.findViewById(R.id.page5_info_phone);
			TextView t_Signature = (TextView) mActivity.findViewById(R.id.page5_info_signature);

			t_Nick.setText(res_AccountInfo.get("Nick").toString());
			t_Address.setText(res_AccountInfo.get("Address").toString());
			t_Phone.setText(res_AccountInfo.get("Phone").toString());
			t_Signature.setText(res_AccountInfo.get("Signature").toString());

			// The server returns only the file name, so the image URL is the base URL plus the
			// head image folder plus that name; Shop is loaded but neither shown nor saved.
			m_asynImageLoader.DisplayImage(NetConfig.getNetURL() + dirheadImageName + res_AccountInfo.get("HeadImage").toString(), Pic, R.drawable.page3_info_head);

			// 更新本地用户配置
			SharedPreferences preferences = mActivity.getSharedPreferences("account", Context.MODE_PRIVATE);
			// HeadImage is not written to the preferences on a full load, only after a head image
			// update.
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("Nick", res_AccountInfo.get("Nick").toString());
			editor.putString("Phone", res_AccountInfo.get("Phone").toString());
			editor.putString("Address", res_AccountInfo.get("Address").toString());
			editor.putString("Signature", res_AccountInfo.get("Signature").toString());
			editor.commit();
		} else if (Business_Field_HeadImage == execType || execType == User_Field_HeadImage)
		{
			// 更新本地用户配置
			SharedPreferences preferences = mActivity.getSharedPreferences("account", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			// Stores the new file name returned by the server, not the uploaded picture.
			editor.putString("HeadImage", res_AccountInfo.get("headImage").toString());
			editor.commit();
		} else if (Business_Field_Signature == execType || execType == User_Field_Signature)
		{
			// 更新本地用户配置
			SharedPreferences preferences = mActivity.getSharedPreferences("account", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			// The signature is taken from the posted value, not the reply; Address, Phone, Shop
			// and Nick updates change no local state.
			editor.putString("Signature", (String) post_AccountInfo.get("value"));
			editor.commit();
		}
	}
}
