/*
 * Shows a searchable list of sample names and filters it as the query changes. doBusiness builds
 * the data, shows it, and installs the query and click listeners. Each change to the query runs
 * searchItem over the full list and swaps in an adapter holding only the matches. A tapped item
 * goes to an OnSelectedListiner if one has been set; otherwise it is shown in a toast.
 */
package com.renrator.ky.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.renrator.ky.android.R;
import com.renrator.ky.android.adapter.SearchSelectAdapter;
import com.renrator.ky.android.view.search.SearchView;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

    private ListView listView;
    private List<String> mDatas;
    private SearchView searchView;

    @Override
    public int bindLayout() {
        return R.layout.activity_search;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(final View view) {

        searchView = $(R.id.searchView);
        listView = $(R.id.listView);

    }

    @Override
    public void doBusiness(Context mContext) {

        initData();
        listView.setAdapter(new SearchSelectAdapter(mContext, mDatas));
        listView.invalidate();


        searchView.setSearchViewListener(new SearchView.SearchViewListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                updateLayout(searchItem(newText));
                return false;
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // When a listener is set, it receives the item text instead of the toast.
                if (selectedListiner != null)
                    selectedListiner.onSelected((String) parent.getItemAtPosition(position));
                else
                    Toast.makeText(SearchActivity.this, (String) parent.getItemAtPosition(position), Toast.LENGTH_LONG).show();
            }
        });
    }

    public List<String> searchItem(String name) {
        List<String> mSearchList = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            // A plain case-sensitive substring match; an empty query matches every entry, because
            // indexOf of an empty string is 0.
            if (mDatas.get(i).indexOf(name) != -1) {
                mSearchList.add(mDatas.get(i));
            }
        }
        return mSearchList;
    }

    public void updateLayout(List<String> data) {
        // A new adapter is built for each query rather than updating the current one, so the list
        // always reflects only the latest filter.
        SearchSelectAdapter adapter = new SearchSelectAdapter(this, data);
        listView.setAdapter(adapter);
    }

    /**
     * Builds 70 entries, ordered by digit first: each of the 7 city names with a digit 0 to 9
     * appended. For example, the first seven are the cities with 0, and the eighth is the first
     * city with 1.
     */
    private void initData() {
        mDatas = new ArrayList<>();
        String[] cities = {"武汉", "北京", "上海", "深圳", "兰州", "成都", "天津"};
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < cities.length; j++) {
                mDatas.add(cities[j] + i);
            }
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {

        }
    }

    private OnSelectedListiner selectedListiner;

    public abstract static class OnSelectedListiner {

        public abstract void onSelected(String name);

    }

    public void setSelectedListiner(OnSelectedListiner listiner) {
        this.selectedListiner = listiner;
    }
}
