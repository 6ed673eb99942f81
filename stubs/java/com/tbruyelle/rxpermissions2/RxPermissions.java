// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2.RxPermissions), which no registry
// serves: asks through PermissionX and answers with an RxJava 2 Observable.
package com.tbruyelle.rxpermissions2;

import androidx.fragment.app.FragmentActivity;

import com.permissionx.guolindev.PermissionX;

import io.reactivex.Observable;

public class RxPermissions {

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Asks on subscribe; emits once whether all were granted, then completes.
     */
    public Observable<Boolean> request(String... permissions) {
        return Observable.create(emitter -> PermissionX.init(activity)
                .permissions(permissions)
                .request((allGranted, grantedList, deniedList) -> {
                    emitter.onNext(allGranted);
                    emitter.onComplete();
                }));
    }
}
