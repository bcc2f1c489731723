/*
 * Builds the three make-up appointment pages once in the constructor and serves them from a list.
 * Page 0 is the apply fragment. Pages 1 and 2 are AppointmentListFragment lists that get request
 * 2006, listName videoList, and status 0 or 3. The same fragment instance is returned each time
 * the pager asks for a page.
 */
package com.renrator.ky.android.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.renrator.ky.android.fragment.AppointmentListFragment;
import com.renrator.ky.android.fragment.AppointmentMakeUpApplyFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 预约补课的FragmentAdapter
 */
public class AppointmentMakeUpFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Filled in position order, so a list index equals a pager position.
     */
    private ArrayList<Fragment> fragments;

    public AppointmentMakeUpFragmentAdapter(FragmentManager fm) {
        super(fm);
        fragments = new ArrayList<>();
        // All three pages are created before the pager asks for any of them; getItem only looks
        // them up.
        for (int i = 0; i < 3; i++) {
            fragments.add(createFragment(i));
        }
    }

    private Fragment createFragment(int position) {
        Fragment fragment = null;
        // A new map for each page, so the status added for page 1 does not appear in page 2's
        // parameters.
        Map<String,String> params = new HashMap<>();
        params.put("httpCode", "2006");
        params.put("listName","videoList");

        switch (position) {
            case 0:
                fragment = new AppointmentMakeUpApplyFragment();
                break;
            case 1:
                params.put("status","0");
                fragment = AppointmentListFragment.newInstance(
                        params
                );
                break;
            case 2:
                params.put("status","3");
                fragment = AppointmentListFragment.newInstance(
                        params
                );
                break;
        }
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // Always 3, the number of fragments added in the constructor.
        return fragments.size();
    }
}
