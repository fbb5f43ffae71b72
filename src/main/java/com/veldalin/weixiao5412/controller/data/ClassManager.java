package com.veldalin.weixiao5412.controller.data;

import com.veldalin.weixiao5412.model.account.AccountManager;

/** The current class as the account stores it. */
public final class ClassManager {

    public static String getClassName() {
        return AccountManager.user().optString("class_name");
    }
}
