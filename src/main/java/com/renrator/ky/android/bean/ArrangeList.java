package com.renrator.ky.android.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply to 5019: a tree of recorded-course sections. Only tree[0] is read.
 */
public class ArrangeList {

    private List<TreeBean> tree;

    public List<TreeBean> getTree() {
        return tree;
    }

    public static class TreeBean {

        private List<ChildrenBean> children;

        public List<ChildrenBean> getChildren() {
            return children;
        }

        /**
         * One section with its chapter nodes.
         */
        public static class ChildrenBean {

            private String name;
            /**
             * Starts as an empty ArrayList, since the adapter casts it and calls size().
             */
            private List<Children> children = new ArrayList<>();

            public String getName() {
                return name;
            }

            public List<Children> getChildren() {
                return children;
            }

            /**
             * A chapter node; its id is sent as chapterId with 5020.
             */
            public static class Children {

                private String id;
                private String name;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}
