// The app's record base class, which every model extends: Sugar ORM 1.4's SugarRecord plus the
// few statics the models call that Sugar 1.4 lacks. Each hands on to Sugar's own queries and
// database.
package com.orm;

import android.database.DatabaseUtils;

import java.util.Iterator;
import java.util.List;

public class RecordBase extends SugarRecord {

    public static <T> T findFirst(Class<T> type, String where, String... args) {
        return findFirst(type, where, args, null, null);
    }

    public static <T> T findFirst(Class<T> type, String where, String[] args, String groupBy, String orderBy) {
        List<T> list = find(type, where, args, groupBy, orderBy, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> Iterator<T> findAll(Class<T> type, String orderBy) {
        return findAsIterator(type, null, null, null, orderBy, null);
    }

    public static long rawQueryForLong(String sql, String[] args) {
        return DatabaseUtils.longForQuery(SugarContext.getSugarContext().getSugarDb().getDB(), sql, args);
    }
}
