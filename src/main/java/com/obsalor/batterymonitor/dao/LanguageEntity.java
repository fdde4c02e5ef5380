/*
 * Plain object for one row of the LANGUAGE_ENTITY table, read and written by LanguageEntityDao;
 * apart from the key it holds three strings.
 */
package com.obsalor.batterymonitor.dao;

public class LanguageEntity {
    /**
     * Null until insertion, when the DAO sets it to the new row ID.
     */
    private Long id; // ID
    private String languageq; // 表名english
    private String languageh; // 表名chinese
    private String languagechar; // english or chinese
    /**
     * Parameter order must match column ordinals 0 to 3, since the DAO's readEntity passes cursor
     * values by position.
     */
    public LanguageEntity(Long id, String languageq, String languageh, String languagechar) {
        this.id = id;
        this.languageq = languageq;
        this.languageh = languageh;
        this.languagechar = languagechar;
    }
    public LanguageEntity() {

    }
    public Long getId() {
        return id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getLanguageq() {
        return languageq;
    }
    public void setLanguageq(String languageq) {
        this.languageq = languageq;
    }
    public String getLanguageh() {
        return languageh;
    }
    public void setLanguageh(String languageh) {
        this.languageh = languageh;
    }
    public String getLanguagechar() {
        return languagechar;
    }
    public void setLanguagechar(String languagechar) {
        this.languagechar = languagechar;
    }

}
