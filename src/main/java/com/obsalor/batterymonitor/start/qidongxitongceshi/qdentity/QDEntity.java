/*
 * Holds a numeric value with a position and a timestamp, ordered by the value alone, so sorting a
 * list puts the smallest values first.
 */
package com.obsalor.batterymonitor.start.qidongxitongceshi.qdentity;

import android.support.annotation.NonNull;

public class QDEntity implements Comparable<QDEntity>{
    private Integer qdV;
    private int positon;
    private Long timeStamp;


    public QDEntity(Integer qdV, int positon, Long timeStamp) {
        this.qdV = qdV;
        this.positon = positon;
        this.timeStamp = timeStamp;
    }

    public Integer getQdV() {
        return qdV;
    }

    public void setQdV(Integer qdV) {
        this.qdV = qdV;
    }

    public int getPositon() {
        return positon;
    }

    public void setPositon(int positon) {
        this.positon = positon;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public int compareTo(@NonNull QDEntity another) {
        // Entities with equal values compare as 0 whatever their position or timestamp, and a null
        // value on either side throws NullPointerException.
        return this.getQdV().compareTo(another.getQdV());
    }
}
