package com.veldalin.weixiao5412.controller.util;

/** Marker for listeners a screen hands to a controller. */
public interface ActivityCallback {
}
