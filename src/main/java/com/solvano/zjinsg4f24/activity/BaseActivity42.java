/*
 * Gives every screen a fixed start-up order. onCreate sets the layout from initContentView and
 * binds its root to the screen's view binding type through bind. It then optionally creates an
 * AdControl and joins EventBus, and only then calls initParam and initView, so both hooks can
 * already use viewBinding. The fragment base reuses the same bind.
 */
package com.solvano.zjinsg4f24.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.ads.AdControl;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import common.map.app.utils.GpsHelper;
import common.map.app.utils.MapUtils;
import common.map.app.utils.PermissionHelper;
import common.map.app.utils.ToastHelper;

/**
 * Base of the screens: sets the layout, binds it to VB, then runs initParam and initView once.
 */
public abstract class BaseActivity42<VB> extends FragmentActivity {

    protected VB viewBinding;
    protected AdControl adControl;

    public abstract int initContentView(Bundle savedInstanceState);

    public boolean isUserADControl() {
        return false;
    }

    public boolean isUserEvent() {
        return false;
    }

    public void initParam() {
    }

    public void initView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initContentView(savedInstanceState));
        // The first child of the content frame is the root of the layout just set, and that is the
        // view the generated bind method takes.
        viewBinding = bind(this, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
        if (isUserADControl()) {
            adControl = new AdControl();
        }
        // EventBus rejects registering an object that has no @Subscribe methods, so only screens
        // that have them should return true. onDestroy unregisters under the same test.
        if (isUserEvent()) {
            EventBus.getDefault().register(this);
        }
        initParam();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isUserEvent()) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    /**
     * GPS must be on for the location features; otherwise the user is told and false comes back.
     */
    public boolean isPermiss() {
        if (!GpsHelper.isGpsEnabled(this)) {
            ToastHelper.show(this, MapUtils.GPS_TIP);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, grantResults);
    }

    /**
     * Binds root with the view binding class that owner's class names as its type argument.
     */
    @SuppressWarnings("unchecked")
    static <VB> VB bind(Object owner, View root) {
        Type type = owner.getClass().getGenericSuperclass();
        // Walks up from the runtime class until it finds a superclass written with type arguments.
        // For MoonWebActivity, WebActivity42 has none, so the loop moves on and reaches
        // BaseActivity42<ActivityWebBinding>.
        for (Class<?> c = owner.getClass(); !(type instanceof ParameterizedType); type = c.getGenericSuperclass()) {
            c = c.getSuperclass();
        }
        try {
            Class<?> binding = (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
            // The binding class's static bind(View) is invoked reflectively, and any reflective
            // failure is rethrown unchecked, so a wrong type argument fails when the screen is
            // created.
            return (VB) binding.getMethod("bind", View.class).invoke(null, root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
