/*
 * Four int constants identify array resources; as compile-time constants, their values are copied
 * into any code that reads them.
 */
package com.samsung.dct.retailagent.global.library;

public final class R$array {
    public static final int reset_back_timeout_entries = 2131230720;
    public static final int reset_back_timeout_values = 2131230721;
    public static final int screen_color_names = 2131230723;
    public static final int screen_color_values = 2131230722;
}
