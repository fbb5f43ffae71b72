/*
 * Same pinch-zoom image viewer as TouchActivity, but its title is fixed to "作业" and it uses its
 * own TouchView-named helper classes. The file in the "path" extra is loaded on a separate thread
 * while a loading layout shows. Touches drive imageMatrix, which is clamped to fitScale and
 * re-centred against the screen metrics.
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
import com.veldalin.weixiao5412.controller.util.ToastUtil;

import java.io.File;

public class TouchView extends BaseActivity {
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
   * Minimum zoom from initScale; stays above 1 for bitmaps smaller than the screen.
   */
  float fitScale;

  Handler handler = new TouchViewHandler(this);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_scale);
    setTitleBar("作业", R.drawable.icon_account_save, clickListener);
    setTitleButtonVisibility(View.INVISIBLE);

    imageView = (ImageView) findViewById(R.id.imag);
    loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);
    imageView.setVisibility(View.GONE);
    loadingLayout.setVisibility(View.VISIBLE);

    imagePath = getIntent().getStringExtra("path");
    // Without a path there is nothing to load, so the activity closes before any listener or
    // thread is set up.
    if (imagePath == null) {
      finish();
      return;
    }

    imageView.setOnTouchListener(touchListener);

    // Decoding happens off the UI thread; bitmap and metrics stay unset until the task fills them.
    new Thread(new TouchViewLoadTask(this)).start();
  }

/**
   * 居中
   */
  final void centerImage() {
    // Works on a copy so only the computed translation touches imageMatrix.
    Matrix m = new Matrix();
    m.set(imageMatrix);
    RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
    m.mapRect(rect);
    float height = rect.height();
    float width = rect.width();
    float deltaX = 0.0F, deltaY = 0.0F;

    // Example: screen height 1000, image height 1200 and top 50 give deltaY = -50, pulling the top
    // edge flush.
    if (height < metrics.heightPixels) {
      deltaY = (metrics.heightPixels - height) / 2 - rect.top;
    } else if (rect.top > 0) {
      deltaY = -rect.top;
    } else if (rect.bottom < metrics.heightPixels) {
      deltaY = imageView.getHeight() - rect.bottom;
    }

    // Example: screen width 1080, image width 540 and left 0 give deltaX = (1080-540)/2 - 0 = 270.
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
    // Distance between pointers 0 and 1; used as the pinch baseline in oldDist.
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
  static void initScale(TouchView view) {
    // A 4000x3000 bitmap on a 1000x2000 screen gives min(0.25, 0.667) = 0.25.
    view.fitScale = Math.min((float) view.metrics.widthPixels / view.bitmap.getWidth(),
        (float) view.metrics.heightPixels / view.bitmap.getHeight());
    if (view.fitScale < 1.0) {
      view.imageMatrix.postScale(view.fitScale, view.fitScale);
    }
  }

  /**
   * 将图片保存到外部存储的 weixiao 目录
   */
  static void saveImage(TouchView view) {
    File externalStorageDirectory = Environment.getExternalStorageDirectory();
    String dir = externalStorageDirectory != null ? externalStorageDirectory.getAbsolutePath() + "/weixiao/" : "";
    int lastSlash = view.imagePath.lastIndexOf("/");
    // The name includes the leading slash, and saving uses the dir "" when no storage directory is
    // returned.
    String fileName = view.imagePath.substring(lastSlash, view.imagePath.length());
    BitmapUtil.saveBitmap(view.bitmap, dir, fileName);
    ToastUtil.show(view.getString(R.string.tips_save_png));
  }

  /**
   * 缩放时比例小于适配比例则恢复，然后居中
   */
  static void checkScale(TouchView view) {
    float[] values = new float[9];
    view.imageMatrix.getValues(values);
    // Only in mode 2 is a scale below fitScale reset; centring always follows.
    if (view.touchMode == 2 && values[0] < view.fitScale) {
      view.imageMatrix.setScale(view.fitScale, view.fitScale);
    }
    view.centerImage();
  }

/** 单击事件监听器逻辑 */
  private View.OnClickListener clickListener = new TouchViewClickListener(this);

  /** 触屏事件监听器逻辑 */
  private View.OnTouchListener touchListener = new TouchViewTouchListener(this);

}
