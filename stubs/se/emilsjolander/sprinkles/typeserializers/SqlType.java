// Stand-in for the Sprinkles ORM library (se.emilsjolander:sprinkles), which no registry serves:
// only the members this app calls, written from its callers.
package se.emilsjolander.sprinkles.typeserializers;

/**
 * The SQLite column type a serializer stores its values as.
 */
public enum SqlType {
    TEXT, INTEGER, REAL, BLOB
}
