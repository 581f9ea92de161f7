/*
 * Copies the database bundled as a raw resource into the app's databases folder as youyang.db the
 * first time it is missing, then opens that file. The static DB_DIR_Root is assigned only in
 * copyDataBase, so copyDataBase must run earlier in the process than either openDatabase call.
 */
package com.renlafen.youyangapp.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.renlafen.youyangapp.main.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class SDBHelper {
    public static String DB_DIR_Root = "";

    public void copyDataBase(Context context) {
        String pkName = "com.renlafen.youyangapp.main";
        DB_DIR_Root = "/data/data/" + pkName + "/databases/youyang.db";

        // When the file already exists the copy is skipped, so a newer bundled resource does not
        // replace it.
        boolean dbExist = new File(DB_DIR_Root).exists();

        try {
            if (!dbExist) {
                InputStream myInput = context.getResources().openRawResource(R.raw.youyang);

                String outFileName = DB_DIR_Root;

                File dbDir = new File("/data/data/" + pkName + "/databases");
                if (!dbDir.exists()) {
                    // mkdir creates only the last folder and assumes the app's data folder exists.
                    dbDir.mkdir();
                }

                OutputStream myOutput = new FileOutputStream(outFileName);

                byte[] buffer = new byte[1024];
                int length;
                // Reads in 1024-byte chunks until read reports end of stream; a 2500-byte resource
                // is written as 1024, 1024 and 452 bytes.
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }
                myOutput.close();
                myInput.close();
            }
        } catch (Exception e) {
            // A partial copy is removed, so the next start copies the database again.
            new File(DB_DIR_Root).delete();
            Toast.makeText(context, "添加数据库失败！", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * 打开数据库
     */
    public SQLiteDatabase openDatabase(Context context) {
        // openOrCreateDatabase creates an empty database if no file exists at the path; both
        // overloads open the same file.
        SQLiteDatabase mSqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(DB_DIR_Root, null);
        return mSqLiteDatabase;
    }

    /**
     * 打开数据库
     */
    public SQLiteDatabase openDatabase() {
        SQLiteDatabase mSqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(DB_DIR_Root, null);
        return mSqLiteDatabase;
    }


}
