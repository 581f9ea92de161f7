/*
 * Registration screen that checks the name, phone and password fields in order and, when all pass,
 * runs a RegistTask with the trimmed values. The first failing check shows a toast and stops, so
 * each tap gives at most one message. Two close views finish the Activity. Another button resets
 * the button text and stores type 0 in the "account" preferences. A touch outside the focused
 * EditText hides the soft keyboard before normal dispatch.
 */
package com.obritia.jiangjinapp.member;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renlafen.youyangapp.main.R;
import com.renlafen.youyangapp.util.ComHeader;
import com.obritia.jiangjinapp.member.http.RegistTask;

/**
 * 智能会员用户注册页面
 */
public class RegistActivity extends Activity {
	Button regist_btn;
	private Button btn_regist_shangjia;
	private EditText regist_uName, regist_uPwd1, regist_uPwd2;
	EditText regist_uPhone ;
	SharedPreferences preferences;

	/** 用户注册界面 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_page4_regist);
		((ComHeader) findViewById(R.id.titleBar)).init(this,"账户注册");
		TextView regist_close = (TextView) findViewById(R.id.page5_regist_close);
		TextView regist_one = (TextView) findViewById(R.id.page5_regist_one);
		regist_btn = (Button) findViewById(R.id.page5_regist_btn);
		btn_regist_shangjia = (Button) findViewById(R.id.page5_regist_shangjia);
		regist_uName = (EditText) findViewById(R.id.page5_regist_uName);
		regist_uPwd1 = (EditText) findViewById(R.id.page5_regist_uPwd1);
		regist_uPwd2 = (EditText) findViewById(R.id.page5_regist_uPwd2);
		regist_uPhone = (EditText) findViewById(R.id.page5_regist_uPhone);

		regist_close.setOnClickListener(onClickListener);
		regist_one.setOnClickListener(onClickListener);
		regist_btn.setOnClickListener(onClickListener);
		btn_regist_shangjia.setOnClickListener(onClickListener);

		preferences = getSharedPreferences("account", MODE_PRIVATE);
		preferences.getString("uname", "");
		regist_btn.setText("注册");
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The close view and the second text view both just finish the Activity.
			case R.id.page5_regist_one:
			case R.id.Back:
			case R.id.page5_regist_close:
				RegistActivity.this.finish();
				break;
			case R.id.page5_regist_btn:
				regist();
				break;
			case R.id.page5_regist_shangjia:
				regist_btn.setText("注册");
				SharedPreferences.Editor editor = preferences.edit();
				// OrderActivity2 reads this "type" key from the same "account" file as its
				// accounttype parameter; commit writes it synchronously.
				editor.putInt("type", 0);
				editor.commit();
				break;

			default:
				break;
			}

		}
	};

	/**用户注册加入判断 */
	public void regist() {
		// Checks run top to bottom and stop at the first failure. The name length uses the
		// untrimmed text, the password length the trimmed text, and 6 characters already passes:
		// "abc123" is accepted, "abc12" rejected.
		if (regist_uName.getText().toString().trim().equals("")) {
			Toast.makeText(this, "帐号不能为空！", Toast.LENGTH_SHORT).show();
		} else if (regist_uName.getText().length() < 6) {
			Toast.makeText(this, "帐号长度必须大于6位！", Toast.LENGTH_SHORT).show();
		} else if (regist_uPhone.getText().toString().trim().equals("")) {
			Toast.makeText(this, "电话号码不能为空！", Toast.LENGTH_SHORT).show();
		}else if (regist_uPwd1.getText().toString().trim().equals("")) {
			Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
		} else if (regist_uPwd1.getText().toString().trim().length() < 6) {
			Toast.makeText(this, "密码必须大于6位！", Toast.LENGTH_SHORT).show();
		} else if (regist_uPwd2.getText().toString().trim().equals("")) {
			Toast.makeText(this, "确认密码不能为空！", Toast.LENGTH_SHORT).show();
		} else if (!regist_uPwd1.getText().toString().equals(regist_uPwd2.getText().toString())) {
			Toast.makeText(this, "两次输入密码不匹配！", Toast.LENGTH_SHORT).show();
		} else {

			// RegistTask receives this context, the literal 0, and the trimmed name, password and
			// phone.
			RegistTask regTask = new RegistTask(RegistActivity.this, 0, regist_uName.getText().toString().trim(),
					regist_uPwd1.getText().toString().trim(), regist_uPhone.getText().toString().trim());
			regTask.execute();
		}
	}

	/** 当用户点击空白区域时关闭键盘 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only the start of a touch is checked, and every event still goes to super, so the tapped
		// view receives it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// 隐藏小键盘
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				hideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * True only when the focused view is an EditText and the touch lies outside it. The bounds are
	 * exclusive: for an EditText at left 20 with width 300, x=320 counts as outside and hides the
	 * keyboard.
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
		if ((v != null) && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	private void hideSoftInput(IBinder token) {
		// With no focused window token there is nothing to hide.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
