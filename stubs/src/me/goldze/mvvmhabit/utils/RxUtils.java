// Stand-in for the unserved me.goldze.mvvmhabit library: only the members this app calls.
package me.goldze.mvvmhabit.utils;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import me.goldze.mvvmhabit.http.ExceptionHandle;

/**
 * Transformers for the request chains: threads, error mapping and screen lifetime.
 */
public final class RxUtils {
    private RxUtils() {
    }

    /**
     * Subscribes (runs the request) on the io scheduler and delivers on the main thread.
     */
    public static <T> ObservableTransformer<T, T> schedulersTransformer() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Maps any error to an {@link ExceptionHandle.ResponseThrowable} (the original error is its
     * cause). Values pass through unchanged.
     */
    public static <T> ObservableTransformer<T, T> exceptionTransformer() {
        return upstream -> upstream.onErrorResumeNext(new Function<Throwable, ObservableSource<? extends T>>() {
            @Override
            public ObservableSource<? extends T> apply(Throwable throwable) {
                return Observable.error(ExceptionHandle.handleException(throwable));
            }
        });
    }

    /**
     * Ends the chain (it completes without further values) when the given screen is destroyed.
     * The context must be a lifecycle owner, such as a support FragmentActivity.
     */
    public static <T> ObservableTransformer<T, T> bindToLifecycle(Context context) {
        if (!(context instanceof LifecycleOwner)) {
            throw new IllegalArgumentException("bindToLifecycle needs a LifecycleOwner, got " + context);
        }
        final Lifecycle lifecycle = ((LifecycleOwner) context).getLifecycle();
        final Observable<Object> destroyed = Observable.create(emitter -> {
            if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                emitter.onNext(Boolean.TRUE);
                return;
            }
            final GenericLifecycleObserver observer = (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    emitter.onNext(Boolean.TRUE);
                }
            };
            lifecycle.addObserver(observer);
            emitter.setCancellable(() -> lifecycle.removeObserver(observer));
        })
                // The lifecycle is only touched on the main thread, whatever thread subscribes.
                .subscribeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread());
        return upstream -> upstream.takeUntil(destroyed);
    }
}
