// Stand-in for the Sprinkles ORM library (se.emilsjolander:sprinkles), which no registry serves:
// only the members this app calls, written from its callers.
package se.emilsjolander.sprinkles;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads models from their table.
 */
public final class Query {

    public enum SortOrder {
        ASC, DESC
    }

    private Query() {
    }

    /**
     * The first row of sql (a whole SELECT, with ? for each of args).
     */
    public static <T extends Model> OneQuery<T> one(Class<T> modelClass, String sql, Object... args) {
        return new OneQuery<>(modelClass, sql, args);
    }

    /**
     * The rows that match where (an SQL condition).
     */
    public static <T extends Model> List<T> find(Class<T> modelClass, String where) {
        return select(modelClass, "SELECT * FROM " + table(modelClass) + " WHERE " + where, null);
    }

    public static <T extends Model> Where<T> where(Class<T> modelClass) {
        return new Where<>(modelClass);
    }

    static String table(Class<?> modelClass) {
        return Sprinkles.get().info(modelClass).table;
    }

    static <T> List<T> select(Class<T> modelClass, String sql, Object[] args) {
        Sprinkles sprinkles = Sprinkles.get();
        ModelInfo info = sprinkles.info(modelClass);
        String[] selectionArgs = null;
        if (args != null && args.length > 0) {
            selectionArgs = new String[args.length];
            for (int i = 0; i < args.length; i++) {
                selectionArgs[i] = args[i] == null ? null : args[i].toString();
            }
        }
        List<T> models = new ArrayList<>();
        Cursor cursor = sprinkles.database(modelClass).rawQuery(sql, selectionArgs);
        try {
            while (cursor.moveToNext()) {
                models.add(info.fromCursor(sprinkles, modelClass, cursor));
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    public static class OneQuery<T extends Model> {
        private final Class<T> mModelClass;
        private final String mSql;
        private final Object[] mArgs;

        OneQuery(Class<T> modelClass, String sql, Object[] args) {
            mModelClass = modelClass;
            mSql = sql;
            mArgs = args;
        }

        /**
         * Null when there is no row.
         */
        public T get() {
            List<T> models = select(mModelClass, mSql, mArgs);
            return models.isEmpty() ? null : models.get(0);
        }
    }

    public static class Where<T extends Model> {
        private final Class<T> mModelClass;
        private String mOrderBy = "";

        Where(Class<T> modelClass) {
            mModelClass = modelClass;
        }

        public Where<T> orderBy(String column, SortOrder order) {
            mOrderBy = " ORDER BY " + column + " " + order.name();
            return this;
        }

        public List<T> find() {
            return select(mModelClass, "SELECT * FROM " + table(mModelClass) + mOrderBy, null);
        }
    }
}
