// Stand-in for LitePal's LitePalSupport (not served on Maven Central): only the members the app calls.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

public class LitePalSupport {
    /** Updates every row matching the conditions with this object's fields, or inserts it when none match. */
    public boolean saveOrUpdate(String... conditions) {
        try {
            SQLiteDatabase db = LitePal.db(getClass());
            ContentValues values = LitePal.values(this);
            String table = LitePal.table(getClass());
            if (conditions.length > 0 && db.update(table, values, LitePal.clause(conditions), LitePal.args(conditions)) > 0) {
                return true;
            }
            return db.insert(table, null, values) != -1;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
