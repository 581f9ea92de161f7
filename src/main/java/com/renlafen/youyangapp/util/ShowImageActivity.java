/*
 * Shows a single image, taken from the intent's data URI if present and otherwise from the "url"
 * extra through ImageLoader. For types "loadImg" and "addImg" it keeps tag, tag1 and url and shows
 * cover and delete buttons. Each button returns RESULT_OK with those values plus method "cover" or
 * "delete" and closes the screen. For any other type both buttons are hidden. The loader's cache
 * is cleared in onDestroy.
 */
package com.renlafen.youyangapp.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.renlafen.youyangapp.main.R;

import java.io.IOException;
import java.io.InputStream;

public class ShowImageActivity extends Activity {
    private String tag1;
    private String type;
    private int tag;
    private String url;
    private Uri uri;
    ImageLoader m_asynImageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showimage);
        ComHeader header = (ComHeader) findViewById(R.id.titleBar);
        header.init(this, "图片管理");
        ImageView imageview = (ImageView) findViewById(R.id.iv_image);
        Button cover = (Button) findViewById(R.id.cover);
        Button delete = (Button) findViewById(R.id.delete);
        m_asynImageLoader = new ImageLoader(this, true);
        Bitmap bitmap;
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getStringExtra("type");
            if (type != null && (type.equals("loadImg") || type.equals("addImg"))) {
                tag1 = intent.getStringExtra("tag1");
                // Defaults to -1 when the extra is absent.
                tag = intent.getIntExtra("tag", -1);
                url = intent.getStringExtra("url");
            } else {
                cover.setVisibility(View.GONE);
                delete.setVisibility(View.GONE);
            }
            uri = intent.getData();
            if (uri != null) {
                try {
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving memory
                    // and dropping transparency.
                    opt.inPreferredConfig = Bitmap.Config.RGB_565;
                    opt.inInputShareable = true;
                    opt.inPurgeable = true;
                    InputStream in = getContentResolver().openInputStream(uri);
                    bitmap = BitmapFactory.decodeStream(in, null, opt);
                    // An IOException while opening or closing the stream skips setImageBitmap,
                    // leaving the view empty.
                    in.close();
                    imageview.setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // url is only read for loadImg and addImg, so other types without a data URI pass
                // null here.
                m_asynImageLoader.DisplayImage(url, imageview, 0);
            }
        }
        cover.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("tag", tag);
                intent.putExtra("tag1", tag1);
                intent.putExtra("type", type);
                intent.putExtra("method", "cover");
                // The caller tells the two actions apart by "method"; tag and tag1 identify which
                // image was chosen.
                setResult(RESULT_OK, intent);
                finish();
            }

        });
        delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("tag", tag);
                intent.putExtra("tag1", tag1);
                intent.putExtra("type", type);
                intent.putExtra("method", "delete");
                setResult(RESULT_OK, intent);
                finish();
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        m_asynImageLoader.clearCache();
    }
}
