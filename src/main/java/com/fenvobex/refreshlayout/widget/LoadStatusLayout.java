/*
 * Hosts one child declared in XML and switches the view between that content, a loading view and
 * an empty-data view. When inflation finishes, build hides the child and adds the two inflated
 * status views over it. setStatus then chooses which of the three is visible, and onClick passes
 * clicks in the empty view to one of two listeners, picked by view id.
 */
package com.fenvobex.refreshlayout.widget;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvobex.refreshlayout.R;

public class LoadStatusLayout extends FrameLayout implements View.OnClickListener{
    public static final int LOADING = 10;//加载中
    public static final int SUCCESS = 11;//成功
    public static final int EMPTY = 12;//空数据
    public static final int ERROR = 13;//加载失败
    public static final int NO_NETWORK = 14;//无网络
    public static final int EMPTY_FOCUS = 15;//空的关注
    public static final int FULL = 20;
    public static final int BUTTON = 21;//带按钮的状态空

    private Context mContext;
    /**
     * contentView stays null when the layout is declared with no child, so setStatus checks it
     * before each use.
     */
    private View contentView,loadingView,emptyView;
    private TextView tvAction;
    private View.OnClickListener mOnClickListener,mFocusAction;

    @IntDef({LOADING, SUCCESS, EMPTY,ERROR, NO_NETWORK,EMPTY_FOCUS})
    public @interface Flavour{}

    @Flavour
    private int currentState;

    public LoadStatusLayout(@NonNull Context context) {
        this(context, null);
    }

    public LoadStatusLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadStatusLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The check runs after inflation, so only one XML child can become contentView; the status
        // views are added afterwards and are not counted.
        if (getChildCount() > 1) {
            throw new IllegalStateException(getClass().getSimpleName() + " can host only one direct child");
        }
        // build runs only here, so setStatus and setEmptyText work only after the layout has been
        // inflated from XML.
        build();
    }

    private void build() {
        Log.d("LoadStatusLayout", "build() called");
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
            contentView.setVisibility(GONE);
        }
        // Inflating with a null parent drops the roots' own layout params, so addView gives them
        // FrameLayout's default match-parent params.
        loadingView= LayoutInflater.from(mContext).inflate(R.layout.layout_empty_graph_loading,null);
        emptyView=LayoutInflater.from(mContext).inflate(R.layout.layout_empty_nodata,null);
        tvAction=(TextView) emptyView.findViewById(R.id.tv_empty);
        tvAction.setOnClickListener(this);
        // The empty layout's root is the tv_empty_action view of the focus action.
        emptyView.setOnClickListener(this);
        // loadingView is added last, so it draws above emptyView, which draws above the content;
        // their visibility is left as the layouts define it until setStatus is called.
        addView(emptyView);
        addView(loadingView);
    }

    public void setStatus(@Flavour int currentState){
        this.currentState=currentState;
        // Only LOADING, SUCCESS and EMPTY change visibility; any other value is stored but leaves
        // every view as it was.
        switch (currentState){
            case LOADING:
                if(contentView!=null)contentView.setVisibility(GONE);
                if(emptyView!=null)emptyView.setVisibility(GONE);
                loadingView.setVisibility(VISIBLE);
                break;
            case SUCCESS:
                if(contentView!=null)contentView.setVisibility(VISIBLE);
                if(emptyView!=null)emptyView.setVisibility(GONE);
                loadingView.setVisibility(GONE);
                break;
            case EMPTY:
                if(contentView!=null)contentView.setVisibility(GONE);
                if(emptyView!=null)emptyView.setVisibility(VISIBLE);
                loadingView.setVisibility(GONE);
                break;
        }
    }

    public void setEmptyText(String text){
        tvAction.setText(text);
    }

    public void setEmptyText(int res){
        tvAction.setText(res);
    }

    @Override
    public void onClick(View v) {
        // tv_empty clicks go to the setOnActionCmd listener and tv_empty_action clicks to the
        // setOnFocusAction one; any other id, or a listener left null, does nothing.
        int viewId=v.getId();
        if(viewId==R.id.tv_empty){
            if(mOnClickListener!=null)mOnClickListener.onClick(v);
        }else if(viewId==R.id.tv_empty_action){
            if(mFocusAction!=null)mFocusAction.onClick(v);
        }
    }

    public void setOnActionCmd(OnClickListener listener){
        this.mOnClickListener=listener;
    }

    public void setOnFocusAction(OnClickListener listener){
        this.mFocusAction=listener;
    }
}
