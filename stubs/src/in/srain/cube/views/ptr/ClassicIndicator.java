// Stand-in for the unserved in.srain.cube.views.ptr library (load-more fork): only the members this app calls.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The classic header / footer: a small spinner and a status line. It follows only the pulls of
 * its own side (header: pull down, footer: pull up).
 */
abstract class ClassicIndicator extends LinearLayout implements PtrUIHandler {
    private final boolean forLoadMore;
    private final String idleText;
    private final String releaseText;
    private final String workingText;
    private final String doneText;
    private final ProgressBar progress;
    private final TextView title;

    ClassicIndicator(Context context, boolean forLoadMore,
                     String idleText, String releaseText, String workingText, String doneText) {
        super(context);
        this.forLoadMore = forLoadMore;
        this.idleText = idleText;
        this.releaseText = releaseText;
        this.workingText = workingText;
        this.doneText = doneText;
        float density = context.getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) (56 * density));
        int pad = (int) (8 * density);
        setPadding(pad, pad, pad, pad);

        // Only a spinner and one fixed status line are built; the library's classic header also
        // shows a rotating arrow and a last-update time line.
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.rightMargin = pad;
        addView(progress, lp);

        title = new TextView(context);
        title.setTextColor(Color.GRAY);
        title.setTextSize(13);
        title.setText(idleText);
        addView(title);
    }

    /** The status line currently shown. */
    public CharSequence getTitleText() {
        return title.getText();
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        progress.setVisibility(GONE);
        title.setText(idleText);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame, boolean loadMore) {
        if (loadMore == forLoadMore) {
            progress.setVisibility(GONE);
            title.setText(idleText);
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean loadMore, boolean overThreshold) {
        if (loadMore == forLoadMore) {
            title.setText(overThreshold ? releaseText : idleText);
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame, boolean loadMore) {
        if (loadMore == forLoadMore) {
            progress.setVisibility(View.VISIBLE);
            title.setText(workingText);
        }
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame, boolean loadMore) {
        if (loadMore == forLoadMore) {
            progress.setVisibility(GONE);
            title.setText(doneText);
        }
    }
}
