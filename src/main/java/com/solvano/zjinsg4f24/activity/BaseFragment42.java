/*
 * A page's life follows the fragment callbacks. onCreate may create an AdControl and scans for
 * subscriber methods, and onCreateView inflates and binds. onViewCreated or onResume then calls
 * setUp, onDestroyView re-arms setUp, and onDestroy leaves EventBus.
 */
package com.solvano.zjinsg4f24.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ads.AdControl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Base of the pages: inflates and binds the layout, then runs initView once per view, at view
 * creation or, for a lazy page, when it is first resumed. Pages with @Subscribe methods are on
 * EventBus while they live.
 */
public abstract class BaseFragment42<VB> extends Fragment {

    protected VB binding;
    protected AdControl adControl;
    /**
     * True from the first initView of the current view until onDestroyView.
     */
    private boolean viewInitialized;
    private boolean subscriber;

    public abstract int getLayoutId(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    public void initView() {
    }

    public boolean isUserAdControl() {
        return false;
    }

    public boolean isLazyLoad() {
        return true;
    }

    public boolean supportsMap() {
        return false;
    }

    public boolean canRequestPermission() {
        // isAdded is tested first because requireActivity throws when the fragment has no
        // activity.
        return isAdded() && !requireActivity().isFinishing();
    }

    /**
     * Only pages that show a map ask for permission without a tap.
     */
    public boolean canAutoRequestPermission() {
        return supportsMap() && canRequestPermission();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isUserAdControl()) {
            adControl = new AdControl();
        }
        // getMethods lists public methods, inherited ones included, which are the ones EventBus
        // can call. Registering with none would make EventBus throw.
        for (Method method : getClass().getMethods()) {
            subscriber |= method.isAnnotationPresent(Subscribe.class);
        }
        if (subscriber) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(inflater, container, savedInstanceState), container, false);
        binding = BaseActivity42.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isLazyLoad()) {
            setUp();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, but setUp's flag turns every call after the first for a view into
        // a no-op. For a lazy page, a view that was created but never resumed is not set up.
        setUp();
    }

    private void setUp() {
        if (!viewInitialized) {
            viewInitialized = true;
            initView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that the next view, which needs its own listeners and data, gets initView
        // again.
        viewInitialized = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscriber) {
            EventBus.getDefault().unregister(this);
        }
    }
}
