/*
 * Sends the same JSON login request as the login screen's task. On success, however, it only saves
 * the returned account fields to the "account" shared preferences, and it neither sets a result
 * nor finishes the activity. RegistTask runs it right after a successful registration to sign the
 * new user in. The constructor shows a progress dialog and installs the listener. After that,
 * execute() starts the request, getAccount turns the reply into a map, and _doInBackground
 * classifies that map as OK, AUTH_ERROR or FAILED.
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

import java.util.HashMap;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginTask1 extends GenericTask {

	private HttpCom http = new HttpCom();
	private String requestURL = "web/account/login.ashx";
	private Activity mActivity;
	private String uName;
	private String uPwd;
	/**
	 * Null until the background step assigns it. Afterwards it holds either the six account fields
	 * or only a "res" message.
	 */
	private HashMap<String, Object> accountInfo;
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
			// Set before cancelling the dialog because cancel() invokes the OnCancelListener,
			// which checks this flag to skip the cancellation toast.
			isAutoCancelDialog = true;
			dialog.cancel();
			if (result == TaskResult.OK) {
				  SharedPreferences preferences = mActivity.getSharedPreferences("account", Context.MODE_PRIVATE);
				  SharedPreferences.Editor editor = preferences.edit();
                  editor.putInt("type", 0);
                  editor.putString("uname", accountInfo.get("Name").toString());
                  // Integer.parseInt throws NumberFormatException if the server's ID string is not
                  // a plain integer.
                  editor.putInt("ID", Integer.parseInt(accountInfo.get("ID").toString()));
                  editor.putString("Nick", accountInfo.get("Nick").toString());
                  editor.putString("HeadImage", accountInfo.get("HeadImage").toString());
                  editor.putString("Signature", accountInfo.get("Signature").toString());
                  // commit() writes synchronously on the calling thread and returns whether the
                  // write succeeded.
                  editor.commit(); 
			} else if (result == TaskResult.AUTH_ERROR) {
				// Shows the fixed message that getAccount's success-false branch put under "res".
				Toast.makeText(mActivity, accountInfo.get("res").toString(), Toast.LENGTH_SHORT).show();
				
			}else{
				Toast.makeText(mActivity, "登录失败！", Toast.LENGTH_SHORT).show();
			}
		}
	};

	public LoginTask1(Activity mActivity, int type, String uName, String uPwd) {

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
				// Runs both when the user cancels the dialog and when onPostExecute cancels it; in
				// both cases it also calls cancel(true) on the task.
				cancel(true);
				if (!isAutoCancelDialog) {
					Toast.makeText(LoginTask1.this.mActivity, "登录取消", Toast.LENGTH_SHORT).show();
				}
			}
		});

		dialog.setIndeterminate(false);

		dialog.show();
	}

	@Override
	protected TaskResult _doInBackground(TaskParams... params) {

		try {
			// Exceptions from getAccount are only logged, which leaves accountInfo at its previous
			// value, null on a first run.
			accountInfo = getAccount(uName, uPwd, account_Type);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		}
		// With success true the map has six fields and no "res" key, so the result is OK. With
		// success false the map holds only "res", so it is AUTH_ERROR. If an error was swallowed
		// the map is null, so it is FAILED.
		return (accountInfo == null) ? TaskResult.FAILED : ( accountInfo.get("res")!= null && accountInfo.get("res") != "") ? TaskResult.AUTH_ERROR : TaskResult.OK;
	}

	public HashMap<String, Object> getAccount(String uName, String uPwd, int account_Type) throws JSONException, HttpException {
		String url = NetConfig.getNetURL() + requestURL;
		JSONObject json = new JSONObject();
		HashMap<String, Object> account = null;
		json.put("name", uName);
		json.put("password", uPwd);
		// type is sent as a JSON number, while name and password go as strings.
		json.put("type", account_Type);
		try {
			Response res = http.post(url, json);
			JSONObject obj = res.asJSONObject();
			if (obj != null && obj.getBoolean("success")) {
				account = new HashMap<String, Object>();
				// getJSONObject throws JSONException if "account" is absent, and that exception
				// propagates to the caller rather than being caught below.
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
			// Swallowed exceptions leave account null, which the caller treats as FAILED.
			e.printStackTrace();
		} catch (HttpServerException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} 

		return account;
	}

}
