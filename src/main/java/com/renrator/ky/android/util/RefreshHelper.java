/*
 * Loads a paged list over HTTP into a caller-supplied list behind a pull-to-refresh layout.
 * Pulling down calls getData(true), which restarts at page 1 and clears the list; load-more calls
 * getData(false) for the next page. Each response's array is appended, either parsed with Gson
 * into tClass, read as strings, or handed whole to an InitDataInterface. refreshView then tells
 * the layout how paging stands. mCurrentPage, total and data are shared by these steps, and
 * refreshView advances the page only when given a positive count.
 */
package com.renrator.ky.android.util;

import android.app.Activity;
import android.widget.BaseAdapter;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.DefaultLoadMoreViewFooter;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.google.gson.Gson;
import com.renrator.ky.android.http.httpcallback.DialogCallback;
import com.renrator.ky.android.http.httpcallback.Http;
import com.renrator.okhttp.builder.PostFormBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 自动分页刷新帮助类
 */

public class RefreshHelper<T> {
    public static final int defaultCurrentPage = 1;//默认当前页数
    public static final int defaultPageCount = 10;//默认每页数量
    private String requestType;//请求地址
    private PtrClassicFrameLayout pr_refresh;//下拉刷新控件
    private BaseAdapter baseAdapter;//适配器
    private Activity mContext;
    /**
     * Replaced by the caller's list in the constructor, so clearing and appending here change that
     * same list.
     */
    private List<T> data = new ArrayList<>();//源数据
    private String listNameFromJson;//从json文件中获取的集合名称
    /**
     * Page size, sent as count with every request.
     */
    private int mPageCount;
    /**
     * Page number for the next request; reset to defaultCurrentPage on pull-down and raised by one
     * after each response with items.
     */
    private int mCurrentPage;
    /**
     * Stays at this value until a response carries totalCount or setPage is given a total.
     */
    private int total = 99999;//总条数
    private Map<String, String> params;//要增加的参数
    private InitDataInterface<T> initDataInterface;
    /**
     * Chooses how array items become T: String.class reads raw strings, another class is parsed by
     * Gson, and null or RefreshHelper.class adds nothing.
     */
    private Class<T> tClass;

    public void setInitDataInterface(InitDataInterface<T> initDataInterface) {
        this.initDataInterface = initDataInterface;
    }

    public interface InitDataInterface<T> {
        void initData(List<T> data, JSONObject jsonObject);
    }

    /**
     * Raw Class parameter, not checked against T; with no InitDataInterface, parsing goes by
     * tClass alone.
     */
    public RefreshHelper(Activity activity, PtrClassicFrameLayout pr_refresh, List<T> data,
                         BaseAdapter baseAdapter, String requestType, String listNameFromJson,
                         Map<String, String> map, Class tClass) {
        this(activity, pr_refresh, data, baseAdapter, requestType, listNameFromJson, map, null, defaultCurrentPage, defaultPageCount, tClass);
    }

    public RefreshHelper(Activity activity, PtrClassicFrameLayout pr_refresh, List<T> data,
                         BaseAdapter baseAdapter, String requestType, String listNameFromJson,
                         Map<String, String> map, InitDataInterface<T> initDataInterface) {
        // RefreshHelper.class makes the built-in parsing add nothing, so the given
        // initDataInterface is what fills the list.
        this(activity, pr_refresh, data, baseAdapter, requestType, listNameFromJson, map, initDataInterface, defaultCurrentPage, defaultPageCount, RefreshHelper.class);
    }

    /**
     * @param pr_refresh       下拉刷新控件
     * @param data             源数据
     * @param baseAdapter      适配器
     * @param requestType      请求地址
     * @param listNameFromJson 从json文件中获取的集合名称
     * @param mCurrentPage     当前页数
     * @param mPageCount       每页显示的数量
     */
    public RefreshHelper(Activity context, PtrClassicFrameLayout pr_refresh, List<T> data,
                         BaseAdapter baseAdapter, String requestType, String listNameFromJson,
                         Map<String, String> params, InitDataInterface<T> initDataInterface,
                         Integer mCurrentPage, Integer mPageCount, Class tClass) {
        this.mContext = context;
        this.tClass = tClass;
        this.pr_refresh = pr_refresh;
        this.baseAdapter = baseAdapter;
        this.requestType = requestType;
        this.data = data;
        this.listNameFromJson = listNameFromJson;

        // The Integer arguments are unboxed here and must not be null.
        this.mCurrentPage = mCurrentPage;
        this.mPageCount = mPageCount;
        this.params = params;
        this.initDataInterface = initDataInterface;

        pr_refresh.setFooterView(new DefaultLoadMoreViewFooter());
        // Pull-down reloads from the first page; load-more fetches the page after the last one
        // that returned items.
        pr_refresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                getData(true);
            }
        });

        this.pr_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                getData(false);
            }
        });
    }

    public RefreshHelper setPage(int mCurrentPage, int mPageCount) {
        return setPage(mCurrentPage, mPageCount, null);
    }

    /**
     * A null total keeps the current one; the call then starts a refresh.
     */
    public RefreshHelper setPage(int mCurrentPage, int mPageCount, Integer total) {
        this.mCurrentPage = mCurrentPage;
        this.mPageCount = mPageCount;
        if (total != null)
            this.total = total;
        refresh();
        return this;
    }

    /**
     * Asks the layout to start a refresh from code rather than from a user pull.
     */
    public RefreshHelper refresh() {
        pr_refresh.autoRefresh();
        return this;
    }

    /**
     * 获取数据
     */
    private void getData(final boolean isDrop) {
        // The list is emptied before the request is sent, so it stays empty if the request fails.
        if (isDrop) {
            mCurrentPage = defaultCurrentPage;
            data.clear();
        }
        // Page fields go first, e.g. page 2 of size 10 sends currentPage=2 and count=10; params
        // entries are added after them.
        PostFormBuilder builder = Http.okPost(requestType)
                .addDatas("currentPage", mCurrentPage + "")
                .addDatas("count", mPageCount + "");
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addDatas(entry.getKey(), entry.getValue());
            }
        }
        builder.build().execute(new DialogCallback(mContext) {

            @Override
            public void onError(Call call) {
                super.onError(call);
                // Zero forces the "no new items" path, so the page number does not advance after
                // an error. A failed request and an answer that is not JSON both come here.
                refreshView(0);
            }

            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // A response without the list key leaves data and the page number unchanged,
                    // but still ends the refresh or load-more.
                    if (!jsonObject.has(listNameFromJson)) {
                        refreshView(0);
                        return;
                    }
                    //获取集合数据，并更新到UI
                    if (jsonObject.has("totalCount"))
                        total = jsonObject.getInt("totalCount");
                    JSONArray jsonArray = jsonObject.getJSONArray(listNameFromJson);
                    // With an InitDataInterface, the whole response goes to it along with the
                    // list, and it alone decides what is added.
                    if (initDataInterface == null) {
                        try {
                            if (tClass == null || tClass == RefreshHelper.class || tClass == String.class) {
                                if (tClass == String.class) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Unchecked cast that holds only because tClass is
                                        // String.class, meaning T is String.
                                        data.add((T) jsonArray.getString(i));
                                    }
                                }
                            } else {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // An object element comes back as its JSON text, which Gson
                                    // then maps onto tClass.
                                    String json = jsonArray.getString(i);
                                    data.add(new Gson().fromJson(json, tClass));
                                }
                            }
                        } catch (Exception e) {
                            // A failing element stops the loop; the items before it stay in the
                            // list and refreshView still runs.
                            e.printStackTrace();
                        }
                    } else
                        initDataInterface.initData(data, jsonObject);
                    // Passes the array length, not the number of items added, so a nonempty array
                    // advances the page even if nothing was parsed.
                    refreshView(jsonArray.length());
                } catch (Exception e) {
                    // 解析异常
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * With items, the layout gets total and the page is then raised, e.g. page 1 with 10 items
     * calls onComplete(10, 1, total, adapter) and the next load-more asks for page 2; with none,
     * data.size() is passed as the total and the page stays.
     */
    public void refreshView(int count) {
        if (count > 0) {
            pr_refresh.onComplete(mPageCount, mCurrentPage, total, baseAdapter);
            mCurrentPage++;
        } else
            pr_refresh.onComplete(mPageCount, mCurrentPage, data.size(), baseAdapter);
    }
}
