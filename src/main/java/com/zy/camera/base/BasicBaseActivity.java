/*
 * Inflates the binding class named by the subclass's type argument, sets its root as the content
 * view, then calls initData() and setListener() in that order. It also keeps one reusable loading
 * dialog per activity.
 */
package com.zy.camera.base;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.zy.camera.view.CenterLoadingDialog;

import java.lang.reflect.ParameterizedType;

/**
 * Base screen: inflates the binding named by the type argument, sets it as content, then runs
 * initData() and setListener().
 */
public abstract class BasicBaseActivity<VB extends ViewBinding> extends AppCompatActivity {

    /**
     * This is non-null from onCreate onward, so both hooks and any later code can use it.
     */
    protected VB viewBinding;

    private CenterLoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = inflateBinding();
        setContentView(viewBinding.getRoot());
        // initData runs before setListener, so listeners can rely on the data being set up.
        initData();
        setListener();
    }

    /**
     * This works only when the runtime class directly extends BasicBaseActivity with a concrete
     * binding type. For a deeper subclass or a raw type, the cast to ParameterizedType fails.
     */
    @SuppressWarnings("unchecked")
    private VB inflateBinding() {
        // The binding class is the type argument of the subclass, e.g. ActivityHomeBinding.
        Class<?> bindingClass = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
        try {
            // This calls the binding's static inflate(LayoutInflater), passing null as the
            // receiver because the method is static.
            return (VB) bindingClass.getMethod("inflate", LayoutInflater.class).invoke(null, getLayoutInflater());
        } catch (ReflectiveOperationException e) {
            // Any missing or failing inflate method aborts onCreate with an IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    protected abstract void initData();

    protected abstract void setListener();

    protected void showLoading() {
        // The dialog is created on first use and then reused for this activity's lifetime.
        if (loadingDialog == null) {
            loadingDialog = new CenterLoadingDialog(this);
        }
        // A finishing activity never shows the dialog, and one already showing is not shown again.
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void dissmissLoading() {
        // This does nothing when showLoading was never called or the dialog is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
