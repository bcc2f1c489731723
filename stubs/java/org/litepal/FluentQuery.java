// Stand-in for LitePal's FluentQuery (not served on Maven Central): only the members the app calls.
package org.litepal;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FluentQuery {
    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        List<T> rows = new ArrayList<>();
        List<Field> fields = LitePal.fields(modelClass);
        try (Cursor c = LitePal.db(modelClass).query(LitePal.table(modelClass), null,
                LitePal.clause(conditions), LitePal.args(conditions), null, null, "id")) {
            while (c.moveToNext()) {
                T row = modelClass.getDeclaredConstructor().newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndexOrThrow(f.getName());
                    // Only the String and primitive fields that LitePal.fields lists get values
                    // here, whereas LitePal itself also fills Date and boxed-number fields.
                    Class<?> t = f.getType();
                    if (c.isNull(i)) continue;
                    if (t == String.class) f.set(row, c.getString(i));
                    else if (t == boolean.class) f.setBoolean(row, c.getLong(i) != 0);
                    else if (t == double.class || t == float.class) f.set(row, t == float.class ? (Object) c.getFloat(i) : (Object) c.getDouble(i));
                    else if (t == long.class) f.setLong(row, c.getLong(i));
                    else f.setInt(row, c.getInt(i));
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }
}
