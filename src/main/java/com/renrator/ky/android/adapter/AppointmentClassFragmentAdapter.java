/*
 * Supplies a three-page pager of appointment screens. Page 0 is the apply fragment created from
 * applyType. Pages 1 and 2 are ApplyListFragment lists that get request 2005, listName
 * appointList, the same applyType, and status 0 or 3. Each getItem call builds a new fragment.
 */
package com.renrator.ky.android.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.renrator.ky.android.fragment.ApplyListFragment;
import com.renrator.ky.android.fragment.AppointmentClassApplyFragment;

import java.util.HashMap;
import java.util.Map;

public class AppointmentClassFragmentAdapter extends FragmentPagerAdapter {

    String applyType;

    public AppointmentClassFragmentAdapter(FragmentManager fm, String applyType) {
        super(fm);
        this.applyType = applyType;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        // A fresh map per call keeps one page's status value out of another page's parameters.
        Map<String,String> params = new HashMap<>();
        params.put("applyType",applyType);
        params.put("httpCode", "2005");
        params.put("listName","appointList");

        switch (position) {
            case 0:
                fragment = AppointmentClassApplyFragment.newInstance(applyType);
                break;
            case 1:
                params.put("status","0");
                fragment = ApplyListFragment.newInstance(
                        params
                );
                break;
            case 2:
                params.put("status","3");
                fragment = ApplyListFragment.newInstance(
                        params
                );
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Fixed at 3 to match the switch cases; any other position would reach the return with
        // fragment still null.
        return 3;
    }

}
