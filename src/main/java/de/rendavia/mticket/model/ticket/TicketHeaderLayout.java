/*
 * Header layout holding a height, a fixed flag, a warn time, and TicketHeaderBorders for a global
 * set and for the valid, warn, future and invalid states. It implements WarnTimeProvider, and
 * TicketContent.enableSecurityAnimation creates one when the header is missing and replaces its
 * global borders. Setters exist only for global, valid and warn.
 */
package de.rendavia.mticket.model.ticket;

import com.google.gson.annotations.SerializedName;

public class TicketHeaderLayout implements WarnTimeProvider {

    private int height;
    private boolean fixed;
    /**
     * Read from the warn_time key through SerializedName.
     */
    @SerializedName("warn_time")
    private int warnTime;

    private TicketHeaderBorders global;
    private TicketHeaderBorders valid;
    private TicketHeaderBorders warn;
    private TicketHeaderBorders future;
    private TicketHeaderBorders invalid;

    /**
     * Sets the defaults: height 50, not fixed, warn time 120 and no borders. Gson uses this no-arg
     * constructor, so these values remain when the matching keys are absent.
     */
    public TicketHeaderLayout() {

        height = 50;
        fixed = false;
        warnTime = 120;

        global = null;
        valid = null;
        warn = null;
        future = null;
        invalid = null;

    }

    public boolean isFixed() {
        return fixed;
    }

    public int getHeight() {
        return height;
    }

    public void setWarn(TicketHeaderBorders warn) {
        this.warn = warn;
    }

    public TicketHeaderBorders getValid() {
        return valid;
    }

    public TicketHeaderBorders getWarn() {
        return warn;
    }

    /**
     * Compares future, global, invalid, valid and warn, with two nulls counting as equal, and then
     * warnTime. Height and fixed take no part, so two layouts that differ only in height are
     * equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (TicketHeaderLayout.class != obj.getClass()) {
            return false;
        }
        TicketHeaderLayout other = (TicketHeaderLayout) obj;
        if (this.future == null) {
            if (other.future != null) {
                return false;
            }
        } else if (!this.future.equals(other.future)) {
            return false;
        }
        if (this.global == null) {
            if (other.global != null) {
                return false;
            }
        } else if (!this.global.equals(other.global)) {
            return false;
        }
        if (this.invalid == null) {
            if (other.invalid != null) {
                return false;
            }
        } else if (!this.invalid.equals(other.invalid)) {
            return false;
        }
        if (this.valid == null) {
            if (other.valid != null) {
                return false;
            }
        } else if (!this.valid.equals(other.valid)) {
            return false;
        }
        if (this.warn == null) {
            if (other.warn != null) {
                return false;
            }
        } else if (!this.warn.equals(other.warn)) {
            return false;
        }
        return this.warnTime == other.warnTime;
    }

    @Override
    public int hashCode() {
        // Folds the same six fields as equals, with warnTime last: with all borders null and
        // warnTime 120, five folds give 31^5, and the result is 31^6 + 120 = 887503801.
        int result = 1;
        result = (31 * result) + ((this.future == null) ? 0 : this.future.hashCode());
        result = (31 * result) + ((this.global == null) ? 0 : this.global.hashCode());
        result = (31 * result) + ((this.invalid == null) ? 0 : this.invalid.hashCode());
        result = (31 * result) + ((this.valid == null) ? 0 : this.valid.hashCode());
        result = (31 * result) + ((this.warn == null) ? 0 : this.warn.hashCode());
        return (31 * result) + this.warnTime;
    }

    @Override
    public int getWarnTime() {
        return warnTime;
    }

    public TicketHeaderBorders getGlobal() {
        return global;
    }

    public TicketHeaderBorders getInvalid() {
        return invalid;
    }

    /**
     * TicketContent.enableSecurityAnimation calls this to install its fresh global borders.
     */
    public void setGlobal(TicketHeaderBorders global) {
        this.global = global;
    }

    public void setValid(TicketHeaderBorders valid) {
        this.valid = valid;
    }

    public TicketHeaderBorders getFuture() {
        return future;
    }
}
