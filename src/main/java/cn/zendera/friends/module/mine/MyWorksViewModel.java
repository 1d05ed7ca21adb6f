/*
 * Loads the logged-in user's own content list in pages of 20 and deletes items, pushing results
 * into MyWorksAdapter and the status layout. setAdapter must run before onCreate, because onCreate
 * calls getMyWorks straight away and that reads and writes the adapter. setAdapter also registers
 * this model as the adapter's delete callback. Requests are protobuf byte arrays sent through
 * RetrofitUtils. Replies set status to SUCCESS or EMPTY and flip refreshStatus so the activity can
 * end its refresh.
 */
package cn.zendera.friends.module.mine;

import android.app.Activity;
import android.databinding.ObservableBoolean;

import cn.zendera.friends.api.ActionApi;
import cn.zendera.friends.api.HomeApi;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.base.BaseObserver;
import cn.zendera.friends.utils.RetrofitUtils;

import com.fenvobex.refreshlayout.widget.LoadStatusLayoutGray;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.bus.RxBus;
import me.goldze.mvvmhabit.utils.RxUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

import res.Tu;

public class MyWorksViewModel extends BaseViewModel implements DeleteCallBack {
    /**
     * Toggled by scrollTop. The value means nothing; each flip tells the observing view to scroll
     * to the top.
     */
    public ObservableBoolean scrollStatus = new ObservableBoolean(false);
    //用来通知Activity刷新成功
    public ObservableBoolean refreshStatus = new ObservableBoolean(false);

    //点击事件
    public BindingCommand back = new BindingCommand(() -> {
        // context is read when the command runs, not when the field is set up, so the constructor
        // has assigned it by then.
        this.context.finish();
    });
    public BindingCommand scrollTop = new BindingCommand(() -> {
        scrollStatus.set(!scrollStatus.get());
    });
    private Activity context;
    private MyWorksAdapter myWorksAdapter;

    public MyWorksViewModel(Activity context) {
        super(context);
        this.context = context;
    }

    public void setAdapter(MyWorksAdapter myWorksAdapter) {
        this.myWorksAdapter = myWorksAdapter;
        myWorksAdapter.setDeleteCallBack(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Status is LOADING before the first load. It becomes SUCCESS when items exist, and EMPTY
        // when the list is empty or loading fails.
        status.set(LoadStatusLayoutGray.LOADING);
        getMyWorks(false);
    }

    public void getMyWorks(boolean isLoadMore) {
        // A first load uses anchor 0 and opType 0. Loading more uses the content id of the last
        // item in the list, cast to int, with opType 1. So isLoadMore needs a non-empty list. Both
        // user ids are the logged-in user, which limits results to their own items.
        byte[] bytes = Tu.ReqContentList.newBuilder()
                .setAnchorId(isLoadMore ? (int) myWorksAdapter.getmList().get(myWorksAdapter.getmList().size() - 1).getContentId() : 0)
                .setOpType(isLoadMore ? 1 : 0)
                .setListType(0)
                .setListSize(20)
                .setUserId(MyApplication.getLoginUser().getId())
                .setToUserId(MyApplication.getLoginUser().getId())
                .setCatType(1)
                .build()
                .toByteArray();

        RetrofitUtils.getInstance(MyApplication.getHeader())
                .create(HomeApi.class)
                .getFriends(RetrofitUtils.getBody(bytes))
                .compose(RxUtils.schedulersTransformer()) //线程调度
                .compose(RxUtils.exceptionTransformer()) // 网络错误的异常转换
                .doOnSubscribe(disposable -> {
                }).subscribe(new BaseObserver<Tu.RspContentList>(context) {
            @Override
            protected void onSuccess(Tu.RspContentList bean) {
                // An empty load-more page leaves the list untouched. A refresh always replaces the
                // list, even with an empty page.
                if (isLoadMore){
                    if (bean.getListList().size()>0){
                        myWorksAdapter.loadMoreData(bean.getListList());
                    }
                }else {
                    myWorksAdapter.refreshData(bean.getListList());
                }
                if (myWorksAdapter.getmList().size()==0){
                    status.set(LoadStatusLayoutGray.EMPTY);
                }else {
                    status.set(LoadStatusLayoutGray.SUCCESS);
                }
                // This flips rather than sets true, so each completed load fires a change.
                refreshStatus.set(!refreshStatus.get());


            }

            @Override
            protected void onError(String message) {
                ToastUtils.showShort(message);
                // Any load error switches the status to EMPTY, even if items are already showing.
                status.set(LoadStatusLayoutGray.EMPTY);
                refreshStatus.set(!refreshStatus.get());
            }
        });
    }

    @Override
    public void delete(int position) {
        // Only one id is sent per request: the item at the position captured when the row was
        // bound.
        byte[] bytes = Tu.ReqContentRemove.newBuilder()
                .setUserId(MyApplication.getLoginUser().getId())
                .addIds(myWorksAdapter.getmList().get(position).getContentId())

                .build()
                .toByteArray();
        RetrofitUtils.getInstance(MyApplication.getHeader())
                .create(ActionApi.class)
                .delete(RetrofitUtils.getBody(bytes))
                .compose(RxUtils.schedulersTransformer()) //线程调度
                .compose(RxUtils.exceptionTransformer()) // 网络错误的异常转换
                .doOnSubscribe(disposable -> {
                    // The progress dialog opens on subscribe and is dismissed in both onSuccess
                    // and onError.
                    showDialog();
                }).subscribe(new BaseObserver<Tu.RspCommon>(context) {
            @Override
            protected void onSuccess(Tu.RspCommon bean) {
                myWorksAdapter.removeData(position);


                dismissDialog();

                // Posts the "PUBLISHSUCCESS" event on RxBus, so other screens listening for it
                // react to the deletion as well.
                RxBus.getDefault().post("PUBLISHSUCCESS");

                // Only the empty case changes status. A non-empty list keeps its current status.
                if (myWorksAdapter.getmList().size()==0){
                    status.set(LoadStatusLayoutGray.EMPTY);
                }
            }

            @Override
            protected void onError(String message) {
                ToastUtils.showShort(message);
                dismissDialog();
            }
        });
    }
}
