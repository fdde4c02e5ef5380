/*
 * Holds only static final constants, built once when the class loads: UUIDs for looking up the
 * device's GATT service and characteristics, Locale objects for the extra languages, and one
 * string key.
 */
package com.obsalor.batterymonitor.base;

import java.util.Locale;
import java.util.UUID;

/**
 * 常量: the tester's GATT service and characteristics, the extra locales and the intent keys.
 */
public class Constans {
    /**
     * UUID.fromString throws on a malformed string, so a typo in any of these fails the whole
     * class's static initialisation the first time a constant is used.
     */
    public static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    //指令
    public static final UUID BASE_UUID = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb");
    //校准系数
    public static final UUID RATE_UUID = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    //配置
    public static final UUID UUID_CONFIG = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
    /**
     * ADC_A and ADC_B differ only in their short part, ff03 and ff04; mixing them up reads the
     * wrong characteristic without any error.
     */
    public static final UUID ADC_A_UUID = UUID.fromString("0000ff03-0000-1000-8000-00805f9b34fb");
    public static final UUID ADC_B_UUID = UUID.fromString("0000ff04-0000-1000-8000-00805f9b34fb");
    //设备名称
    public static final UUID MODIFYNAME_UUID = UUID.fromString("0000ff07-0000-1000-8000-00805f9b34fb");
    //测试结果读取
    public static final UUID QDCSREAD_UUID = UUID.fromString("0000ff0a-0000-1000-8000-00805f9b34fb");
    //电池电压检测频率
    public static final UUID DCDYCE_FWA_UUID = UUID.fromString("0000ff0b-0000-1000-8000-00805f9b34fb");
    public static final UUID UUID_HEART_RATE_MEASUREMENT = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");

    public static final Locale Locale_NL = new Locale("nl", "NL");
    public static final Locale Locale_PL = new Locale("pl", "PL");
    public static final Locale Locale_Russia = new Locale("ru", "RU");
    public static final Locale Locale_ES = new Locale("es", "ES");
    public static final Locale Locale_PT = new Locale("pt", "PT");
    /**
     * An alias, not a second Locale: Locale_Spanish and Locale_ES are the same object, so
     * reference and equals comparisons both treat them as one.
     */
    public static final Locale Locale_Spanish = Locale_ES;
    /**
     * Unlike the others, this one is built from a language alone, with no country.
     */
    public static final Locale Locale_Arabic = new Locale("ar");

    /**
     * The key's value is spelled the same as its field name.
     */
    public static final String bleScanDevice = "bleScanDevice";
}
