package com.renrator.ky.android.bean;

/**
 * One entry of chapterList (1007). chapterCode is sent as chapterId with 1008.
 */
public class ChapterBean {

    private String chapterCode;
    private String chapterName;
    private String chapterShortName;

    public String getChapterCode() {
        return chapterCode;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getChapterShortName() {
        return chapterShortName;
    }
}
