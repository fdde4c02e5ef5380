package com.obsalor.batterymonitor.ble;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CmdUtilsRulesTest {

    /**
     * A configuration read back reversed gives the fields getConfigBytes wrote; a monitor reading
     * in an 8-byte packet goes to the voltage and leaves the product number alone.
     */
    @Test
    public void decodesConfigAndMonitorReading() {
        CmdUtils cmd = CmdUtils.getInstance();
        byte[] written = cmd.getConfigBytes("1000", "200", "12000", "90");
        byte[] packet = new byte[8];
        // decodeConfig reads the fields in reverse byte order from getConfigBytes, so packet byte
        // i is written byte 7 - i.
        for (int i = 0; i < 8; i++) {
            packet[i] = written[7 - i];
        }
        cmd.decodeConfig(packet);
        assertEquals(Arrays.asList(1000, 200, 12000, 90),
                Arrays.asList(cmd.config.delay0, cmd.config.delay1, cmd.config.vol, cmd.config.rest));

        // Kept to show that a monitor reading never overwrites the product number.
        BigInteger productNo = cmd.product.productNo;
        // decodeByte8 picks its target by state; this state routes the bytes to adc_a.
        cmd.state = CmdUtils.STATE_BAT_DCDYJCValue;
        cmd.decodeByte8(new byte[]{(byte) 0xA0, 0x3D, 0, 0, 0, 0, 0, 0});
        // Low byte first: 0xA0 then 0x3D gives 0x3DA0 = 15776.
        assertEquals(0x3DA0, cmd.adc_a.avg);
        assertEquals(productNo, cmd.product.productNo);
    }
}
