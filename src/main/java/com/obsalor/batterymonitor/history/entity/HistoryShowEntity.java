/*
 * Holds one heading of the history list: its title text and the HistoryEntity records under it,
 * which HistoryAdapter binds to a section title and a nested list. Both fields are kept as given,
 * and the no-argument constructor leaves them null until set.
 */
package com.obsalor.batterymonitor.history.entity;

import com.obsalor.batterymonitor.dao.HistoryEntity;

import java.util.List;

public class HistoryShowEntity {

    private String showTitleTime;
    private List<HistoryEntity> historyEntities;

    public HistoryShowEntity(){}

    public HistoryShowEntity(String showTitleTime,List<HistoryEntity> historyEntities){
        this.showTitleTime = showTitleTime;
        this.historyEntities = historyEntities;
    }

    public String getShowTitleTime() {
        return showTitleTime;
    }

    public void setShowTitleTime(String showTitleTime) {
        this.showTitleTime = showTitleTime;
    }

    public List<HistoryEntity> getHistoryEntities() {
        return historyEntities;
    }

    public void setHistoryEntities(List<HistoryEntity> historyEntities) {
        this.historyEntities = historyEntities;
    }
}
