package com.veldalin.weixiao5412.model.entity;

/** The current user's profile as the account screens show and edit it. */
public class AccountInfo {
    public int birthYear, birthMonth, birthDay;
    public String realName, whatsUp, className, classId, startYear, studentId, bloodType;
    public String provinceCode, cityCode, district, addressProvinceCode, addressCityCode, addressDistrict;
    /** 1 = teacher. */
    public int userType;
    /** 1 = male. */
    public int gender;
}
