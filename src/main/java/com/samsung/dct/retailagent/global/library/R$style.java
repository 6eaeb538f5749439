/*
 * Six int constants identify style resources, numbered 2131165184 to 2131165189, with
 * NotificationText lowest and RadioButton highest.
 */
package com.samsung.dct.retailagent.global.library;

public final class R$style {
    public static final int ButtonBackground = 2131165187;
    public static final int NotificationText = 2131165184;
    public static final int NotificationTextSecondary = 2131165188;
    public static final int NotificationTextShadow = 2131165185;
    public static final int NotificationTitle = 2131165186;
    public static final int RadioButton = 2131165189;
}
