/*
 * Carries the parameters of a request subclass as fields with plain accessors, and nothing here
 * checks or links values, so each field is set on its own. Integer and Boolean fields start at
 * defaults equal to their @FieldAlias strings, for example dur at -1 and maxNum and prio at 100.
 * The rectangle and the begin and end date and time strings start null, which is why their getters
 * are marked @Nullable.
 */
package de.talnolor.hci.model;

import androidx.annotation.Nullable;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceRequest_HimGeoPos extends HCIServiceRequest {
    @HciField
    @FieldAlias("-1")
    private Integer dur = -1;
    @HciField
    private HCIGeoRect rect;
    /**
     * Starts as an empty mutable list, so callers can add filters through getHimFltrL without a
     * null check; setHimFltrL replaces the list object itself, so the getter then returns the
     * caller's list, which may be null.
     */
    @HciField
    private List<HCIHimFilter> himFltrL = new ArrayList<>();
    @HciField
    @FieldAlias("false")
    private Boolean getPolyLine = false;
    @HciField
    @FieldAlias("100")
    private Integer maxNum = 100;
    /**
     * dateB/timeB and dateE/timeE are four separate fields, and no code here requires them to be
     * set in pairs or checks that the begin comes before the end.
     */
    @HciField
    private String dateB;
    @HciField
    private String timeB;
    @HciField
    private String dateE;
    @HciField
    private String timeE;
    @HciField
    @FieldAlias("false")
    private Boolean onlyHimId = false;
    @HciField
    @FieldAlias("0")
    private Integer polyLineRes = 0;
    @HciField
    @FieldAlias("100")
    private Integer prio = 100;

    @Nullable
    public String getDateB() {
        return dateB;
    }

    @Nullable
    public String getDateE() {
        return dateE;
    }

    public Integer getDur() {
        return dur;
    }

    public Boolean getGetPolyLine() {
        return getPolyLine;
    }

    public List<HCIHimFilter> getHimFltrL() {
        return himFltrL;
    }

    public Integer getMaxNum() {
        return maxNum;
    }

    public Boolean getOnlyHimId() {
        return onlyHimId;
    }

    public Integer getPolyLineRes() {
        return polyLineRes;
    }

    public Integer getPrio() {
        return prio;
    }

    @Nullable
    public HCIGeoRect getRect() {
        return rect;
    }

    @Nullable
    public String getTimeB() {
        return timeB;
    }

    @Nullable
    public String getTimeE() {
        return timeE;
    }

	public void setDateB(String dateB) {
		this.dateB = dateB;
	}

	public void setDateE(String dateE) {
		this.dateE = dateE;
	}

	public void setDur(Integer dur) {
		this.dur = dur;
	}

	public void setGetPolyLine(Boolean getPolyLine) {
		this.getPolyLine = getPolyLine;
	}

	public void setHimFltrL(List<HCIHimFilter> himFltrL) {
		this.himFltrL = himFltrL;
	}

	public void setMaxNum(Integer maxNum) {
		this.maxNum = maxNum;
	}

	public void setOnlyHimId(Boolean onlyHimId) {
		this.onlyHimId = onlyHimId;
	}

	public void setPolyLineRes(Integer polyLineRes) {
		this.polyLineRes = polyLineRes;
	}

	public void setPrio(Integer prio) {
		this.prio = prio;
	}

	public void setRect(HCIGeoRect rect) {
		this.rect = rect;
	}

	public void setTimeB(String timeB) {
		this.timeB = timeB;
	}

	public void setTimeE(String timeE) {
		this.timeE = timeE;
	}
}
