/*
 * Supplies the three pages of the class-change screens. Page 0 is the ChangeClassFragment form.
 * Pages 1 and 2 are ApplyListFragment lists that get request 2012, listName changeList, and status
 * 0 or 3. Each getItem call builds a new fragment.
 */
package com.renrator.ky.android.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.renrator.ky.android.fragment.ApplyListFragment;
import com.renrator.ky.android.fragment.ChangeClassFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 调课申请
 */
public class ChangeClassFragmentAdapter extends FragmentPagerAdapter {

    public ChangeClassFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        // A fresh map per call, so the status set for one list page never appears in the other
        // page's parameters.
        Map<String,String> params = new HashMap<>();
        params.put("httpCode", "2012");
        params.put("listName","changeList");

        switch (position){
            case 0:
                fragment = new ChangeClassFragment();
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
        // Fixed at 3 to match the switch cases; any other position would return null.
        return 3;
    }
}
