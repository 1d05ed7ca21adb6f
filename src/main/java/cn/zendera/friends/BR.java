package cn.zendera.friends;

/**
 * Data binding variable ids of the app; _all is 0, the rest count up from 1 as in
 * com.fenvobex.refreshlayout.BR. Some checked-in bindings take their view model under 6 and their
 * info under 2: they compare literals, so those ids need no constant here.
 */
public class BR {
    public static final int _all = 0;

    public static final int info = 1;

    public static final int moodInfo = 2;

    public static final int text = 3;

    public static final int user = 4;

    public static final int viewModel = 5;
}
