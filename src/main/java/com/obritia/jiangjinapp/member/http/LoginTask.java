/*
 * Logs a user in with a name, password and account type. The constructor shows a progress dialog.
 * The background step posts these values as JSON to the login endpoint and turns the reply into a
 * map. The listener's onPostExecute then acts on the TaskResult: on success it saves the account
 * fields to the "account" shared preferences and finishes the activity with a result, and
 * otherwise it shows a toast. The constructor does not start the task, so execute() has to be
 * called on it afterwards.
 */
package com.obritia.jiangjinapp.member.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import java.util.HashMap;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginTask extends GenericTask {

	private HttpCom http = new HttpCom();
	private String requestURL = "web/account/login.ashx";
	private Activity mActivity;
	private String uName;
	private String uPwd;
	/**
	 * Filled by the background step and read by onPostExecute. It holds either the account fields
	 * or a single "res" message, and it stays null if the request failed.
	 */
	private HashMap<String, Object> accountInfo;
	/**
	 * Set just before the dialog is closed from code, so the cancel listener can tell that close
	 * apart from the user backing out.
	 */
	private boolean isAutoCancelDialog = false;
	private int account_Type = 0;

	private ProgressDialog dialog;

	private TaskListener mTaskListener = new TaskAdapter() {

		@Override
		public void onPreExecute(GenericTask task) {
			super.onPreExecute(task);
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			super.onPostExecute(task, result);
			// Must come before dialog.cancel(), which runs the OnCancelListener; without it a
			// finished login would also show the cancellation toast.
			isAutoCancelDialog = true;
			dialog.cancel();
			if (result == TaskResult.OK) {
				SharedPreferences preferences = mActivity
						.getSharedPreferences("account", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				// type is written as 0 here, not the account_Type that was sent in the request.
				editor.putInt("type", 0);
				editor.putString("uname", accountInfo.get("Name").toString());
				// ID arrives as a string, and parseInt throws NumberFormatException if that string
				// is not a plain integer.
				editor.putInt("ID", Integer.parseInt(accountInfo.get("ID").toString()));
				editor.putString("Nick", accountInfo.get("Nick").toString());
				editor.putString("HeadImage", accountInfo.get("HeadImage").toString());
				editor.putString("Signature", accountInfo.get("Signature").toString());
				editor.commit();

				Intent intent = new Intent();
				intent.putExtra("loginState", true);
				// The activity that started this one gets result code 1 and loginState true
				// through onActivityResult.
				mActivity.setResult(1, intent);
				mActivity.finish();
				Toast.makeText(mActivity, "登录成功！", Toast.LENGTH_SHORT).show();
			} else if (result == TaskResult.AUTH_ERROR) {
				// Shows the fixed message that getAccount stores under "res" when the reply's
				// success flag is false.
				Toast.makeText(mActivity, accountInfo.get("res").toString(), Toast.LENGTH_SHORT).show();

			} else {
				Toast.makeText(mActivity, "登录失败！", Toast.LENGTH_SHORT).show();
			}
		}
	};

	public LoginTask(Activity mActivity, int type, String uName, String uPwd) {

		this.mActivity = mActivity;
		this.account_Type = type;
		this.uName = uName;
		this.uPwd = uPwd;

		setListener(mTaskListener);

		dialog = new ProgressDialog(mActivity);
		dialog.setMessage("登陆中...");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Besides closing the dialog, cancel(true) asks the running task to stop.
				// Touch-outside is disabled, so this runs on back or when onPostExecute cancels
				// the dialog.
				cancel(true);
				if (!isAutoCancelDialog) {
					Toast.makeText(LoginTask.this.mActivity, "登录取消", Toast.LENGTH_SHORT).show();
				}
			}
		});

		dialog.setIndeterminate(false);

		dialog.show();
	}

	@Override
	protected TaskResult _doInBackground(TaskParams... params) {

		try {
			// A JSONException or HttpException from getAccount leaves accountInfo unassigned, so
			// on a first run it stays null and the result is FAILED.
			accountInfo = getAccount(uName, uPwd, account_Type);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		}
		// A null map gives FAILED, a map with a "res" entry gives AUTH_ERROR, and anything else
		// gives OK. For example, a reply with success false yields a map holding only "res", so
		// the result is AUTH_ERROR.
		return (accountInfo == null) ? TaskResult.FAILED : ( accountInfo.get("res")!= null && accountInfo.get("res") != "") ? TaskResult.AUTH_ERROR : TaskResult.OK;
	}

	public HashMap<String, Object> getAccount(String uName, String uPwd, int account_Type) throws JSONException, HttpException {
		String url = NetConfig.getNetURL() + requestURL;
		JSONObject json = new JSONObject();
		HashMap<String, Object> account = null;
		json.put("name", uName);
		json.put("password", uPwd);
		json.put("type", account_Type);
		try {
			Response res = http.post(url, json);
			JSONObject obj = res.asJSONObject();
			// A reply without a "success" key makes getBoolean throw JSONException, which escapes
			// to _doInBackground instead of being caught below.
			if (obj != null && obj.getBoolean("success")) {
				account = new HashMap<String, Object>();
				// All six fields must be present in "account". If any one is absent, get throws
				// JSONException and no map is returned.
				JSONObject jo = obj.getJSONObject("account");
				account.put("ID", jo.get("ID").toString());
				account.put("Name", jo.get("Name").toString());
				account.put("Nick", jo.get("Nick").toString());
				account.put("Email", jo.get("Email").toString());
				account.put("Signature", jo.get("Signature").toString());
				account.put("HeadImage", jo.get("HeadImage").toString()); 
			} else {
				account = new HashMap<String, Object>();
				account.put("res", "用户名或密码错误！");
			}
		} catch (HttpAuthException e) {
			// Swallowed transport and parse errors leave account null, which the caller treats as
			// FAILED.
			e.printStackTrace();
		} catch (HttpServerException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} 

		return account;
	}

}
