/*
 * Shows and edits the stored account's profile: nickname, address, phone, signature and head
 * image. onCreate fills the views from the "account" preferences through loadNativeData and starts
 * an InfoTask for the profile. Each row click opens InfoFieldActivity or InfoHeadImageActivity for
 * a result. onActivityResult picks the InfoTask exec code from the request code, the returned view
 * id and account_Type. It then updates the view, sends the value through the shared
 * post_AccountInfo map and caches some values in preferences. Back sets a result and finishes, and
 * the member screen reloads on that reply.
 */
package com.obritia.jiangjinapp.member;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlafen.youyangapp.base.http.NetConfig;
import com.renlafen.youyangapp.main.R;
import com.renlafen.youyangapp.util.ComHeader;
import com.renlafen.youyangapp.util.ImageLoader;
import com.obritia.jiangjinapp.member.http.InfoTask;
import com.obritia.jiangjinapp.member.view.RoundImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class InfoActivity extends Activity {

    private RelativeLayout btn_info;
    private LinearLayout btn_name;
    private RoundImageView Pic;
    /**
     * Path under the server base URL for head images. The stored file name is appended, so "a.jpg"
     * gives getNetURL() + "files/account/headImage/a.jpg".
     */
    public final String dirheadImageName = "files/" + "account/headImage/";
    /**
     * Business_Field_ codes are used when account_Type is 1, and User_Field_ codes otherwise. The
     * nickname always uses User_Field_Nick.
     */
    int execType = 0;
    /**
     * Read from the "ID" preference in onCreate; it is 0 when no account is stored.
     */
    int account_Id;
    int account_Type;
    /**
     * Request code for InfoHeadImageActivity, which finishes with result code 1 and the chosen
     * image Uri as its data.
     */
    private final int requestCode_HeadImage = 1;
    /**
     * Request code for InfoFieldActivity, whose reply carries "type" (the clicked row's view id)
     * and "value".
     */
    private final int requestCode_Field = 2;
    /**
     * One map is reused for every update request. It is cleared before each fill, so only the
     * current request's keys are in it when it is passed to InfoTask.
     */
    private HashMap<String, Object> post_AccountInfo = new HashMap<String, Object>();
    private LinearLayout linear_address;
    private LinearLayout linear_phone;
    private LinearLayout linear_signature;
    private ImageLoader m_asynImageLoader;
    private TextView t_nick;
    private TextView t_Address;
    private TextView t_Phone;
    private TextView t_Signature;
    /**
     * Sent as the result code on back. MemberActivity reloads on its own request code, which also
     * has the value 1, whatever result code comes back.
     */
    private int REQUEST_CODE_Info = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page4_info);
        ((ComHeader) findViewById(R.id.titleBar)).init(this,"个人信息");
        btn_name = (LinearLayout) findViewById(R.id.page5_info_name);
        btn_info = (RelativeLayout) findViewById(R.id.page5_member_info_btn);
        Pic = (RoundImageView) findViewById(R.id.Pic);
        btn_name.setOnClickListener(mOnClickListener);
        btn_info.setOnClickListener(mOnClickListener);
        SharedPreferences settings = getSharedPreferences("account", MODE_PRIVATE);
        // Set to 0 here rather than read from preferences, so the User_Field_ branch below is
        // taken.
        account_Type = 0;
        account_Id = settings.getInt("ID", 0);
        // Must exist before loadNativeData, which hands it the head image URL.
        m_asynImageLoader = new ImageLoader(this, true);
        if (account_Type == 1) {
            execType = InfoTask.Business_Field_Info;
        } else {
            execType = InfoTask.User_Field_Info;
        }
        // Runs before the t_* fields below are assigned, which is why loadNativeData looks up its
        // own views.
        loadNativeData();
        // Constructed for its effect only; the instance is not kept. The Info exec code is sent
        // with a null map and the image loader, so no field values are posted.
        new InfoTask(this, execType, account_Id, account_Type, m_asynImageLoader, null);
        t_Address = (TextView) findViewById(R.id.page5_info_address);
        t_Phone = (TextView) findViewById(R.id.page5_info_phone);
        t_Signature = (TextView) findViewById(R.id.page5_info_signature);
        t_nick = (TextView) findViewById(R.id.page5_info_nick);
        linear_address = (LinearLayout) findViewById(R.id.page5_info_linear_address);
        linear_phone = (LinearLayout) findViewById(R.id.page5_info_linear_phone);
        linear_signature = (LinearLayout) findViewById(R.id.page5_info_linear_signature);
        linear_address.setOnClickListener(mOnClickListener);
        linear_phone.setOnClickListener(mOnClickListener);
        linear_signature.setOnClickListener(mOnClickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent comes back when the child finishes without setting one, as
        // InfoFieldActivity.Close does, and then nothing changes. resultCode is not checked, so a
        // non-null data is the only gate.
        if (data != null) {
            if (requestCode == requestCode_HeadImage) {
                Uri tempHeadImageUri = data.getData();
                if (tempHeadImageUri != null) {
                    try {
                        // BitmapFactory returns null when the stream cannot be decoded. Only a
                        // missing or unreadable Uri target is caught here.
                        InputStream in = this.getContentResolver().openInputStream(tempHeadImageUri);
                        final Bitmap nbp = BitmapFactory.decodeStream(in);
                        // The stream is closed before the bitmap is shown, because decodeStream
                        // has already read it into the bitmap.
                        in.close();
                        Pic.setImageBitmap(nbp);
                        if (account_Type == 1) {
                            execType = InfoTask.Business_Field_HeadImage;
                        } else {
                            execType = InfoTask.User_Field_HeadImage;
                        }
                        SharedPreferences settings = getSharedPreferences("account", MODE_PRIVATE);
                        // The previous file name is read before any update and sent along with the
                        // new Uri, so InfoTask receives both the old and the new head image.
                        String old_HeadImageName = settings.getString("HeadImage", "");
                        post_AccountInfo.clear();
                        post_AccountInfo.put("HeadImage", old_HeadImageName);
                        post_AccountInfo.put("HeadImageUri", tempHeadImageUri);
                        new InfoTask(this, execType, account_Id, account_Type, m_asynImageLoader, post_AccountInfo);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // This is not an else-if of the head image check, but the codes 1 and 2 differ, so at
            // most one branch runs.
            if (requestCode == requestCode_Field) {
                SharedPreferences settings = getSharedPreferences("account", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                post_AccountInfo.clear();
                // The text was already trimmed by InfoFieldActivity.Subtn.
                String valueString = data.getStringExtra("value");
                // type is the clicked row's view id, echoed back by InfoFieldActivity. The default
                // 0 matches no case and leaves only an empty commit.
                int type = data.getIntExtra("type", 0);
                switch (type) {
                    case R.id.page5_info_name:
                        execType = InfoTask.User_Field_Nick;
                        t_nick.setText(valueString);
                        post_AccountInfo.put("value", valueString);
                        // No image loader is passed for text fields. The view is updated before
                        // the request, without waiting for the server.
                        new InfoTask(this, execType, account_Id, account_Type, null, post_AccountInfo);
                        // The nickname is cached under the key "Nick", which the profile reads.
                        editor.putString("Nick", valueString);
                        break;
                    case R.id.page5_info_linear_address:
                        if (account_Type == 1) {
                            execType = InfoTask.Business_Field_Address;
                        } else {
                            execType = InfoTask.User_Field_Address;
                        }
                        // Address and phone are shown and sent but not written to preferences
                        // here, so loadNativeData reads whatever "Address" and "Phone" already
                        // hold.
                        t_Address.setText(valueString);
                        post_AccountInfo.put("value", valueString);
                        new InfoTask(this, execType, account_Id, account_Type, null, post_AccountInfo);
                        break;
                    case R.id.page5_info_linear_phone:
                        if (account_Type == 1) {
                            execType = InfoTask.Business_Field_Phone;
                        } else {
                            execType = InfoTask.User_Field_Phone;
                        }
                        t_Phone.setText(valueString);
                        post_AccountInfo.put("value", valueString);
                        new InfoTask(this, execType, account_Id, account_Type, null, post_AccountInfo);
                        break;
                    case R.id.page5_info_linear_signature:
                        if (account_Type == 1) {
                            execType = InfoTask.Business_Field_Signature;
                        } else {
                            execType = InfoTask.User_Field_Signature;
                        }
                        t_Signature.setText(valueString);
                        post_AccountInfo.put("value", valueString);
                        new InfoTask(this, execType, account_Id, account_Type, null, post_AccountInfo);
                        editor.putString("Signature", valueString);
                        break;
                }
                // commit writes synchronously. It runs for every field reply, including replies
                // that made no edits.
                editor.commit();
            }
        }
    }


    /**
     * Each text row passes its own view id as "type", plus its title and current text, to
     * InfoFieldActivity. The id comes back unchanged and selects the case in onActivityResult.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            Intent intent = new Intent();
            switch (view.getId()) {
                // The head image row sends no extras; only the request code tells its reply apart.
                case R.id.page5_member_info_btn:
                    intent.setClass(InfoActivity.this, InfoHeadImageActivity.class);
                    startActivityForResult(intent, requestCode_HeadImage);
                    break;
                case R.id.page5_info_name:
                    intent.putExtra("type", view.getId());
                    intent.putExtra("title", "昵称");
                    intent.putExtra("value", t_nick.getText().toString());
                    intent.setClass(InfoActivity.this, InfoFieldActivity.class);
                    startActivityForResult(intent, requestCode_Field);
                    break;
                case R.id.page5_info_linear_address:
                    intent.putExtra("type", view.getId());
                    intent.putExtra("title", "地址");
                    intent.putExtra("value", t_Address.getText().toString());
                    intent.setClass(InfoActivity.this, InfoFieldActivity.class);
                    startActivityForResult(intent, requestCode_Field);
                    break;
                case R.id.page5_info_linear_phone:
                    intent.putExtra("type", view.getId());
                    intent.putExtra("title", "电话");
                    intent.putExtra("value", t_Phone.getText().toString());
                    intent.setClass(InfoActivity.this, InfoFieldActivity.class);
                    startActivityForResult(intent, requestCode_Field);
                    break;
                case R.id.page5_info_linear_signature:
                    intent.putExtra("type", view.getId());
                    intent.putExtra("title", "签名");
                    intent.putExtra("value", t_Signature.getText().toString());
                    intent.setClass(InfoActivity.this, InfoFieldActivity.class);
                    startActivityForResult(intent, requestCode_Field);
                    break;
            }
        }
    };

    /**
     * Repeats the view lookups because it runs in onCreate before the t_* fields are set. Missing
     * keys give empty strings.
     */
    public void loadNativeData() {
        RoundImageView Pic = (RoundImageView) findViewById(R.id.Pic);
        TextView t_Nick = (TextView) findViewById(R.id.page5_info_nick);
        TextView t_Address = (TextView) findViewById(R.id.page5_info_address);
        TextView t_Phone = (TextView) findViewById(R.id.page5_info_phone);
        TextView t_Signatrue = (TextView) findViewById(R.id.page5_info_signature);
        SharedPreferences preferences = getSharedPreferences("account", MODE_PRIVATE);
        String Nick = preferences.getString("Nick", "");
        String Address = preferences.getString("Address", "");
        String Phone = preferences.getString("Phone", "");
        String Signature = preferences.getString("Signature", "");
        t_Nick.setText(Nick);
        t_Address.setText(Address);
        t_Phone.setText(Phone);
        t_Signatrue.setText(Signature);
        //显示图片的配置
        String headUrl = NetConfig.getNetURL() + dirheadImageName + preferences.getString("HeadImage", "");
        m_asynImageLoader.DisplayImage(headUrl, Pic,
                R.drawable.page3_info_head);
    }

    /**
     * Back sets result code 1 with an empty Intent and finishes. True is returned for every key,
     * so no key event, back included, reaches Activity.onKeyDown.
     */
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            setResult(REQUEST_CODE_Info, intent);
            finish();
        }

        return true;
    }


}
