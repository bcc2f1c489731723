/*
 * Pages through a list of image URLs and creates one Photofragment per URL when it is needed; the
 * page count is the list size, so the list must not be null.
 */
package com.renrator.ky.android.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.renrator.ky.android.fragment.Photofragment;

import java.util.List;

public class PhotosFragmentAdapter extends FragmentPagerAdapter {

    List<String> urlList;

    public PhotosFragmentAdapter(FragmentManager fm, List<String> urlList) {
        super(fm);
        this.urlList = urlList;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager calls this when a page's fragment is first needed; position indexes urlList.
        return Photofragment.newinstance(urlList.get(position));
    }

    @Override
    public int getCount() {
        return urlList.size();
    }
}
