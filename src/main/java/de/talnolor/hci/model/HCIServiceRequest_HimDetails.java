/*
 * Holds the parameters of a request subclass as private fields with plain getters and setters; no
 * method validates, copies or combines values, so whatever a caller sets is exactly what the
 * matching getter later returns. The date and time fields start null and also carry a
 * @ProfileFeature annotation listing two profile strings, while the polyline flag, train flag and
 * resolution start at non-null defaults that equal their @FieldAlias strings.
 */
package de.talnolor.hci.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;
import app.talnolor.ProfileFeature;

public class HCIServiceRequest_HimDetails extends HCIServiceRequest {
    @ProfileFeature({"DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2"})
    @HciField
    private String date;
    @ProfileFeature({"DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2"})
    @HciField
    private String endDate;
    @ProfileFeature({"DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2"})
    @HciField
    private String endTime;
    /**
     * getPolyLine and polyLineRes are set independently, and nothing here ties the resolution to
     * whether the polyline flag is on.
     */
    @HciField
    @FieldAlias("false")
    private Boolean getPolyLine = false;
    @HciField
    @FieldAlias("false")
    private Boolean getTrains = false;
    @HciField
    private String input;
    @HciField
    @FieldAlias("0")
    private Integer polyLineRes = 0;
    @ProfileFeature({"DBNETZZUGRADAR.1", "DBNETZZUGRADAR.2"})
    @HciField
    private String time;

    @Nullable
    public String getDate() {
        return date;
    }

    @Nullable
    public String getEndDate() {
        return endDate;
    }

    @Nullable
    public String getEndTime() {
        return endTime;
    }

    public Boolean getGetPolyLine() {
        return getPolyLine;
    }

    public Boolean getGetTrains() {
        return getTrains;
    }

    public String getInput() {
        return input;
    }

    public Integer getPolyLineRes() {
        return polyLineRes;
    }

    @Nullable
    public String getTime() {
        return time;
    }

	public void setDate(String date) {
		this.date = date;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setGetPolyLine(Boolean getPolyLine) {
		this.getPolyLine = getPolyLine;
	}

	public void setGetTrains(Boolean getTrains) {
		this.getTrains = getTrains;
	}

	public void setInput(@NonNull String input) {
		this.input = input;
	}

	public void setPolyLineRes(Integer polyLineRes) {
		this.polyLineRes = polyLineRes;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
