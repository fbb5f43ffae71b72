package com.veldalin.weixiao5412.controller.data;

import com.veldalin.weixiao5412.model.account.AccountManager;
import com.veldalin.weixiao5412.model.entity.AccountInfo;

import org.json.JSONObject;

/** The stored profile of the logged-in user, read from the account AccountManager keeps. */
public final class AccountController {
    private AccountController() {}

    /** Never null; empty fields when nothing is stored. */
    public static AccountInfo getAccount() {
        JSONObject u = AccountManager.user();
        AccountInfo info = new AccountInfo();
        info.birthYear = u.optInt("birth_year", 1990);
        info.birthMonth = u.optInt("birth_month", 1);
        info.birthDay = u.optInt("birth_day", 1);
        info.realName = u.optString("real_name");
        info.whatsUp = u.optString("whats_up");
        info.className = u.optString("class_name");
        info.classId = u.optString("class_id");
        info.startYear = u.optString("start_year");
        info.studentId = u.optString("student_id");
        info.bloodType = u.optString("blood");
        info.provinceCode = u.optString("sheng");
        info.cityCode = u.optString("shi");
        info.district = u.optString("qu");
        info.addressProvinceCode = u.optString("shengAddress");
        info.addressCityCode = u.optString("shiAddress");
        info.addressDistrict = u.optString("quAddress");
        info.userType = u.optInt("user_type");
        info.gender = u.optInt("gender", 2);
        return info;
    }

    /** The first-run profile is done once the real name is set (the one field every user must give). */
    public static boolean isProfileComplete() {
        return AccountManager.getRealName().length() > 0;
    }
}
