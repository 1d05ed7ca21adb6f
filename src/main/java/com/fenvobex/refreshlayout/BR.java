/*
 * Holds integer ids for bindable property names, with _all at zero; nothing shown here reads them.
 */
package com.fenvobex.refreshlayout;

public class BR {
    public static final int _all = 0;

    public static final int info = 1;

    public static final int moodInfo = 2;

    public static final int text = 3;

    public static final int user = 4;

    public static final int viewModel = 5;
}
