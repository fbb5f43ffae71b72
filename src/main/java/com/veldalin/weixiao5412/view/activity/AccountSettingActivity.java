/*
 * Collects account details and submits them to NetWorkService along one of two paths chosen by
 * userType. Any userType other than 1 needs only a real name and also sends start year, class and
 * student id. userType 1 must supply name, ID number, description and a proof photo. Class and
 * start year are picked in SetClassActivity under one shared request code. The proof photo comes
 * from a content chooser and is scaled, saved to external storage and previewed. Pressing back
 * never leaves directly; it shows a confirm dialog wired to ExitConfirmListener.
 */
package com.veldalin.weixiao5412.view.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.service.NetWorkService;
import com.veldalin.weixiao5412.controller.util.BitmapUtil;
import com.veldalin.weixiao5412.controller.util.LogUtil;
import com.veldalin.weixiao5412.controller.util.StringUtil;
import com.veldalin.weixiao5412.controller.util.ToastUtil;
import com.veldalin.weixiao5412.view.customview.DialogFactory;

import java.io.File;
import java.io.InputStream;

public class AccountSettingActivity extends BaseActivity implements View.OnClickListener {
  /**
   * The image picker uses 9, and the class and start-year picks both use 0; onActivityResult
   * treats every code other than 0 as an image result.
   */
  private final int requestPickImage = 9;
  private Button doneButton = null;
  private final int requestGetClass = 0;
  /**
   * Sent to the handler when the birthday row is tapped, instead of showing the picker directly
   * from onClick.
   */
  private final int messageShowDatePicker = 10;
  private Context appContext;
  //用户填写的姓名
  private EditText realNameEdit = null;
  //显示用户生日的日期
  TextView yearText = null;
  TextView monthText = null;
  TextView dayText = null;
  //入学年份
  private TextView startYearText = null;
  //班级
  private TextView classText = null;
  //学号
  private EditText studentIdEdit = null;
  //身份证/学生证/工作证等填写
  private EditText idNumberEdit = null;
  //教职员工证明描述
  private EditText descriptionEdit = null;
  //用户证明照片选择
  private ImageView idFileView = null;
  //性别选择
  private RadioGroup genderGroup = null;
  private Spinner userTypeSpinner = null;
  //生日日期选择器
  DatePickerDialog birthDatePicker;
  //生日
  int birthYear, birthMonth, birthDay, gender = 2, userType = 0;
  private String userTypeOptions[];
  /**
   * Set only after a picked image has been saved. Until then it is null, and a userType 1
   * submission is refused.
   */
  private String idFilePath = null;
  /**
   * Holds the cid of the chosen class, or an empty string after a start-year change. It stays null
   * if neither pick was made before submitting.
   */
  private String classId;
  /**
   * backDialog is created on the first back press and reused after that.
   */
  Dialog saveDialog, backDialog;
  private Handler handler = new AccountSettingHandler(this);
  private AdapterView.OnItemSelectedListener userTypeSelectedListener = new AccountSettingUserTypeListener(this);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    registerHandler(AccountSettingActivity.class.getName(), handler);

    setContentView(LayoutInflater.from(AccountSettingActivity.this)
        .inflate(R.layout.activity_account_setting, null));
    // The context passed to the date picker is simply this activity.
    appContext = this;
    setTitleBar(getString(R.string.account_setting), -1, null);

    //隐藏返回按钮
    setLeftButtonVisibility(View.GONE);

    doneButton = (Button) findViewById(R.id.btn_done);
    doneButton.setOnClickListener(this);

    realNameEdit = (EditText) findViewById(R.id.et_real_name);

    //设置性别监听器
    genderGroup = (RadioGroup) findViewById(R.id.rg_gander);
    genderGroup.setOnCheckedChangeListener(new AccountSettingGenderListener(this));

    yearText = (TextView) findViewById(R.id.tv_year);
    monthText = (TextView) findViewById(R.id.tv_month);
    dayText = (TextView) findViewById(R.id.tv_day);
    startYearText = (TextView) findViewById(R.id.tv_start_year);
    classText = (TextView) findViewById(R.id.tv_class);
    studentIdEdit = (EditText) findViewById(R.id.et_student_id);
    idNumberEdit = (EditText) findViewById(R.id.et_idnumber);
    descriptionEdit = (EditText) findViewById(R.id.et_description);
    idFileView = (ImageView) findViewById(R.id.iv_idfile);
    idFileView.setOnClickListener(this);
    userTypeSpinner = (Spinner) findViewById(R.id.sp_user_type);
    userTypeOptions = getResources().getStringArray(R.array.user_type_list);
    // The selection listener receives positions in the order of the user_type_list array.
    ArrayAdapter<String> userTypeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, userTypeOptions);
    userTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    userTypeSpinner.setAdapter(userTypeAdapter);
    userTypeSpinner.setOnItemSelectedListener(userTypeSelectedListener);
    try {
      // The initial date is parsed from whatever text the layout puts in the three labels. A
      // non-numeric label is logged and leaves that field and every later one at 0.
      birthYear = Integer.valueOf(yearText.getText().toString());
      birthMonth = Integer.valueOf(monthText.getText().toString());
      birthDay = Integer.valueOf(dayText.getText().toString());
    } catch (NumberFormatException e) {
      LogUtil.error("Exception", e.toString());
    }
    findViewById(R.id.ll_set_class).setOnClickListener(this);
    findViewById(R.id.ll_set_start_year).setOnClickListener(this);

    //设置生日事件响应器
    findViewById(R.id.ll_set_birthday).setOnClickListener(this);

    //配置生日选择器
    birthDatePicker = new DatePickerDialog(appContext, new AccountSettingDateSetListener(this),
        birthYear, birthMonth - 1, birthDay);
    // Only the save dialog is built here; the back dialog waits for onBackPressed.
    saveDialog = DialogFactory.createLoadingDialog(this);
  }

  /**
   * 点击事件监听器
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ll_set_birthday: {
        // Goes through the handler with messageShowDatePicker rather than showing the picker here.
        handler.sendEmptyMessage(messageShowDatePicker);
        break;
      }
      case R.id.ll_set_start_year: {
        Intent intent = new Intent(AccountSettingActivity.this, SetClassActivity.class);
        String startYear = startYearText.getText().toString();
        // The get_start_year action marks a year pick; the class row sends the same start_year
        // extra with no action. Both use requestGetClass, so onActivityResult tells the replies
        // apart by their extras.
        intent.setAction("get_start_year");
        intent.putExtra("start_year", startYear);
        startActivityForResult(intent, requestGetClass);
        break;
      }
      case R.id.ll_set_class: {
        Intent intent = new Intent(AccountSettingActivity.this, SetClassActivity.class);
        String startYear = startYearText.getText().toString();
        intent.putExtra("start_year", startYear);
        startActivityForResult(intent, requestGetClass);
        break;
      }
      case R.id.iv_idfile: {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The chooser result comes back with requestPickImage.
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), requestPickImage);
        break;
      }
      //点击了确认修改按钮
      case R.id.btn_done: {
        String realName = realNameEdit.getText().toString();
        String startYear = startYearText.getText().toString();
        String className = classText.getText().toString();
        String studentId = studentIdEdit.getText().toString();
        String tip = getResources().getText(R.string.tip_please_choise).toString();
        // Every userType except 1 takes this path, and it checks only that the real name is
        // non-empty.
        if (userType != 1) {
          //判断是否为空
          if (StringUtil.isEmpty(realName)) {
            ToastUtil.show(R.string.tip_please_set_account);
            return;
          }
          // The loading dialog is shown before the request is handed to NetWorkService.
          saveDialog.show();
          //将账号信息保存到服务器
          Intent intent = new Intent(AccountSettingActivity.this, NetWorkService.class);
          intent.setAction("Action_Account_Setting");
          intent.putExtra("real_name", realName);
          intent.putExtra("sex", gender);
          intent.putExtra("year", birthYear);
          intent.putExtra("month", birthMonth);
          intent.putExtra("day", birthDay);
          intent.putExtra("start_year", startYear);
          // The please-choose prompt is sent as an empty class name, so an unset class is not
          // submitted as that prompt text.
          if (tip.equals(className)) {
            className = "";
          }
          intent.putExtra("_class", className);
          intent.putExtra("cid", classId);
          intent.putExtra("student_id", studentId);
          intent.putExtra("userType", userType);
          startService(intent);
        } else {
          String idNumber = idNumberEdit.getText().toString();
          String description = descriptionEdit.getText().toString();
          //用户选择教职工，那么必须填写姓名，身份证号，并上传证件和描述
          if (!StringUtil.isEmpty(realName) && !StringUtil.isEmpty(idNumber)
              && !StringUtil.isEmpty(idFilePath) && !StringUtil.isEmpty(description)) {
            saveDialog.show();
            //将账号信息保存到服务器
            Intent intent = new Intent(AccountSettingActivity.this, NetWorkService.class);
            intent.setAction("Action_Account_Setting");
            intent.putExtra("real_name", realName);
            intent.putExtra("sex", gender);
            intent.putExtra("year", birthYear);
            intent.putExtra("month", birthMonth);
            intent.putExtra("day", birthDay);
            intent.putExtra("userType", userType);
            intent.putExtra("idnumber", idNumber);
            intent.putExtra("description", description);
            // Only the saved file's path is sent, not the image bytes. Start year, class and
            // student id are left out for this type.
            intent.putExtra("path", idFilePath);
            startService(intent);
          } else {
            ToastUtil.show(R.string.tip_please_set_account);
          }
        }
        break;
      }
      default:
        break;
    }
  }


  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    // Any exception while reading, decoding or saving the picked image is caught and logged in the
    // catch below.
    if (requestCode != requestGetClass) {
      try {
        Uri selectedImage = data.getData();//The uri with the location of the file
        InputStream imageStream = getContentResolver().openInputStream(Uri.parse(selectedImage.toString()));
        byte[] byteFile = BitmapUtil.readStream(imageStream);
        // The bytes are read from the stream once. The stored copy is decoded with a limit of 1024
        // and the preview further down with 500.
        Bitmap orgin = BitmapUtil.decodeScaledBitmap(byteFile, 1024.0F);
        String path = "";
        File dir = Environment.getExternalStorageDirectory();
        if (dir != null) {
          // If there is no external storage directory, path stays empty and the file name
          // "idfile.png" is used on its own.
          path = dir.getAbsolutePath() + "/weixiao/";
        }
        BitmapUtil.saveBitmap(orgin, path, "idfile.png");
        //保存图片
        idFilePath = path + "idfile.png";
        //缩放图片
        Bitmap scaled = BitmapUtil.decodeScaledBitmap(byteFile, 500.0F);
        idFileView.setImageBitmap(scaled);
      } catch (Exception exception) {
        LogUtil.error("Exception", exception.toString());
      }
    } else {
      // Class and start-year replies are handled only when the result is OK and data is non-null.
      // A non-empty "_class" extra marks a class reply; any other is taken as a start year.
      if (resultCode == RESULT_OK && data != null) {
        //接收班级回传的值
        String _class = data.getStringExtra("_class");
        if (!StringUtil.isEmpty(_class)) {
          classText.setText(_class);
          classId = data.getStringExtra("cid");
        } else {
          //接收迎新年回传的值
          String start_year = data.getStringExtra("start_year");
          String oldStartYear = startYearText.getText().toString();
          // A different start year clears classId and shows the red not-chosen label, which forces
          // a new class choice; the same year leaves both unchanged.
          if (oldStartYear != null && !oldStartYear.equals(start_year)) {
            //将班级ID清空，等待重新设置班级
            classId = "";
            startYearText.setText(start_year);
            String notChoese = getString(R.string.not_choese);
            String className = "(" + notChoese + ")";
            int cursor = className.indexOf(notChoese);
            if (cursor >= 0) {
              SpannableStringBuilder style = new SpannableStringBuilder(className);
              style.setSpan(new ForegroundColorSpan(Color.RED), cursor, cursor + notChoese.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
              classText.setText(style);
            }
          }
        }
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }


  @Override
  public void onBackPressed() {
    // super is not called, so the back key never closes the activity from here; leaving depends on
    // ExitConfirmListener.
    if (backDialog == null) {
      backDialog = DialogFactory.createConfirmDialog(this,
          getString(R.string.account_not_ok),
          getString(R.string.cancel),
          getString(R.string.ok),
          new ExitConfirmListener(this));
    }
    backDialog.show();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
}
