/*
 * Calls the registered external functions ExSIN, ExAddConst and ListOfGTConst from FDML scripts
 * through the dispatcher, using the helpers and the JANUARY range imported from DispatcherTest. It
 * checks the computed series against P1's January samples, 4, 6.5, 7.25, 3 and 9.5. It also
 * expects a wrong number of arguments, or an argument of the wrong type, to be reported as an
 * analysis error.
 */
package com.mideren.query.dispatcher;

import static com.mideren.query.dispatcher.DispatcherTest.*;
import static org.junit.Assert.*;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.mideren.query.data.SdoData;
import com.mideren.query.dataobj.DataObj;
import com.mideren.query.engine.data.SingleResultObj;
import com.mideren.query.script.fdmlcompiler.FDMLCompiler;

import testsupport.Mains;

public class ExternalFunctionTest {

    @BeforeClass
    public static void register() {
        Mains.registerTMEngine();
    }

    @Test
    public void scriptsCallTheRegisteredExternalFunctions() {
        List<DataObj> group = group(dispatch(JANUARY + "SELECT ExSIN('AB-001'.'TM'.'P1') AS S,"
                + " ExAddConst('AB-001'.'TM'.'P1', 0.5) AS A, ListOfGTConst('AB-001'.'TM'.'P1', 5.0) AS L;"), 1);
        // Index 4 is the fifth sample, 9.5; ExAddConst adds 0.5 to each sample, and ListOfGTConst
        // keeps only the samples above 5.0.
        assertEquals(Math.sin(9.5), ((SingleResultObj) column(group, "S")).getGroup().get(4).getDoubleValue(), 1e-12);
        assertArrayEquals(new double[] {4.5, 7, 7.75, 3.5, 10}, values(((SingleResultObj) column(group, "A")).getGroup()), 0);
        assertArrayEquals(new double[] {6.5, 7.25, 9.5}, values(((SingleResultObj) column(group, "L")).getGroup()), 0);
    }

    @Test
    public void wrongArgumentsAreAnalysisErrors() {
        SdoData sdo = dispatch(JANUARY + "SELECT ExAddConst('AB-001'.'TM'.'P1') AS A;");
        assertFalse(sdo.isSuccess());
        assertEquals(FDMLCompiler.ENUM_ERROR_ANALYSE, sdo.getCompilerError().get(0).getType());
        assertEquals("函数输入参数个数与定义不符:ExAddConst", sdo.getCompilerError().get(0).getText());
        // The literal 2 has the wrong type for the second parameter where 0.5 is accepted, so the
        // type of a literal is checked against the function's definition.
        sdo = dispatch(JANUARY + "SELECT ExAddConst('AB-001'.'TM'.'P1', 2) AS A;");
        assertEquals("函数第2个输入参数数据类型与定义不匹配:ExAddConst", sdo.getCompilerError().get(0).getText());
    }
}
