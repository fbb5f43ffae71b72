package com.veldalin.weixiao5412.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.veldalin.weixiao5412.AppConfig;
import com.veldalin.weixiao5412.MainApplication;
import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.util.BitmapUtil;
import com.veldalin.weixiao5412.controller.util.LogUtil;
import com.veldalin.weixiao5412.view.customview.DialogFactory;

import java.io.File;

/**
 * 该页面用于设置头像
 */
public class SetAvatarActivity extends BaseActivity {
    private ImageView avatarView;
    private Button photoButton, cameraButton;
    Bitmap avatarBitmap;
    /**
     * Side length in pixels for the square crop output, used for both outputX and outputY.
     */
    int avatarSize = 300;
    /**
     * While true, back shows a confirm dialog instead of leaving. onCreate clears it when the
     * intent has an action.
     */
    boolean needsConfirm = true;
    Dialog exitDialog, loadingDialog;
    Handler handler = new AvatarHandler(this);
    String tempPath;

    /**
     * Gives <external storage>/weixiao/<prefix>_avatar.png. If the storage directory is null, only
     * the bare file name is returned.
     */
    public static String getAvatarPath() {
        File storageDir = Environment.getExternalStorageDirectory();
        String localPath = "";
        if (storageDir != null) {
            localPath = storageDir.getAbsolutePath() + "/weixiao/";
        }
        String fileName = AppConfig.fileNamePrefix + "_avatar.png";
        return localPath + fileName;
    }

    /**
     * 保存图片，并能返回保存路径
     */
    public static String saveAvatar(Bitmap avatar) {
        File storageDir = Environment.getExternalStorageDirectory();
        String localPath = "";
        if (storageDir != null) {
            localPath = storageDir.getAbsolutePath() + "/weixiao/";
        }
        String fileName = AppConfig.fileNamePrefix + "_avatar.png";
        BitmapUtil.saveBitmap(avatar, localPath, fileName);
        return localPath + fileName;
    }

    /**
     * Any exception, including a null data intent, is logged and swallowed. A failed pick or crop
     * leaves the shown avatar unchanged.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    // 获取图片后进行裁剪
                    case 1001:
                        int type = BitmapUtil.cropType;
                        Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
                        Bundle extras = new Bundle();
                        extras.putInt("outputX", avatarSize);
                        extras.putInt("outputY", avatarSize);
                        extras.putInt("aspectX", 1);
                        extras.putInt("aspectY", 1);
                        extras.putInt("crop_type", type);
                        // A result with a bitmap in "data" is cropped from that bitmap; otherwise
                        // the result's URI is cropped.
                        if (bitmap != null) {
                            Intent intent = new Intent("com.android.camera.action.CROP");
                            intent.setType("image/*");
                            intent.putExtra("data", bitmap);
                            intent.putExtra("crop", "true");
                            intent.putExtra("aspectX", extras.getInt("aspectX"));
                            intent.putExtra("aspectY", extras.getInt("aspectY"));
                            intent.putExtra("outputX", extras.getInt("outputX"));
                            intent.putExtra("outputY", extras.getInt("outputY"));
                            intent.putExtra("scale", true);
                            intent.putExtra("scaleUpIfNeeded", true);
                            intent.putExtra("return-data", true);
                            // Square 1:1 crop at 300x300. The result comes back under request
                            // 1002.
                            startActivityForResult(intent, 1002);
                        } else {
                            Uri uri = data.getData();
                            Intent intent = new Intent("com.android.camera.action.CROP");
                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("crop", "true");
                            intent.putExtra("aspectX", extras.getInt("aspectX"));
                            intent.putExtra("aspectY", extras.getInt("aspectY"));
                            intent.putExtra("outputX", extras.getInt("outputX"));
                            intent.putExtra("outputY", extras.getInt("outputY"));
                            intent.putExtra("scale", true);
                            intent.putExtra("scaleUpIfNeeded", true);
                            intent.putExtra("return-data", true);
                            startActivityForResult(intent, 1002);
                        }
                        break;
                    case 1002:
                        try {
                            // The crop result may carry the bitmap directly or only a URI. In the
                            // URI case the whole stream is read and decoded.
                            Bitmap photo = (Bitmap) data.getParcelableExtra("data");
                            if (photo == null) {
                                Uri photo_uri = data.getData();
                                byte[] bytes;
                                bytes = BitmapUtil.readStream(getContentResolver()
                                        .openInputStream(Uri.parse(photo_uri.toString())));
                                // An empty or failed read leaves photo null, and it is passed to
                                // processBitmap as is.
                                if (bytes == null || bytes.length == 0) {
                                    photo = null;
                                } else {
                                    photo = BitmapFactory.decodeByteArray(bytes, 0,
                                            bytes.length);
                                }
                            }
                            Bitmap avatar = BitmapUtil.processBitmap(photo);
                            avatarView.setImageBitmap(avatar);
                            avatarBitmap = avatar;
                            // 保存临时头像图片
                            File storageDir = Environment.getExternalStorageDirectory();
                            String localPath = "";
                            if (storageDir != null) {
                                localPath = storageDir.getAbsolutePath() + "/weixiao/";
                            }
                            // The temp file name differs from the one getAvatarPath uses, so
                            // picking an image does not overwrite that file.
                            String fileName = AppConfig.fileNamePrefix + "_avatar_temp.png";
                            BitmapUtil.saveBitmap(avatar, localPath, fileName);
                            tempPath = localPath + fileName;
                            break;
                        } catch (Exception e) {
                            LogUtil.error("Exception", e.toString());
                            break;
                        }
                    default:
                        break;
                }
            }
            // Runs for every result code, but is skipped if an earlier step throws outside the
            // inner try.
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            LogUtil.error("Exception", e.toString());
        }
    }

    /**
     * 监听返回行为
     */
    public void onBackPressed() {
        if (needsConfirm) {
            // Created on the first back press and reused afterwards.
            if (exitDialog == null) {
                exitDialog = DialogFactory.createConfirmDialog(this,
                        getString(R.string.account_not_ok),
                        getString(R.string.cancel), getString(R.string.ok),
                        new AvatarDialogListener(this));
            }
            exitDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    View.OnClickListener clickListener = new AvatarClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        View root = LayoutInflater.from(this).inflate(R.layout.activity_set_avatar, null);
        setContentView(root);
        setTitleBar((String) MainApplication.getInstance().getText(R.string.set_avatar),
                -1, null);
        findViewById(R.id.btn_done).setOnClickListener(clickListener);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        cameraButton = (Button) findViewById(R.id.btn_camera);
        photoButton = (Button) findViewById(R.id.btn_photo);
        cameraButton.setOnClickListener(clickListener);
        photoButton.setOnClickListener(clickListener);
        loadingDialog = DialogFactory.createLoadingDialog(this);
        // Any non-null action turns off the back confirmation and shows the title button. A plain
        // launch keeps the confirmation and hides the button.
        if (intent.getAction() != null) {
            needsConfirm = false;
            setTitleButtonVisibility(View.VISIBLE);
        } else {
            setTitleButtonVisibility(View.GONE);
        }
        registerHandler(SetAvatarActivity.class.getName(), handler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
