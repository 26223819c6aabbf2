package com.mideren.query.script.fdmlcompiler;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

import com.mideren.query.script.compiler.CompilerInfoUnit;
import com.mideren.query.script.compiler.CompilerInput;
import com.mideren.query.script.compiler.CompilerOutput;

public class FDMLCompilerTest {

    private static final String TIME = "BETWEEN \"2009-01-01 17:17:00\" AND \"2009-02-02 17:17:00\";\n";

    private static CompilerOutput compile(String script) {
        CompilerInput input = new CompilerInput();
        input.setSourceCode(script);
        return new FDMLAnalyse().ScriptCompiler(input);
    }

    /**
     * Only the first message is checked, since one script error can produce more than one.
     */
    private static void assertError(String script, int type, int line, int row) {
        CompilerOutput out = compile(script);
        assertFalse(script, out.getCheckflag());
        CompilerInfoUnit first = out.getInfoList().get(0);
        assertEquals(first.toString(), type, first.getType());
        assertEquals(first.toString(), line, first.getLine());
        assertEquals(first.toString(), row, first.getRow());
    }

    @Test
    public void scriptCompilerKeepsTheMessagesAfterTheCompilerIsCleared() {
        assertTrue(compile(TIME + "SELECT 'AB-001'.'GD'.*;").getCheckflag());
        // An empty select list is a parse error.
        assertError(TIME + "SELECT ;", FDMLCompiler.ENUM_ERROR_PARSE, 2, 7);
    }

    @Test
    public void validScriptsCompile() {
        String[] scripts = {
            TIME + "SELECT TOP 10 'AB-001'.'TM'.'P1', 'AB-001'.'TM'.'P2' * 2 + 1 AS Y"
                + " WHERE 'AB-001'.'TM'.'P1' > 5 AND 'AB-001'.'TM'.'P2' <= 3 OR 'AB-001'.'TM'.'P1' = 2"
                + " AND 'AB-001'.'TM'.'P1' != 1 AND 'AB-001'.'TM'.'P1' < 9 AND 'AB-001'.'TM'.'P1' >= 1.5;",
            TIME + "from 'AB-001'.'TM' as S; select S.'P1', SIN(S.'P2') AS SP, MAX(S.'P1') AS MX, -S.'P2' AS NEG;",
            TIME + "SELECT S.'P1' FROM 'AB-001'.'TM' AS S WHERE S.'P2' NOT LIKE \"x\" OUTPUT DISPLAY;",
            TIME + "TIME WHERE 'AB-001'.'TM'.'P1' > 5 OR 'AB-001'.'TM'.'P2' LIKE \"abc\";",
            TIME + "SELECT 'AB-001'.'GD'.*, 'AB-001'.'TM'.'P1' * 2;",
            TIME + "SELECT A.B.C;\n" + TIME + "SELECT POW(A.B.C, 2) OUTPUT FILE csv; TIME WHERE A.B.C > 1;",
        };
        for (String script : scripts) {
            CompilerOutput out = compile(script);
            assertTrue(script + " " + out.getInfoList(), out.getCheckflag());
        }
    }

    @Test
    public void invalidScriptsReportTheirKindAndPosition() {
        // Without the closing semicolon the error is at row 25, the length of that line.
        assertError(TIME + "SELECT 'AB-001'.'TM'.'P1'", FDMLCompiler.ENUM_ERROR_PARSE, 2, 25);
        // An unclosed string literal is reported where it starts, at row 7.
        assertError(TIME + "SELECT \"open;", FDMLCompiler.ENUM_ERROR_PARSE, 2, 7);
        // A begin time later than the end time passes parsing and fails analysis.
        assertError("BETWEEN \"2009-03-01 17:17:00\" AND \"2009-02-02 17:17:00\"; SELECT A.B.C;",
                FDMLCompiler.ENUM_ERROR_ANALYSE, 1, 8);
        // An unknown function and POW with only one argument both fail analysis.
        assertError("SELECT FOO(A.B.C);", FDMLCompiler.ENUM_ERROR_ANALYSE, 1, 7);
        assertError("SELECT POW(A.B.C);", FDMLCompiler.ENUM_ERROR_ANALYSE, 1, 7);
        // TOP 0 is rejected.
        assertError("SELECT TOP 0 A.B.C;", FDMLCompiler.ENUM_ERROR_ANALYSE, 1, 11);
        // A select made only of constants is rejected.
        assertError("SELECT 1 + 2;", FDMLCompiler.ENUM_ERROR_ANALYSE, 1, 9);
        // A WHERE clause with no comparison is rejected.
        assertError("SELECT A.B.C WHERE A.B.C;", FDMLCompiler.ENUM_ERROR_ANALYSE, 1, 19);
        // A FROM source without an alias is rejected.
        assertError("FROM A.B; SELECT A.B.C;", FDMLCompiler.ENUM_ERROR_ANALYSE, 1, 5);
        assertError("", FDMLCompiler.ENUM_ERROR_ANALYSE, 1, 1);
    }

    @Test
    public void expressionCompilerChecksOneExpression() {
        assertTrue(new FDMLCompiler().ExpressionCompiler("'AB-001'.'TM'.'P1' * 2 + ABS(A.B.C)").getCheckflag());
        CompilerOutput out = new FDMLCompiler().ExpressionCompiler("A.B.C +");
        assertFalse(out.getCheckflag());
        assertEquals(FDMLCompiler.ENUM_ERROR_PARSE, out.getInfoList().get(0).getType());
    }

    @Test
    public void builtInFunctionsAreListed() {
        ArrayList<String> names = new FDMLAnalyse().GetBulitInFunction();
        assertTrue(names.containsAll(java.util.Arrays.asList("SIN", "POW", "LOG10", "COUNT", "MAX", "MIN")));
        // The list holds exactly 18 built-in function names.
        assertEquals(18, names.size());
    }
}
