/*
 * Sets up one shared Sprinkles database for the whole app, opened at a file path read from shared
 * preferences and versioned by the app's version code. `get()` builds it lazily under
 * double-checked locking and registers text-column serializers for Gson's JsonArray and JsonObject
 * and for AudioDesc, DialogItem and MofunshowRole. Each serializer stores its value as JSON text
 * and turns unreadable text back into an empty or default-constructed object instead of throwing.
 * `resetDb()` drops the open instances and rebuilds the database, so a newly stored path takes
 * effect.
 */
package com.telrotro.jinghan.core;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrotro.api.Api;
import com.telrotro.jinghan.dto.AudioDesc;
import com.telrotro.jinghan.dto.section.DialogItem;
import com.telrotro.jinghan.dto.section.MofunshowRole;

import se.emilsjolander.sprinkles.Sprinkles;
import se.emilsjolander.sprinkles.typeserializers.SqlType;
import se.emilsjolander.sprinkles.typeserializers.TypeSerializer;

public class Database {

    /**
     * Volatile so a thread that skips the lock in `get()` sees a fully built instance once the
     * field is non-null.
     */
    private volatile static Sprinkles db;
    /**
     * Monitor guarding the one-time creation in `get()`; it is never reassigned.
     */
    private static Object lock = new Object();
    /**
     * Returns the shared instance, creating and configuring it on the first call; later calls
     * return the cached field without locking.
     */
    public static Sprinkles get(){

        // Fast path, taken once the instance exists and no lock is needed.
        if (db == null) {
            synchronized (lock){
                // Checked again under the lock, because a second thread may have built the
                // instance while this one waited.
                if (db == null)
                {
                    // This local shadows the static field, so every type registration finishes
                    // before any other thread can see the instance through `Database.db`.
                    Sprinkles db =  Sprinkles.init(
                                            MEApplication.get(),
                                            getCurrentDatabasePath()
                                        ,MEApplication.getPackageInfo().versionCode
                            );

                    // Stores a JsonArray as its JSON text in a TEXT column.
                    db.registerType(JsonArray.class, new TypeSerializer<JsonArray>() {
                        @Override
                        public JsonArray unpack(Cursor c, String field) {
                            JsonParser jsonParser = new JsonParser();
                            JsonArray jsonArray = null;
                            try {
                                // Any failure reading or parsing the column, or text that is not
                                // an array, yields a new empty JsonArray rather than an exception.
                                jsonArray = jsonParser.parse(c.getString(c.getColumnIndexOrThrow(field))).getAsJsonArray();
                            }catch (Exception e)
                            {
                                jsonArray = new JsonArray();
                            }
                            return jsonArray;
                        }

                        @Override
                        public void pack(JsonArray value, ContentValues cv, String field) {
                            // A null array is written as "[]", so it reads back as an empty array.
                            cv.put(field, value == null? "[]":value.toString());
                        }

                        @Override
                        public String toSql(JsonArray object) {
                            // `sqlEscapeString` wraps the JSON in single quotes and doubles any
                            // inner quotes, making it usable as a literal inside SQL text.
                            return DatabaseUtils.sqlEscapeString(object.toString());
                        }

                        @Override
                        public SqlType getSqlType() {
                            return SqlType.TEXT;
                        }
                    });
                    // Same scheme for JsonObject, with a new empty object as the fallback on read.
                    db.registerType(JsonObject.class, new TypeSerializer<JsonObject>() {
                        @Override
                        public JsonObject unpack(Cursor c, String field) {
                            JsonParser jsonParser = new JsonParser();
                            JsonObject jsonObject = null;
                            try {
                                jsonObject  = jsonParser.parse(c.getString(c.getColumnIndexOrThrow(field))).getAsJsonObject();
                            }catch (Exception e)
                            {
                                jsonObject = new JsonObject();
                            }
                            return jsonObject;
                        }

                        @Override
                        public void pack(JsonObject value, ContentValues cv, String field) {
                            // A null object is written as an empty string; `unpack` cannot turn
                            // that into an object, so its catch returns a new empty JsonObject
                            // instead of null.
                            cv.put(field, value == null? "":value.toString());
                        }

                        @Override
                        public String toSql(JsonObject object) {
                            return DatabaseUtils.sqlEscapeString(object.toString());
                        }

                        @Override
                        public SqlType getSqlType() {
                            return SqlType.TEXT;
                        }
                    });
                    // AudioDesc, DialogItem and MofunshowRole all go through the shared
                    // `Api.apiGson()` instance, so the same Gson settings write and read each
                    // column.
                    db.registerType(AudioDesc.class, new TypeSerializer<AudioDesc>() {
                        @Override
                        public AudioDesc unpack(Cursor c, String field) {
                            String oriStr = c.getString(c.getColumnIndexOrThrow(field));
                            AudioDesc obj = null;
                            try {
                                // If the stored text is not valid JSON for this type, a
                                // default-constructed AudioDesc is returned in its place.
                                obj  = Api.apiGson().fromJson(oriStr,AudioDesc.class);
                            }catch (Exception e)
                            {
                                obj = new AudioDesc();
                            }
                            return obj;
                        }

                        @Override
                        public void pack(AudioDesc value, ContentValues cv, String field) {
                            // No null check here; what a null value turns into is decided by
                            // Gson's `toJson`.
                            cv.put(field, Api.apiGson().toJson(value));
                        }

                        @Override
                        public String toSql(AudioDesc object) {
                            return DatabaseUtils.sqlEscapeString(Api.apiGson().toJson(object));
                        }

                        @Override
                        public SqlType getSqlType() {
                            return SqlType.TEXT;
                        }
                    });
                    db.registerType(DialogItem.class, new TypeSerializer<DialogItem>() {
                        @Override
                        public DialogItem unpack(Cursor c, String field) {
                            String oriStr = c.getString(c.getColumnIndexOrThrow(field));
                            DialogItem obj = null;
                            try {
                                obj  = Api.apiGson().fromJson(oriStr,DialogItem.class);
                            }catch (Exception e)
                            {
                                obj = new DialogItem();
                            }
                            return obj;
                        }

                        @Override
                        public void pack(DialogItem value, ContentValues cv, String field) {
                            cv.put(field, Api.apiGson().toJson(value));
                        }

                        @Override
                        public String toSql(DialogItem object) {
                            return DatabaseUtils.sqlEscapeString(Api.apiGson().toJson(object));
                        }

                        @Override
                        public SqlType getSqlType() {
                            return SqlType.TEXT;
                        }
                    });
                    db.registerType(MofunshowRole.class, new TypeSerializer<MofunshowRole>() {
                        @Override
                        public MofunshowRole unpack(Cursor c, String field) {
                            String oriStr = c.getString(c.getColumnIndexOrThrow(field));
                            MofunshowRole obj = null;
                            try {
                                obj  = Api.apiGson().fromJson(oriStr,MofunshowRole.class);
                            }catch (Exception e)
                            {
                                obj = new MofunshowRole();
                            }
                            return obj;
                        }

                        @Override
                        public void pack(MofunshowRole value, ContentValues cv, String field) {
                            cv.put(field, Api.apiGson().toJson(value));
                        }

                        @Override
                        public String toSql(MofunshowRole object) {
                            return DatabaseUtils.sqlEscapeString(Api.apiGson().toJson(object));
                        }

                        @Override
                        public SqlType getSqlType() {
                            return SqlType.TEXT;
                        }
                    });
                    // The field is set last, after every serializer is registered, which publishes
                    // the finished instance.
                    Database.db = db;
                }
            }
        }
        // The local has gone out of scope at this point, so this returns the static field.
        return  db;
    }

    public static String getCurrentDatabasePath(){
        // Falls back to the bundled default file name when no "databasePath" has been stored.
        return getSharedPreferences().getString("databasePath", "mofun_english_6_0_0.db");
    }

    public static SharedPreferences getSharedPreferences(){
        // This preferences file is named after the package, so it is a different store from the
        // one GlobalSettings reads; a path written through GlobalSettings would not be seen here.
        String packageName = MEApplication.get().getPackageName();
        return MEApplication.get().getSharedPreferences(
                packageName, Context.MODE_PRIVATE);
    }

    public static void resetDb()
    {
        // Drop the old instances first and clear the field, so the `get()` that follows builds a
        // new one from whatever path the preferences now hold.
        Sprinkles.dropInstances();
        db = null;
        get();
    }
}
