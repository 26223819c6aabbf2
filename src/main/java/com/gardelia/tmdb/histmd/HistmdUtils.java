/*
 * Static file and byte helpers that decode a two-byte little-endian field, check a command's
 * output for the word histmd, and delete a directory tree.
 */
package com.gardelia.tmdb.histmd;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HistmdUtils {

	/**
	 * 日志记录器
	 */
	private static Logger _logger = LoggerFactory.getLogger(HistmdUtils.class);

	/**
	 * 子文件默认大小 200M
	 */
	private static long _MAX_SUBFILE_SIZE = 200 * 1024 * 1024;

	/**
	 * 把short数据转化成int存储
	 * 
	 * @param byteBuffer
	 * @return
	 */
	public static int transShortToInt(ByteBuffer byteBuffer) {
		// The two bytes fill the low end of a zeroed four-byte array, so read little-endian they
		// form an unsigned value 0..65535: bytes 0x34,0x12 give 0x1234 = 4660. The buffer's own
		// byte order is ignored, and its position moves by 2.
		byte[] intArray = new byte[4];
		byteBuffer.get(intArray, 0, 2);
		return ByteBuffer.wrap(intArray).order(ByteOrder.LITTLE_ENDIAN).getInt();
	}

	/**
	 * 执行cmd 命令
	 * 
	 * @param cmd
	 *            要执行的命令串
	 * @return true 是否存在
	 */
	@Deprecated
	public static boolean histmdIsExist(String cmd) {
		try {
			Process p = Runtime.getRuntime().exec(cmd);
			BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String str = "";
			StringBuffer sb = new StringBuffer();
			// Output lines are lowercased and joined with no separator before the search, so the
			// match ignores case.
			while ((str = br.readLine()) != null) {
				sb.append(str.toLowerCase());
			}
			br.close();
			String pName = "histmd";
			return sb.toString().contains(pName);
		} catch (IOException ioe) {
			_logger.error(ioe.getMessage());
		}
		return false;
	}

	/**
	 * 删除目录及下属文件（含子目录）
	 * 
	 * @param dir
	 * @return
	 */
	public static boolean deleteDir(File dir) {
		// Children go first because File.delete fails on a non-empty directory; the first failure
		// stops the walk and returns false, leaving the rest in place.
		if (dir.isDirectory()) {
			String[] child = dir.list();
			for (String aChild : child) {
				boolean success = deleteDir(new File(dir, aChild));
				if (!success) {
					return false;
				}
			}
		}

		return dir.delete();
	}
}
