/*
 * Registers a new account by posting name, password, type and phone as JSON to the register
 * endpoint, with a progress dialog shown while it runs. register returns the server's "row" value,
 * and _doInBackground maps that value to a TaskResult. On OK the listener saves the type and name
 * to the "account" preferences, starts a LoginTask1 with the same credentials, and finishes the
 * activity with result code 10. Other results only show a toast. The constructor shows the dialog
 * but does not start the task.
 */
package com.obritia.jiangjinapp.member.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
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

public class RegistTask extends GenericTask {

	private HttpCom http = new HttpCom();
	private String requestURL = "web/account/register.ashx";
	private Activity mActivity;
	private String uName;
	private String uPwd;
	private String uNick;
	private String uPhone;

	private boolean isAutoCancelDialog = false;
	private int account_Type = 0;

	/**
	 * Holds register's return value, which stays -1 unless a successful reply supplies "row".
	 */
	private int registResult;
	private ProgressDialog dialog;

	private TaskListener mTaskListener = new TaskAdapter() {

		@Override
		public void onPreExecute(GenericTask task) {
			super.onPreExecute(task);
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			super.onPostExecute(task, result);
			// Set first so that the cancel listener, triggered by dialog.cancel(), knows the close
			// was not the user's and skips its toast.
			isAutoCancelDialog = true;
			dialog.cancel();
			if (result == TaskResult.OK) {
				SharedPreferences preferences = mActivity.getSharedPreferences("account", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				// Stores the account_Type that was passed in. A later successful LoginTask1 writes
				// type 0 into the same preferences.
				editor.putInt("type", account_Type);
				editor.putString("uname", uName);
				editor.commit();
				Toast.makeText(mActivity, "注册成功！", Toast.LENGTH_SHORT).show();
				
				// The login runs on its own while this activity finishes. On success it adds the
				// server's account fields to the same "account" preferences.
				LoginTask1 loginTask = new LoginTask1(mActivity, account_Type, uName, uPwd);
				loginTask.execute();

				mActivity.setResult(10);
				mActivity.finish();
			} else if (result == TaskResult.AUTH_ERROR) {
				Toast.makeText(mActivity, "账户名称已存在", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(mActivity, "注册失败！", Toast.LENGTH_SHORT).show();	
			}
		}
	};

	public RegistTask(Activity mActivity, int type, String uName, String uPwd, String phone) {

		this.mActivity = mActivity;
		this.account_Type = type;
		this.uName = uName;
		this.uPwd = uPwd;
		uPhone = phone;

		setListener(mTaskListener);

		dialog = new ProgressDialog(mActivity);
		dialog.setMessage("注册中...");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				cancel(true);
				if (!isAutoCancelDialog) {
					Toast.makeText(RegistTask.this.mActivity, "注册取消", Toast.LENGTH_SHORT).show();
				}
			}
		});

		dialog.setIndeterminate(false);

		dialog.show();
	}

	@Override
	protected TaskResult _doInBackground(TaskParams... params) {

		try {
			registResult = register(uName, uPwd, account_Type, uPhone);
		} catch (JSONException e) {
			e.printStackTrace();
			// Errors while building the request or sending it return FAILED directly and skip the
			// row mapping below.
			return TaskResult.FAILED;
		} catch (HttpException e) {
			e.printStackTrace();
			return TaskResult.FAILED;
		}
		// -1 means no success reply and 1 means the account was created. Any other value is
		// reported as a name that already exists; a failed request or reply is a failure.
		return (registResult == -1) ? TaskResult.FAILED : (registResult == 1) ? TaskResult.OK : TaskResult.AUTH_ERROR;
	}

	public int register(String uName, String uPwd, int account_Type, String uPhone) throws JSONException, HttpException {
		String url = NetConfig.getNetURL() + requestURL;
		JSONObject json = new JSONObject();

		json.put("name", uName);
		json.put("password", uPwd);
		json.put("type", account_Type);
		json.put("Phone", uPhone);
		// Stays -1 if the reply is empty or unsuccessful or if one of the caught exceptions
		// occurs, and _doInBackground treats -1 as FAILED.
		int resRow = -1;
		try {
			Response res = http.post(url, json);
			JSONObject obj = res.asJSONObject();
			if (obj != null && obj.getBoolean("success")) {
				// A success reply without an integer "row" makes getInt throw JSONException, which
				// goes to the caller.
				resRow = obj.getInt("row");
			}
		} catch (HttpAuthException e) {
			e.printStackTrace();
		} catch (HttpServerException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return resRow;
	}
}
