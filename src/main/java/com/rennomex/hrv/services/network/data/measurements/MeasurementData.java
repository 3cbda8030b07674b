/*
 * Plain data holder with a String d and a boxed Long td, which can be null, each read and written
 * through a getter and a setter.
 */
package com.rennomex.hrv.services.network.data.measurements;

public class MeasurementData {
    private String d;
    private Long td;

    public Long getTd() {
        return td;
    }

    public void setTd(Long td) {
        this.td = td;
    }

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }
}
