/*
 * Maps Semester objects to rows of the "semester" table, with begin and end stored as millisecond
 * values, and reads them back. findSemesters returns every semester or only those of one type. The
 * id is written only when it is non-negative, so a negative id leaves semester_id out of the
 * values.
 */
package de.rendavia.mticket.peer.manifest;

import android.content.ContentValues;
import android.database.Cursor;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.database.SQLitePeer;
import de.rendavia.mticket.model.manifest.Semester;

import java.util.ArrayList;
import java.util.List;

public class SemesterTable extends SQLitePeer {

    public SemesterTable(DatabaseProvider databaseProvider) {
        super(databaseProvider);
    }

    @Override
    public String getTableName() {
        return "semester";
    }

    @Override
    public String getIdColumn() {
        return "semester_id";
    }

    @Override
    public ContentValues toContentValues(ContentValues contentValues, Object object) {
        Semester semester = (Semester) object;

        contentValues.put(SemesterColumn.NAME.columnName, semester.getName());
        contentValues.put(SemesterColumn.SEMESTER_TYPE.columnName, semester.getSemesterType());
        contentValues.put(SemesterColumn.BEGIN.columnName, semester.getBeginMillis());
        contentValues.put(SemesterColumn.END.columnName, semester.getEndMillis());

        // For example, an id of -1 is omitted from the values, while 0 or 5 is written.
        if (semester.getId() >= 0) {
            contentValues.put("semester_id", semester.getId());
        }

        return contentValues;
    }

    @Override
    public Semester fromCursor(Cursor cursor) {
        Semester semester = new Semester();

        // The id column has no SemesterColumn constant, so it is read by its literal name.
        semester.setId(cursor.getInt(cursor.getColumnIndex("semester_id")));
        semester.setSemesterType(cursor.getInt(cursor.getColumnIndex(SemesterColumn.SEMESTER_TYPE.columnName)));
        semester.setName(cursor.getString(cursor.getColumnIndex(SemesterColumn.NAME.columnName)));
        semester.setBegin(cursor.getLong(cursor.getColumnIndex(SemesterColumn.BEGIN.columnName)));
        semester.setEnd(cursor.getLong(cursor.getColumnIndex(SemesterColumn.END.columnName)));

        return semester;
    }

    public List<Semester> findSemesters(int semesterType) {
        Cursor cursor = null;
        String whereClause = null;
        String[] whereArgs = null;

        // 0 means no filter on the semester type
        if (semesterType != 0) {
            // The constant itself is appended here, giving "SEMESTER_TYPE"; SQLite matches it to
            // semester_type because column names are compared case-insensitively.
            whereClause = SemesterColumn.SEMESTER_TYPE + " = ?";
            whereArgs = new String[]{String.valueOf(semesterType)};
        }

        try {
            // With no filter, the null where clause and null args select every row. No ordering is
            // requested.
            cursor = database.query(getTableName(), null, whereClause, whereArgs, null, null, null);
            List<Semester> semesterList = new ArrayList<>();

            while (cursor.moveToNext()) {
                semesterList.add(fromCursor(cursor));
            }

            // The finally block still runs after this return, so the cursor is closed once the
            // list is built.
            return semesterList;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Data column names only; the id column semester_id is not included.
     */
    public enum SemesterColumn {
        NAME("name"),
        SEMESTER_TYPE("semester_type"),
        BEGIN("begin"),
        END("end");

        public String columnName;

        SemesterColumn(String columnName) {
            this.columnName = columnName;
        }
    }
}
