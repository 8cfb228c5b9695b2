/*
 * A page fragment whose only state is an integer type stored in its arguments; MainFragment42
 * creates three of them with types 1 to 3, and its layout is fragment_main_data.
 */
package com.solvano.zjinsg4f24.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.jinzeshun.tywxdt.R;
import com.solvano.zjinsg4f24.databinding.FragmentMainDataBinding;

public class MainDataFragment42 extends BaseFragment42<FragmentMainDataBinding> {

    /**
     * Keeping the type in the arguments bundle lets it survive the framework recreating the
     * fragment.
     */
    public static MainDataFragment42 newInstance(int type) {
        MainDataFragment42 fragment = new MainDataFragment42();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void initView() {
        if (getArguments() != null) {
            getArguments().getInt("type");
        }
    }

    @Override
    public boolean isUserAdControl() {
        return false;
    }

    @Override
    public boolean isLazyLoad() {
        return false;
    }

    @Override
    public int getLayoutId(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_main_data;
    }
}
