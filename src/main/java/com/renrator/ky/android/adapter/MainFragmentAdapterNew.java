package com.renrator.ky.android.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.renrator.ky.android.fragment.home.HomeFragmentNew;
import com.renrator.ky.android.fragment.home.MeFragmentNew;
import com.renrator.ky.android.fragment.home.MyClassFragmentNew;
import com.renrator.ky.android.fragment.home.TeachFragmentNew;

import java.util.ArrayList;
import java.util.List;

public class MainFragmentAdapterNew extends FragmentPagerAdapter {

    /**
     * Fragments are created once in the constructor and reused for the adapter's lifetime.
     */
    private List<Fragment> fragment = new ArrayList<Fragment>();

    public MainFragmentAdapterNew(FragmentManager fm) {
        super(fm);
        // This order fixes the tab positions: 0 home, 1 my class, 2 teach, 3 me.
        fragment.add(new HomeFragmentNew());
        fragment.add(new MyClassFragmentNew());
        fragment.add(new TeachFragmentNew());
        fragment.add(new MeFragmentNew());
    }

    @Override
    public Fragment getItem(int i) {
        return fragment.get(i);
    }

    @Override
    public int getCount() {
        return fragment.size();
    }

    /**
     * Depends on the home fragment staying at index 0; reordering the list breaks this cast.
     */
    public HomeFragmentNew getHomeFragment() {
        return (HomeFragmentNew) fragment.get(0);
    }

}
