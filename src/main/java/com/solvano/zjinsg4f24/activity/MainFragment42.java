/*
 * Builds a nested three-page view: three MainDataFragment42 instances with types 1, 2 and 3 go
 * into a ViewPager2 with swiping disabled. Three tab buttons move between the pages, and selectTab
 * updates the indicators. A search button, shown only when CacheUtils.isNeedPay() is true, opens
 * the address search with the current page's type. All wiring happens in setupViews, which
 * initView calls.
 */
package com.solvano.zjinsg4f24.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.jinzeshun.tywxdt.R;
import com.solvano.zjinsg4f24.databinding.FragmentMainBinding;
import com.solvano.zjinsg4f24.net.CacheUtils;

import java.util.ArrayList;
import java.util.List;

public class MainFragment42 extends BaseFragment42<FragmentMainBinding> {


    public static MainFragment42 newInstance() {
        return new MainFragment42();
    }

    @Override
    public int getLayoutId(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_main;
    }

    /**
     * Filled by setupViews and handed to the adapter, which reads it by position.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public void initView() {
        setupViews();
    }

    @Override
    public boolean isUserAdControl() {
        return false;
    }

    @Override
    public boolean isLazyLoad() {
        return false;
    }


    public final void setupViews() {
        if (CacheUtils.isNeedPay()) {
            binding.btnSearch.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the button from the layout when payment is not needed.
            binding.btnSearch.setVisibility(View.GONE);
        }

        // Types start at 1, so the page index plus 1 equals the type passed to the search screen.
        fragments.add(MainDataFragment42.newInstance(1));
        fragments.add(MainDataFragment42.newInstance(2));
        fragments.add(MainDataFragment42.newInstance(3));

        MyPagerAdapter pagerAdapter = new MyPagerAdapter(this);
        pagerAdapter.setFragments(fragments);
        binding.viewPager.setAdapter(pagerAdapter);
        // All pages stay alive, the user cannot swipe, and the view opens on the first page.
        binding.viewPager.setOffscreenPageLimit(3);
        binding.viewPager.setUserInputEnabled(false);
        binding.viewPager.setCurrentItem(0);

        // 搜索类型为当前页序号加1
        binding.btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, on the second page currentItem is 1, so the search starts with type
                // 2, matching MainDataFragment42.newInstance(2).
                int currentItem = binding.viewPager.getCurrentItem();
                AddressLKSearchActivity42.startIntent(requireActivity(), currentItem + 1);
            }
        });

        binding.tabFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tabs update the indicators first, then switch pages without smooth scrolling.
                selectTab(0);
                binding.viewPager.setCurrentItem(0, false);
            }
        });

        binding.tabSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
                binding.viewPager.setCurrentItem(1, false);
            }
        });

        binding.tabThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectTab(2);
                binding.viewPager.setCurrentItem(2, false);
            }
        });

    }

    public final void selectTab(int tab) {
        // Values outside 0 to 2 hide all three indicators.
        binding.indicatorFirst.setVisibility(tab == 0 ? View.VISIBLE : View.INVISIBLE);
        binding.indicatorSecond.setVisibility(tab == 1 ? View.VISIBLE : View.INVISIBLE);
        binding.indicatorThird.setVisibility(tab == 2 ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * Built with the hosting fragment, so the pages are children of this fragment and follow its
     * lifecycle; it hands out the prebuilt list entries rather than new instances.
     */
    public class MyPagerAdapter extends FragmentStateAdapter {
        public List<Fragment> fragments;

        public void setFragments(List<Fragment> fragments) {
            this.fragments = fragments;
        }

        public MyPagerAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            // An unset list yields zero pages.
            return fragments == null ? 0 : fragments.size();
        }
    }
}
