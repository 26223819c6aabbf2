package test;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ConsoleTestTest {

    private static String run(String script) throws Exception {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try {
            System.setIn(new ByteArrayInputStream(script.getBytes("UTF-8")));
            System.setOut(new PrintStream(buf, true, "UTF-8"));
            ConsoleTest.main(new String[0]);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        return buf.toString("UTF-8");
    }

    @Test
    public void validScriptPrintsOk() throws Exception {
        String out = run("BETWEEN \"2009-01-01 17:17:00\"  AND \"2009-02-02 17:17:00\";SELECT  'AB-001'.'GD'.*;");
        assertTrue(out, out.contains("****** OK *******"));
    }

    @Test
    public void invalidScriptPrintsErrorWithKindLineAndColumn() throws Exception {
        String out = run("SELECT 'AB-001'.'TM'.'P1';\nSELECT 'AB-001'.'TM'.'P2' # 2;");
        assertTrue(out, out.contains("****** Error *******"));
        assertTrue(out, out.contains("type=2, line=2, row=26"));
    }
}
