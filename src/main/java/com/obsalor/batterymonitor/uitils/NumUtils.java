package com.obsalor.batterymonitor.uitils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 数字、时间格式化
 */
public class NumUtils {

    /**
     * 保留两位小数，小数点固定为 '.'（结果会交给 Float.parseFloat，不能随语言变成 ','）
     */
    public static DecimalFormat getDecimalFormat() {
        return new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US));
    }

    /**
     * 四舍五入取整，返回不带小数的文字，例如 49.6 得 "50"
     */
    public static String getIntNumPoint(float num) {
        DecimalFormat df = new DecimalFormat("#0", DecimalFormatSymbols.getInstance(Locale.US));
        // HALF_UP rounds a half away from zero, so 2.5 gives "3". DecimalFormat's default
        // HALF_EVEN would give "2".
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(num);
    }

    /**
     * 时间戳（毫秒）转日期，不带秒：yyyy-MM-dd HH:mm
     */
    public static String stampToDateNoSs(Long timeStamp) {
        // Locale.US keeps the digits ASCII. The time zone is the device default. A null timeStamp
        // throws NullPointerException when it is unboxed for new Date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        return sdf.format(new Date(timeStamp));
    }
}
