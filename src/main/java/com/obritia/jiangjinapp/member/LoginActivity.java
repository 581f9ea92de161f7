/*
 * Login page: the login button checks the trimmed account and password and starts LoginTask, while
 * the other buttons open password recovery, start registration for a result, or set the login
 * button's label and store account type 0. A registration that comes back with result 10 finishes
 * this page with the same result as a successful login.
 */
package com.obritia.jiangjinapp.member;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obritia.jiangjinapp.member.http.LoginTask;
import com.renlafen.youyangapp.main.R;
import com.renlafen.youyangapp.util.ComHeader;

/**
 * 用户登录；成功后 LoginTask 以结果 1 和 {loginState: true} 结束本页
 */
public class LoginActivity extends Activity {

	/**
	 * Request code for the registration page; onActivityResult ignores any other request, and any
	 * result other than 10.
	 */
	private static final int REQUEST_REGIST = 10;
	private EditText login_name, login_pwd;
	private Button login_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_page4_login);
		((ComHeader) findViewById(R.id.titleBar)).init(this, "用户登录");
		login_name = (EditText) findViewById(R.id.page5_login_name);
		login_pwd = (EditText) findViewById(R.id.page5_login_pwd);
		login_btn = (Button) findViewById(R.id.page5_login);
		login_btn.setOnClickListener(onClickListener);
		findViewById(R.id.shangjia).setOnClickListener(onClickListener);
		findViewById(R.id.forgetpassword).setOnClickListener(onClickListener);
		findViewById(R.id.page5_regist).setOnClickListener(onClickListener);
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.page5_login:
				login();
				break;
			case R.id.shangjia:
				login_btn.setText("登录");
				// commit writes the type to the private "account" preferences synchronously,
				// before the click returns.
				SharedPreferences.Editor editor = getSharedPreferences("account", MODE_PRIVATE).edit();
				editor.putInt("type", 0);
				editor.commit();
				break;
			case R.id.forgetpassword:
				startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
				break;
			case R.id.page5_regist:
				startActivityForResult(new Intent(LoginActivity.this, RegistActivity.class), REQUEST_REGIST);
				break;
			default:
				break;
			}
		}
	};

	private void login() {
		String name = login_name.getText().toString().trim();
		String pwd = login_pwd.getText().toString().trim();
		// Both fields are trimmed first, so a whitespace-only entry counts as empty; the account
		// is checked before the password, so only one message shows.
		if (name.equals("")) {
			Toast.makeText(this, "帐号不能为空！", Toast.LENGTH_SHORT).show();
		} else if (pwd.equals("")) {
			Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
		} else {
			// The task runs asynchronously, so this method returns before the login completes.
			new LoginTask(this, 0, name, pwd).execute();
		}
	}

	/** 注册成功（结果 10）时注册页已登录新用户，本页如登录成功一样以结果 1 和 {loginState: true} 结束 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_REGIST && resultCode == 10) {
			setResult(1, new Intent().putExtra("loginState", true));
			finish();
		}
	}
}
