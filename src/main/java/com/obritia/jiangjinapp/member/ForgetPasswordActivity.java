/*
 * Collects an account name, a phone number and a new password typed twice, checks them in a fixed
 * order, and hands the trimmed values to ForgetPassWordTask only after every check passes. One
 * shared click listener serves the close view and both buttons. It finishes the screen, starts the
 * checks, or relabels the submit button and stores type 0 in the "account" preferences. The
 * preferences handle is opened in onCreate, before any click can reach the branch that edits it.
 */
package com.obritia.jiangjinapp.member;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renlafen.youyangapp.main.R;
import com.renlafen.youyangapp.util.ComHeader;
import com.obritia.jiangjinapp.member.http.ForgetPassWordTask;

public class ForgetPasswordActivity extends Activity {
    private EditText forget_uName, forget_uPwd1, forget_uPwd2;

    EditText forget_uPhone;
    Button forget_btn;
    private Button btn_forget_shangjia;
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page4_forgetpassword);
        ComHeader mNavComHeader = (ComHeader) findViewById(R.id.titleBar);
        mNavComHeader.init(this, "重置密码");
        TextView forget_close = (TextView) findViewById(R.id.page5_forget_close);
        forget_btn = (Button) findViewById(R.id.page5_forget_btn);
        btn_forget_shangjia = (Button) findViewById(R.id.page5_forget_shangjia);
        forget_uName = (EditText) findViewById(R.id.page5_forget_uName);
        forget_uPwd1 = (EditText) findViewById(R.id.page5_forget_uPwd1);
        forget_uPwd2 = (EditText) findViewById(R.id.page5_forget_uPwd2);
        forget_uPhone = (EditText) findViewById(R.id.page5_forget_uPhone);
        forget_close.setOnClickListener(onClickListener);
        forget_btn.setOnClickListener(onClickListener);
        btn_forget_shangjia.setOnClickListener(onClickListener);
        // The branch for the second button edits this handle, so it must be assigned before that
        // button can be clicked.
        preferences = getSharedPreferences("account", MODE_PRIVATE);
        preferences.getString("uname", "");
    }

    /**
     * 点击事件
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.page5_forget_close:
                // Both ids end the activity the same way; neither runs any check.
                case R.id.Back:
                    finish();
                    break;
                case R.id.page5_forget_btn:
                    forget();
                    break;
                case R.id.page5_forget_shangjia:
                    // Only the label changes; a later press of the submit button still runs
                    // forget().
                    forget_btn.setText("注册");
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("type", 0);
                    // commit() writes synchronously, so type 0 is stored before the click handler
                    // returns.
                    editor.commit();
                    break;

            }

        }
    };


    public void forget() {
        // The checks stop at the first failure, so only one toast ever shows. For example, an
        // empty name together with mismatched passwords shows only the account message.
        if (forget_uName.getText().toString().trim().equals(""))//检查用户名
        {
            Toast.makeText(ForgetPasswordActivity.this, "帐号不能为空！", Toast.LENGTH_SHORT).show();
        } else if (forget_uName.getText().length() < 6) {
            Toast.makeText(ForgetPasswordActivity.this, "帐号长度必须大于6位！", Toast.LENGTH_SHORT).show();
        } else if (forget_uPhone.getText().toString().trim().equals("")) {// 验证电话号码
            Toast.makeText(ForgetPasswordActivity.this, "电话号码不能为空！", Toast.LENGTH_SHORT).show();
        } else if (forget_uPwd1.getText().toString().trim().equals("")) {
            // 判断密码是否为空
            Toast.makeText(ForgetPasswordActivity.this, "密码不能为空！", Toast.LENGTH_SHORT).show();
        } else if (forget_uPwd1.getText().toString().trim().length() < 6) {
            // 判断是否有6位
            Toast.makeText(ForgetPasswordActivity.this, "密码必须大于6位！", Toast.LENGTH_SHORT).show();
        } else if (forget_uPwd2.getText().toString().trim().equals("")) {
            // 判断确认密码是否为空
            Toast.makeText(ForgetPasswordActivity.this, "确认密码不能为空！", Toast.LENGTH_SHORT).show();
        } else if (!forget_uPwd1.getText().toString().equals(forget_uPwd2.getText().toString())) {
            // 判断两次输入的密码是否一样
            Toast.makeText(ForgetPasswordActivity.this, "两次输入密码不匹配！", Toast.LENGTH_SHORT).show();

        } else {
            // The match check above compared untrimmed text, so both entries must agree exactly,
            // spaces included. The task then receives the trimmed first password.
            ForgetPassWordTask  forgetPas = new  ForgetPassWordTask(ForgetPasswordActivity.this,forget_uName.getText().toString().trim(),
                    forget_uPwd1.getText().toString().trim(),forget_uPhone.getText().toString().trim());
            // Everything the task needs is passed through its constructor, so it runs with no
            // parameters.
            forgetPas.execute();

        }
    }
}
