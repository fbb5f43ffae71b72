/*
 * Shows the full image of a chat message passed as the serializable extra "msg_image". If
 * message.localPath already exists, the file is decoded directly; otherwise ChatManager first
 * downloads remoteUrl to that path and the callback decodes it. Decoding runs on a new thread, and
 * showBitmap posts the result to the UI thread, where loaded is set; the title-bar save action
 * does nothing until then. Saving copies the file into DCIM and broadcasts a media scan for the
 * copy.
 */
package com.veldalin.weixiao5412.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.chat.ChatManager;
import com.veldalin.weixiao5412.controller.chat.ILoadImageCallback;
import com.veldalin.weixiao5412.controller.util.FileNameUtil;
import com.veldalin.weixiao5412.controller.util.ToastUtil;
import com.veldalin.weixiao5412.model.result.ChatMessage;
import com.veldalin.weixiao5412.view.customview.DialogUtil;

import java.io.File;

public class MsgGestureImageActivity extends BaseActivity {
    private ChatManager chatManager;
    ImageView imageView;
    RelativeLayout loadingLayout;
    ChatMessage message;
    /**
     * Built on the first -4 result from saveToDcim and reused afterwards.
     */
    Dialog saveDialog;
    /**
     * Set on the UI thread once a bitmap is shown; saveImage checks it so nothing is saved before
     * the image has loaded.
     */
    boolean loaded;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_gesture_image);
        // header
        setTitleBar("查看图片", R.drawable.icon_account_save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });
        imageView = (ImageView) findViewById(R.id.iv_msg_image);
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);

        imageView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);

        chatManager = ChatManager.getInstance();

        message = (ChatMessage) getIntent().getSerializableExtra("msg_image");
        File file = new File(message.localPath);

        if (file.exists()) {
            displayImage(message.localPath);
        } else {
            // The callback ignores the path it receives and decodes message.localPath, the same
            // target passed to the download.
            chatManager.downloadImage(message.remoteUrl, message.localPath, new ILoadImageCallback() {
                @Override
                public void onSuccess(String path) {
                    displayImage(message.localPath);
                }
            });
        }
    }

    /**
     * Copies the image into the DCIM folder, asking before overwriting a file of the same name.
     */
    private void saveImage() {
        if (loaded) {
            String dcimPath = FileNameUtil.getSdcardPath() + File.separator + "DCIM";
            // Codes -1, -2, -3 and -5 all show the missing-or-full SD card toast, -4 asks before
            // overwriting, 1 reports the DCIM folder and scans the copy, and other codes are
            // silent.
            switch (FileNameUtil.saveToDcim(message.localPath, false)) {
                case -5:
                case -3:
                case -2:
                case -1:
                    ToastUtil.show("SD卡不存在或SD卡已满");
                    break;
                case -4:
                    if (saveDialog == null) {
                        saveDialog = DialogUtil.createDialog(this, "有同名图片,是否要覆盖原图片?",
                                "覆盖", "取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        saveDialog.dismiss();
                                        // Retries with overwrite set; only a result of 1 triggers
                                        // the media scan, and no toast is shown on this path.
                                        if (FileNameUtil.saveToDcim(message.localPath, true) == 1) {
                                            scanMediaFile(FileNameUtil.getDcimFilePath(message.localPath));
                                        }
                                    }
                                });
                    }
                    saveDialog.show();
                    break;
                case 1:
                    ToastUtil.show("图片已保存到" + dcimPath);
                    scanMediaFile(FileNameUtil.getDcimFilePath(message.localPath));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows the loaded bitmap on the UI thread.
     */
    private void showBitmap(final Bitmap bitmap) {
        // BitmapFactory.decodeFile returns null when the file cannot be decoded; in that case the
        // loading layout stays visible and loaded remains false.
        if (bitmap != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imageView.setImageBitmap(bitmap);
                    imageView.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    loaded = true;
                }
            });
        }
    }

    /**
     * display image
     */
    private void displayImage(final String path) {
        // Each call decodes on a new thread, so the file is read off the main thread.
        new Thread() {
            @Override
            public void run() {
                showBitmap(BitmapFactory.decodeFile(path));
            }
        }.start();
    }

    /**
     * Scans a single file, and makes its state in the MediaDatabase consistent with the
     * filesystem.
     *
     * @param filePath the path to the file to be scanned.
     */
    final void scanMediaFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File imageFile = new File(filePath);
        Uri uri = Uri.fromFile(imageFile);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        sendBroadcast(intent);
    }

}
