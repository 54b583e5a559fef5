// Stand-in for the Sprinkles ORM library (se.emilsjolander:sprinkles), which no registry serves:
// only the members this app calls, written from its callers.
package se.emilsjolander.sprinkles;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.sprinkles.annotations.AutoIncrement;
import se.emilsjolander.sprinkles.annotations.Column;
import se.emilsjolander.sprinkles.annotations.DynamicColumn;
import se.emilsjolander.sprinkles.annotations.Key;
import se.emilsjolander.sprinkles.annotations.Table;

/**
 * A model class's table: its name, its stored columns (@Column), the columns only read from
 * queries (@DynamicColumn) and its key.
 */
class ModelInfo {
    final String table;
    final List<Field> columns = new ArrayList<>();
    final List<Field> dynamicColumns = new ArrayList<>();
    Field key;
    boolean autoIncrement;

    ModelInfo(Class<?> modelClass) {
        Table tableAnnotation = modelClass.getAnnotation(Table.class);
        if (tableAnnotation == null) {
            throw new IllegalArgumentException(modelClass.getName() + " has no @Table");
        }
        table = tableAnnotation.value();
        for (Class<?> c = modelClass; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                field.setAccessible(true);
                if (field.isAnnotationPresent(Column.class)) {
                    columns.add(field);
                    // With more than one @Key field, only the last one found here becomes the key.
                    // Sprinkles itself keys the row on all of them together.
                    if (field.isAnnotationPresent(Key.class)) {
                        key = field;
                        autoIncrement = field.isAnnotationPresent(AutoIncrement.class);
                    }
                } else if (field.isAnnotationPresent(DynamicColumn.class)) {
                    dynamicColumns.add(field);
                }
            }
        }
    }

    static String name(Field field) {
        Column column = field.getAnnotation(Column.class);
        return column != null ? column.value() : field.getAnnotation(DynamicColumn.class).value();
    }

    String createTableSql(Sprinkles sprinkles) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
        for (int i = 0; i < columns.size(); i++) {
            Field field = columns.get(i);
            sql.append(i == 0 ? "" : ", ").append(name(field)).append(' ')
                    .append(sprinkles.serializer(field.getType()).getSqlType().name());
            if (field == key) {
                sql.append(autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        return sql.append(')').toString();
    }

    Object keyValue(Object model) {
        try {
            return key == null ? null : key.get(model);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Whether the model has been given a key (an auto-increment key of 0 has not).
     */
    boolean hasKey(Object model) {
        Object value = keyValue(model);
        return value != null && !(autoIncrement && value instanceof Number && ((Number) value).longValue() == 0);
    }

    ContentValues values(Sprinkles sprinkles, Object model) {
        ContentValues cv = new ContentValues();
        try {
            for (Field field : columns) {
                if (field == key && autoIncrement && !hasKey(model)) {
                    continue;
                }
                sprinkles.serializer(field.getType()).pack(field.get(model), cv, name(field));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return cv;
    }

    <T> T fromCursor(Sprinkles sprinkles, Class<T> modelClass, Cursor cursor) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            read(sprinkles, model, cursor, columns);
            read(sprinkles, model, cursor, dynamicColumns);
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void read(Sprinkles sprinkles, Object model, Cursor cursor, List<Field> fields) throws IllegalAccessException {
        for (Field field : fields) {
            String name = name(field);
            if (cursor.getColumnIndex(name) < 0) {
                continue;
            }
            Object value = sprinkles.serializer(field.getType()).unpack(cursor, name);
            if (value != null || !field.getType().isPrimitive()) {
                field.set(model, value);
            }
        }
    }
}
