package de.rendavia.mticket.model.manifest;

import com.google.gson.annotations.SerializedName;

import de.rendavia.mticket.model.CalendarPeriod;

import java.util.Calendar;
import java.util.Date;

/**
 * A semester (or semester break) of the manifest: semester tickets may only be bought for dates
 * inside one of its type. Stored by SemesterTable.
 */
public class Semester {

    private transient int id = -1;
    private String name;
    @SerializedName("semester_type")
    private int semesterType;
    private Date begin;
    private Date end;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSemesterType() {
        return semesterType;
    }

    public void setSemesterType(int semesterType) {
        this.semesterType = semesterType;
    }

    public long getBeginMillis() {
        return begin != null ? begin.getTime() : 0;
    }

    public void setBegin(long begin) {
        this.begin = new Date(begin);
    }

    public long getEndMillis() {
        return end != null ? end.getTime() : 0;
    }

    public void setEnd(long end) {
        this.end = new Date(end);
    }

    /** The semester as a period from its first to its last day. */
    public CalendarPeriod getRange() {
        Calendar from = Calendar.getInstance();
        from.setTimeInMillis(getBeginMillis());
        Calendar to = Calendar.getInstance();
        to.setTimeInMillis(getEndMillis());
        return new CalendarPeriod(from, to);
    }
}
