package cn.zendera.friends.base;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.yan.inflaterauto.InflaterAuto;

import me.goldze.mvvmhabit.base.BaseViewModel;

/**
 * A data-bound activity with a view model, the activity counterpart of mvvmhabit's BaseFragment.
 * <p>
 * onCreate: {@link #initParam()}, then the layout {@link #initContentView()} is set as content
 * view, {@link #initViewModel()} creates the view model (fields set in initParam can be used) and
 * it is bound as variable {@link #initVariableId()}; then {@link #initData()},
 * {@link #initViewObservable()}, viewModel.onCreate() (which may load into adapters set up in
 * initData) and viewModel.registerRxBus(). onDestroy: viewModel.removeRxBus(),
 * viewModel.onDestroy(), binding.unbind(). onStart/onResume/onPause/onStop are passed on to the
 * view model.
 */
public abstract class BaseActivity<V extends ViewDataBinding, VM extends BaseViewModel> extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();
    protected V binding;
    protected VM viewModel;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Layout inflation goes through InflaterAuto's conversion map.
        super.attachBaseContext(InflaterAuto.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParam();
        binding = DataBindingUtil.setContentView(this, initContentView());
        viewModel = initViewModel();
        binding.setVariable(initVariableId(), viewModel);
        initData();
        initViewObservable();
        viewModel.onCreate();
        viewModel.registerRxBus();
    }

    @Override
    protected void onStart() {
        super.onStart();
        viewModel.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewModel.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        viewModel.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        viewModel.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewModel.removeRxBus();
        viewModel.onDestroy();
        binding.unbind();
    }

    /** The layout to show, e.g. R.layout.activity_x. */
    public abstract int initContentView();

    /** The data-binding variable id of the view model in that layout. */
    public abstract int initVariableId();

    /** Creates the view model. */
    public abstract VM initViewModel();

    /** Reads the intent's extras; runs first, before the layout exists. */
    public void initParam() {
    }

    /** Sets up views (adapters, listeners); binding and viewModel exist. */
    public void initData() {
    }

    /** Registers callbacks on the view model's observable fields. */
    public void initViewObservable() {
    }
}
