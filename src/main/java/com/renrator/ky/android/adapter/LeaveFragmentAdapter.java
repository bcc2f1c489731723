/*
 * Backs a three-page pager. Page 0 is a leave application form, and pages 1 and 2 are
 * ApplyListFragment lists built from the same request parameters, differing only in their status
 * value.
 */
package com.renrator.ky.android.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.renrator.ky.android.fragment.ApplyListFragment;
import com.renrator.ky.android.fragment.AppointmentLeaveApplyFragment;

import java.util.HashMap;
import java.util.Map;

public class LeaveFragmentAdapter extends FragmentPagerAdapter {
    public LeaveFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // A new map is built on each call, so the status put in for one page never leaks into
        // another page's arguments.
        Map<String, String> params = new HashMap();
        params.put("httpCode", "2009");
        params.put("listName", "leaveList");
        switch (position) {
            case 0:
                return new AppointmentLeaveApplyFragment();
            case 1:
                params.put("status", "0");
                return ApplyListFragment.newInstance(params);
            case 2:
                params.put("status", "3");
                return ApplyListFragment.newInstance(params);
            default:
        }
        // Reached only for positions outside 0 to 2; since getCount returns 3, the pager never
        // asks for those.
        return null;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
