/*
 * Gson bean for a success-card reply: a list of subjects, each with subject and course names, an
 * end date, the qqCode and androidKey strings, a subject number and its teachers. The outer list
 * defaults to an empty ArrayList, so an omitted field yields no cards instead of a null list.
 */
package com.renrator.ky.android.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply to 5017: the success cards, one per subject, each with its teachers.
 */
public class WinListBean {

    private List<StuSubjectVOListBean> stuSubjectVOList = new ArrayList<>();

    public List<StuSubjectVOListBean> getStuSubjectVOList() {
        return stuSubjectVOList;
    }

    public static class StuSubjectVOListBean {

        private String subjectName;
        private String courseName;
        private String endDate;
        private String qqCode;
        private String androidKey;
        private String subjectNo;
        /**
         * Starts as an empty ArrayList: the adapter casts it and puts it in an Intent.
         */
        private List<TeacherListBean> teacherList = new ArrayList<>();

        /**
         * Getters return the parsed values unchanged; fields the reply leaves out stay null.
         */
        public String getSubjectName() {
            return subjectName;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getQqCode() {
            return qqCode;
        }

        public String getAndroidKey() {
            return androidKey;
        }

        public String getSubjectNo() {
            return subjectNo;
        }

        public List<TeacherListBean> getTeacherList() {
            return teacherList;
        }

        /**
         * teacherType "0" 班主任, "1" 助教, "2" 上课老师.
         */
        public static class TeacherListBean implements Serializable {

            /**
             * The teacher's name and type default to "" rather than null when the reply omits
             * them; picUrl has no default, so it stays null in that case.
             */
            private String teacherName = "";
            private String teacherType = "";
            private String picUrl;

            public String getTeacherName() {
                return teacherName;
            }

            public String getTeacherType() {
                return teacherType;
            }

            public String getPicUrl() {
                return picUrl;
            }
        }
    }
}
