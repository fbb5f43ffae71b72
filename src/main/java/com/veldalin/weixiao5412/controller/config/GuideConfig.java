package com.veldalin.weixiao5412.controller.config;

/** Switch for the first-use guide overlays; whether one was seen is kept by AccountManager. */
public final class GuideConfig {
    public static boolean isGuideEnabled() {
        return true;
    }
}
