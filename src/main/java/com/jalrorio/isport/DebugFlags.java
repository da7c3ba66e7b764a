package com.jalrorio.isport;

/**
 * 编译期调试标记。
 */
public final class DebugFlags {
    /** 调试输出开关。 */
    public static final boolean DEBUG = false;

}
