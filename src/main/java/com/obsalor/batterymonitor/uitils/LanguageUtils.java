/*
 * Holds the fixed list of six selectable languages (codes zh, en, fr, ru, ar, es) in a static
 * field built on first use, plus a second static reference that can point at that same list.
 * getLanguage and getEnternalLanguage return null until their matching set methods have run.
 */
package com.obsalor.batterymonitor.uitils;

import com.obsalor.batterymonitor.dao.LanguageEntity;

import java.util.ArrayList;
import java.util.List;

public class LanguageUtils {


    private static List<LanguageEntity> languageEntities;
    private static List<LanguageEntity> enternalLanguageEntities;

    /**
     * 初始化设置语言
     */
    public static List<LanguageEntity> setLanguage() {
        // Builds the list only while it is null, so later calls return the same list object.
        if (languageEntities == null) {
            languageEntities = new ArrayList<>();
            languageEntities.add(new LanguageEntity(null, "简体中文", "简体中文", "zh"));
            languageEntities.add(new LanguageEntity(null, "English", "英语", "en"));
            languageEntities.add(new LanguageEntity(null, "Français", "法语", "fr"));
            languageEntities.add(new LanguageEntity(null, "русский", "俄语", "ru"));
            languageEntities.add(new LanguageEntity(null, "عربي", "阿拉伯语", "ar"));
            languageEntities.add(new LanguageEntity(null, "El español", "西班牙语", "es"));
        }

        return languageEntities;
    }

    /**
     * 得到所有的语言类型
     */
    public static List<LanguageEntity> getLanguage() {
        return languageEntities;
    }


    /**
     * 设置内部的语言
     */
    public static List<LanguageEntity> setEnternalLanguage(){
        // Copies the reference, not the entries, so both fields name one list and a change made
        // through either is seen by both; if setLanguage has not run yet, this stores null.
        enternalLanguageEntities =getLanguage();
        return enternalLanguageEntities;
    }


    /**
     * 得到内部的所有语言
     */
    public static List<LanguageEntity> getEnternalLanguage(){
        return enternalLanguageEntities;
    }

}
