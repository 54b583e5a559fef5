// Stand-in for the Sprinkles ORM library (se.emilsjolander:sprinkles), which no registry serves:
// only the members this app calls, written from its callers.
package se.emilsjolander.sprinkles.typeserializers;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Reads a field's value from a cursor column and writes it into ContentValues.
 */
public interface TypeSerializer<T> {
    T unpack(Cursor c, String field);

    void pack(T value, ContentValues cv, String field);

    /**
     * The value as an SQL literal.
     */
    String toSql(T object);

    SqlType getSqlType();
}
