/*
 * Holds three book strings as a plain mutable bean, each null until set, and the getters return
 * exactly what was last set.
 */
package com.renrator.ky.android.bean;

public class BookBean {
    private String BookShortName;
    private String BookName;
    private String BookCode;

    public String getBookShortName() {
        return BookShortName;
    }

    /**
     * The parameter differs from the field only in case, so the bare assignment already targets
     * the field.
     */
    public void setBookShortName(String bookShortName) {
        BookShortName = bookShortName;
    }

    public String getBookName() {
        return BookName;
    }

    public void setBookName(String bookName) {
        BookName = bookName;
    }

    public String getBookCode() {
        return BookCode;
    }

    public void setBookCode(String bookCode) {
        BookCode = bookCode;
    }
}
