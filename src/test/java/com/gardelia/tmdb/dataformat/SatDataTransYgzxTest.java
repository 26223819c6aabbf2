/*
 * Round-trips telemetry packages, telecommands and link heartbeats through SatDataTransYgzx's byte
 * encoding. Each test checks that a frame is recognised by its own is...Bytes test and rejected by
 * another kind's, and that the decoded values equal the encoded ones. Confidence values are
 * compared only to within 1/254.
 */
package com.gardelia.tmdb.dataformat;

import static org.junit.Assert.*;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.Test;

public class SatDataTransYgzxTest {

    /**
     * The time carries 678 ms, so the tests check times to the millisecond.
     */
    private static final DateTime TIME = new DateTime(2014, 1, 2, 3, 4, 5, 678);

    private static TmDataPackage samplePackage() {
        TmDataPackage p = new TmDataPackage(0.8f, TIME, 182L, 7L, 0);
        // There is one unit per data type, with strings of exactly eight, more than eight and
        // fewer than eight characters. Each unit has its own number id, which assertSameUnits uses
        // to pair units.
        p.setTmUnitList(new TmDataUnit[] {
                new TmDataUnit(0.9f, 3.25d, 11L, EnumTmDataType.Double, 1),
                new TmDataUnit(0.3f, -42L, 12L, EnumTmDataType.Int64, 2),
                new TmDataUnit(1.0f, 99L, 13L, EnumTmDataType.UInt64, 3),
                new TmDataUnit(0.5f, "ABCDEFGH", 14L, EnumTmDataType.String, 4),
                new TmDataUnit(0.7f, "a string over eight bytes", 15L, EnumTmDataType.String, 5),
                new TmDataUnit(0.6f, "ON", 17L, EnumTmDataType.String, 7),
                new TmDataUnit(-1f, new byte[] {1, 2, 3}, 16L, EnumTmDataType.Bytes, 6) });
        return p;
    }

    /**
     * Pairs units by tmNumId rather than by position, so the decoder may return units in another
     * order. Byte arrays are compared by content, because equals on arrays compares identity.
     */
    private static void assertSameUnits(TmDataPackage in, TmDataPackage out) {
        assertEquals(in.getFrameTime().getMillis(), out.getFrameTime().getMillis());
        assertEquals(in.getSatCode(), out.getSatCode());
        assertEquals(in.getStationCode(), out.getStationCode());
        assertEquals(in.getFrameCf(), out.getFrameCf(), 1 / 254f);
        assertEquals(in.getTmUnitList().length, out.getTmUnitList().length);
        for (TmDataUnit u : in.getTmUnitList()) {
            TmDataUnit found = null;
            for (TmDataUnit o : out.getTmUnitList()) {
                // There is no break, so if two output units shared an id, the last one would be
                // the one compared.
                if (o.getTmNumId() == u.getTmNumId()) found = o;
            }
            assertNotNull("unit " + u.getTmNumId(), found);
            assertEquals(u.getRawData(), found.getRawData());
            assertEquals(u.getCf(), found.getCf(), 1 / 254f);
            if (u.getData() instanceof byte[]) {
                assertArrayEquals((byte[]) u.getData(), found.getBytesValue());
            } else {
                assertEquals(u.getData(), found.getData());
            }
        }
    }

    @Test
    public void realTimeAndDelayedPackagesComeBackAsEncoded() {
        TmDataPackage in = samplePackage();
        ByteBuffer rt = SatDataTransYgzx.transTmPackageToRtBytes(in);
        // The backing array can be longer than what was written, so copying up to limit keeps only
        // the encoded frame for the type checks and the decode.
        byte[] rtBytes = Arrays.copyOf(rt.array(), rt.limit());
        assertTrue(SatDataTransYgzx.isRtTmDataBytes(rtBytes));
        assertFalse(SatDataTransYgzx.isDeyTmDataBytes(rtBytes));
        List<TmDataPackage> out = SatDataTransYgzx.transTmPackageFromBytes(ByteBuffer.wrap(rtBytes));
        assertEquals(1, out.size());
        // A real-time frame decodes with isDelayTm false, and a delayed frame with true.
        assertFalse(out.get(0).isDelayTm());
        assertSameUnits(in, out.get(0));

        ByteBuffer dey = SatDataTransYgzx.transTmPackageToDeyBytes(in);
        byte[] deyBytes = Arrays.copyOf(dey.array(), dey.limit());
        assertTrue(SatDataTransYgzx.isDeyTmDataBytes(deyBytes));
        assertFalse(SatDataTransYgzx.isTcDataBytes(deyBytes));
        out = SatDataTransYgzx.transTmPackageFromBytes(ByteBuffer.wrap(deyBytes));
        assertTrue(out.get(0).isDelayTm());
        assertSameUnits(in, out.get(0));
    }

    @Test
    public void emptyGroupsAreDroppedFromTheFrame() {
        TmDataPackage in = new TmDataPackage(0.8f, TIME, 182L, 7L, 0);
        in.setTmUnitList(new TmDataUnit[] {
                new TmDataUnit(1.0f, 99L, 13L, EnumTmDataType.UInt64, 3),
                new TmDataUnit(0.9f, 3.25d, 11L, EnumTmDataType.Double, 1) });
        ByteBuffer dey = SatDataTransYgzx.transTmPackageToDeyBytes(in);
        // Two units give 34 + 14 + 2 * 21 = 90 bytes. With no units, only the 34 remain and the
        // short at byte offset 30 drops from 1 to 0.
        assertEquals(34 + 14 + 2 * 21, dey.limit());
        assertEquals(1, dey.getShort(30));
        assertSameUnits(in, SatDataTransYgzx.transTmPackageFromBytes(ByteBuffer.wrap(Arrays.copyOf(dey.array(), dey.limit()))).get(0));

        in.setTmUnitList(new TmDataUnit[0]);
        dey = SatDataTransYgzx.transTmPackageToDeyBytes(in);
        assertEquals(34, dey.limit());
        assertEquals(0, dey.getShort(30));
    }

    @Test
    public void telecommandStationIsReadInTheByteOrderItIsWritten() throws Exception {
        TcData in = new TcData();
        in.SatId = 182;
        in.TcStation = 31;
        in.TcTime = TIME;
        in.SendTime = TIME;
        in.ExecTime = TIME;
        byte[] bytes = SatDataTransYgzx.transTcDataToBytes(in).array();
        String text = new String(bytes, "ISO-8859-1");
        // ISO-8859-1 maps each byte to one char, so the string index is the byte index. Adding 5
        // lands on the '3' of "<ADD>31<", which turns the text into "<ADD>x1<". The station still
        // decodes as 31, so it is read from other bytes of the frame, not from this text.
        bytes[text.indexOf("<ADD>31<") + 5] = 'x';
        assertEquals(31, SatDataTransYgzx.transTcDataFromBytes(ByteBuffer.wrap(bytes)).TcStation);
    }

    @Test
    public void telecommandComesBackAsEncoded() {
        TcData in = new TcData();
        in.SatId = 182;
        in.TcStation = 26;
        in.TcCode = 4097;
        in.TcVal = 12345;
        in.TcTime = TIME;
        in.SendTime = TIME.plus(1000);
        in.ExecTime = TIME.plus(2000);
        in.ExecCount = 3;
        ByteBuffer buf = SatDataTransYgzx.transTcDataToBytes(in);
        assertTrue(SatDataTransYgzx.isTcDataBytes(buf.array()));
        assertFalse(SatDataTransYgzx.isLinkHeartbeatBytes(buf.array()));
        TcData out = SatDataTransYgzx.transTcDataFromBytes(ByteBuffer.wrap(buf.array()));
        assertEquals(in.SatId, out.SatId);
        assertEquals(in.TcStation, out.TcStation);
        assertEquals(in.TcCode, out.TcCode);
        assertEquals(in.TcVal, out.TcVal);
        assertEquals(in.ExecCount, out.ExecCount);
        assertEquals(in.TcTime.getMillis(), out.TcTime.getMillis());
        assertEquals(in.SendTime.getMillis(), out.SendTime.getMillis());
        assertEquals(in.ExecTime.getMillis(), out.ExecTime.getMillis());
        // With ExecTime set to 2000 ms after TIME, the decoded command reports a successful
        // execution.
        assertTrue(out.isExecSuccess());

        // A fresh TcData's ExecTime stands for an unset execution time; encoded and decoded with
        // it, the command reports no success.
        in.ExecTime = new TcData().ExecTime;
        assertFalse(SatDataTransYgzx.transTcDataFromBytes(SatDataTransYgzx.transTcDataToBytes(in)).isExecSuccess());
    }

    @Test
    public void linkHeartbeatComesBackAsEncoded() {
        ByteBuffer buf = SatDataTransYgzx.transLinkHeartbeatTimeToBytes(TIME);
        assertTrue(SatDataTransYgzx.isLinkHeartbeatBytes(buf.array()));
        assertFalse(SatDataTransYgzx.isRtTmDataBytes(buf.array()));
        // The heartbeat time comes back equal to the millisecond.
        assertEquals(TIME.getMillis(), SatDataTransYgzx.transLinkHeartBeatTimeFromBytes(buf).getMillis());
    }
}
