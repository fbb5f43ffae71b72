/*
 * A custom RelativeLayout for writing a post, with title and body fields, a five-page face panel,
 * a grid of picked images and one recorded voice clip. An int mode (1 faces, 2 images, 3 voice, 4
 * keyboard) decides which panel is open and which of three toolbar buttons shows its pressed
 * drawable. setMode changes the mode and resetToKeyboard forces it to 4. The host has to call
 * setFaceView, setVoiceWapper and bindViews(activity) before any mode change or click, because the
 * handlers use the views those calls fill in. Static helpers that take a PostView let the listener
 * objects built in the constructors act on this view.
 */
package com.veldalin.weixiao5412.view.customview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.data.GridLayoutHelper;
import com.veldalin.weixiao5412.controller.media.AudioPathHelper;
import com.veldalin.weixiao5412.controller.media.PlayStateListener;
import com.veldalin.weixiao5412.controller.media.RecordStateListener;
import com.veldalin.weixiao5412.controller.media.VoicePlayer;
import com.veldalin.weixiao5412.controller.media.VoiceRecorder;
import com.veldalin.weixiao5412.controller.util.BitmapUtil;
import com.veldalin.weixiao5412.controller.util.FileNameUtil;
import com.veldalin.weixiao5412.controller.util.LogUtil;
import com.veldalin.weixiao5412.model.result.ImageItem;
import com.veldalin.weixiao5412.view.adapter.ImageGridAdapter;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Acts as the listener itself for the record button, the playback box, the delete box and the
 * voice toolbar button. The face and image toolbar buttons, the text fields and the grid use
 * separate listener objects that hold this view.
 */
public class PostView extends RelativeLayout implements View.OnClickListener,
		View.OnLongClickListener, View.OnTouchListener {

	// ======================
	// 发帖状态
	// ======================
	/**
	 * 无状态
	 */
	private final int NONE_MODE;

	// ======================
	// 参数数值
	// ======================
	/**
	 * 图片上限
	 */
	private final int MAX_IMAGES;
	// =========
	// 共用参数
	// =========
	/**
	 * 上下文
	 */
	Context context;
	/**
	 * Starts at 0, the same value as NONE_MODE. Only setMode and resetToKeyboard change it, and
	 * onResume and resetToKeyboard read it to decide which panel to act on.
	 */
	private int mode;
	private View.OnTouchListener voiceTouchListener;
	private View.OnClickListener clickListener;
	private AdapterView.OnItemClickListener gridItemListener;
	// ===========================
	// 表情相关
	// ===========================
	/**
	 * 表情view
	 */
	private LinearLayout faceView;
	/**
	 * 表情GridView的集合
	 */
	private GridView faceGridView;
	/**
	 * 表情移动视图
	 */
	private ScrollLayout faceScrollLayout;
	/**
	 * 表情分页按钮1
	 */
	private ImageView facePageIndicator1;
	/**
	 * 表情分页按钮2
	 */
	private ImageView facePageIndicator2;
	/**
	 * 表情分页按钮3
	 */
	private ImageView facePageIndicator3;
	/**
	 * 表情分页按钮4
	 */
	private ImageView facePageIndicator4;
	/**
	 * 表情分页按钮5
	 */
	private ImageView facePageIndicator5;
	/**
	 * 表情UI监听器
	 */
	private View.OnClickListener faceClickListener;
	// ===========================
	// 正文
	// ===========================
	EditText contentEdit;
	private EditText titleEdit;
	/**
	 * 监听正文的变化
	 */
	private TextWatcher contentWatcher;
	// ===========================
	// 配图
	// ===========================
	private GridView imageGridView;
	/**
	 * Shared with imageAdapter as its backing list. onImageResult appends to it, and after a
	 * removal onImageRemoved refreshes the grid and the count.
	 */
	ArrayList<ImageItem> imageItems;
	ImageGridAdapter imageAdapter;
	/**
	 * 相片数量显示
	 */
	private TextView imageCountView;

	// ===========================
	// 语音
	// ===========================
	/**
	 * 语音录制的启动按钮 [录制，播放]
	 */
	private Button voiceButtonWrapper;
	/**
	 * 录音时delete UI的容器
	 */
	private RelativeLayout deleteMediaLayout;
	/**
	 * 语音样式
	 */
	TextView voiceFlagView;
	/**
	 * 播放录音时显示的喇叭图标
	 */
	private ImageView hornIcon;
	/**
	 * 录音播放框的容器
	 */
	private LinearLayout voiceLayout;
	/**
	 * 显示录音的时间长度
	 */
	TextView pttLengthView;
	/**
	 * 录音时间文本显示
	 */
	TextView timeTextView;
	/**
	 * 语音时间
	 */
	int mediaDuration;
	/**
	 * 语音状态显示
	 */
	private RelativeLayout mediaLayout;
	/**
	 * 麦克风动画视图
	 */
	ImageView micMoveView;
	/**
	 * 录音媒体文件的Path
	 */
	String mediaPath;
	// ===========================
	// 工具
	// ===========================
	/**
	 * 表情按钮
	 */
	private ImageButton faceButton;
	/**
	 * 图片选择按钮
	 */
	private ImageButton imageButton;
	/**
	 * 语音按钮
	 */
	private ImageButton voiceButton;
	/**
	 * 传递过来的activity
	 */
	Activity activity;

	/**
	 * Both constructors assign the same final fields, because Java requires each final field to be
	 * set in every constructor. They also build the listeners here with this view, but none of
	 * them is attached until bindViews.
	 */
	public PostView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		NONE_MODE = 0;
		MAX_IMAGES = 9;
		voiceTouchListener = new EditTouchListener(this);
		clickListener = new ButtonClickListener(this);
		gridItemListener = new GridItemClickListener(this);
		faceClickListener = new FaceClickListener(this);
		contentWatcher = new ContentTextWatcher(this);
		REQUEST_PICK_IMAGE = 110;
		REQUEST_RECORD = 111;
		REQUEST_EXTRA = 112;
		handler = new MessageHandler(this);
		recordStateListener = new RecordTouchListener(this);
		this.context = context;
	}

	public PostView(Context context, AttributeSet attrs) {
		super(context, attrs);
		NONE_MODE = 0;
		MAX_IMAGES = 9;
		voiceTouchListener = new EditTouchListener(this);
		clickListener = new ButtonClickListener(this);
		gridItemListener = new GridItemClickListener(this);
		faceClickListener = new FaceClickListener(this);
		contentWatcher = new ContentTextWatcher(this);
		REQUEST_PICK_IMAGE = 110;
		REQUEST_RECORD = 111;
		REQUEST_EXTRA = 112;
		handler = new MessageHandler(this);
		recordStateListener = new RecordTouchListener(this);
		this.context = context;
	}

	//
	//
	// 状态控制
	//

	private void setMode(int mode_index) {
		// Asking for the mode that is already set changes nothing, so the steps in each case run
		// only when the mode changes.
		if (mode_index != mode) {
			switch (mode_index) {
			case 2: { // 图片

				// Flips the grid's visibility rather than just showing it. For example, a grid
				// left VISIBLE becomes GONE.
				imageGridView.setVisibility(imageGridView.getVisibility() == View.VISIBLE ? View.GONE
						: View.VISIBLE);

				hideVoiceButton();

				hideFacePanel();

				hideKeyboard(activity);

				faceButton.setBackgroundResource(R.drawable.icon_send_face_d);
				imageButton.setBackgroundResource(R.drawable.icon_send_pic_p);
				voiceButton.setBackgroundResource(R.drawable.icon_send_voice_d);
			}
				break;

			case 1: { // 表情

				imageGridView.setVisibility(View.GONE);

				hideKeyboard(activity);

				contentEdit.setFocusable(true);
				contentEdit.setFocusableInTouchMode(true);
				contentEdit.requestFocus();

				if (faceView.getVisibility() == View.VISIBLE) {
					hideFacePanel();

				} else {
					faceView.setVisibility(View.VISIBLE);

					// The face pages are built once, the first time the panel opens. Five
					// GridViews are added, one per page, the indicators are set to page 0, and
					// every face ImageView found in faceView gets the shared click listener.
					// faceGridView keeps only the last grid that was created.
					if (faceScrollLayout == null) {
						faceScrollLayout = (ScrollLayout) faceView
								.findViewById(R.id.scr);
						faceScrollLayout.setPageCount(5);

						// Clears old pages only when a grid was made before. On the usual first
						// pass faceGridView is null and nothing is removed.
						if (faceGridView != null) faceScrollLayout.removeAllViews();
						for (int j = 0; j < 5; j++) {
							faceGridView = new GridView(context);

							faceGridView.setHorizontalSpacing(8);
							faceGridView.setVerticalSpacing(8);
							faceScrollLayout.addView(faceGridView);
						}

						updateFacePage(0);

						faceScrollLayout
								.setPageListener(new FacePageListener(this));
						// Ids from FaceParser.faceIds that do not resolve to an ImageView inside
						// faceView are skipped without error.
						for (int k = 0; k < FaceParser.faceIds.length; k++) {
							View faceImageView = faceView
									.findViewById(FaceParser.faceIds[k]);
							if (faceImageView != null
									&& faceImageView instanceof ImageView) {
								faceImageView
										.setOnClickListener(faceClickListener);
							}
						}
					}
				}

				hideVoiceButton();

				faceButton.setBackgroundResource(R.drawable.icon_send_face_p);
				imageButton.setBackgroundResource(R.drawable.icon_send_pic_d);
				voiceButton.setBackgroundResource(R.drawable.icon_send_voice_d);
			}
				break;

			case 3: { // 语音
				imageGridView.setVisibility(View.GONE);

				refreshMediaView();

				hideFacePanel();

				faceButton.setBackgroundResource(R.drawable.icon_send_face_d);
				imageButton.setBackgroundResource(R.drawable.icon_send_pic_d);
				voiceButton.setBackgroundResource(R.drawable.icon_send_voice_p);

			}
				break;
			case 4: { // 键盘
				// toggleSoftInput flips the keyboard state, and it runs only when the input method
				// manager reports it is active. After that the other three panels are closed and
				// all toolbar buttons return to their normal drawables.
				InputMethodManager imm = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if ((imm != null) && imm.isActive()) {
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				}
				faceButton.setBackgroundResource(R.drawable.icon_send_face_d);
				imageButton.setBackgroundResource(R.drawable.icon_send_pic_d);
				voiceButton.setBackgroundResource(R.drawable.icon_send_voice_d);
				hideVoiceButton();
				hideFacePanel();
				imageGridView.setVisibility(View.GONE);
			}
			default:
				break;
			}
			// The mode is stored after the side effects. A value outside 1 to 4 is still stored,
			// even though no case changed the UI for it.
			mode = mode_index;
		}

	}

	static void changeMode(PostView view, int mode_index) {
		view.setMode(mode_index);
	}

	/**
	 * 将新输入文字附近的表情文本替换为表情图片
	 */
	static void parseFaceText(PostView view, CharSequence text, int start,
			int before, int count) {
		// Only insertions are scanned (before is 0 and count is greater than 0), so deletions
		// never trigger replacement. The window reaches 4 characters past each side of the new
		// text, clamped to the text. Example: text length 10, start 8, count 1 gives end = min(13,
		// 10) = 10 and begin = 4.
		if (before == 0 && count > 0) {
			int end = start + count + 4 > text.length() ? text.length()
					: start + count + 4;
			int begin = start - 4 > 0 ? start - 4 : 0;
			SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
			// When at least one face is replaced, the whole body text is replaced with the
			// builder's spans. The cursor is then placed right after the inserted text, at start +
			// count.
			if (FaceParser.getInstance().replaceFaces(text, spanBuilder, begin,
					end) > 0) {
				view.contentEdit.setText(spanBuilder);
				view.contentEdit.setSelection(start + count);
			}
		}
	}

	private void setFacePageIndicators(boolean face1, boolean face2,
			boolean face3, boolean face4, boolean face5) {
		// Each flag picks the pressed or normal page-number drawable for its indicator, so exactly
		// one true flag marks the current page.
		if (face1) {
			facePageIndicator1
					.setBackgroundResource(R.drawable.icon_pagenumber_press);
		} else {
			facePageIndicator1
					.setBackgroundResource(R.drawable.icon_pagenumber_nor);
		}
		if (face2) {
			facePageIndicator2
					.setBackgroundResource(R.drawable.icon_pagenumber_press);
		} else {
			facePageIndicator2
					.setBackgroundResource(R.drawable.icon_pagenumber_nor);
		}
		if (face3) {
			facePageIndicator3
					.setBackgroundResource(R.drawable.icon_pagenumber_press);
		} else {
			facePageIndicator3
					.setBackgroundResource(R.drawable.icon_pagenumber_nor);
		}
		if (face4) {
			facePageIndicator4
					.setBackgroundResource(R.drawable.icon_pagenumber_press);
		} else {
			facePageIndicator4
					.setBackgroundResource(R.drawable.icon_pagenumber_nor);
		}
		if (face5) {
			facePageIndicator5
					.setBackgroundResource(R.drawable.icon_pagenumber_press);
		} else {
			facePageIndicator5
					.setBackgroundResource(R.drawable.icon_pagenumber_nor);
		}
	}

	private void updateFacePage(int page) {
		// The five indicators are looked up again on every call, so this works on the first call
		// from setMode. A page outside 0 to 4 leaves the indicator drawables as they were.
		facePageIndicator1 = (ImageView) faceView
				.findViewById(R.id.face_iamge_button1);
		facePageIndicator2 = (ImageView) faceView
				.findViewById(R.id.face_iamge_button2);
		facePageIndicator3 = (ImageView) faceView
				.findViewById(R.id.face_iamge_button3);
		facePageIndicator4 = (ImageView) faceView
				.findViewById(R.id.face_iamge_button4);
		facePageIndicator5 = (ImageView) faceView
				.findViewById(R.id.face_iamge_button5);
		switch (page) {
		case 0: {
			setFacePageIndicators(true, false, false, false, false);
		}
			break;
		case 1: {
			setFacePageIndicators(false, true, false, false, false);
		}
			break;
		case 2: {
			setFacePageIndicators(false, false, true, false, false);
		}
			break;

		case 3: {
			setFacePageIndicators(false, false, false, true, false);
		}
			break;

		case 4: {
			setFacePageIndicators(false, false, false, false, true);
		}
			break;
		default:
			break;
		}
	}

	private static void hideKeyboard(Activity act) {
		InputMethodManager imm = (InputMethodManager) act
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard using the window token of the activity's decor view, and does so only
		// when the input method manager is active.
		if ((imm != null) && imm.isActive()) {
			imm.hideSoftInputFromWindow(act.getWindow().peekDecorView()
					.getWindowToken(), 0);
		}
	}

	static void showDeletePhotoDialog(PostView view, int position) {
		String message = view.context.getString(R.string.tip_del_photo);
		String okText = view.context.getString(R.string.ok);
		String cancelText = view.context.getString(R.string.cancel);
		// The cancel text is passed before the OK text. DeletePhotoListener receives this view and
		// the grid position of the photo to delete.
		DialogFactory.createConfirmDialog(view.context, message, cancelText,
				okText, new DeletePhotoListener(view, position)).show();
	}

	static void changeFacePage(PostView view, int page) {
		view.updateFacePage(page);
	}

	/**
	 * 向正文模拟一次删除键
	 */
	static void sendDeleteKey(PostView view) {
		// Sends only an ACTION_DOWN of the delete key straight to the body field. This removes
		// text as a backspace key press would, with no matching key-up event.
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_DEL);
		view.contentEdit.onKeyDown(KeyEvent.KEYCODE_DEL, event);
	}

	final void hideFacePanel() {
		faceView.setVisibility(View.GONE);
	}

	final void hideMediaLayout() {
		// The null check lets this run before bindViews has set mediaLayout.
		if (mediaLayout != null && mediaLayout.getVisibility() == VISIBLE) {
			mediaLayout.setVisibility(View.GONE);
		}
	}

	private void hideVoiceMedia() {
		voiceLayout.setVisibility(View.GONE);
		deleteMediaLayout.setVisibility(View.GONE);
	}

	final void refreshMediaView() {

		// TextUtils.isEmpty treats both null and "" as no recording. In that case the record
		// button is shown instead of the playback and delete boxes.
		if (!TextUtils.isEmpty(mediaPath)) {
			voiceLayout.setVisibility(View.VISIBLE);
			deleteMediaLayout.setVisibility(View.VISIBLE);
			voiceButtonWrapper.setVisibility(View.GONE);
		} else {
			voiceLayout.setVisibility(View.GONE);
			deleteMediaLayout.setVisibility(View.GONE);
			voiceButtonWrapper.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 丢弃当前录音文件
	 */
	static void discardRecord(PostView view) {
		// The file is deleted through the old path before the field is cleared. The voice flag is
		// hidden so the UI no longer reports a clip.
		view.hideMediaLayout();
		FileNameUtil.deleteFile(view.mediaPath);
		view.mediaPath = null;
		view.voiceFlagView.setVisibility(GONE);
	}

	/**
	 * 供外部调用，隐藏图片Grid
	 */
	public final void hideImageGrid() {
		imageGridView.setVisibility(View.GONE);
	}

	/**
	 * 删除图片后刷新格子和数量
	 */
	final void onImageRemoved() {
		// The adapter is notified first, and then the grid height is adjusted to the new number of
		// items. The count text is hidden when the list is empty.
		imageAdapter.notifyDataSetChanged();
		GridLayoutHelper.adjustHeight(imageGridView);
		imageCountView.setText(String.valueOf(imageItems.size()));
		imageCountView.setVisibility(imageItems.isEmpty() ? GONE : VISIBLE);
	}

	/**
	 * 提供给外部的程序操作，用于接收返回的Image
	 * 
	 * @param requestCode
	 * @param data
	 */
	public final void onImageResult(int requestCode, Intent data) {
		switch (requestCode) {
		default:
			break;

		// Only request code 0 is handled; every other code is ignored.
		case 0: {
			try {
				// Any failure is caught below and only logged, and no item is added. This covers
				// null data, a stream that cannot be opened and a failed decode.
				Uri imageUri = data.getData();
				InputStream ins = activity.getContentResolver()
						.openInputStream(Uri.parse(imageUri.toString()));

				// The stream is read fully into bytes once, and both the stored copy (scale
				// argument 640) and the thumbnail (200) are decoded from those same bytes.
				byte[] srcBytes = BitmapUtil.readStream(ins);

				Bitmap resizeBitmap = BitmapUtil.decodeScaledBitmap(srcBytes,
						640.0F);

				String orignalName = "class_thread";
				String fileName;
				String path = "";
				// The file name uses the time, so a pick after a delete does not overwrite a kept image.
				long time = System.currentTimeMillis();

				File f = Environment.getExternalStorageDirectory();
				// When there is no external storage directory, path stays "" and the file name
				// alone is used as the save path.
				if (f != null) path = f.getAbsolutePath() + "/weixiao/";

				fileName = orignalName + time + ".png";

				BitmapUtil.saveBitmap(resizeBitmap, path, fileName);

				String finalPath = path + fileName;

				Bitmap thumb = BitmapUtil.decodeScaledBitmap(srcBytes, 200.0F);

				ImageItem item = new ImageItem();
				item.path = finalPath;
				item.thumbnail = thumb;
				imageItems.add(item);

				imageAdapter.notifyDataSetChanged();

				GridLayoutHelper.adjustHeight(imageGridView);

				// Right after the add the list cannot be empty, so the count view is always shown
				// here with the new size.
				if (!imageItems.isEmpty()) {
					imageCountView.setVisibility(VISIBLE);
					imageCountView.setText(String.valueOf(imageItems.size()));
				}
			} catch (Exception e) {
				LogUtil.debug("Exception", e.toString());
			}

		}
			break;
		}

	}

	//
	//
	// 初始化UI
	//
	/**
	 * 此方法负责处理整个UI的初始化工作
	 * 
	 * @param act
	 */
	public final void bindViews(Activity act) {

		// The activity is kept for the keyboard service, the content resolver and the window flags
		// that keep the screen on.
		activity = act;

		// =============================
		// 初始化通用view
		// =============================
		faceButton = (ImageButton) findViewById(R.id.btn);
		faceButton.setOnClickListener(clickListener);

		// =============================
		// 初始化帖子正文
		// =============================
		contentEdit = (EditText) findViewById(R.id.et_thread);
		titleEdit = (EditText) findViewById(R.id.et_title);
		// Only the body field gets the text watcher. Both fields share the touch listener.
		contentEdit.addTextChangedListener(contentWatcher);
		contentEdit.setOnTouchListener(voiceTouchListener);
		titleEdit.setOnTouchListener(voiceTouchListener);

		// =============================
		// 初始化图片
		// =============================
		imageItems = new ArrayList<>();
		imageGridView = (GridView) findViewById(R.id.gridView);
		imageAdapter = new ImageGridAdapter(context, imageItems);
		imageGridView.setAdapter(imageAdapter);
		imageGridView.setOnItemClickListener(gridItemListener);
		GridLayoutHelper.adjustHeight(imageGridView);

		// ============================
		//
		// 初始化语音相关
		//
		// 语音输入按钮
		// ============================
		voiceButton = (ImageButton) findViewById(R.id.btn_class_voice);
		// The voice button is handled by this view's onClick, while the face and image buttons go
		// through clickListener.
		voiceButton.setOnClickListener(this);
		mediaLayout = (RelativeLayout) findViewById(R.id.inc_media_layout);
		micMoveView = (ImageView) findViewById(R.id.mic_move);

		hornIcon = (ImageView) findViewById(R.id.icon_recive_horn_nor);
		voiceLayout = (LinearLayout) findViewById(R.id.rl_voice);
		voiceLayout.setOnClickListener(this);
		pttLengthView = (TextView) findViewById(R.id.tv_ptt_length);

		// 语音删除
		deleteMediaLayout = (RelativeLayout) findViewById(R.id.rl_delete_media);
		deleteMediaLayout.setOnClickListener(this);

		// 录音显示时间
		timeTextView = (TextView) findViewById(R.id.time_text);
		// 图片选择按钮
		imageButton = (ImageButton) findViewById(R.id.btn_class_image);
		imageButton.setOnClickListener(clickListener);
		imageCountView = (TextView) findViewById(R.id.tv_send_iamge_num);
		voiceFlagView = (TextView) findViewById(R.id.tv_send_voice_flg);

		// ============================
		// 分别初始化语音录制实例和语音播放实例
		// ============================
		voiceRecorder = new VoiceRecorder();
		voicePlayer = new VoicePlayer();
		playbackObserver = new PlayStateListener();

	}

	public final void setMediaPath(final String path) {
		// A null or empty path is ignored and leaves the current clip in place. Otherwise the
		// duration is read from the file and shown followed by the time suffix string.
		if (!TextUtils.isEmpty(path)) {
			mediaPath = path;
			refreshMediaView();
			mediaDuration = VoicePlayer.getDuration(mediaPath);
			pttLengthView.setText(mediaDuration
					+ context.getString(R.string.media_ptt_time));
		}
	}

	public final void hideVoiceButton() {
		voiceButtonWrapper.setVisibility(View.GONE);
		hideVoiceMedia();
	}

	public final View.OnTouchListener getVoiceTouchListener() {
		return voiceTouchListener;
	}

	public final String getMediaPath() {
		return mediaPath;
	}

	public final String getContentText() {
		return contentEdit.getText().toString();
	}

	public final String getTitleText() {
		return titleEdit.getText().toString();
	}

	public final String[] getImagePaths() {
		// Returns null only before bindViews. Otherwise it returns the paths in the order the
		// images were added, or an empty array when none were added.
		if (imageItems == null) return null;

		int size = imageItems.size();
		String[] paths = new String[size];
		for (int i = 0; i < size; i++) {
			paths[i] = imageItems.get(i).path;
		}
		return paths;
	}

	public final int getMode() {
		return mode;
	}

	//
	// 活动周期
	//
	public final void onResume() {
		// The playback observer is added on each resume and removed in onPause, so the two calls
		// must stay paired. Focus then goes to the panel of the current mode.
		voicePlayer.addListener(playbackObserver);

		switch (mode) {
		case 1: {
			if (faceView != null) {
				faceView.setFocusable(true);
				faceView.setFocusableInTouchMode(true);
				faceView.requestFocus();
			}

		}
			break;

		case 2: {
			if (imageGridView != null) {
				imageGridView.setFocusable(true);
				imageGridView.setFocusableInTouchMode(true);
				imageGridView.requestFocus();
			}
		}
			break;

		case 3: {
			if (voiceLayout != null && voiceLayout.getVisibility() == VISIBLE) {
				voiceLayout.setFocusable(true);
				voiceLayout.setFocusableInTouchMode(true);
				voiceLayout.requestFocus();
			}

			if (voiceButtonWrapper != null
					&& voiceButtonWrapper.getVisibility() == VISIBLE) {
				voiceButtonWrapper.setFocusable(true);
				voiceButtonWrapper.setFocusableInTouchMode(true);
				voiceButtonWrapper.requestFocus();
			}
		}
			break;

		default:
			break;
		}
	}

	public final void onPause() {

		if (voicePlayer != null) {
			// Stops playback and any recording in progress before the observer is detached and the
			// recorder is released.
			if (voicePlayer.isPlaying()) {
				voicePlayer.stop();
			}
		}

		if (voiceRecorder.isRecording()) {
			voiceRecorder.stop();
		}

		voicePlayer.removeListener(playbackObserver);
		voiceRecorder.release();

	}

	/**
	 * 将发帖工具，重置为键盘模式
	 */
	public final void resetToKeyboard() {

		// 加入对于不同 mode 状态的处理
		switch (mode) {
		// Only the panel of the current mode is closed. Unlike setMode(4), this does not toggle
		// the soft keyboard, and it sets mode to 4 whatever the mode was.
		case 2: {
			hideImageGrid();
		}
			break;

		case 1: {
			hideFacePanel();
		}
			break;

		case 3: {
			hideVoiceButton();
		}
			break;

		}

		faceButton.setBackgroundResource(R.drawable.icon_send_face_d);
		imageButton.setBackgroundResource(R.drawable.icon_send_pic_d);
		voiceButton.setBackgroundResource(R.drawable.icon_send_voice_d);
		mode = 4;

	}

	//
	// 点击事件处理
	//
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		// Tapping the clip box toggles playback of mediaPath, and hornIcon is passed to the player
		// along with the path.
		case R.id.rl_voice: {
			if (voicePlayer.isPlaying()) {
				voicePlayer.stop();
			} else {
				voicePlayer.play(mediaPath, false, hornIcon);
			}
		}
			break;

		case R.id.btn_class_voice: {
			// Visibility is read before setMode(3), because refreshMediaView inside it may show
			// the record button. setMode also does nothing when the mode is already 3.
			boolean wasHidden = voiceButtonWrapper.getVisibility() != VISIBLE;

			setMode(3);

			if (wasHidden) {
				hideKeyboard(activity);
				hideFacePanel();
			}

		}
			break;

		case R.id.rl_delete_media: {
			// Playback is stopped before the file is deleted, and then the view is refreshed to
			// show the record button again.
			hideVoiceMedia();

			// 停止播放
			if (voicePlayer.isPlaying()) {
				voicePlayer.stop();
			}

			FileNameUtil.deleteFile(mediaPath);
			voiceFlagView.setVisibility(GONE);
			mediaPath = null;
			refreshMediaView();
		}
			break;
		}
	}

	//
	//
	@Override
	public boolean onLongClick(View view) {
		switch (view.getId()) {
		// A long press on the record button starts recording to a newly generated path, which
		// replaces mediaPath. Returning false leaves the long press unconsumed.
		case R.id.btn_media_voice: {
			mediaLayout.setVisibility(View.VISIBLE);
			voiceRecorder.setListener(recordStateListener);
			mediaPath = AudioPathHelper.generatePath();
			voiceRecorder.start(mediaPath);

			voiceButtonWrapper.setText(R.string.media_record_up_over);

			// 录音时保持屏幕常亮
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			LogUtil.debug("dana", "[ start record ]");
		}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (view.getId()) {
		case R.id.btn_media_voice: {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE: {
				// getY is measured from the view's top edge, so a negative value means the finger
				// moved above the button. The move handler shows a cancel prompt in that case, and
				// on release the same test chooses cancel over stop.
				if (event.getY() < 0.0F) {
					voiceButtonWrapper.setText("手指松开取消录音");
				} else {
					voiceButtonWrapper
							.setText(R.string.media_record_up_over);

				}
			}
				break;

			case MotionEvent.ACTION_UP: {
				// 取消屏幕常亮
				activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				if (event.getY() < 0.0F) {

					voiceRecorder.cancel();
				} else {
					voiceRecorder.stop();
				}
				// The recorder is released after both cancel and stop. onLongClick sets the
				// listener again before the next start.
				voiceRecorder.release();

				hideMediaLayout();
				LogUtil.debug("dana", "[ stop record ]");

				voiceButtonWrapper
						.setText(R.string.media_record_press_to_talk);
			}
				break;

			}
		}
			break;

		}
		// Returning false lets the button run its own touch handling. Without that, Android would
		// not detect the long press that starts recording.
		return false;
	}

	// 数据状态标识
	private final int REQUEST_PICK_IMAGE;
	private final int REQUEST_RECORD;
	private final int REQUEST_EXTRA;

	/**
	 * Created with this view in both constructors.
	 */
	@SuppressLint({ "HandlerLeak" })
	Handler handler;

	/**
	 * MediaRecord状态监听器
	 */
	private RecordStateListener recordStateListener;
	/**
	 * 录音工具
	 */
	private VoiceRecorder voiceRecorder;
	/**
	 * 播放工具
	 */
	private VoicePlayer voicePlayer;

	/**
	 * 播放音频状态监听器
	 */
	private PlayStateListener playbackObserver;
	/**
	 * Must be set before mode 1 is chosen or hideFacePanel runs, because both use faceView without
	 * a null check.
	 */
	public void setFaceView(LinearLayout faceView) {
		this.faceView = faceView;
	}

	/**
	 * Registers this view for touch and long click on the button. onTouch and onLongClick act only
	 * when the button's id is btn_media_voice.
	 */
	public void setVoiceWapper(Button voiceButtonWrapper) {
		this.voiceButtonWrapper = voiceButtonWrapper;
		this.voiceButtonWrapper.setOnTouchListener(this);
		this.voiceButtonWrapper.setOnLongClickListener(this);
	}
}
