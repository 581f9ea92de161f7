/*
 * Background task that asks the server to reset an account's password and reports the outcome with
 * toasts. The constructor stores the name, new password and phone, attaches the listener and shows
 * a progress dialog at once, but does not start the task, so the caller must run it.
 * _doInBackground calls resetPassword, which posts the three values as JSON and returns the
 * server's row count or -1. The listener closes the dialog and, on success, finishes the calling
 * activity.
 */
package com.obritia.jiangjinapp.member.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassWordTask extends GenericTask
{
	private HttpCom http = new HttpCom();// 创建Http实体类
	private String requestURL = "web/account/forgetPassword.ashx";// 请求URL地址
	private String uName, uPwd, uPhone;// 请求字
	private int resetResult;// 请求结果
	private Activity mActivity;// 传递的Activity
	private ProgressDialog dialog;
	private boolean isAutoCancelDialog = false;

	public ForgetPassWordTask(Activity activity, String name, String pwd, String phone)
	{
		mActivity = activity;
		uName = name;
		uPwd = pwd;
		uPhone = phone;

		setListener(mTaskListener);

		dialog = new ProgressDialog(activity);
		dialog.setMessage("设置...");
		dialog.setCanceledOnTouchOutside(false);
		// Cancelling the dialog by hand cancels the task too; the toast is skipped when
		// onPostExecute closed the dialog itself.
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
			resetResult = resetPassword(uName, uPwd, uPhone);
		} catch (JSONException e)
		{
			e.printStackTrace();
		} catch (HttpException e)
		{
			e.printStackTrace();
		}

		// -1 maps to FAILED, 1 to OK, and any other row count, e.g. 0, to AUTH_ERROR. If
		// resetPassword throws, resetResult keeps its initial 0 and the result is AUTH_ERROR.
		return resetResult == -1 ? TaskResult.FAILED : resetResult == 1 ? TaskResult.OK : TaskResult.AUTH_ERROR;
	}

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
			// Set before dialog.cancel, which fires the cancel listener, so a normal finish shows
			// no cancel toast.
			isAutoCancelDialog = true;
			dialog.cancel();

			if (result == TaskResult.OK)
			{
				Toast.makeText(mActivity, "设置成功！", Toast.LENGTH_SHORT).show();
				// Only a full success closes the screen; both failure kinds keep it open with the
				// same message.
				mActivity.finish();
			} else if (result == TaskResult.AUTH_ERROR)
			{
				Toast.makeText(mActivity, "设置失败！", Toast.LENGTH_SHORT).show();
			} else
			{
				Toast.makeText(mActivity, "设置失败！", Toast.LENGTH_SHORT).show();
			}
		}
	};

	public int resetPassword(String uName, String uPwd, String uPhone) throws JSONException, HttpException
	{
		String url = NetConfig.getNetURL() + requestURL;
		JSONObject json = new JSONObject();
		// Key names are sent exactly as written, with Phone capitalised unlike the other two.
		json.put("name", uName);
		json.put("password", uPwd);
		json.put("Phone", uPhone);

		Response res;
		// Stays -1 when the body is not JSON, success is false, or an auth, server or parse
		// exception is caught here; for example a reply of success true with row 1 returns 1.
		// Other exceptions, such as a missing row key, propagate to _doInBackground.
		int resRow = -1;
		try
		{
			res = http.post(url, json);
			JSONObject obj = res.asJSONObject();
			if (obj != null)
			{
				if (obj.getBoolean("success"))// 请求成功
				{
					resRow = obj.getInt("row");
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
		return resRow;
	}
}
