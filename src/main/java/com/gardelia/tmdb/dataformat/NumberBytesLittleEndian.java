/*
 * Converts a long to eight bytes in little-endian order, low byte first, so 1 gives 01 00 00 00 00
 * 00 00 00.
 */
package com.gardelia.tmdb.dataformat;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 数值与小端字节序的转换
 */
public class NumberBytesLittleEndian {

    /**
     * long转为8个字节，低位在前
     */
    public static byte[] longToBytes(long value) {
        return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(value).array();
    }
}
