/*
 * Appends statement and then tableName to statementBuilder, copies it into sqlStatement, and runs
 * all of sqlStatement through execSQL. With empty builders, "DELETE FROM " and "t" run as "DELETE
 * FROM t".
 */
package de.rendavia.mticket.database;

import android.database.sqlite.SQLiteDatabase;

public final class SqlExecutor {

    public static void execute(StringBuilder statementBuilder, String statement, String tableName, StringBuilder sqlStatement, SQLiteDatabase sqliteDatabase) {
        statementBuilder.append(statement);
        statementBuilder.append(tableName);
        sqlStatement.append(statementBuilder.toString());
        sqliteDatabase.execSQL(sqlStatement.toString());
    }
}
