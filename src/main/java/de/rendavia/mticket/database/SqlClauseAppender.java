/*
 * Appends tableName and then primaryKey to sqlAppender, copies all of sqlAppender's text into
 * sqlStatement, and returns a new empty builder.
 */
package de.rendavia.mticket.database;

public final class SqlClauseAppender {

    public static StringBuilder append(StringBuilder sqlAppender, String tableName, String primaryKey, StringBuilder sqlStatement) {
        sqlAppender.append(tableName);
        sqlAppender.append(primaryKey);
        sqlStatement.append(sqlAppender.toString());
        return new StringBuilder();
    }
}
