/*
 * Runs ConsoleTest's main through Mains.run with a script as its input and checks the OK or Error
 * banner it prints.
 */
package test;

import static org.junit.Assert.*;

import org.junit.Test;

import testsupport.Mains;

public class ConsoleTestTest {

    @Test
    public void validScriptPrintsOk() throws Exception {
        String out = Mains.run(ConsoleTest.class, "BETWEEN \"2009-01-01 17:17:00\"  AND \"2009-02-02 17:17:00\";SELECT  'AB-001'.'GD'.*;");
        assertTrue(out, out.contains("****** OK *******"));
    }

    @Test
    public void invalidScriptPrintsErrorWithKindLineAndColumn() throws Exception {
        String out = Mains.run(ConsoleTest.class, "SELECT 'AB-001'.'TM'.'P1';\nSELECT 'AB-001'.'TM'.'P2' # 2;");
        assertTrue(out, out.contains("****** Error *******"));
        assertTrue(out, out.contains("type=2, line=2, row=26"));
    }
}
