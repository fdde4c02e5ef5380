/*
 * Decodes and encodes the byte payloads exchanged with a device over BLE characteristics, and
 * turns the decoded readings into a voltage and a CCA figure. Callers get the shared instance from
 * getInstance and set state to say what the next payload is. changeUUIDByState then picks the
 * characteristic for that state, and decodeByte8 dispatches on the same state to fill config, rate
 * or product fields, while decodeByte2 and decodeByte12 fill the ADC holders. getVol and getCCA
 * divide by the rate factors, so rate has to be decoded before they give finite results.
 * Multi-byte values are little-endian, and the get...Bytes methods build payloads in that same
 * order.
 */
package com.obsalor.batterymonitor.uitils;

import android.util.Log;

import java.math.BigInteger;
import java.util.Arrays;

public class CmdUtil {

    /**
     * Each UUID is the Bluetooth base UUID with a 16-bit short id; UUID_CMD is the default, and
     * changeUUIDByState falls back to it for states without their own characteristic.
     */
    public static final String UUID_CMD = "0000ff00-0000-1000-8000-00805f9b34fb";
    public static final String UUID_ADC_A = "0000ff03-0000-1000-8000-00805f9b34fb";
    public static final String UUID_ADC_B = "0000ff04-0000-1000-8000-00805f9b34fb";
    public static final String UUID_OTHER = "0000ff01-0000-1000-8000-00805f9b34fb";
    public static final String UUID_CONFIG = "0000ff02-0000-1000-8000-00805f9b34fb";
    public static final String UUID_PRODUCT_DATE = "0000ff05-0000-1000-8000-00805f9b34fb";
    public static final String UUID_PRODUCT_NUM = "0000ff06-0000-1000-8000-00805f9b34fb";
    public static final String UUID_BAT_NAME = "0000ff07-0000-1000-8000-00805f9b34fb";
    public static final String UUID_BAT_CURRENT = "0000ff08-0000-1000-8000-00805f9b34fb";
    public static final String UUID_BAT_NO = "0000ff09-0000-1000-8000-00805f9b34fb";
    /**
     * Static, so every caller sees one value; changeUUIDByState rewrites it from state.
     */
    public static String uuid = UUID_CMD;
    /**
     * Chooses both the characteristic in changeUUIDByState and how decodeByte8 reads its next
     * 8-byte payload, so it must be set before the matching read arrives. STATE_NORMAL,
     * STATE_TEST, STATE_ADC_A and STATE_ADC_B have no case in decodeByte8 and fall to its default.
     */
    public int state = 0;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_TEST = 1;
    public static final int STATE_ADC_A = 8;
    public static final int STATE_ADC_B = 9;
    public static final int STATE_CONFIG = 7;
    public static final int STATE_BAT_NO =6;
    public static final int STATE_BAT_NAME =4 ;
    public static final int STATE_PRODUCT_NO =3 ;
    public static final int STATE_PRODUCT_DATE =2 ;
    public static final int STATE_BAT_CURRENT = 5;
    public static final int STATE_RATE = 10;




    public float m_vol;
    public float m_cca;

    /**
     * Indexed 0..255 by saveHisByIndex, which rejects any other index; h_cca and h_vol share an
     * index, so entries pair up.
     */
    float[] h_cca = new float[256]; //历史数据
    float[] h_vol = new float[256];
    boolean hasHis = false;

    /**
     * adc_a gets only avg, from decodeByte2; adc_b and adc_c get one, two and three from
     * decodeByte12, and getCCA combines those two.
     */
    public ADC adc_a = new ADC();
    public ADC adc_b = new ADC();
    public ADC adc_c = new ADC();

    public Config config = new Config();
    public Rate rate = new Rate();

    public boolean finish_flag = false;

    public Product product = new Product();

    public String normal_data = "";


    public class ADC {
        public int one = 0;
        public int two = 0;
        public int three = 0;
        public int avg = 0;
    }


    /**
     * delay0, delay1 and vol are filled by decodeByte6 and decodeConfig, rest only by
     * decodeConfig; getConfigBytes writes them in this same order.
     */
    public class Config {
        public int delay0 = 0;
        public int delay1 = 0;
        public int vol = 0;
        public int rest = 0;
    }

    /**
     * srate is the divisor in getCCA and vrate the divisor in getVol; both stay 0 until decodeRate
     * runs.
     */
    public class Rate{
        long srate = 0;
        public long vrate = 0;
    }

    /**
     * Each number starts at 1234 and is replaced by decodeByte8 only when state names the matching
     * field.
     */
    public class Product{
        public BigInteger productDate = new BigInteger("1234");
        public BigInteger productNo = new BigInteger("1234");
        public BigInteger batCurrent = new BigInteger("1234");
        public BigInteger batName = new BigInteger("1234");
        public BigInteger batNo = new BigInteger("1234");
        public String testTime = "未知时间";
        String testLoc = "未知地点";
    }


    private static CmdUtil cmd = null;

    /**
     * Creates the instance on the first call and returns that same one afterwards, so state,
     * readings and config are shared by every caller.
     */
    public static CmdUtil getInstance() {
        if (cmd == null) {
            cmd = new CmdUtil();
        }
        return cmd;
    }

    /**
     * Reads b as an unsigned little-endian number, walking from the last byte to the first and
     * multiplying the running result by 256 each step. For {0x2C, 0x01} it takes 0x01 giving 1,
     * then 0x2C giving 1*256+44 = 300. An empty array returns 0.
     */
    public int ByteToInt(byte[] b) {
        int res = 0;
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xff makes a byte such as 0xFF count as 255 instead of -1.
            int tmp = (0x000000ff & b[b.length - i - 1]);
            res = res * 256 + tmp;
            Log.v("cmd", "byte" + tmp);
        }

        Log.v("cmd", b + ":int:" + res);
        return res;
    }

    public int IntToVol(int val) {
        // The scaled value is truncated toward zero, so 100 gives 324.
        int res = (int) ((val * 3.2439236));
        Log.v("cmd", "vol=" + res);
        return res;
    }


    /**
     * Needs at least 6 bytes, split into three 2-byte little-endian values (the layout the
     * three-argument getConfigBytes builds) and stored as delay0, delay1 and vol; rest is left as
     * it was.
     */
    public void decodeByte6(byte[] tmp) {
        int[] v_tmp = new int[3];
        int index = 0;
        for (int i = 0; i < 3; i++) {
            byte[] b_tmp = new byte[2];
            b_tmp[0] = tmp[2 * i];
            b_tmp[1] = tmp[2 * i + 1];
            v_tmp[index++] = ByteToInt(b_tmp);
        }
        Log.v("cmd", "==============================");
        this.config.delay0 = v_tmp[0];
        Log.v("cmd", "Delay0=" + this.config.delay0 + "ms");
        this.config.delay1 = v_tmp[1];
        Log.v("cmd", "Delay1=" + this.config.delay1 + "ms");
        this.config.vol = v_tmp[2];
        Log.v("cmd", "Standard Vol=" + this.config.vol + "mv");
        Log.v("cmd", "decode byte6 ok!");
        Log.v("cmd", "==============================");
    }

    /**
     * Same layout as decodeByte6 with a fourth pair for rest, so it needs at least 8 bytes; this
     * is the layout the four-argument getConfigBytes builds.
     */
    public void decodeConfig(byte[] tmpData){
        int[] v_tmp = new int[4];
        int index = 0;
        for (int i = 0; i < 4; i++) {
            byte[] b_tmp = new byte[2];
            b_tmp[0] = tmpData[2 * i];
            b_tmp[1] = tmpData[2 * i + 1];
            v_tmp[index++] = ByteToInt(b_tmp);
        }
        Log.v("cmd", "==============================");
        this.config.delay0 = v_tmp[0];
        Log.v("cmd", "Delay0=" + this.config.delay0 + "ms");
        this.config.delay1 = v_tmp[1];
        Log.v("cmd", "Delay1=" + this.config.delay1 + "ms");
        this.config.vol = v_tmp[2];
        Log.v("cmd", "Standard Vol=" + this.config.vol + "mv");
        this.config.rest = v_tmp[3];
        Log.v("cmd", "Rest Time=" + this.config.rest + "mv");
        Log.v("cmd", "decode config ok!");
        Log.v("cmd", "==============================");
    }

    /**
     * Reverses the last 8 bytes so that each 4-byte half is big-endian for BigInteger. For an
     * 8-byte payload, bytes 0..3 become vrate and bytes 4..7 become srate, each read
     * little-endian, which mirrors getRateBytes. BigInteger treats the top bit as a sign, so a
     * half whose highest byte is 0x80 or more decodes as negative.
     */
    public void decodeRate(byte[] tmpData){
        Log.v("cmd","==========Decode Rate==============");
        byte[] _tmpData = new byte[8];
        for (int i=0;i<8;i++){
            _tmpData[i] = tmpData[tmpData.length - 1 - i];
        }
        byte[] crate = new byte[4];
        for (int i=0;i<4;i++){
            crate[i] = _tmpData[i];
        }
        byte[] vrate = new byte[4];
        for (int i=0;i<4;i++){
            vrate[i] = _tmpData[i+4];
        }
        BigInteger num = new BigInteger(vrate);
        BigInteger num2 = new BigInteger(crate);


        // Converts through the decimal text; a 4-byte value always fits in a long.
        long r1 = Long.parseLong(""+num);
        long r2 = Long.parseLong(""+num2);



        this.rate.srate = r2;
        this.rate.vrate = r1;

        Log.v("cmd","srate = "+this.rate.srate + " vrate = "+this.rate.vrate);
        Log.v("cmd", "==============================");
    }

    /**
     * Reads the whole array as one little-endian number into adc_a.avg, so {0x00, 0x04} gives
     * 1024.
     */
    public void decodeByte2(byte[] tmp) {
        this.adc_a.avg = ByteToInt(tmp);
        Log.v("cmd", "ADC A=" + this.adc_a.avg);
        Log.v("cmd", "decode byte2 ok!");
    }

    /**
     * Needs at least 12 bytes as six little-endian pairs. The first three fill adc_b.one, two and
     * three, and the next three fill adc_c; getCCA relies on this order when it pairs adc_b.one
     * with adc_c.one.
     */
    public void decodeByte12(byte[] tmp) {
        Log.v("cmd", "==============================");
        int[] v_tmp = new int[6];
        int index = 0;
        for (int i = 0; i < 6; i++) {
            byte[] b_tmp = new byte[2];
            b_tmp[0] = tmp[2 * i];
            b_tmp[1] = tmp[2 * i + 1];
            v_tmp[index++] = ByteToInt(b_tmp);
            Log.v("cmd", "NO:" + (index - 1) + ":ADC" + v_tmp[index - 1]);
        }

        try {
            this.adc_b.one = v_tmp[0];
            this.adc_b.two = v_tmp[1];
            this.adc_b.three = v_tmp[2];
            this.adc_c.one = v_tmp[3];
            this.adc_c.two = v_tmp[4];
            this.adc_c.three = v_tmp[5];
            Log.e("DataADC", "ADC60=" + Arrays.toString(v_tmp) + ",adc_b.one=" + adc_b.one);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.v("cmd", "decode byte12 ok!");
        Log.v("cmd", "==============================");
    }

    /**
     * Reverses the last 8 bytes into a signed big-endian BigInteger, which is the payload read as
     * a little-endian 64-bit value; 0x01 followed by seven zeros gives 1. The state set beforehand
     * decides where the value goes.
     */
    public void decodeByte8(byte[] tmpData){
        Log.v("cmd","=========decode byte8 ============");

        byte[] _tmpData = new byte[8];
        for (int i=0;i<8;i++){
            _tmpData[i] = tmpData[tmpData.length - 1 - i];
        }

        BigInteger num = new BigInteger(_tmpData);
        Log.v("cmd", " Value=" + num);
        switch (this.state){
            case STATE_CONFIG:
                Log.v("cmd","该数据为新版8字节配置信息，重新解析");
                // The config and rate decoders get the original bytes, not the reversed copy,
                // because they handle byte order themselves.
                this.decodeConfig(tmpData);
                break;
            case STATE_PRODUCT_DATE:
                this.product.productDate = num;
                break;
            case STATE_PRODUCT_NO:
                this.product.productNo = num;
                break;
            case STATE_BAT_CURRENT:
                this.product.batCurrent = num;
                break;
            case STATE_BAT_NAME:
                this.product.batName = num;
                break;
            case STATE_BAT_NO:
                this.product.batNo = num;
                break;
            case STATE_RATE:
                Log.v("cmd","该数据为新版8字节矫正信息，重新解析");
                this.decodeRate(tmpData);
                break;
                // Any state without its own case, STATE_NORMAL included, stores the decimal text
                // of the value in normal_data.
                default:
                    normal_data = "" + num;
                    break;
        }
        Log.v("cmd", "==============================");


    }


    /**
     * Encodes each parsed value as 2 bytes, low byte first, which decodeByte6 reads back. Only the
     * low 16 bits survive, so 1000 becomes 0xE8, 0x03. Non-numeric text makes Integer.parseInt
     * throw NumberFormatException.
     */
    public byte[] getConfigBytes(String dely0, String dely1, String vol) {
        byte[] ans = new byte[6];
        int d1 = Integer.parseInt(dely0);
        int d2 = Integer.parseInt(dely1);
        int s_vol = Integer.parseInt(vol);
        ans[0] = (byte) (d1 & 0xff);
        ans[1] = (byte) (d1 >> 8 & 0xff);
        ans[2] = (byte) (d2 & 0xff);
        ans[3] = (byte) (d2 >> 8 & 0xff);
        ans[4] = (byte) (s_vol & 0xff);
        ans[5] = (byte) (s_vol >> 8 & 0xff);
        Log.v("cmd", "6字节配置模式，老协议。");
        return ans;
    }


    /**
     * Same as the three-argument form with rest appended as a fourth pair, giving the 8-byte
     * layout that decodeConfig reads.
     */
    public byte[] getConfigBytes(String dely0, String dely1, String vol, String rest) {
        byte[] ans = new byte[8];
        int d1 = Integer.parseInt(dely0);
        int d2 = Integer.parseInt(dely1);
        int s_vol = Integer.parseInt(vol);
        int s_rest = Integer.parseInt(rest);
        ans[0] = (byte) (d1 & 0xff);
        ans[1] = (byte) (d1 >> 8 & 0xff);
        ans[2] = (byte) (d2 & 0xff);
        ans[3] = (byte) (d2 >> 8 & 0xff);
        ans[4] = (byte) (s_vol & 0xff);
        ans[5] = (byte) (s_vol >> 8 & 0xff);
        ans[6] = (byte) (s_rest & 0xff);
        ans[7] = (byte) (s_rest >> 8 & 0xff);
        Log.v("cmd", "8字节配置模式，新协议。");
        return ans;
    }

    /**
     * Writes vrate and then crate as 4-byte little-endian ints, the layout decodeRate splits into
     * vrate and srate; a vrate of 3000 fills 0xB8, 0x0B, 0x00, 0x00.
     */
    public byte[] getRateBytes(String vrate,String crate){
        byte[] ans = new byte[8];
        int s_v = Integer.parseInt(vrate);
        int s_c = Integer.parseInt(crate);
        ans[0] = (byte) (s_v & 0xff);
        ans[1] = (byte) (s_v >> 8 & 0xff);
        ans[2] = (byte) (s_v >> 16 & 0xff);
        ans[3] = (byte) (s_v >> 24 & 0xff);
        ans[4] = (byte) (s_c & 0xff);
        ans[5] = (byte) (s_c >> 8 & 0xff);
        ans[6] = (byte) (s_c >> 16 & 0xff);
        ans[7] = (byte) (s_c >> 24 & 0xff);
        Log.v("cmd", "生成矫正比例byte数组完成");

        return ans;
    }


    public byte[]  StringToByte(String str){
        return  null;
    }

    /**
     * Places the two's-complement bytes of the number in reverse order so the lowest byte comes
     * first and unused high bytes stay 0, matching decodeByte8. For "300", toByteArray gives
     * {0x01, 0x2C}, which becomes 0x2C, 0x01 and then zeros. A value needing more than 8 bytes
     * runs the index past ans and throws ArrayIndexOutOfBoundsException.
     */
    public byte[]  getProductBytes(String str){
        byte[] ans = new byte[8];
        BigInteger value = new BigInteger(str);
        byte[] tmp = value.toByteArray();

        int i=0;
        for (byte val:tmp){
            ans[tmp.length-1-i] = val;
            i++;
        }



        return ans;
    }





    /**
     * STATE_CONFIG, STATE_RATE, STATE_TEST and the ADC states have no case here, so they select
     * UUID_CMD just like STATE_NORMAL.
     */
    public void changeUUIDByState() {
        switch (state) {
            case STATE_BAT_NAME:
                uuid = UUID_BAT_NAME;
                break;
            case STATE_BAT_NO:
                uuid = UUID_BAT_NO;
                break;
            case STATE_BAT_CURRENT:
                uuid = UUID_BAT_CURRENT;
                break;
            case STATE_PRODUCT_NO:
                uuid = UUID_PRODUCT_NUM;
                break;
            case STATE_PRODUCT_DATE:
                uuid = UUID_PRODUCT_DATE;
                break;

            case STATE_NORMAL:
            default:
                uuid = UUID_CMD;
                break;
        }
        Log.v("cmd", "uuid=" + uuid);
    }


    /**
     * Computes ch1*3300/1024/vrate*3000 from adc_a.avg, so ch1 1024 with vrate 3000 gives 3300.
     * ch1*3300 is an int product and the rest is floating point, so a vrate of 0 yields Infinity
     * or NaN rather than an exception. The local m_vol hides the field of the same name.
     */
    public float getVol() {
        float m_vol = 0;
        int ch1;
        ch1 = this.adc_a.avg;
        m_vol = (float) (ch1 * 3300 / 1024.0 / this.rate.vrate * 3000);
        Log.e("cmd", "-------------------------");
        Log.e("cmd", "ch1=" + ch1 + " vrate="+this.rate.vrate);
        Log.e("cmd", "vol=" + m_vol);
        Log.e("data", "vol=" + m_vol);
        Log.e("cmd", "-------------------------");
        return m_vol;
    }


    /**
     * s1 is the gap between adc_b.one and adc_c.one, s2 is the mean of the two "three" readings,
     * and the result is s2/s1*100*1.65*1000/srate. With ones 600 and 400, both threes 100 and
     * srate 1000: s1 is 200, s2 is 100, and the result is 82.5. A zero s1 or srate gives Infinity
     * or NaN, not an exception.
     */
    public float getCCA() {
        float s1 = Math.abs(this.adc_b.one - this.adc_c.one);
        float s2 = (float) ((this.adc_b.three + this.adc_c.three) / 2.0);
        float local_cca = 0;
        float s3 = (float) (s2 / s1 * 100 * 1.65 * 1000 / this.rate.srate);

        local_cca = s3;

        Log.e("cmdgetCCA", "ch01=" + this.adc_b.one +
                "\nch02=" + this.adc_c.one
                + "\nch11=" + this.adc_b.two + ",local_cca=" + local_cca);
        Log.e("cmd", "ch21=" + this.adc_b.three
                + "\nch22=" + this.adc_c.three
                + "\nch12=" + this.adc_b.two);
        Log.e("cmd", "s1=" + s1 + "\ns2=" + s2);
        Log.e("cmd", "CCA=" + local_cca);

        Log.e("data", "CCA=" + local_cca);

        return local_cca;
    }

    /**
     * The inverse of getRestTime, but with integer division: 12 gives 2, and getRestTime(2) gives
     * back 10, not 12.
     */
    public int getRestValue(int real_time) {
        return real_time / 5;
    }

    /**
     * v1 goes to h_cca and v2 to h_vol at the same index; an index outside 0..255 is logged and
     * ignored.
     */
    public void saveHisByIndex(float v1, float v2, int index) {
        if (index < 0 || index > 255) {
            Log.v("cmd", "Index error!");
            return;
        }
        this.h_cca[index] = v1;
        this.h_vol[index] = v2;

        Log.v("cmd", "Save index= " + index);
    }

    public int getRestTime(int size) {
        return size * 5;
    }

}
