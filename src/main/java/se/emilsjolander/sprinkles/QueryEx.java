package se.emilsjolander.sprinkles;

import java.util.List;

/**
 * The app's own additions to Sprinkles' Query: reads with SQL written by the caller.
 */
public final class QueryEx {

    private QueryEx() {
    }

    /**
     * The rows of the model's table that match where (an SQL condition, which may end in ORDER BY
     * and LIMIT).
     */
    public static <T extends Model> List<T> find(Class<T> modelClass, String where) {
        return Query.find(modelClass, where);
    }

    /**
     * The first row of sql (a whole SELECT), or null; columns that the model declares as
     * @DynamicColumn are filled as well.
     */
    public static <T extends Model> T findSingle(Class<T> modelClass, String sql) {
        List<T> models = Query.select(modelClass, sql, null);
        return models.isEmpty() ? null : models.get(0);
    }
}
