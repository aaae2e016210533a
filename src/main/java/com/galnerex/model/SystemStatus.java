/*
 * Holds the start and end of a working day and the id of the user it belongs to.
 */
package com.galnerex.model;

import java.io.Serializable;
import java.util.Date;

public class SystemStatus   implements Serializable{


    public Date startOfDay;
    public Date endOfDay;
    public int userId;

    /**
     * Both Dates are kept as the caller's references, and nothing checks that endOfDay falls after
     * startOfDay.
     */
    public SystemStatus(Date startOfDay, Date endOfDay, int userId) {
        super();
        this.startOfDay = startOfDay;
        this.endOfDay = endOfDay;
        this.userId = userId;
    }

    public Date getEndOfDay() {
        return endOfDay;
    }
    public Date getStartOfDay() {
        return startOfDay;
    }

    @Override
    public String toString() {
        return "SystemStatus [startOfDay=" + startOfDay + ", endOfDay=" + endOfDay +", userId=" +userId +"]";
    }

}
