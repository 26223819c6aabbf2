/*
 * Converts longs, doubles and strings to and from 8-byte big-endian arrays. main round-trips each
 * type and prints each original beside the recovered value.
 */
package com.gardelia.tmdb.clidriver.utils;

import com.google.common.primitives.Longs;

import java.util.Random;

import org.apache.commons.lang3.ArrayUtils;
import org.joda.time.Instant;

public class ValueConversion {
	public static byte[] to8Bytes(long l) {
		return Longs.toByteArray(l);
	}
	
	/**
	 * Encodes with the platform default charset, pads with zero bytes to 8 and keeps the first 8.
	 * So "ab" becomes 2 bytes plus 6 zeros, and a 10-byte input loses its last 2. Truncation
	 * counts bytes, so a multi-byte character can be split.
	 */
	public static byte[] to8Bytes(String s) {
		byte[] b = s.getBytes();
		if (b.length == 8) return b;
		
		while (b.length < 8) {
			b = ArrayUtils.add(b, (byte)0);
		}
		return ArrayUtils.subarray(b, 0, 8);
	}
	
	public static byte[] to8Bytes(double d) {
		// Stores the raw IEEE 754 bit pattern, so getDouble on these bytes returns the same
		// number.
		return Longs.toByteArray(Double.doubleToLongBits(d));
	}
	
	public static long getLong(byte[] b,int startInclusion) {
		// Reads 8 bytes from startInclusion as a big-endian long. If fewer than 8 remain, the
		// clamped subarray is too short and Guava rejects it.
		return Longs.fromByteArray(ArrayUtils.subarray(b, startInclusion, startInclusion + 8));
		
	}
	
	public static double getDouble(byte[] b,int startInclusion) {
		return Double.longBitsToDouble(getLong(b,startInclusion));
	}
	
	public static double getDouble(long val) {
		return Double.longBitsToDouble(val);
	}
	
	public static String getString(byte[] b,int startInclusion) {
		// Decodes exactly 8 bytes with the default charset, so zero padding from to8Bytes comes
		// back as NUL characters rather than being stripped.
		return new String(b,startInclusion,8);
	}
	
	public static String getString(long l) {
		return new String(Longs.toByteArray(l));
	}
	
	public static void main(String[] args) {
		System.out.println("Test the conversions");
		// Seeded from the current time, so each run checks different values.
		Random random = new Random(Instant.now().getMillis());
		double origind = 5.783421;
		long media = ValueConversion.getLong(ValueConversion.to8Bytes(origind), 0);
		System.out.printf("(ORI)%f: \t(REC)%f\r\n", origind,ValueConversion.getDouble(media));
		
		String origins = "\u6d93\u682b\u666b\u6fc2";
		media = ValueConversion.getLong(ValueConversion.to8Bytes(origins), 0);
		System.out.printf("(ORI)%s: \t(REC)%s\r\n", origins,ValueConversion.getString(media));
		
		
		long originl = random.nextLong();
		byte[] midBytes = ValueConversion.to8Bytes(originl);
		System.out.printf("(ORI)%d: \t(REC)%d\r\n", originl,ValueConversion.getLong(midBytes,0));
		
		origind = random.nextDouble();
		midBytes = ValueConversion.to8Bytes(origind);
		System.out.printf("(ORI)%f: \t(REC)%f\r\n", origind,ValueConversion.getDouble(midBytes,0));	
		
		midBytes = ValueConversion.to8Bytes(origins);
		// Printing both counts shows that the 8-byte limit applies to encoded bytes, not
		// characters.
		System.out.println(origins.length());
		System.out.println(origins.getBytes().length);
		System.out.printf("(ORI)%s: \t(REC)%s\t(LENTH)%d\r\n", origins,ValueConversion.getString(midBytes,0),midBytes.length);	
		
	}
}
