// Stand-in for the Sprinkles ORM library (se.emilsjolander:sprinkles), which no registry serves:
// only the members this app calls, written from its callers.
package se.emilsjolander.sprinkles;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import se.emilsjolander.sprinkles.typeserializers.SqlType;
import se.emilsjolander.sprinkles.typeserializers.TypeSerializer;

/**
 * One SQLite database for the app's models. Each model class gets its table (from its @Table and
 * @Column fields) the first time it is used.
 */
public class Sprinkles {
    private static Sprinkles sInstance;

    private final SQLiteOpenHelper mHelper;
    private final Map<Class<?>, TypeSerializer<?>> mSerializers = new HashMap<>();
    private final Map<Class<?>, ModelInfo> mModels = new HashMap<>();

    private Sprinkles(Context context, String databaseName, int version) {
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), databaseName, null, Math.max(version, 1)) {
            // Empty, as is onUpgrade, so no migrations run when the database is created or its
            // version changes here, unlike Sprinkles, which runs the migrations added to it at
            // those points. Tables come from database() instead.
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        registerBuiltInTypes();
    }

    public static synchronized Sprinkles init(Context context, String databaseName, int version) {
        if (sInstance == null) {
            sInstance = new Sprinkles(context, databaseName, version);
        }
        return sInstance;
    }

    /**
     * Closes the database; the next init opens one again.
     */
    public static synchronized void dropInstances() {
        if (sInstance != null) {
            sInstance.mHelper.close();
            sInstance = null;
        }
    }

    static synchronized Sprinkles get() {
        if (sInstance == null) {
            throw new IllegalStateException("Sprinkles.init has not been called");
        }
        return sInstance;
    }

    public <T> void registerType(Class<T> clazz, TypeSerializer<T> serializer) {
        mSerializers.put(clazz, serializer);
    }

    @SuppressWarnings("unchecked")
    TypeSerializer<Object> serializer(Class<?> type) {
        TypeSerializer<?> serializer = mSerializers.get(type);
        if (serializer == null) {
            throw new IllegalArgumentException("No TypeSerializer for " + type.getName());
        }
        return (TypeSerializer<Object>) serializer;
    }

    /**
     * The writable database, with the model's table created if it is not there yet.
     */
    synchronized SQLiteDatabase database(Class<?> modelClass) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // A model class's table is made on its first use with CREATE TABLE IF NOT EXISTS from its
        // current fields, while Sprinkles itself makes tables only through the migrations added to
        // it. A table that already exists is left as it is, so a column added to the class later
        // is not created here.
        if (!mModels.containsKey(modelClass)) {
            ModelInfo info = new ModelInfo(modelClass);
            db.execSQL(info.createTableSql(this));
            mModels.put(modelClass, info);
        }
        return db;
    }

    synchronized ModelInfo info(Class<?> modelClass) {
        database(modelClass);
        return mModels.get(modelClass);
    }

    private abstract static class Serializer<T> implements TypeSerializer<T> {
        private final SqlType mType;

        Serializer(SqlType type) {
            mType = type;
        }

        abstract T read(Cursor c, int index);

        abstract Object write(T value);

        @Override
        public T unpack(Cursor c, String field) {
            int index = c.getColumnIndexOrThrow(field);
            return c.isNull(index) ? null : read(c, index);
        }

        @Override
        public void pack(T value, ContentValues cv, String field) {
            Object stored = value == null ? null : write(value);
            if (stored == null) {
                cv.putNull(field);
            } else if (stored instanceof Long) {
                cv.put(field, (Long) stored);
            } else if (stored instanceof Double) {
                cv.put(field, (Double) stored);
            } else {
                cv.put(field, stored.toString());
            }
        }

        @Override
        public String toSql(T object) {
            Object stored = object == null ? null : write(object);
            return stored == null ? "NULL" : stored instanceof String ? DatabaseUtils.sqlEscapeString((String) stored) : stored.toString();
        }

        @Override
        public SqlType getSqlType() {
            return mType;
        }
    }

    private void registerBuiltInTypes() {
        Serializer<Integer> ints = new Serializer<Integer>(SqlType.INTEGER) {
            Integer read(Cursor c, int index) {
                return c.getInt(index);
            }

            Object write(Integer value) {
                return value.longValue();
            }
        };
        Serializer<Long> longs = new Serializer<Long>(SqlType.INTEGER) {
            Long read(Cursor c, int index) {
                return c.getLong(index);
            }

            Object write(Long value) {
                return value;
            }
        };
        Serializer<Short> shorts = new Serializer<Short>(SqlType.INTEGER) {
            Short read(Cursor c, int index) {
                return c.getShort(index);
            }

            Object write(Short value) {
                return value.longValue();
            }
        };
        Serializer<Boolean> booleans = new Serializer<Boolean>(SqlType.INTEGER) {
            Boolean read(Cursor c, int index) {
                return c.getInt(index) != 0;
            }

            Object write(Boolean value) {
                return value ? 1L : 0L;
            }
        };
        Serializer<Float> floats = new Serializer<Float>(SqlType.REAL) {
            Float read(Cursor c, int index) {
                return c.getFloat(index);
            }

            Object write(Float value) {
                return value.doubleValue();
            }
        };
        Serializer<Double> doubles = new Serializer<Double>(SqlType.REAL) {
            Double read(Cursor c, int index) {
                return c.getDouble(index);
            }

            Object write(Double value) {
                return value;
            }
        };
        Serializer<String> strings = new Serializer<String>(SqlType.TEXT) {
            String read(Cursor c, int index) {
                return c.getString(index);
            }

            Object write(String value) {
                return value;
            }
        };
        Serializer<Date> dates = new Serializer<Date>(SqlType.INTEGER) {
            Date read(Cursor c, int index) {
                return new Date(c.getLong(index));
            }

            Object write(Date value) {
                return value.getTime();
            }
        };
        registerType(int.class, ints);
        registerType(Integer.class, ints);
        registerType(long.class, longs);
        registerType(Long.class, longs);
        registerType(short.class, shorts);
        registerType(Short.class, shorts);
        registerType(boolean.class, booleans);
        registerType(Boolean.class, booleans);
        registerType(float.class, floats);
        registerType(Float.class, floats);
        registerType(double.class, doubles);
        registerType(Double.class, doubles);
        registerType(String.class, strings);
        registerType(Date.class, dates);
    }
}
