/*
 * Dialog-styled picker that lets the user take a photo or choose one from the gallery through
 * PhotoUtil. It then returns the image's Uri as the data of result code 1. The files in listfile,
 * a list shared with PhotoUtil, are deleted when the activity is destroyed.
 */
package com.obritia.jiangjinapp.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlafen.youyangapp.main.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class InfoHeadImageActivity extends Activity {


    private List<File> listfile = new ArrayList<File>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page4_dialog_into_headimage);
        DialogWindowUtil.setWindowDisplay(this);

        img_shoot1 = (TextView) findViewById(R.id.page5_info_img_shoot1);
        img_photo1 = (TextView) findViewById(R.id.page5_info_img_photo1);
        // The field initializers below run at construction, before onCreate, so addViewTag,
        // listfile and photo_file_name already hold their values here.
        photoUtil1 = new PhotoUtil(this, yourgallery1, addViewTag, listfile, photo_file_name);
        img_shoot1.setOnClickListener(onClickListener);
        img_photo1.setOnClickListener(onClickListener);
    }

    private LinearLayout yourgallery1;

    private PhotoUtil photoUtil1;
    private AtomicInteger addViewTag = new AtomicInteger(0);

    private String photo_file_name = "temp_photo.jpg";

    private TextView img_shoot1;
    private TextView img_photo1;

    View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.page5_info_img_photo1:
                    photoUtil1.gallery(v);
                    break;
                case R.id.page5_info_img_shoot1:
                    photoUtil1.camera(v);
                    break;
            }
        }
    };

    public void Close(View v) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data/*选择的图片的数据集*/) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only when photoUtil1.onActivityResult returns true is its tempPhotoUri sent back and the
        // dialog closed; otherwise the dialog stays open for another try.
        if (photoUtil1.onActivityResult(requestCode, resultCode, data)) {
            Intent intent = new Intent();
            intent.setData(photoUtil1.tempPhotoUri);
            setResult(1, intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each delete error is swallowed so one failure does not stop the rest, and the list is
        // emptied afterwards.
        for (int i = 0; i < listfile.size(); i++) {
            File ff = listfile.get(i);
            try {
                ff.delete();
            } catch (Exception e) {
            }
        }
        listfile.clear();
    }
}
