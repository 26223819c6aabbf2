/*
 * Checks the flow numbers from FlowNoFactory and two HistmdUtils helpers: reading an unsigned
 * little-endian short from a buffer, and deleting a directory tree.
 */
package com.mideren.query.utils;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import org.junit.Test;

import com.gardelia.tmdb.histmd.HistmdUtils;

public class UtilitiesTest {

    @Test
    public void flowNumbersAreTheSecondAndACounterOfFiveDigits() {
        String first = FlowNoFactory.getInstance().getFlowNo();
        String second = FlowNoFactory.getInstance().getFlowNo();
        // Each flow number is 19 digits long, and two calls in a row give different numbers.
        assertTrue(first, first.matches("\\d{19}"));
        assertNotEquals(first, second);
    }

    @Test
    public void shortIsReadUnsignedLittleEndian() {
        ByteBuffer buf = ByteBuffer.wrap(new byte[] {(byte) 0xfe, (byte) 0xff, 5});
        // Little-endian bytes fe ff read as 0xfffe, which is 65534 unsigned rather than -2.
        assertEquals(65534, HistmdUtils.transShortToInt(buf));
        // Only two bytes are consumed, so the third stays in the buffer.
        assertEquals(2, buf.position());
    }

    @Test
    public void deleteDirRemovesTheTree() throws Exception {
        File dir = Files.createTempDirectory("histmd").toFile();
        // A subdirectory holding a file means deleteDir must remove non-empty directories below
        // the root.
        new File(dir, "sub").mkdir();
        Files.write(new File(dir, "sub/a.txt").toPath(), new byte[] {1});
        assertTrue(HistmdUtils.deleteDir(dir));
        assertFalse(dir.exists());
    }
}
