// Stand-in for the Sprinkles ORM library (se.emilsjolander:sprinkles), which no registry serves:
// only the members this app calls, written from its callers.
package se.emilsjolander.sprinkles;

import android.database.sqlite.SQLiteDatabase;

/**
 * A row of its class's table (see Sprinkles).
 */
public abstract class Model {

    /**
     * Updates the row with this model's key, or inserts a new one (an auto-increment key is then
     * set from the new row).
     */
    public boolean save() {
        Sprinkles sprinkles = Sprinkles.get();
        SQLiteDatabase db = sprinkles.database(getClass());
        ModelInfo info = sprinkles.info(getClass());
        if (info.hasKey(this)) {
            int rows = db.update(info.table, info.values(sprinkles, this), ModelInfo.name(info.key) + " = ?",
                    new String[]{String.valueOf(info.keyValue(this))});
            if (rows > 0) {
                return true;
            }
        }
        long rowId = db.insert(info.table, null, info.values(sprinkles, this));
        if (rowId == -1) {
            return false;
        }
        if (info.autoIncrement) {
            try {
                Class<?> type = info.key.getType();
                info.key.set(this, type == int.class || type == Integer.class ? (Object) (int) rowId : (Object) rowId);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return true;
    }

    /**
     * Deletes the row with this model's key.
     */
    public void delete() {
        Sprinkles sprinkles = Sprinkles.get();
        SQLiteDatabase db = sprinkles.database(getClass());
        ModelInfo info = sprinkles.info(getClass());
        db.delete(info.table, ModelInfo.name(info.key) + " = ?", new String[]{String.valueOf(info.keyValue(this))});
    }
}
