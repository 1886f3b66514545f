package de.rendavia.mticket.view.dateslider;

import android.content.Context;

import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.model.manifest.Semester;
import de.rendavia.mticket.peer.manifest.SemesterTable;

import java.util.List;

/**
 * Gives the date slider the semesters of a semester type, as the manifest stored them.
 */
public class SemesterProvider {

    private final Context context;

    public SemesterProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    public List<Semester> getSemesters(int semesterType) {
        return new SemesterTable(DatabaseProvider.getInstance(context)).findSemesters(semesterType);
    }
}
