package com.renrator.ky.android.view.decoration.IndexBar.bean;

/**
 * Base of the beans shown in an indexed list: the text to index, its pinyin used for sorting and
 * the group tag drawn by TitleItemDecoration. No tag is stored here, so subclasses derive it.
 */
public abstract class BaseIndexPinyinBean {

    public abstract String getTarget();

    public abstract String getBaseIndexPinyin();

    public String getBaseIndexTag() {
        return "";
    }
}
