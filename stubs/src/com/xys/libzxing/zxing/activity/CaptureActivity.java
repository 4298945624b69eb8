// Stand-in for the libzxing library's CaptureActivity (the camera QR scanner). There is no camera
// here: the picture file "capture_frame.png" in the app's external files folder
// (Context.getExternalFilesDir(null); Context.getFilesDir() when there is none) takes the place of
// the camera's frame. On start, and on "重新扫描", the picture is decoded with zxing core; a code
// found is returned with RESULT_OK and its text in the String extra "result". Until then the screen
// says where the picture goes; "取消" or back returns RESULT_CANCELED.
package com.xys.libzxing.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

public class CaptureActivity extends Activity {
    private static final String FRAME_FILE = "capture_frame.png";

    private File frame;
    private TextView messageTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File dir = getExternalFilesDir(null);
        frame = new File(dir != null ? dir : getFilesDir(), FRAME_FILE);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        messageTv = new TextView(this);
        messageTv.setGravity(Gravity.CENTER);
        messageTv.setPadding(32, 32, 32, 32);
        root.addView(messageTv);
        Button rescan = new Button(this);
        rescan.setText("重新扫描");
        rescan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scan();
            }
        });
        root.addView(rescan);
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        root.addView(cancel);
        setContentView(root);

        scan();
    }

    private void scan() {
        String text = decode(frame);
        if (text != null) {
            Intent data = new Intent();
            data.putExtra("result", text);
            setResult(RESULT_OK, data);
            finish();
        } else {
            messageTv.setText("未识别到二维码\n请把二维码图片放在 " + frame.getAbsolutePath());
        }
    }

    /** The text of the code in the picture file, or null when there is no file or no code in it. */
    private static String decode(File file) {
        if (!file.isFile()) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        try {
            return new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
