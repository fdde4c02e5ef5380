/*
 * Holds the Bluetooth LE protocol helpers and the measurement state for one device, kept in a
 * lazily created shared instance together with static lists of voltage samples. Payloads read from
 * a characteristic go to the decodeByteN method for their length. decodeByte8 and decodeByte20
 * then switch on `state`, so a caller must set `state` before passing them the bytes. Raw ADC
 * values land in adc_a, adc_b and adc_c and become a voltage through getVol or a CCA figure
 * through getCCA. Both divide by the rate values that decodeRate fills, so calibration has to be
 * decoded first. Static builders return command byte arrays, and changeUUIDByState picks the
 * characteristic to address for the current state.
 */
package com.obsalor.batterymonitor.ble;

import android.util.Log;

import com.obsalor.batterymonitor.dao.HistoryEntity;
import com.obsalor.batterymonitor.start.qidongxitongceshi.qdentity.QDEntity;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CmdUtils {

    /**
     * Characteristic UUIDs in the Bluetooth base-UUID form. changeUUIDByState copies one of them
     * into uuid.
     */
    public static final String UUID_CMD = "0000ff00-0000-1000-8000-00805f9b34fb";
    public static final String UUID_OTHER = "0000ff01-0000-1000-8000-00805f9b34fb";
    public static final String UUID_CONFIG = "0000ff02-0000-1000-8000-00805f9b34fb";
    public static final String UUID_ADC_A = "0000ff03-0000-1000-8000-00805f9b34fb";
    public static final String UUID_ADC_B = "0000ff04-0000-1000-8000-00805f9b34fb";
    public static final String UUID_PRODUCT_DATE = "0000ff05-0000-1000-8000-00805f9b34fb";
    public static final String UUID_PRODUCT_NUM = "0000ff06-0000-1000-8000-00805f9b34fb";
    public static final String UUID_BAT_NAME = "0000ff07-0000-1000-8000-00805f9b34fb";
    public static final String UUID_BAT_CURRENT = "0000ff08-0000-1000-8000-00805f9b34fb";
    public static final String UUID_BAT_NO = "0000ff09-0000-1000-8000-00805f9b34fb";
    /**
     * Static, so it is shared by every caller. It starts at UUID_CMD and is rewritten by
     * changeUUIDByState from the instance's state.
     */
    public static String uuid = UUID_CMD;

    /**
     * Codes stored in state (and, for the charge codes, in cd_state). decodeByte8, decodeByte20
     * and changeUUIDByState switch on them to decide where a payload goes.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_TEST = 1;
    public static final int STATE_PRODUCT_DATE = 2;
    public static final int STATE_PRODUCT_NO = 3;
    public static final int STATE_BAT_NAME = 4;
    public static final int STATE_BAT_CURRENT = 5;
    public static final int STATE_BAT_NO = 6;
    public static final int STATE_CONFIG = 7;
    public static final int STATE_ADC_A = 8;
    public static final int STATE_ADC_B = 9;
    public static final int STATE_RATE = 10;//获取硬件矫正信息
    public static final int STATE_BAT_QDVALUE = 11;//启动电压检测
    public static final int STATE_CD_YZ = 12;//充电压值
    public static final int STATE_CD_KZ = 13;//充电开阻
    public static final int STATE_BAT_DCDYJCValue = 14;//电瓶电压检测
    public static final int STATE_BAT_QDXTCSValue = 15;//启动系统测试
    public static final int STATE_BAT_DCDYJC250Value = 16;//电瓶电压检测
    public static final int STATE_BAT_DCJCVALUE = 17;//电量检测
    public static final int STATE_BAT_QDXTQValue = 18;
    private int qdPositon;

    public int getDcdyselectTime() {
        return dcdyselectTime;
    }

    /**
     * Decides how the next payload is decoded and which UUID changeUUIDByState picks, so it must
     * be set before the matching read arrives.
     */
    public int state = STATE_NORMAL;
    /**
     * getVol appends to cdV only while this equals STATE_CD_YZ. The initial -1 keeps that off.
     */
    public int cd_state = -1;
    public int cd_startState = -1;
    public int startTag = -1;
    public int qdPosition = -1;
    public int dcdyselectTime = 1;
    public boolean isFirst = true;
    /**
     * Receives the latest converted sample from initSetQDCSXT and initSetDCDYJC250. It holds
     * 65535.0 until the first sample.
     */
    public float qd_vol = 0xFFFF;
    /**
     * initSetQDCSXT appends samples to qdV only while this is 0.
     */
    public float qd_state = -1;
    /**
     * initSetDCDYJC250 appends samples to dcdyV only while this is 0. The initial -1 keeps
     * collection off.
     */
    public int dcdy_shishi_val = -1;
    public float dcdy_val;
    public float cd_vol;
    public float cd_yzvol;
    public float cd_kzvol;
    /**
     * Static lists, shared by all instances. isEqual reads qdV and overwrites qdVq on each call.
     */
    public static List<QDEntity> qdEntities = new ArrayList<>();
    public static List<Float> cdV = new ArrayList<>();
    public static List<Float> dcdyV = new ArrayList<>();
    public static List<Float> qdV = new ArrayList<>();
    public static List<Float> qdVq = new ArrayList<>();
    public float m_vol;
    public float m_cca;
    public float m_cca_1,m_cca_2,m_cca_3;
    public float dcdy_0105_val;

    /**
     * Sized 256 so that saveHisByIndex can store indices 0 through 255.
     */
    public float[] h_cca = new float[256];
    public float[] h_vol = new float[256];

    public boolean hasHis = false;

    /**
     * adc_a.avg is set by decodeByte2, decodeByte8 and decodeByte20 and is read by getVol. adc_b
     * and adc_c are filled by decodeByte12 and read by getCCA.
     */
    public ADC adc_a = new ADC();
    public ADC adc_b = new ADC();
    public ADC adc_c = new ADC();

    public Config config = new Config();

    /**
     * vrate is the divisor in getVol and srate the divisor in getCCA. Both stay 0 until decodeRate
     * runs.
     */
    public Rate rate = new Rate();

    public boolean finish_flag = false;
    public Product product = new Product();
    /**
     * Decimal text of the last payload that reached the default branch of decodeByte8.
     */
    public String normal_data = "";

    /**
     * Replaced by a new empty list on each decodeByte12 call.
     */
    List<Integer> list;

    private static CmdUtils cmd;

    /**
     * Creates the instance on the first call and returns the same one afterwards. The decode
     * helpers write their results through it.
     */
    public static CmdUtils getInstance() {
        if (cmd == null) {
            cmd = new CmdUtils();
        }
        return cmd;
    }

    public int dcjcNum = 0;      //点检当前的点数

    // 电池点的数据ccaData
    public int dcjcCCANumadc_bone0 = 0;
    public int dcjcCCANumadc_btwo0 = 0;
    public int dcjcCCANumadc_bthree0 = 0;

    public int dcjcCCANumadc_cone0 = 0;
    public int dcjcCCANumadc_ctwo0 = 0;
    public int dcjcCCANumadc_cthree0 = 0;

    public int dcjcCCANumadc_bone1 = 0;
    public int dcjcCCANumadc_btwo1 = 0;
    public int dcjcCCANumadc_bthree1 = 0;

    public int dcjcCCANumadc_cone1 = 0;
    public int dcjcCCANumadc_ctwo1 = 0;
    public int dcjcCCANumadc_cthree1 = 0;

    public int dcjcCCANumadc_bone2 = 0;
    public int dcjcCCANumadc_btwo2 = 0;
    public int dcjcCCANumadc_bthree2 = 0;

    public int dcjcCCANumadc_cone2 = 0;
    public int dcjcCCANumadc_ctwo2 = 0;
    public int dcjcCCANumadc_cthree2 = 0;

    List<Integer> dcjcCCANum0s = new ArrayList<>();
    List<Integer> dcjcCCANum1s = new ArrayList<>();
    List<Integer> dcjcCCANum2s = new ArrayList<>();
    List<Integer> dcjcCCANum3s = new ArrayList<>();
    List<List<Integer>> dcjcSums = new ArrayList<>();

    public int dcjcCCANum0 = 0;
    public int dcjcCCANum1 = 0;
    public int dcjcCCANum2 = 0;
    public int dcjcCCANum3 = 0;

    public static final String CDXTCS_NAME = "充电系统测试";

    public static final String DCJC_NAME = "电池检测";

    public static final String DCDYJC_NAME = "电池电压监测";

    public static final String QDXTCS_NAME = "启动系统测试";

    public static int QD_FINISH_TIME = -1;

    public static int QDStart_FINISH_TAG = 0;

    public static int QDStart_TAG = -1;

    public static final int readADC_B_one = 20;

    public static final int readADC_B_two = 21;

    public static final int readADC_B_three = 22;

    public static final int readADC_B_2 = 23;
    public static final int readADC_B_3 = 24;
    public static final int readADC_B_4 = 25;
    public static final int readADC_B_5 = 26;
    public static final int readADC_B_6 = 27;
    int readADC_B_oneNum,readADC_B_twoNum,readADC_B_threeNum;

    /**
     * Reads the array as little-endian, with element 0 as the lowest byte. For example, {0x34,
     * 0x12} gives 18 on the first pass, then 18*256+0x34 = 4660. With more than four bytes the int
     * arithmetic wraps, so only elements 0 to 3 affect the result.
     */
    public static int ByteToInt(byte[] bytes) {
        int val = 0;
        for (int i = 0; i < bytes.length; i++) {
            int n = (bytes[bytes.length - i - 1] & 0xff);
            val = (val * 256) + n;
            Log.e("cmd", "byte" + n);
        }
        Log.e("cmd", bytes + ":int:" + val);
        return val;
    }

    /**
     * Scales by 3.2439236 and truncates toward zero. For example, 100 gives 324.
     */
    public int IntToVol(int h) {
        int vol = (int) (h * 3.2439236);
        Log.v("cmd", "vol=" + vol);
        return vol;
    }

    /**
     * Reads three little-endian 16-bit values from bytes 0 to 5 into delay0, delay1 and vol. It
     * needs at least 6 bytes and leaves config.rest unchanged.
     */
    public void decodeByte6(byte data[]) {
        byte config0[];
        int config[] = new int[3];
        int cd = 0;
        for (int i = 0; i < 3; i++) {
            config0 = new byte[2];
            config0[0] = data[0 + i * 2];
            config0[1] = data[1 + i * 2];
            config[cd] = ByteToInt(config0);
            cd++;
        }

        Log.v("cmd", "==============================");
        this.config.delay0 = config[0];
        Log.v("cmd", "Delay0=" + this.config.delay0 + "ms");
        this.config.delay1 = config[1];
        Log.v("cmd", "Delay1=" + this.config.delay1 + "ms");
        this.config.vol = config[2];
        Log.v("cmd", "Standard Vol=" + this.config.vol + "mv");

        Log.v("cmd", "decode byte6 ok!");
        Log.v("cmd", "==============================");
    }

    /**
     * Needs at least 8 bytes. Each value is big-endian and is taken from the end of data. For
     * example, data ending {0x01, 0xF4} sets delay0 to 500, and the pair before it sets delay1.
     */
    public void decodeConfig(byte data[]) {
        byte[] hex_new = new byte[data.length];
        byte config0[];
        int config[] = new int[4];
        int cd = 0;
        // Reversing the array puts the last pair first and swaps each pair, so the little-endian
        // ByteToInt yields a big-endian value.
        for (int i = 0; i < data.length; i++) {
            hex_new[data.length - i - 1] = data[i];
        }
        for (int i = 0; i < 4; i++) {
            config0 = new byte[2];
            config0[0] = hex_new[0 + i * 2];
            config0[1] = hex_new[1 + i * 2];
            config[cd] = ByteToInt(config0);
            cd++;

        }
        Log.e("cmd", "==============================");
        this.config.delay0 = config[0];
        Log.e("STATE_CONFIG", "Delay0=" + this.config.delay0 + "ms");
        this.config.delay1 = config[1];
        Log.e("STATE_CONFIG", "Delay1=" + this.config.delay1 + "ms");
        this.config.vol = config[2];
        Log.e("STATE_CONFIG", "Standard Vol=" + this.config.vol + "mv");
        this.config.rest = config[3];
        Log.e("STATE_CONFIG", "Rest Time=" + this.config.rest + "mv,hex=" + Arrays.toString(hex_new));

        Log.e("cmd", "decode config ok!");
        Log.e("cmd", "==============================");
    }

    /**
     * Uses only the last 8 bytes. srate is the little-endian 32-bit value in the final four bytes,
     * and vrate is the one in the four bytes before them. For example, {0xE8,3,0,0, 0x10,0x27,0,0}
     * gives srate 10000 and vrate 1000.
     */
    public void decodeRate(byte data[]) {
        Log.v("cmd", "==========Decode Rate==============");

        byte[] hex = new byte[8];
        for (int i = 0; i < 8; i++)
            hex[i] = data[data.length - i - 1];
        byte[] srate_hex = new byte[4];
        for (int i = 0; i < 4; i++)
            srate_hex[i] = hex[i];
        byte[] vrate_hex = new byte[4];
        for (int i = 0; i < 4; i++)
            vrate_hex[i] = hex[i + 4];
        // BigInteger reads its array as signed big-endian, so a set top bit in a group's highest
        // byte gives a negative rate.
        BigInteger vrate_big = new BigInteger(vrate_hex);
        BigInteger srate_big = new BigInteger(srate_hex);
        // The decimal-string round trip keeps the value unchanged, because any four-byte group
        // fits in a long.
        long srate = Long.parseLong("" + srate_big);
        long vrate = Long.parseLong("" + vrate_big);

        this.rate.srate = srate;
        this.rate.vrate = vrate;

        Log.e("DecimalFormat", "low--->" + srate + ",high-->" + vrate);
        Log.e("CmdUtils", "srate = " + this.rate.srate + " vrate = " + this.rate.vrate);


        Log.e("cmd", "==============================");
    }

    /**
     * Takes the whole payload as a little-endian int into adc_a.avg, the input of getVol.
     */
    public void decodeByte2(byte data[]) {
        adc_a.avg = ByteToInt(data);
        Log.v("cmd", "ADC A=" + adc_a.avg);

        Log.v("cmd", "decode byte2 ok!");
    }

    /**
     * Needs at least 12 bytes. It reads six little-endian 16-bit values: the first three go to
     * adc_b.one, two and three, and the last three to adc_c.
     */
    public void decodeByte12(byte data[]) {
        list = new ArrayList<>();
        byte adc_b0[];
        int adc[] = new int[6];
        int cd = 0;
        for (int i = 0; i < 6; i++) {
            adc_b0 = new byte[2];
            adc_b0[0] = data[0 + i * 2];
            adc_b0[1] = data[1 + i * 2];
            adc[cd] = ByteToInt(adc_b0);
            cd++;
        }

        try {
            adc_b.one = adc[0];
            adc_b.two = adc[1];
            adc_b.three = adc[2];
            adc_c.one = adc[3];
            adc_c.two = adc[4];
            adc_c.three = adc[5];
            Log.e("DataADC","ADC60="+Arrays.toString(adc)+ ",adc_b.one=" + adc_b.one );
            Log.e("DataADC", "\n");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.v("cmd", "decode byte12 ok!");
        Log.v("cmd", "==============================");
    }

    /**
     * value comes from the whole payload, so by ByteToInt's wrap rule only bytes 0 to 3 shape it.
     * States not listed leave everything unchanged.
     */
    public void decodeByte20(byte data[]) {
        int value = ByteToInt(data);
        Log.e("decodeByte20","qdV="+value);
        switch (state) {
            case STATE_BAT_QDXTQValue://启动系统清零
                adc_a.avg = value;
                // The voltage returned here is discarded. The call matters only because getVol may
                // append to cdV.
                getInstance().getVol();
                break;
            case STATE_BAT_QDXTCSValue://启动系统测试
                initSetQDCSXT(data);
                break;
            case STATE_BAT_QDVALUE:
                Log.v("cmd", "该数据为新版8字节矫正信息，重新解析");
                // Needs at least 20 bytes. Bytes 18 and 19 form the little-endian finish tag.
                hexQDQ = new byte[2];
                hexQDQ[0] = data[18];
                hexQDQ[1] = data[19];
                QDStart_FINISH_TAG = ByteToInt(hexQDQ);
                break;
            case STATE_BAT_DCDYJC250Value:
                initSetDCDYJC250(data);
                break;
            case STATE_BAT_DCJCVALUE:
                adc_a.avg = value;
                break;
            case STATE_BAT_DCDYJCValue://电池电压监测
                adc_a.avg = value;
                break;
        }

    }

    byte[] hex250;
    byte[] hex20;
    byte[] hexQDQ;


    /**
     * Converts each 2-byte little-endian sample to a voltage through adc_a.avg and getVol.
     * adc_a.avg is left holding the last sample.
     */
    private void initSetDCDYJC250(byte data[]) {
        // Steps over the payload in pairs, so a trailing odd byte is skipped.
        for (int i = 0; i < data.length / 2; i++) {
            hex250 = new byte[2];
            hex250[0] = data[0 + i * 2];
            hex250[1] = data[1 + i * 2];
            adc_a.avg = ByteToInt(hex250);
            getInstance().qd_vol = getInstance().getVol();
            if (dcdy_shishi_val == 0) {
                dcdyV.add(qd_vol);
            }
        }
    }

    /**
     * Same pairwise conversion as initSetDCDYJC250, but the samples are collected into qdV and the
     * gate is qd_state.
     */
    private void initSetQDCSXT(byte data[]) {
        for (int i = 0; i < data.length / 2; i++) {
            hex20 = new byte[2];
            hex20[0] = data[0 + i * 2];
            hex20[1] = data[1 + i * 2];
            adc_a.avg = ByteToInt(hex20);
            getInstance().qd_vol = getInstance().getVol();
            if (getInstance().qd_state == 0) {
                qdV.add(getInstance().qd_vol);
            }
        }
    }

    /**
     * Reverses the last 8 bytes into a signed big-endian BigInteger, so the payload is read as a
     * little-endian 64-bit value. For example, {0x34,0x12,0,0,0,0,0,0} gives 4660.
     */
    public void decodeByte8(byte data[]) {
        Log.v("cmd", "=========decode byte8 ============");
        byte[] hex_new = new byte[8];
        for (int i = 0; i < 8; i++)
            hex_new[i] = data[data.length - i - 1];
        BigInteger big = new BigInteger(hex_new);
        Log.v("cmd", " Value=" + big);
        Log.e("STATE_CONFIG", "hex[]=" + Arrays.toString(data) + ",hex_new=" + Arrays.toString(hex_new) + ",big=" + big);

        switch (state) {
            case STATE_PRODUCT_DATE:
                product.productDate = big;
                Log.e("BluetoolLeService","biCmd="+big);
                break;

            case STATE_BAT_DCDYJCValue:
                // Integer.valueOf throws NumberFormatException if the value lies outside the int
                // range.
                adc_a.avg = Integer.valueOf(big.toString());
                break;
            case STATE_PRODUCT_NO:
                product.productNo = big;
                break;

            case STATE_BAT_NAME:
                product.batName = big;
                break;

            case STATE_BAT_CURRENT:
                product.batCurrent = big;
                break;

            case STATE_BAT_NO:
                product.batNo = big;
                break;

            case STATE_CONFIG:

                Log.e("STATE_CONFIG", "该数据为新版8字节配置信息，重新解析");

                // small_r reads bytes 0 to 3 as little-endian. big_r reads them as big-endian from
                // the last four bytes of data.
                int small_r = ByteToInt(data);
                int big_r = ByteToInt(hex_new);
                getInstance().config.rest = big_r;
                // Falls back to the little-endian reading when the big-endian one is 0.
                if (big_r == 0) getInstance().config.rest = small_r;
                Log.e("STATE_CONFIG", "hexInt=" + small_r + ",hex_newInt=" + big_r + ",big=" + big);
                break;

            case STATE_RATE:
                Log.v("cmd", "该数据为新版8字节矫正信息，重新解析");
                // There is no break here, so control continues into default and normal_data is set
                // as well.
                decodeRate(data);
            default:
                normal_data = "" + big;
                break;

            // A case label matches wherever it sits, so this case still applies after default. It
            // throws NumberFormatException outside the int range.
            case STATE_BAT_QDVALUE:
                QDStart_FINISH_TAG = Integer.valueOf(big.toString());
                break;
        }

        Log.v("cmd", "==============================");
    }

    /**
     * Writes each value as two little-endian bytes and keeps only its low 16 bits. For example,
     * "500" becomes {0xF4, 0x01}. Non-numeric text throws NumberFormatException.
     */
    public byte[] getConfigBytes(String delay0, String delay1, String vol) {
        byte[] hex = new byte[6];
        int d0 = Integer.parseInt(delay0);
        int d1 = Integer.parseInt(delay1);
        int v = Integer.parseInt(vol);
        hex[0] = (byte) (d0 & 0xff);
        hex[1] = (byte) (d0 >> 8 & 0xff);
        hex[2] = (byte) (d1 & 0xff);
        hex[3] = (byte) (d1 >> 8 & 0xff);
        hex[4] = (byte) (v & 0xff);
        hex[5] = (byte) (v >> 8 & 0xff);
        Log.v("cmd", "6字节配置模式，老协议。");
        return hex;
    }

    /**
     * Same layout as the 6-byte form, with rest appended in bytes 6 and 7.
     */
    public byte[] getConfigBytes(String delay0, String delay1, String vol, String rest) {
        byte[] hex = new byte[8];
        int d0 = Integer.parseInt(delay0);
        int d1 = Integer.parseInt(delay1);
        int v = Integer.parseInt(vol);
        int r = Integer.parseInt(rest);
        hex[0] = (byte) (d0 & 0xff);
        hex[1] = (byte) (d0 >> 8 & 0xff);
        hex[2] = (byte) (d1 & 0xff);
        hex[3] = (byte) (d1 >> 8 & 0xff);
        hex[4] = (byte) (v & 0xff);
        hex[5] = (byte) (v >> 8 & 0xff);
        hex[6] = (byte) (r & 0xff);
        hex[7] = (byte) (r >> 8 & 0xff);
        Log.v("cmd", "8字节配置模式，新协议。");
        return hex;
    }

    /**
     * Writes s into bytes 0 to 3 and v into bytes 4 to 7, each as a full little-endian 32-bit
     * value.
     */
    public byte[] getRateBytes(String s, String v) {
        byte[] hex = new byte[8];
        int s0 = Integer.parseInt(s);
        int v0 = Integer.parseInt(v);

        hex[0] = (byte) (s0 & 0xff);
        hex[1] = (byte) (s0 >> 8 & 0xff);
        hex[2] = (byte) (s0 >> 16 & 0xff);
        hex[3] = (byte) (s0 >> 24 & 0xff);

        hex[4] = (byte) (v0 & 0xff);
        hex[5] = (byte) (v0 >> 8 & 0xff);
        hex[6] = (byte) (v0 >> 16 & 0xff);
        hex[7] = (byte) (v0 >> 24 & 0xff);

        Log.v("cmd", "生成矫正比例byte数组完成");

        return hex;
    }

    /**
     * Writes the number's bytes in reverse order at the start of the array and leaves the rest 0.
     * For example, "4660" ({0x12, 0x34}) gives {0x34, 0x12, 0, 0, 0, 0, 0, 0}. A value needing
     * more than 8 bytes throws ArrayIndexOutOfBoundsException.
     */
    public byte[] getProductBytes(String date) {
        byte[] hex = new byte[8];
        BigInteger big = new BigInteger(date);
        byte[] hex_new = big.toByteArray();
        int cd = 0;
        for (byte aHex_new : hex_new) {
            hex[hex_new.length - 1 - cd] = aHex_new;
            cd++;
        }
        return hex;
    }

    /**
     * Only the five product states get their own characteristic. Every other state, charge and
     * test codes included, maps to UUID_CMD.
     */
    public void changeUUIDByState() {
        switch (state) {
            case STATE_PRODUCT_DATE:
                uuid = UUID_PRODUCT_DATE;
                break;
            case STATE_PRODUCT_NO:
                uuid = UUID_PRODUCT_NUM;

                break;
            case STATE_BAT_NAME:
                uuid = UUID_BAT_NAME;

                break;
            case STATE_BAT_CURRENT:
                uuid = UUID_BAT_CURRENT;

                break;
            case STATE_BAT_NO:
                uuid = UUID_BAT_NO;
                break;

            default:
                uuid = UUID_CMD;
                break;
        }

        Log.v("cmd", "uuid=" + uuid);
    }

    /**
     * 获取启动测试电压
     */
    public static byte[] startQDCS() {
        return new byte[] {0x01, 0x01};
    }

    /**
     * 启动系统测试，测试有效性，读取电压
     */
    public static byte[] sendQDCSTestV() {
        return new byte[] { 0x01, 0x01, (byte) 0xf0 };
    }

    /**
     * 启动系统测试
     */
    public static byte[] sendQDCSTest() {
        return new byte[] { 0x01, 0x03, 0x18 };
    }

    /**
     * 循环读取启动电压的命令
     */
    public static byte[] sendQDCSReadTest(byte n_byte) {
        // n_byte is placed unchanged in the third byte.
        return new byte[] { 0x01, 0x03, n_byte };
    }

    /**
     * 电池电压监测指令
     */
    public static byte[] sendDCDYV255(int n_byte) {
        // The cast keeps the low 8 bits, so 255 gives 0xFF and 256 gives 0x00.
        byte[] data = new byte[] { 0x01, 0x04, (byte) n_byte };
        Log.v("cmd", "Send test Vol");
        return data;
    }

    /**
     * 数据复位
     */
    public static byte[] sendSSReset(int n_byte) {
        // intToBytes puts the int little-endian in the first four of eight bytes. Reversing yields
        // four zero bytes followed by the big-endian int, so 1 gives {0,0,0,0,0,0,0,1}.
        byte[] data = intToBytes(n_byte);
        byte[] reversed = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            reversed[i] = data[data.length - 1 - i];
        }
        Log.e("cmd", "Send test Vol" + "=" + Arrays.toString(reversed) + ",Arryslight=" + data);
        return reversed;
    }

    /**
     * 绿灯
     */
    public static byte[] greenLightOn() {
        byte[] data = new byte[] {0x01,0x01,0x78,0x00};
        Log.v("light", "Red On");
        return data;
    }

    /**
     * 测试电压
     */
    public static byte[] sendTestVol() {
        byte[] data = new byte[]{0x01, 0x06};
        Log.v("cmd", "Send test Vol");
        return data;
    }

    /**
     * 发送点检指令
     */
    public static byte[] sendTestVolDCJC() {
        return new byte[]{0x06, 0x01};
    }

    /**
     * 测试电池
     */
    public static byte[] sendCmdTestBat() {
        return new byte[]{0x00};
    }

    /**
     * 关闭
     */
    public static byte[] sendCmdClose() {
        return new byte[]{0x03};
    }

    /**
     * 字符串转换byte
     */
    public static byte[] Str2Bytes(String str) {
        // A null argument throws. Longer strings are cut to their first 15 characters, and an
        // empty string gives an empty array.
        if (str == null)
            throw new IllegalArgumentException("Argument str ( String ) is null! ");
        if (str.length() > 15) str = str.substring(0, 15);
        byte b[] = new byte[str.length()];
        try {
            // This replaces the array allocated above. Characters outside US-ASCII are encoded as
            // '?'.
            b = str.getBytes("US-ASCII");
            String retvalue = new String(b, "US-ASCII");
            String str1 = Arrays.toString(b);
            Log.e("BleService", "b=" + b + ",str=" + retvalue + ",str2=" + str1 + ",length=" + str.length());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * byte转字符串
     */
    public static String Byte2String(byte[] b) {

        // Produces two lowercase hex digits per byte, so {0x0A, (byte) 0xFF} gives "0aff". An
        // empty array gives "".
        String hs = "";
        for (int n = 0; n < b.length; n++) {
            String stmp = (Integer.toHexString(b[n] & 0XFF));
            hs += ((stmp.length() == 1) ? "0" + stmp : stmp);
        }
        return hs;
    }

    /**
     * 16进制转换
     */
    public static String hexStr2Str(String hexStr) {
        // Accepts either letter case, since the input is upper-cased first. An odd length or any
        // non-hex character returns an empty string. For example, "4142" gives "AB".
        String str = "0123456789ABCDEF";
        String upperStr = hexStr.toUpperCase();
        char[] hexs = upperStr.toCharArray();
        byte[] bytes = new byte[upperStr.length() / 2];
        int n;

        if (upperStr.length() % 2 == 1) {
            return new String();
        }
        for (int i = 0; i < upperStr.length(); i++) {
            if ((hexs[i] >= '0' && hexs[i] <= '9') || (hexs[i] >= 'A' && hexs[i] <= 'F')) {
                continue;
            } else {
                return new String();
            }
        }
        for (int i = 0; i < bytes.length; i++) {
            n = str.indexOf(hexs[2 * i]) * 16;
            n += str.indexOf(hexs[2 * i + 1]);
            bytes[i] = (byte) (n & 0xff);
        }
        // The bytes are decoded with the platform default charset.
        return new String(bytes);
    }

    /**
     * int转换字节数组
     */
    public static byte[] intToBytes(int s) {
        // Writes the int little-endian into bytes 0 to 3 and zeroes bytes 4 to 7.
        byte[] bytes = new byte[8];
        for (int i = 0; i < 4; i++)
            bytes[i + 4] = 0;
        bytes[3] = (byte) (s >> 24 & 0xff);
        bytes[2] = (byte) (s >> 16 & 0xff);
        bytes[1] = (byte) (s >> 8 & 0xff);
        bytes[0] = (byte) (s & 0xff);
        return bytes;
    }

    /**
     * int转换字节数组
     */
    public static byte[] intToBytes2(int s) {
        // Writes the int big-endian, so 0x01020304 gives {1, 2, 3, 4}.
        byte[] bytes = new byte[4];
        bytes[0] = (byte) (s >> 24 & 0xff);
        bytes[1] = (byte) (s >> 16 & 0xff);
        bytes[2] = (byte) (s >> 8 & 0xff);
        bytes[3] = (byte) (s & 0xff);
        return bytes;
    }

    public byte[] StringToByte(String str) {
        return null;
    }

    public class ADC {
        public int one = 0;
        public int oneCur = 0;
        public int two = 0;
        public int three = 0;
        public int avg = 0;
        public int one_1 = 0;
        public int one_2 = 0;
        public int one_3 = 0;
    }

    /**
     * Filled by decodeByte6, decodeConfig and the STATE_CONFIG branch of decodeByte8. The logs
     * label delay0 and delay1 in ms and vol in mV.
     */
    public class Config {
        public int delay0 = 0;
        public int delay1 = 0;
        public int vol = 0;
        public int rest = 0;
    }

    public class Rate {
        public long srate = 0;
        public long vrate = 0;
    }

    /**
     * The BigInteger fields hold 1234 until decodeByte8 stores a device value under the matching
     * state.
     */
    public class Product {
        public BigInteger productDate = new BigInteger("1234");
        public BigInteger productNo = new BigInteger("1234");
        public BigInteger batCurrent = new BigInteger("1234");
        public BigInteger batName = new BigInteger("1234");
        public BigInteger batNo = new BigInteger("1234");
        public String testTime = "未知时间";
        public String testLoc = "未知地点";
        public List<HistoryEntity> qdProduct = new ArrayList<>();
    }

    /**
     * 获取电压
     */
    public float getVol() {
        // Multiplies in int before the double division. For example, avg 1024 with vrate 3000
        // gives 3379200 / 1024.0 = 3300.0, then / 3000 * 3000 = 3300.0.
        float vol = (float) (adc_a.avg * 3300 / 1024.0 / this.rate.vrate * 3000);
        // Handles a zero vrate: avg 0 gives NaN and a positive avg gives Infinity, and both become
        // 0.
        if(("" + vol).equals("NaN") || ("" + vol).equals("Infinity"))
            vol = 0;
        Log.v("cmd", "-------------------------");
        Log.e("CmdUtils", "vol=" + vol + "ch1=" + adc_a.avg + " vrate=" + this.rate.vrate);
        Log.v("cmd", "vol=" + vol);
        Log.e("data", "vol=" + vol);
        Log.v("cmd", "-------------------------");
        // Only nonzero readings taken in the charge-voltage state are collected.
        if(cd_state == STATE_CD_YZ && vol != 0)
            cdV.add(vol);
        return vol;
    }

    /**
     * 获取CCA
     */
    public float getCCA() {
        // The difference between the first channels is the divisor and the mean of the third
        // channels the numerator. For example, b.one 600 and c.one 100 give 500, and b.three 300
        // and c.three 200 give 250. Then 250/500*100*1.65*1000 = 82500, and with srate 100 the
        // result is 825.
        float cur1 = Math.abs(adc_b.one - adc_c.one);
        float cur2 = adc_b.three + adc_c.three;
        cur2 /= 2;

        // When cur1 is 0 the float division yields Infinity or NaN, and that value is returned as
        // it is.
        float cca = (float) (cur2 / cur1 * 100 * 1.65 * 1000 / this.rate.srate);

        Log.e("cmd", "ch01=" + adc_b.one + "\nch02=" + adc_c.one + "\nch11=" + adc_b.two);
        Log.e("cmd", "ch21=" + adc_b.three + "\nch22=" + adc_c.three + "\nch12=" + adc_b.two);
        Log.e("DataADC","adc_b.one="+adc_b.one+",adc_b.three="+adc_b.three
                +",adc_c.one="+adc_c.one+",adc_c.three="+adc_c.three
                +",rate.srate"+this.rate.srate+"-->local_cca="+cca+",s1="+cur1+",s2="+cur2);
        Log.e("cmd", "s1=" + cur1 + "\ns2=" + cur2);
        Log.e("cmd", "CCA=" + cca);
        Log.e("data", "CCA=" + cca);

        return cca;
    }

    /**
     * 获取休息时间
     */
    public int getRestValue(int rest) {
        // Integer division truncates, so 12 gives 2, and getRestTime(2) gives back 10 rather than
        // 12.
        return rest / 5;
    }

    public int getRestTime(int s) {
        return s * 5;
    }

    public void saveCDDataToSql() {

    }

    /**
     * 保存充电历史index
     */
    public void saveHisByIndex(float cca, float vol, int index) {
        // Indices outside 0 to 255 are only logged, and both arrays stay unchanged.
        if (index >= 0 && index <= 255) {
            h_cca[index] = cca;
            h_vol[index] = vol;
            Log.v("cmd", "Save index= " + index);
        } else {
            Log.v("cmd", "Index error!");
        }
    }

    /**
     * Returns true when the collected qdV samples are not all equal. It returns false when they
     * are all equal or when qdV is empty. It works on a sorted copy, so qdV keeps its order.
     */
    public  static boolean isEqual(){
        qdVq.clear();
        qdVq.addAll(qdV);
        Collections.sort(qdVq );
        Log.e("CmdUtils","**************************判断是否有效***qdVq="+qdVq.toString());
        if(qdVq.size()>0) {
            Float min = qdVq.get(0);
            Float max = qdVq.get(qdVq.size() - 1);

            // Float division is used, so {12000, 11800} gives 12.0 - 11.8 > 0, which is true.
            if (max / 1000 - min/1000 > 0) {
                Log.e("CmdUtils","*******************数据不一样");
                return true;
            } else {
                Log.e("CmdUtils","*******************数据一样");
                return false;
            }
        }
        Log.e("CmdUtils","*******************数据为0");
        return false;

    }
}
