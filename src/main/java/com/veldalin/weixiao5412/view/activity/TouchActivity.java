/*
 * Full-screen image viewer for the file named by the "path" extra. It finishes at once without a
 * path; otherwise it shows a loading layout and starts TouchActivityLoadTask on a new thread, with
 * the handler and listener helpers each holding this activity. The transform lives in imageMatrix:
 * initScale derives fitScale from the screen and bitmap sizes, checkScale snaps an undersized zoom
 * back to it, and centerImage keeps the image centred or its edges flush. bitmap and metrics must
 * be set before these helpers run, and saveImage writes the bitmap into a weixiao folder on
 * external storage.
 */
package com.veldalin.weixiao5412.view.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.util.BitmapUtil;
import com.veldalin.weixiao5412.controller.util.StringUtil;
import com.veldalin.weixiao5412.controller.util.ToastUtil;

import java.io.File;

public class TouchActivity extends BaseActivity {
  RelativeLayout loadingLayout;

  String imagePath;

  ImageView imageView;
  Bitmap bitmap;

/** 保存变换后的图像矩阵 */
  Matrix imageMatrix = new Matrix();
  /** 保存原始的图像矩阵，保留一份原始矩阵的拷贝 */
  Matrix savedMatrix = new Matrix();

  /** 触摸模式 */
  int touchMode = 0;

  DisplayMetrics metrics;

  /*********************************
   * 缩放
   *********************************/
  /** 初始的按下点 */
  PointF startPoint = new PointF();
  /** 中间点 */
  PointF midPoint = new PointF();
  /** 初始的两指距离 */
  float oldDist = 1f;

  /**
   * Smaller of the width and height ratios between screen and bitmap, and the lowest zoom
   * checkScale allows in mode 2.
   */
  float fitScale;

  Handler handler = new TouchActivityHandler(this);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_scale);
    String title = getIntent().getStringExtra("title");
    // Falls back to "作业" when the extra is missing or empty. The save button starts invisible.
    setTitleBar(StringUtil.isEmpty(title) ? "作业" : title, R.drawable.icon_account_save, clickListener);
    setTitleButtonVisibility(View.INVISIBLE);

    imageView = (ImageView) findViewById(R.id.imag);
    loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);
    imageView.setVisibility(View.GONE);
    loadingLayout.setVisibility(View.VISIBLE);

    imagePath = getIntent().getStringExtra("path");
    // Returning right after finish keeps the touch listener and loader from starting without a
    // path.
    if (imagePath == null) {
      finish();
      return;
    }

    imageView.setOnTouchListener(touchListener);

    new Thread(new TouchActivityLoadTask(this)).start();
  }

/**
   * 居中
   */
  final void centerImage() {
    // Maps a copy of the bitmap bounds so imageMatrix changes only through the final translation.
    Matrix m = new Matrix();
    m.set(imageMatrix);
    RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
    m.mapRect(rect);
    float height = rect.height();
    float width = rect.width();
    float deltaX = 0.0F, deltaY = 0.0F;

    // A shorter image is centred: with screen height 1000, mapped height 600 and top 100, deltaY =
    // (1000-600)/2 - 100 = 100. A taller one has a top gap closed upward, or a bottom gap closed
    // using the view height.
    if (height < metrics.heightPixels) {
      deltaY = (metrics.heightPixels - height) / 2 - rect.top;
    } else if (rect.top > 0) {
      deltaY = -rect.top;
    } else if (rect.bottom < metrics.heightPixels) {
      deltaY = imageView.getHeight() - rect.bottom;
    }

    // The horizontal rule mirrors the vertical one and uses the screen width in all three
    // branches.
    if (width < metrics.widthPixels) {
      deltaX = (metrics.widthPixels - width) / 2 - rect.left;
    } else if (rect.left > 0) {
      deltaX = -rect.left;
    } else if (rect.right < metrics.widthPixels) {
      deltaX = metrics.widthPixels - rect.right;
    }
    imageMatrix.postTranslate(deltaX, deltaY);
  }

  /**
   * 计算两指间距
   */
  static float spacing(MotionEvent event) {
    // Needs at least two pointers in the event.
    float dx = event.getX(0) - event.getX(1);
    float dy = event.getY(0) - event.getY(1);
    return FloatMath.sqrt(dx * dx + dy * dy);
  }

  /**
   * 计算两指间中点的位置
   */
  static void midPoint(PointF point, MotionEvent event) {
    point.set((event.getX(0) + event.getX(1)) / 2.0F, (event.getY(0) + event.getY(1)) / 2.0F);
  }

  /**
   * 按屏幕尺寸计算适配比例，图片大于屏幕时缩小
   */
  static void initScale(TouchActivity activity) {
    // For a 1080x1920 screen and a 2160x1920 bitmap, min(0.5, 1.0) = 0.5, so the image is halved.
    // A smaller bitmap gives a fitScale above 1 and no scaling here.
    activity.fitScale = Math.min((float) activity.metrics.widthPixels / activity.bitmap.getWidth(),
        (float) activity.metrics.heightPixels / activity.bitmap.getHeight());
    if (activity.fitScale < 1.0) {
      activity.imageMatrix.postScale(activity.fitScale, activity.fitScale);
    }
  }

  /**
   * 将图片保存到外部存储的 weixiao 目录
   */
  static void saveImage(TouchActivity activity) {
    File externalStorageDirectory = Environment.getExternalStorageDirectory();
    String dir = externalStorageDirectory != null ? externalStorageDirectory.getAbsolutePath() + "/weixiao/" : "";
    int lastSlash = activity.imagePath.lastIndexOf("/");
    // Keeps the leading slash, so "/dir/a.jpg" yields "/a.jpg".
    String fileName = activity.imagePath.substring(lastSlash, activity.imagePath.length());
    BitmapUtil.saveBitmap(activity.bitmap, dir, fileName);
    ToastUtil.show(activity.getString(R.string.tips_save_png));
  }

  /**
   * 缩放时比例小于适配比例则恢复，然后居中
   */
  static void checkScale(TouchActivity activity) {
    float[] values = new float[9];
    activity.imageMatrix.getValues(values);
    // values[0] is the matrix's x-scale. setScale replaces the whole matrix and drops any
    // translation, which centerImage then rebuilds.
    if (activity.touchMode == 2 && values[0] < activity.fitScale) {
      activity.imageMatrix.setScale(activity.fitScale, activity.fitScale);
    }
    activity.centerImage();
  }

/** 单击事件监听器逻辑 */
  private View.OnClickListener clickListener = new TouchActivityClickListener(this);

  /** 触屏事件监听器逻辑 */
  private View.OnTouchListener touchListener = new TouchActivityTouchListener(this);

}
