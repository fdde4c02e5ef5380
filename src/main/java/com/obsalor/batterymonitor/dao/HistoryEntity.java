/*
 * Holds one stored battery test record as a plain object that HistoryEntityDao writes to and reads
 * from the HISTORY_ENTITY table. Nearly all measured values are kept as strings; timeStanp is the
 * only numeric field besides the key. The full constructor takes its parameters in column order,
 * which the DAO's first readEntity depends on. The no-argument constructor and the setters serve
 * callers that fill a record step by step, and the setters also let the DAO's second readEntity
 * refill an existing object.
 */
package com.obsalor.batterymonitor.dao;

public class HistoryEntity {

    /**
     * Null until the row is inserted; the DAO then sets it to the new row ID, and a non-null value
     * is what marks the record as already stored.
     */
    private Long id; // ID
    private String testTitleTime; //测试标题时间——拼接而成
    private String testType;   //测试类型
    /**
     * Boxed so a missing value stays null and is stored as SQL NULL rather than zero.
     */
    private Long timeStanp;//时间戳

    private  String hisLinkBleAddress;//连接设备时的蓝牙地址
    private  String hisLinkBleName;//连接设备时的蓝牙名称

    /**
     * Measurement values are strings, so any arithmetic on them needs parsing by the caller, and
     * the table compares them as text.
     */
    private String dcjcDcdy_valCur;//当前电池当时电压
    private String dcjcCcaValueCur;//当前CCA value
    private String dcjcRatedCapacityStr;//当前测试的额定容量
    private String dcjcNeiZu;//当前测试的内阻，如果无内阻此值传null
    private String sohValue;//当前SOH value
    private String socValue;//当前SOC value
    private String dcjcResult;//test result
    private String ccaType;//当前CCA type

    public String getHisLinkBleAddress() {
        return hisLinkBleAddress;
    }

    public void setHisLinkBleAddress(String hisLinkBleAddress) {
        this.hisLinkBleAddress = hisLinkBleAddress;
    }

    public String getHisLinkBleName() {
        return hisLinkBleName;
    }

    public void setHisLinkBleName(String hisLinkBleName) {
        this.hisLinkBleName = hisLinkBleName;
    }

    /**
     * Argument order must follow column ordinals 0 through 13, because HistoryEntityDao.readEntity
     * passes cursor values by position. Swapping two String parameters would still compile but
     * would silently store each value under the other column.
     */
    public HistoryEntity(Long id, String testTitleTime, String testType, Long timeStanp,String hisLinkBleAddress, String hisLinkBleName, String dcjcDcdy_valCur, String dcjcCcaValueCur, String dcjcRatedCapacityStr, String dcjcNeiZu, String sohValue, String socValue, String dcjcResult, String ccaType) {
        this.id = id;
        this.testTitleTime = testTitleTime;
        this.testType = testType;
        this.timeStanp = timeStanp;
        this.hisLinkBleAddress = hisLinkBleAddress;
        this.hisLinkBleName = hisLinkBleName;
        this.dcjcDcdy_valCur = dcjcDcdy_valCur;
        this.dcjcCcaValueCur = dcjcCcaValueCur;
        this.dcjcRatedCapacityStr = dcjcRatedCapacityStr;
        this.dcjcNeiZu = dcjcNeiZu;
        this.sohValue = sohValue;
        this.socValue = socValue;
        this.dcjcResult = dcjcResult;
        this.ccaType = ccaType;
    }

    /**
     * Lets callers build a record step by step through the setters before inserting it.
     */
    public HistoryEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTestTitleTime() {
        return testTitleTime;
    }

    public void setTestTitleTime(String testTitleTime) {
        this.testTitleTime = testTitleTime;
    }

    public String getTestType() {
        return testType;
    }

    public void setTestType(String testType) {
        this.testType = testType;
    }

    public Long getTimeStanp() {
        return timeStanp;
    }

    public void setTimeStanp(Long timeStanp) {
        this.timeStanp = timeStanp;
    }

    public String getDcjcDcdy_valCur() {
        return dcjcDcdy_valCur;
    }

    public void setDcjcDcdy_valCur(String dcjcDcdy_valCur) {
        this.dcjcDcdy_valCur = dcjcDcdy_valCur;
    }

    public String getDcjcCcaValueCur() {
        return dcjcCcaValueCur;
    }

    public void setDcjcCcaValueCur(String dcjcCcaValueCur) {
        this.dcjcCcaValueCur = dcjcCcaValueCur;
    }

    public String getDcjcRatedCapacityStr() {
        return dcjcRatedCapacityStr;
    }

    public void setDcjcRatedCapacityStr(String dcjcRatedCapacityStr) {
        this.dcjcRatedCapacityStr = dcjcRatedCapacityStr;
    }

    public String getDcjcNeiZu() {
        return dcjcNeiZu;
    }

    public void setDcjcNeiZu(String dcjcNeiZu) {
        this.dcjcNeiZu = dcjcNeiZu;
    }

    public String getSohValue() {
        return sohValue;
    }

    public void setSohValue(String sohValue) {
        this.sohValue = sohValue;
    }

    public String getSocValue() {
        return socValue;
    }

    public void setSocValue(String socValue) {
        this.socValue = socValue;
    }

    public String getDcjcResult() {
        return dcjcResult;
    }

    public void setDcjcResult(String dcjcResult) {
        this.dcjcResult = dcjcResult;
    }

    public String getCcaType() {
        return ccaType;
    }

    public void setCcaType(String ccaType) {
        this.ccaType = ccaType;
    }
}
