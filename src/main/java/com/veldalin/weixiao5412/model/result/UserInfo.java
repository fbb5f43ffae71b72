package com.veldalin.weixiao5412.model.result;

/** The account summary the home screen shows. */
public class UserInfo {
    public int id;
    /** 1 = a class is added. */
    public int classStatus;
    /** 1 passed, 2 failed, other pending. */
    public int checkStatus;
    public String whatsUp;
    /** 1 = male. */
    public int gender;
}
