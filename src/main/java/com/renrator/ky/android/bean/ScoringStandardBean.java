/*
 * Gson bean for one scoring standard: its type and its scored items, each item holding an id, a
 * name and a score string.
 */
package com.renrator.ky.android.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of assessList (5007). assessType "1" is the video star rating ("N星" items), "2" the
 * satisfaction items.
 */
public class ScoringStandardBean {

    /**
     * These defaults survive only when the JSON omits the field; an explicit null from the server
     * overwrites them unless a null-handling adapter is registered.
     */
    private String assessType = "";
    private List<ItemListBean> itemList = new ArrayList<>();

    public String getAssessType() {
        return assessType;
    }

    public List<ItemListBean> getItemList() {
        return itemList;
    }

    public static class ItemListBean {

        private String id;
        private String name;
        private String score;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getScore() {
            return score;
        }
    }
}
