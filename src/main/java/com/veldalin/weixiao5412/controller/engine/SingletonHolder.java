package com.veldalin.weixiao5412.controller.engine;

/** Holds the one CoreEngine, created on first use. */
final class SingletonHolder {
    static final CoreEngine INSTANCE = new CoreEngine();
}
