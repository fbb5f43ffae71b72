/*
 * Takes a photo with the camera or picks one from the gallery, then offers to send it. onCreate
 * launches the external activity according to take_type. onActivityResult decodes the image down
 * to ImageSizeHelper's maximum size, writes it to photoPath and previews it. The send button
 * returns photoPath as a file URI with RESULT_OK. The cancel button returns RESULT_CANCELED.
 * photoPath is kept across recreation through the saved instance state.
 */
package com.veldalin.weixiao5412.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.image.ImagePathResolver;
import com.veldalin.weixiao5412.controller.image.ImageSizeHelper;
import com.veldalin.weixiao5412.controller.chat.PhotoFileHelper;
import com.veldalin.weixiao5412.controller.util.BitmapUtil;
import com.veldalin.weixiao5412.controller.util.LogUtil;

import java.io.File;

public class TakePhotoActivity extends BaseActivity implements View.OnClickListener {
    private ImagePathResolver photoHelper;
    /**
     * The file named by PhotoFileHelper for toUserId with a "jpg" extension. The camera writes
     * here, and a gallery pick is saved here as a copy, so sending always returns this one path.
     */
    private String photoPath;
    /**
     * Read from "to_user_id", defaulting to -1. It is used only to name the media file.
     */
    private long toUserId;
    private ImageView resultImage;

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        if (resultCode == Activity.RESULT_CANCELED) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }

        switch (requestCode) {
            case 101:
                // The camera's file is decoded under the size limit and then written back to the
                // same path, so the file that is sent is the reduced image.
                int size = ImageSizeHelper.getMaxSize();
                Bitmap bitmap = BitmapUtil
                        .decodeFile(photoPath, size);
                LogUtil.info("TakePhotoActivity",
                        "[ take from camera save path=" + photoPath + " ]");
                // An image that cannot be decoded counts as a cancel, and the caller gets
                // RESULT_CANCELED.
                if (bitmap == null) {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                    return;
                }

                BitmapUtil.save(bitmap, photoPath);
                resultImage.setImageBitmap(bitmap);
                break;
            case 102:
                // A gallery result without data is treated as a cancel.
                if (data == null) {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                    return;
                }

                Uri uri = data.getData();
                // The content URI is resolved to a file path so BitmapUtil can decode it. The
                // original gallery file is only read, never changed.
                String imagePath = photoHelper.getPath(uri, this);
                LogUtil.info("TakePhotoActivity", "[ take from lib path="
                        + imagePath + " ]");

                bitmap = BitmapUtil.decodeFile(imagePath,
                        ImageSizeHelper.getMaxSize());

                if (bitmap == null) {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                    return;
                }

                // Saved to photoPath rather than imagePath, so the send button's URI points at
                // this activity's own reduced copy.
                BitmapUtil.save(bitmap, photoPath);
                resultImage.setImageBitmap(bitmap);
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bottom_left:
                Intent intent = new Intent();
                // The result carries a file URI built from photoPath in its data field.
                intent.setData(Uri.fromFile(new File(photoPath)));
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.btn_bottom_right:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under "photo_path", the key onCreate reads back when savedInstanceState is not
        // null.
        outState.putString("photo_path", photoPath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this and the fullscreen
        // flag come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_photo);

        setTitleBar("发送图片", -1, null);

        resultImage = (ImageView) findViewById(R.id.iv_photos_result);
        Button leftButton = (Button) findViewById(R.id.btn_bottom_left);
        Button rightButton = (Button) findViewById(R.id.btn_bottom_right);
        leftButton.setOnClickListener(this);
        leftButton.setText("发送");
        rightButton.setOnClickListener(this);
        rightButton.setText("取消");

        photoHelper = new ImagePathResolver();
        toUserId = getIntent().getLongExtra("to_user_id", -1);
        // take_type 0 opens the camera and 1 opens the gallery. Any other value starts nothing and
        // leaves photoPath unset. A screen made again while they are open keeps its path and waits.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photo_path");
        } else switch (getIntent().getIntExtra("take_type", -1)) {
            case 0:
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                photoPath = PhotoFileHelper.getMediaFilePath(
                        toUserId, "jpg");
                Uri uri = Uri.fromFile(new File(photoPath));

                if (uri != null) {
                    intent
                            .putExtra("orientation", 0);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent,
                            101);
                }
                break;
            case 1:
                photoPath = PhotoFileHelper.getMediaFilePath(
                        toUserId, "jpg");
                intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                // A chooser with a null title lets the user pick which app supplies the image. The
                // result returns under request code 102.
                startActivityForResult(Intent.createChooser(intent, null),
                        102);
                break;
        }
    }
}
