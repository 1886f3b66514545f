package de.talnolor.hci.model;

import app.talnolor.FieldAlias;
import app.talnolor.HciField;

/**
 * One flag whose default is false, so a result read without the field still gives a non-null
 * value.
 */
public class HCITripSearchResultStatus {

	/**
	 * The alias false matches the initializer, so an absent field and a fresh instance read the
	 * same.
	 */
	@FieldAlias("false")
    @HciField
    private Boolean timeDiffCritical = Boolean.FALSE;

    /**
     * Get the timeDiffCritical for {@link HCITripSearchResultStatus}.
     *
     * @return Boolean the timeDiffCritical
     */
    public Boolean getTimeDiffCritical() {
        return this.timeDiffCritical;
    }

    /**
     * Set the timeDiffCritical property for {@link HCITripSearchResultStatus}.</p>
     *
     * @param timeDiffCritical The value to set.
     */
    public void setTimeDiffCritical(Boolean timeDiffCritical) {
        // Accepts null, after which getTimeDiffCritical returns null.
        this.timeDiffCritical = timeDiffCritical;
    }

}
