/*
 * Eleven int constants identify layout resources, numbered without a gap from 2130903040 to
 * 2130903050 in the same alphabetical order as they are declared.
 */
package com.samsung.dct.retailagent.global.library;

public final class R$layout {
    public static final int activity_register = 2130903040;
    public static final int carrier_cert = 2130903041;
    public static final int check_license = 2130903042;
    public static final int display_mode = 2130903043;
    public static final int display_mode_item = 2130903044;
    public static final int downloader = 2130903045;
    /**
     * This shares its name with R$string.license (2131099702) but has a different value, so the
     * two cannot stand in for each other.
     */
    public static final int license = 2130903046;
    public static final int main = 2130903047;
    public static final int passworddialog = 2130903048;
    public static final int privacy = 2130903049;
    public static final int status_bar_ongoing_event_progress_bar = 2130903050;
}
