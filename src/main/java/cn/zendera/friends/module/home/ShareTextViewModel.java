/*
 * Requests pages of mood texts for one mood id as a protobuf body posted through Retrofit, then
 * writes the results into the fragment's adapter. A call with false starts from the beginning and
 * replaces the list; a call with true anchors on the last loaded item's id and appends. A page
 * counter advances with each load more and is rolled back when a page comes back empty or fails.
 * Every response sets the load status and flips refreshStatus, so the fragment can close its pull
 * indicator.
 */
package cn.zendera.friends.module.home;

import android.app.Activity;
import android.databinding.ObservableBoolean;

import cn.zendera.friends.api.HomeApi;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.base.BaseObserver;
import cn.zendera.friends.utils.RetrofitUtils;
import com.fenvobex.refreshlayout.widget.LoadStatusLayout;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.utils.RxUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

import res.Tu;

public class ShareTextViewModel extends BaseViewModel {

    public ShareTextViewModel(Activity context, int moodId) {
        this.context = context;
        this.moodId = moodId;
    }

    /**
     * Must be set through setAdapter before any response is handled, because both callbacks read
     * and write it.
     */
    private ShareTextFragment.ShareTextAdapter adapter;
    private Activity context;
    private int moodId;

    public void setAdapter(ShareTextFragment.ShareTextAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Only the change matters; the boolean value itself carries no meaning.
     */
    public ObservableBoolean refreshStatus = new ObservableBoolean(false);

    /**
     * The next page number a load more will send.
     */
    private int page = 1;

    @Override
    public void onCreate() {
        super.onCreate();
        // Status is LOADING before the first response, SUCCESS with items, EMPTY when empty.
        status.set(LoadStatusLayout.LOADING);
        getFriendsList(false);
    }

    public void getFriendsList(final boolean isLoadMore) {

        byte[] array = Tu.ReqContentMoodText.newBuilder()
                .setAnchorId(isLoadMore ? (int) adapter.getmList().get(adapter.getmList().size() - 1).getId() : 0)
                .setOpType(isLoadMore ? 1 : 0)
                .setListSize(20)
                .setUserId(MyApplication.getLoginUser().getId())
                .setPage(isLoadMore ? page++ : 0)
                .setMood(moodId)
                .build().toByteArray();

        // Headers come from MyApplication, and the serialized request becomes the body; the two
        // transformers set the threads and convert errors before BaseObserver sees them.
        RetrofitUtils.getInstance(MyApplication.getHeader())
                .create(HomeApi.class)
                .getMoodTxt(RetrofitUtils.getBody(array))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(disposable -> {
                })
                .subscribe(new BaseObserver<Tu.RspContentMoodText>(context) {

                    @Override
                    protected void onSuccess(Tu.RspContentMoodText rspContentMoodText) {

                        if (isLoadMore) {
                            if (rspContentMoodText.getTextList().size() > 0) {
                                adapter.loadMoreData(rspContentMoodText.getTextList());
                            } else {
                                // An empty page undoes the increment, so with page at 3 after
                                // sending 2, it falls back to 2 and the next pull asks for page 2
                                // again.
                                page--;
                            }

                        } else {
                            adapter.refreshData(rspContentMoodText.getTextList());
                            // Resetting to 1 makes the first load more after a refresh send page
                            // 1.
                            page = 1;
                        }
                        // EMPTY or SUCCESS is chosen from the whole list after merging, not from
                        // this response alone.
                        if (adapter.getmList().size() == 0) {
                            status.set(LoadStatusLayout.EMPTY);
                        } else {
                            status.set(LoadStatusLayout.SUCCESS);
                        }
                        refreshStatus.set(!refreshStatus.get());
                    }

                    @Override
                    protected void onError(String msg) {
                        ToastUtils.showShort(msg);
                        // A failed load more rolls the counter back, so the next attempt asks for
                        // the same page.
                        if (isLoadMore) {
                            page--;
                        }
                        // A failure with items already shown leaves the status as it was.
                        if (adapter.getmList().size() == 0) {
                            status.set(LoadStatusLayout.EMPTY);
                        }
                        refreshStatus.set(!refreshStatus.get());
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Puts the counter back to its starting value when the view model is destroyed.
        page = 1;

    }
}
