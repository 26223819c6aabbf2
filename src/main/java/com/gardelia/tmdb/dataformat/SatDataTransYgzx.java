/*
 * Converts telemetry packages, telecommand records and link heartbeats to and from little-endian
 * binary frames. Each frame carries its type as a 2-byte field at offset 16. The is...Bytes
 * methods classify a received frame by those two bytes, so the caller can pick the matching
 * decoder. Times are written as (milliseconds + msToYear1970) × 10000 and read back by the reverse
 * arithmetic into a UTC+8 DateTime. Telemetry frames hold up to two parameter groups, one of fixed
 * 21-byte entries and one of length-prefixed entries. The decoder merges groups that share a frame
 * time into one TmDataPackage.
 */
package com.gardelia.tmdb.dataformat;

import com.gardelia.tmdb.histmd.HistmdUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SatDataTransYgzx {
    /**
     * Offset added to epoch milliseconds before scaling by 10000. Decoders divide by 10000 and
     * subtract it again, so a round trip keeps millisecond precision.
     */
    private static long msToYear1970 = 62135625600000L;


    /**
     * Heartbeat frames have 0xff at byte 16 and 0x00 at byte 17, the little-endian form of the
     * 0x00ff written by transLinkHeartbeatTimeToBytes. Anything under 30 bytes is rejected.
     */
    public static Boolean isLinkHeartbeatBytes(byte[] dataBytes){
        if (dataBytes.length<30)return false;
        if (dataBytes[17]==0x0 && dataBytes[16]==(byte)0xff){
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Real-time telemetry: type 0xff0f, stored little-endian as 0x0f then 0xff.
     */
    public static Boolean isRtTmDataBytes(byte[] dataBytes){
        if (dataBytes.length<30)return false;
        if (dataBytes[17]==(byte)0xff && dataBytes[16]==(byte)0x0f){
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Delayed telemetry: type 0xff1f, as written when transTmPackageToBytes gets isrt false.
     */
    public static Boolean isDeyTmDataBytes(byte[] dataBytes){
        if (dataBytes.length<30)return false;
        if (dataBytes[17]==(byte)0xff && dataBytes[16]==(byte)0x1f){
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Telecommand frames: type 0x0001, as written by transTcDataToBytes.
     */
    public static Boolean isTcDataBytes(byte[] dataBytes){
        if (dataBytes.length<30)return false;
        if (dataBytes[17]==(byte)0x0 && dataBytes[16]==(byte)0x1){
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Builds a telemetry frame from a 34-byte header and two groups. The header's length,
     * group-count and group-length fields start as zero placeholders. The fixed-length and
     * variable-length groups are assembled in separate buffers and copied in only when non-empty.
     * The whole frame must fit in the 65000-byte buffer, or put throws BufferOverflowException.
     */
    private static ByteBuffer transTmPackageToBytes(TmDataPackage tmdp,Boolean isrt){
        ByteBuffer dataBytes = ByteBuffer.allocate(65000).order(ByteOrder.LITTLE_ENDIAN);
        ByteBuffer fixLenData = ByteBuffer.allocate(65000).order(ByteOrder.LITTLE_ENDIAN);
        ByteBuffer varyLenData = ByteBuffer.allocate(65000).order(ByteOrder.LITTLE_ENDIAN);
        int fixLenCnt = 0;
        int varyLenCnt = 0;

        dataBytes.putInt((int)tmdp.getStationCode());
        dataBytes.putInt(0);
        dataBytes.putLong((tmdp.getFrameTime().getMillis()+msToYear1970)*10000);
        dataBytes.putShort((isrt)?(short)0xff0f:(short)0xff1f);//数据类型
        dataBytes.putShort((short)0x8000);
        dataBytes.putLong(tmdp.getSatCode());
        // The offsets of the three header fields are saved so putShort(index, value) can patch
        // them once the groups are built.
        int dataLenPos = dataBytes.position();
        dataBytes.putShort((short)0);
        int euGroupPos = dataBytes.position();
        dataBytes.putShort((short)0);
        int euLenPos = dataBytes.position();
        dataBytes.putShort((short)0);

        // Each group starts with its own copy of the frame time, then a flag byte: 0 for
        // fixed-length entries, 1 for variable-length entries. The decoder branches on this flag.
        fixLenData.putLong((tmdp.getFrameTime().getMillis()+msToYear1970)*10000);
        varyLenData.putLong((tmdp.getFrameTime().getMillis()+msToYear1970)*10000);
        fixLenData.put((byte)0);
        varyLenData.put((byte)1);
        // Both groups share one header layout, so the offsets taken from fixLenData also address
        // the length and count fields in varyLenData.
        int pgLenPos = fixLenData.position();
        fixLenData.putShort((short)0);
        varyLenData.putShort((short)0);
        int paramCntPos = fixLenData.position();
        fixLenData.putShort((short)0);
        varyLenData.putShort((short)0);

        // Confidence 0..1 is scaled to 0..254, with 0xff marking a negative value and 0xfe any
        // value above 1. For example, 0.5 becomes 127, which decodes as 127/254 = 0.5.
        byte frameCf;
        if (tmdp.getFrameCf()<0.0){
            frameCf = (byte)0xff;
        }
        else if (tmdp.getFrameCf()>1){
            frameCf = (byte)0xfe;
        }
        else frameCf = (byte)(tmdp.getFrameCf()*254);
        fixLenData.put(frameCf);
        varyLenData.put(frameCf);


        // A fixed entry is id, type code, 8-byte value, 8-byte raw data and a confidence byte, 21
        // bytes in all. A variable entry is id, type code, confidence, raw data, a 2-byte length
        // and then the bytes, 15 + n in all. Type codes: 0 double, 1 Int64, 2 other integer, 3
        // string, 4 bytes.
        for (TmDataUnit dataUnit : tmdp.getTmUnitList()){
            if (dataUnit.getTmDataType()==EnumTmDataType.String){
                // Strings are measured after encoding with the platform default charset. Those up
                // to 8 bytes fit the fixed slot; longer ones go to the variable group.
                byte[] val = dataUnit.getStringValue().getBytes();
                if (val.length>8) {
                    varyLenCnt++;
                    varyLenData.putShort((short) dataUnit.getTmNumId());
                    varyLenData.putShort((short) 3);
                    if (dataUnit.getCf()<0){
                        varyLenData.put((byte)0xff);
                    }else if (dataUnit.getCf()>=1.0){
                        varyLenData.put((byte)0xfe);
                    }else
                        varyLenData.put((byte) (dataUnit.getCf() * 254));

                    varyLenData.putLong(dataUnit.getRawData());
                    varyLenData.putShort((short)val.length);
                    varyLenData.put(val);
                }else {
                    fixLenCnt++;
                    fixLenData.putShort((short) dataUnit.getTmNumId());
                    fixLenData.putShort((short) 3);
                    fixLenData.put(val);
                    // Skips the rest of the 8-byte value slot, whose bytes stay zero from
                    // allocation; a 3-byte string moves the position 5 further. The decoder strips
                    // this trailing zero padding.
                    fixLenData.position(fixLenData.position()-val.length+8);
                    fixLenData.putLong(dataUnit.getRawData());
                    if (dataUnit.getCf()<0){
                        fixLenData.put((byte)0xff);
                    }else if (dataUnit.getCf()>=1.0){
                        fixLenData.put((byte)0xfe);
                    }else
                        fixLenData.put((byte) (dataUnit.getCf() * 254));
                }
            }
            else if (dataUnit.getTmDataType()==EnumTmDataType.Bytes){
                varyLenCnt++;
                varyLenData.putShort((short) dataUnit.getTmNumId());
                varyLenData.putShort((short) 4);
                if (dataUnit.getCf()<0){
                    varyLenData.put((byte)0xff);
                }else if (dataUnit.getCf()>=1.0){
                    varyLenData.put((byte)0xfe);
                }else
                    varyLenData.put((byte) (dataUnit.getCf() * 254));

                varyLenData.putLong(dataUnit.getRawData());
                varyLenData.putShort((short)dataUnit.getBytesValue().length);
                varyLenData.put(dataUnit.getBytesValue());
            }
            else{
                // Any type other than String, Bytes, Double and Int64 is written as code 2 with
                // its long value.
                fixLenCnt ++;
                fixLenData.putShort((short)dataUnit.getTmNumId());
                if(dataUnit.getTmDataType()==EnumTmDataType.Double){
                    fixLenData.putShort((short)0);
                    fixLenData.putDouble(dataUnit.getDoubleValue());
                }else if (dataUnit.getTmDataType()==EnumTmDataType.Int64){
                    fixLenData.putShort((short)1);
                    fixLenData.put(NumberBytesLittleEndian.longToBytes(dataUnit.getLongValue()));
                }else {
                    fixLenData.putShort((short)2);
                    fixLenData.put(NumberBytesLittleEndian.longToBytes(dataUnit.getLongValue()));
                }
                fixLenData.putLong(dataUnit.getRawData());
                if (dataUnit.getCf()<0){
                    fixLenData.put((byte)0xff);
                }else if (dataUnit.getCf()>=1.0){
                    fixLenData.put((byte)0xfe);
                }else
                    fixLenData.put((byte)(dataUnit.getCf()*254));
            }
        }

        int euGroup = 0;
        int dataLen = 0;
        // More than 14 bytes means the group holds at least one parameter past its 14-byte header.
        // Empty groups are dropped and not counted in euGroup.
        if (fixLenData.position()>14){
            euGroup ++;
            dataLen += fixLenData.position();
            // The group length runs from the parameter-count field to the group's end: the
            // position minus the 11 bytes of time, flag and length. One fixed entry gives 14 + 21
            // = 35 bytes and a stored length of 24, so the decoder skips the group with position +
            // 24 − 2.
            fixLenData.putShort(pgLenPos,(short)(fixLenData.position()-11));
            fixLenData.putShort(paramCntPos,(short)fixLenCnt);
            // flip sets the limit to the written length, so only the filled bytes are copied into
            // the frame.
            fixLenData.flip();
            dataBytes.put(fixLenData);
        }else
            fixLenData.position(0);

        if (varyLenData.position()>14){
            euGroup ++;
            dataLen += varyLenData.position();
            varyLenData.putShort(pgLenPos,(short)(varyLenData.position()-11));
            varyLenData.putShort(paramCntPos,(short)varyLenCnt);
            varyLenData.flip();
            dataBytes.put(varyLenData);
        }else
            varyLenData.position(0);

        int frameLen = dataBytes.position();
        // This field covers the two 2-byte fields after it plus all group bytes, so the whole
        // frame is 30 + this value bytes long.
        dataBytes.putShort(dataLenPos,(short)(dataLen+4));
        dataBytes.position();
        dataBytes.putShort(euGroupPos,(short)euGroup);
        dataBytes.position(euLenPos);
        // The third header field holds the group bytes alone, without the extra 4.
        dataBytes.putShort((short)dataLen);
        // With position 0 and the limit at the frame end, the buffer is ready to be read or sent.
        dataBytes.position(0);
        dataBytes.limit(frameLen);
        return dataBytes;
    }

    public static ByteBuffer transTmPackageToRtBytes(TmDataPackage tmDp){
        return transTmPackageToBytes(tmDp,true);
    }

    public static ByteBuffer transTmPackageToDeyBytes(TmDataPackage tmdp){
        return transTmPackageToBytes(tmdp,false);
    }


    /**
     * Decodes a real-time or delayed telemetry frame into one package per distinct group frame
     * time. It takes two passes because each package's unit array is sized at creation: the first
     * sums parameter counts per time, the second allocates packages and fills units. Short frames
     * and other types give an empty list. A damaged group header ends a pass early, keeping what
     * was decoded so far.
     */
    public static List<TmDataPackage> transTmPackageFromBytes(ByteBuffer dataBytes){
        List<TmDataPackage> tmDps = new ArrayList<>();
        TmDataPackage tmDp;
        if (dataBytes.limit()<63)return tmDps;
        // Order and position are set on the caller's buffer, so this call changes the buffer's
        // state.
        dataBytes.order(ByteOrder.LITTLE_ENDIAN);
        dataBytes.position(0);
        int sid = dataBytes.getInt();
        dataBytes.getInt();
        dataBytes.getLong();
        short datcat = dataBytes.getShort();
        if (datcat !=(short)0xff0f && datcat != (short)0xff1f)return tmDps;
        dataBytes.getShort();
        long mid = dataBytes.getLong();
        // The returned value is unused; only the group count read next is kept.
        HistmdUtils.transShortToInt(dataBytes);
        short eugroup = dataBytes.getShort();
        HistmdUtils.transShortToInt(dataBytes);
        // Start of the first group, where the second pass restarts.
        int posCount = dataBytes.position();
        // first pass: total parameter count per frame time
        HashMap<Long,Short> dicDataUnit = new HashMap<>();
        // The 13 bytes cover time, flag, length and count, the fields this pass reads.
        for (int i=0;i<eugroup && dataBytes.remaining()>=13;i++){
            long pgt = dataBytes.getLong()/10000 - msToYear1970;
            dataBytes.get();
            int pglen = HistmdUtils.transShortToInt(dataBytes);
            short paramc = dataBytes.getShort();
            short cntPre = 0;
            if (dicDataUnit.containsKey(pgt))cntPre=dicDataUnit.get(pgt);
            // A negative count, or a running total beyond Short.MAX_VALUE, stops the pass, since
            // totals are kept as short.
            if (paramc<0 || cntPre+paramc>Short.MAX_VALUE)break;
            cntPre+=paramc;
            dicDataUnit.put(pgt,cntPre);
            // pglen includes the 2-byte count already read, so this lands on the next group. A
            // length under 2, or one reaching past the limit, stops the pass.
            int rePos = dataBytes.position()+pglen-2;
            if (pglen<2 || rePos>dataBytes.limit())break;
            dataBytes.position(rePos);
        }

        dataBytes.position(posCount);
        // The 14th byte is the group confidence, read here in addition to the first pass's fields.
        for (int i=0;i<eugroup && dataBytes.remaining()>=14;i++){
            long pgt = dataBytes.getLong()/10000-msToYear1970;
            byte flag = dataBytes.get();
            HistmdUtils.transShortToInt(dataBytes);
            short paramCnt = dataBytes.getShort();
            byte frameCfByte = dataBytes.get();
            float frameCf;
            if(frameCfByte==(byte)0xff)
                frameCf = -1.0f;
            else
                frameCf = (frameCfByte&0xff)/254f;
            // dpPos is the next unit index to fill for this frame time.
            tmDp = null;short dpPos=0;
            for (TmDataPackage dp : tmDps){
                if (dp.getFrameTime().getMillis()==pgt){
                    tmDp = dp;
                    dpPos = dicDataUnit.get(pgt);
                    // Groups sharing a time merge into one package, with frame confidence averaged
                    // by parameter count. For example, 3 units at 1.0 followed by 1 at 0.5 give
                    // (1.0·3 + 0.5·1)/4 = 0.875.
                    tmDp.setFrameCf((tmDp.getFrameCf()*dpPos+frameCf*paramCnt)/(dpPos+paramCnt));
                    break;
                }
            }

            if (tmDp == null){
                // The first pass's total sizes the array. A time missing from the map means that
                // pass stopped before this group, so decoding ends here.
                Short unitCount = dicDataUnit.get(pgt);
                if (unitCount == null || unitCount<0)break;
                tmDp = new TmDataPackage(frameCf,new DateTime(pgt,DateTimeZone.forOffsetHours(8)),mid,sid,unitCount);
                tmDp.isDelayTm(!(datcat == (short)0xff0f));
                // From here on the map holds the fill position, not the total; the merge lookup
                // above relies on this for later groups.
                dicDataUnit.put(pgt,(short)0);
                tmDps.add(tmDp);
            }
            if (flag==0){
                // The loop stops at paramCnt, at fewer than 21 bytes left, or when the unit array
                // is full, so it never writes past the array.
                for (int j=0;j<paramCnt && dataBytes.remaining()>=21 && dpPos<tmDp.getTmUnitList().length;j++){
                    tmDp.getTmUnitList()[dpPos].setTmNumId(dataBytes.getShort());
                    // Only the low two bits select the decoding, so code 2 falls to the default
                    // long branch.
                    int st = dataBytes.getShort()&0x03;
                    switch (st){
                        case 0:
                            tmDp.getTmUnitList()[dpPos].setDoubleValue(dataBytes.getDouble());
                            break;
                        case 1:
                            tmDp.getTmUnitList()[dpPos].setLongValue(dataBytes.getLong());
                            break;
                        case 3:
                            byte[] bf = new byte[8];
                            dataBytes.get(bf);

                            // Decoded with the default charset, without the zero padding from
                            // writing.
                            int slen = 8;
                            while (slen > 0 && bf[slen - 1] == 0) slen--;
                            tmDp.getTmUnitList()[dpPos].setStringValue(new String(bf, 0, slen));
                            break;
                        default:
                            tmDp.getTmUnitList()[dpPos].setLongValue(dataBytes.getLong());
                            break;
                    }
                    tmDp.getTmUnitList()[dpPos].setRawData(dataBytes.getLong());
                    byte tmCf = dataBytes.get();
                    if (tmCf ==(byte)0xff)
                        tmDp.getTmUnitList()[dpPos].setCf(-1.0f);
                    else
                        tmDp.getTmUnitList()[dpPos].setCf((tmCf&0xff)/254f);
                    dpPos++;
                }
            }else {
                // 15 bytes is a variable entry without its payload.
                for (int j=0;j<paramCnt && dataBytes.remaining()>=15 && dpPos<tmDp.getTmUnitList().length;j++){
                    tmDp.getTmUnitList()[dpPos].setTmNumId(dataBytes.getShort());
                    // Bytes entries (code 4) mask to 0 and reach the default branch; code 3 is a
                    // string.
                    int st = dataBytes.getShort()&0x03;
                    byte tmCf = dataBytes.get();
                    if (tmCf ==(byte)0xff)
                        tmDp.getTmUnitList()[dpPos].setCf(-1.0f);
                    else
                        tmDp.getTmUnitList()[dpPos].setCf((tmCf&0xff)/254f);
                    tmDp.getTmUnitList()[dpPos].setRawData(dataBytes.getLong());
                    int plen = dataBytes.getShort()&0xffff;
                    // A payload longer than the bytes left ends this group's loop.
                    if (plen>dataBytes.remaining())break;
                    byte[] bf = new byte[plen];
                    dataBytes.get(bf);

                    switch (st){
                        case 3:
                            // Unlike fixed-slot strings, no padding is stripped here; the default
                            // charset is used.
                            tmDp.getTmUnitList()[dpPos].setStringValue(new String(bf));
                            break;
                        default:
                            tmDp.getTmUnitList()[dpPos].setBytesValue(bf);
                            break;
                    }
                    dpPos++;
                }
            }
            // Saving dpPos lets a later group with the same time continue after the units filled
            // so far.
            dicDataUnit.put(pgt,dpPos);
        }
        return tmDps;
    }

    /**
     * Wraps the record in an SCCD/JSJG XML document, encodes it with the default charset, and
     * prefixes a 30-byte header whose last field is the XML length as a short. TcStation goes into
     * both the header and the ADD element. The buffer is not flipped, so its position is at the
     * end; transTcDataFromBytes resets position itself.
     */
    public static ByteBuffer transTcDataToBytes(TcData tcData){
        StringBuilder cmd = new StringBuilder();
        cmd.append(new StringBuilder().append("<SCCD SAT=\"").append(tcData.SatId).append("\" VER=\"1\">"));
        cmd.append("<JSJG TYPE=\"TC\" VER=\"1\">");
        cmd.append("<TYPE>00000000</TYPE>");
        cmd.append("<SOU>26</SOU>");
        cmd.append(new StringBuilder().append("<ADD>").append(tcData.TcStation).append("</ADD>"));
        cmd.append("<FS>0</FS>");
        cmd.append(new StringBuilder().append("<KI>").append(tcData.TcCode).append("</KI>"));
        cmd.append(new StringBuilder().append("<CODE>").append(tcData.TcVal).append("</CODE>"));
        cmd.append(new StringBuilder().append("<TIME>").append(tcData.SendTime.toString("yyyy-MM-dd HH:mm:ss.SSS")).append("</TIME>"));
        // The check and execution results are written as 1 or 0, from TcData's time-based tests.
        cmd.append(new StringBuilder().append("<TCCKRSLT>").append((tcData.isCkResult())?1:0).append("</TCCKRSLT>"));
        cmd.append(new StringBuilder().append("<TZ>").append(tcData.ExecTime.toString("yyyy-MM-dd HH:mm:ss.SSS")).append("</TZ>"));
        cmd.append("<TZC>0</TZC>");
        cmd.append(new StringBuilder().append("<EXCKRSLT>").append((tcData.isExecSuccess())?1:0).append("</EXCKRSLT>"));
        cmd.append(new StringBuilder().append("<EXCOUNT>").append(tcData.ExecCount).append("</EXCOUNT>"));
        cmd.append("</JSJG></SCCD>");
        byte[] cmdByte = cmd.toString().getBytes();
        ByteBuffer dataBytes = ByteBuffer.allocate(30+cmdByte.length);
        dataBytes.order(ByteOrder.LITTLE_ENDIAN);
        dataBytes.putInt((int)tcData.TcStation);
        dataBytes.putInt(0);
        dataBytes.putLong((tcData.TcTime.getMillis()+msToYear1970)*10000);
        dataBytes.putShort((short)0x01); //遥控数据
        dataBytes.putShort((short)0x8000);
        dataBytes.putLong(tcData.SatId);
        dataBytes.putShort((short)cmdByte.length);
        dataBytes.put(cmdByte);
        return dataBytes;
    }

    /**
     * Reads station, time and satellite code from fixed header offsets, then parses the remaining
     * bytes as XML and overrides fields from it. A failed header or XML check, or any parse
     * exception, returns null. A malformed value inside a recognized child element is ignored,
     * leaving the earlier value in place.
     */
    public static TcData transTcDataFromBytes(ByteBuffer dataBytes){
        if (dataBytes.limit()<30)return null;
        dataBytes.position(0);
        TcData tc = new TcData();
        dataBytes.order(ByteOrder.LITTLE_ENDIAN);
        tc.TcStation = dataBytes.getInt(0);
        // The tick time at offset 8 is turned back into milliseconds in UTC+8.
        tc.TcTime   = new DateTime(dataBytes.getLong(8)/10000-msToYear1970,DateTimeZone.forOffsetHours(8));
        dataBytes.position(20);
        tc.SatId = dataBytes.getLong();
        // The length is read as a signed short and only checked against the bytes left; the XML
        // parse then reads all remaining bytes, not just len of them.
        int len = dataBytes.getShort();
        if (dataBytes.remaining()<len){
            return null;
        }
        try {

            ByteBuffer bf = ByteBuffer.allocate(dataBytes.remaining());
            bf.put(dataBytes);
            InputStream stream = new ByteArrayInputStream(bf.array());
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // A document with a DOCTYPE makes parse throw, which the outer catch turns into null.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            factory.setExpandEntityReferences(false);
            Document doc = factory.newDocumentBuilder().parse(stream);
            Element xnSccd = doc.getDocumentElement();
            if (!xnSccd.getNodeName().equals("SCCD")){
                return null;
            }
            if (!xnSccd.hasAttribute("SAT") || !xnSccd.hasAttribute("VER"))
                return null;

            try {
                // The SAT attribute replaces the satellite code read from the header.
                tc.SatId = Long.parseLong(xnSccd.getAttribute("SAT"));
            }
            catch (Exception ex){
                return null;
            }

            try {
                if (Long.parseLong(xnSccd.getAttribute("VER"))!=1)
                    return null;
            }
            catch (Exception ex){
                return null;
            }

            NodeList xnJsjgs = xnSccd.getElementsByTagName("JSJG");
            if (xnJsjgs == null || xnJsjgs.getLength()<1)
                return null;
            // Only the first JSJG element is used, and it must have TYPE TC and VER 1.
            Node xnJsjg = xnJsjgs.item(0);
            if(!xnJsjg.hasAttributes() || xnJsjg.getAttributes().getNamedItem("TYPE")==null || xnJsjg.getAttributes().getNamedItem("VER") ==null)
                return null;

            if (!xnJsjg.getAttributes().getNamedItem("TYPE").getNodeValue().equals("TC"))
                return null;

            try{
                if (Long.parseLong(xnJsjg.getAttributes().getNamedItem("VER").getNodeValue())!=1)
                    return null;
            }
            catch (Exception ex){
                return null;
            }

            // Only ADD, KI, CODE, TIME, TZ and EXCOUNT are read; other children, such as the
            // result flags, are skipped.
            NodeList xns = xnJsjg.getChildNodes();
            for(int i=0;i<xns.getLength();i++){
                if (xns.item(i).getNodeName().equals("ADD")){
                    try{
                        tc.TcStation = Long.parseLong(xns.item(i).getTextContent());
                    }
                    catch (Exception ex){}
                }else if (xns.item(i).getNodeName().equals("KI")){
                    try{
                        tc.TcCode = Long.parseLong(xns.item(i).getTextContent());
                    }
                    catch (Exception ex){}
                }else if (xns.item(i).getNodeName().equals("CODE")){
                    try{
                        tc.TcVal = Long.parseLong(xns.item(i).getTextContent());
                    }
                    catch (Exception ex){}
                }else if (xns.item(i).getNodeName().equals("TIME")){
                    try{
                        // The pattern matches the one used for writing, but the parsed DateTime
                        // takes the default zone, not the header's UTC+8.
                        tc.SendTime = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss.SSS").parseDateTime(xns.item(i).getTextContent());
                    }
                    catch (Exception ex){}
                }else if (xns.item(i).getNodeName().equals("TZ")){
                    try{
                        tc.ExecTime = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss.SSS").parseDateTime(xns.item(i).getTextContent());
                    }
                    catch (Exception ex){}
                }else if (xns.item(i).getNodeName().equals("EXCOUNT")){
                    try{
                        tc.ExecCount = Integer.parseInt(xns.item(i).getTextContent());
                    }
                    catch (Exception ex){}
                }
            }

            return tc;

        } catch (Exception ex){
            return null;
        }

    }


    /**
     * Writes 8 zero bytes, the time at offset 8 and the type at 16. The remaining 12 bytes stay
     * zero, so the frame meets the 30-byte minimum of the is...Bytes checks. The position is left
     * after the type field, unflipped.
     */
    public static ByteBuffer transLinkHeartbeatTimeToBytes(DateTime dt){
        ByteBuffer dataBytes = ByteBuffer.allocate(30);
        dataBytes.order(ByteOrder.LITTLE_ENDIAN);
        dataBytes.putLong(0);
        dataBytes.putLong((dt.getMillis()+msToYear1970)*10000);
        dataBytes.putShort((short)0x00ff); //链路心跳
        return dataBytes;
    }
    public static DateTime transLinkHeartBeatTimeFromBytes(ByteBuffer dataBytes){
        dataBytes.order(ByteOrder.LITTLE_ENDIAN);
        // Frames under 30 bytes give epoch 0. The absolute getLong(8) ignores the buffer's
        // position.
        return new DateTime((dataBytes.limit()<30)?0L:dataBytes.getLong(8)/10000-msToYear1970, DateTimeZone.forOffsetHours(8));
    }
}
