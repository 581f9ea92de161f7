/*
 * Dialog-styled editor for one text field. It shows the title and value passed in; Subtn returns
 * the caller's "type" with the trimmed text as result code 2, while Close finishes with no data.
 */
package com.obritia.jiangjinapp.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renlafen.youyangapp.main.R;

public class InfoFieldActivity extends Activity {

    private TextView title;
    private EditText edittext;
    private int type;
    private final int requestCode_Field = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_page4_dialog_into_field);

        DialogWindowUtil.setWindowDisplay(this);

        this.title = (TextView) findViewById(R.id.page5_info_field_title);
        this.edittext = (EditText) findViewById(R.id.page5_info_field_edittext);
        // Echoed back unchanged so the caller can tell which row was edited; it is 0 if absent.
        this.type = this.getIntent().getIntExtra("type", 0);

        this.title.setText(this.getIntent().getStringExtra("title"));
        this.edittext.setText(this.getIntent().getStringExtra("value"));

        // Puts the cursor after the last character.
        this.edittext.setSelection(this.edittext.getText().toString().length());
    }

    public void Subtn(View v) {
        Intent intent = new Intent();
        intent.putExtra("type", this.type);
        intent.putExtra("value", this.edittext.getText().toString().trim());
        // InfoActivity does not check this result code; only the non-null Intent matters there.
        setResult(requestCode_Field, intent);
        finish();
    }

    public void Close(View v) {
        finish();
    }
}
