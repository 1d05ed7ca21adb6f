// Stand-in for the unserved me.goldze.mvvmhabit library (customised fork): only the members this app calls.
package me.goldze.mvvmhabit.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A data-bound fragment with a view model, loading lazily.
 * <p>
 * onCreate: {@link #initParam()}. onCreateView: inflates {@link #initContentView()}, creates the
 * view model with {@link #initViewModel()} and binds it as variable {@link #initVariableId()}.
 * onViewCreated: {@link #initData()}, {@link #initViewObservable()}, viewModel.registerRxBus(),
 * then viewModel.onCreate() (which loads the page) once {@link #isVisibleToUser} is true: at once
 * when initParam set it, else when a ViewPager makes the page visible (setUserVisibleHint).
 * onDestroyView: viewModel.removeRxBus(), viewModel.onDestroy(), binding.unbind(); a new view
 * gets a new binding and view model.
 */
public abstract class BaseFragment<V extends ViewDataBinding, VM extends BaseViewModel> extends Fragment {
    protected V binding;
    protected VM viewModel;
    /** Whether the page is shown to the user; set by setUserVisibleHint, or early in initParam. */
    protected boolean isVisibleToUser;

    private boolean viewReady;
    private boolean loaded;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParam();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, initContentView(), container, false);
        viewModel = initViewModel();
        binding.setVariable(initVariableId(), viewModel);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initViewObservable();
        if (viewModel != null) {
            viewModel.registerRxBus();
        }
        viewReady = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        lazyLoad();
    }

    /** Runs the view model's onCreate once per view, when the view exists and is visible. */
    private void lazyLoad() {
        if (viewReady && isVisibleToUser && !loaded && viewModel != null) {
            loaded = true;
            viewModel.onCreate();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (viewModel != null) {
            viewModel.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewModel != null) {
            viewModel.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (viewModel != null) {
            viewModel.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (viewModel != null) {
            viewModel.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewReady = false;
        loaded = false;
        if (viewModel != null) {
            viewModel.removeRxBus();
            viewModel.onDestroy();
        }
        if (binding != null) {
            binding.unbind();
        }
    }

    /**
     * Makes the toolbar the host activity's action bar (title hidden: the layouts show their own)
     * with an up arrow that acts as Back. The host theme must have no window action bar.
     */
    public void initToolBar(Toolbar toolbar) {
        FragmentActivity activity = getActivity();
        if (activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).setSupportActionBar(toolbar);
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        toolbar.setNavigationOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        });
    }

    /** The layout to inflate, e.g. R.layout.fragment_x. */
    public abstract int initContentView();

    /** The data-binding variable id of the view model in that layout. */
    public abstract int initVariableId();

    /** Creates the view model; fields set in initParam can be used. */
    public abstract VM initViewModel();

    /** Reads the arguments; runs in onCreate, before the view exists. */
    public void initParam() {
    }

    /** Sets up views (adapters, listeners); binding and viewModel exist. */
    public void initData() {
    }

    /** Registers callbacks on the view model's observable fields. */
    public void initViewObservable() {
    }
}
