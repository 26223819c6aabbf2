/*
 * Runs FDML scripts end to end through the dispatcher and checks the result groups it returns, and
 * also covers pieces the dispatcher relies on: the arithmetic tool, clearing expressions, the
 * statement thread pool, run-area recovery, the rights check during analysis, compiler errors,
 * asynchronous callbacks and expression analysis. The static helpers dispatch, group, column and
 * values are shared with ExternalFunctionTest through a static import. Most scripts open with the
 * JANUARY range clause and follow it with SELECT or TIME statements; a script with two range
 * blocks gives two result groups, keyed "1" and "2".
 */
package com.mideren.query.dispatcher;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

import com.mideren.query.ICallBack;
import com.mideren.query.auth.AuthData;
import com.mideren.query.calc_tools.ArithmeticCalcTool;
import com.mideren.query.constant.ThreadPoolConstant;
import com.mideren.query.auth.IAuth;
import com.mideren.query.auth.User;
import com.mideren.query.data.OutputBean;
import com.mideren.query.data.SdoData;
import com.mideren.query.dataobj.DataObj;
import com.mideren.query.display_tools.DisplayToolsTest;
import com.mideren.query.dataobj.FloatObj;
import com.mideren.query.dataobj.IntObj;
import com.mideren.query.dataobj.ResultGroupObj;
import com.mideren.query.engine.data.SingleResultObj;
import com.mideren.query.engine.data.TMBean;
import com.mideren.query.engine.data.TMResult;
import com.mideren.query.engine.data.TimeArea;
import com.mideren.query.engine.data.TimeResult;
import com.mideren.query.engine.TMEngine;
import com.mideren.query.engine.db.DBConnect;
import com.mideren.query.engine.register.RegisterManager;
import com.mideren.query.memory.run.IAreaObj;
import com.mideren.query.memory.run.RunAreaManager;
import com.mideren.query.memory.run.impl.RunAreaImpl;
import com.mideren.query.script.compiler.CompilerInput;
import com.mideren.query.script.compiler.CompilerOutput;
import com.mideren.query.script.fdmlcompiler.FDMLAnalyse;
import com.mideren.query.script.fdmlcompiler.FDMLCompiler;
import com.mideren.query.statement.Statement_Expression;
import com.mideren.query.threadpool.ThreadPoolFactory;

import testsupport.Mains;

public class DispatcherTest {

    /**
     * Range clause that opens most scripts; the trailing newline lets the next statement be
     * appended directly.
     */
    static final String JANUARY = "BETWEEN \"2009-01-01 00:00:00\" AND \"2009-02-01 00:00:00\";\n";

    @BeforeClass
    public static void register() {
        Mains.registerTMEngine();
    }

    /**
     * Every synchronous script goes through here, with a 30000 ms timeout and a new default User.
     */
    static SdoData dispatch(String script) {
        SdoData sdo = new SdoData();
        sdo.setSql(script);
        sdo.setQueryTimeOut(30000L);
        return DispatcherFactory.getDispatcher().dispatch(new User(), sdo);
    }

    /** The result objects of the n-th result group, by their column names. */
    @SuppressWarnings("unchecked")
    static List<DataObj> group(SdoData sdo, int n) {
        // Fails with the dispatcher's own message when the script did not succeed, so a compile
        // error shows up as that message rather than as a later cast or null failure.
        assertTrue(sdo.getMessage(), sdo.isSuccess());
        // The data is a map from the group number, as a string, to its ResultGroupObj.
        return ((Map<String, ResultGroupObj>) sdo.getData()).get(String.valueOf(n)).getValue();
    }

    /**
     * Linear search by column name; it throws AssertionError rather than returning null, so a
     * missing alias fails the test at this point.
     */
    static DataObj column(List<DataObj> group, String name) {
        for (DataObj obj : group) {
            if (name.equals(obj.getColumnName())) {
                return obj;
            }
        }
        throw new AssertionError("no column " + name);
    }

    /**
     * Copies each bean's double value in order, so whole series can be checked with
     * assertArrayEquals.
     */
    static double[] values(List<TMBean> beans) {
        double[] ret = new double[beans.size()];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = beans.get(i).getDoubleValue();
        }
        return ret;
    }

    @Test
    public void testMainScriptReturnsTheGdRowsBetweenItsDates() throws Exception {
        // The job runs a sample script; its output string must report success, hold the values
        // 100.5 and 102.5, and not contain 103.5.
        String out = Mains.run(new Mains.Job() {
            public void run() {
                new com.mideren.query.Test().test2();
            }
        }, "");
        assertTrue(out, out.contains("\"success\":true"));
        assertTrue(out, out.contains("\"X\":{\"beanValueString\":\"100.5\"") && out.contains("\"valueString\":\"102.5\""));
        assertFalse(out, out.contains("103.5"));
    }

    @Test
    public void selectComputesFromTheSamples() {
        // The January samples of P1 are 4, 6.5, 7.25, 3 and 9.5, and those of P2 are 1, 2, 5 and
        // 3; each column below is checked against these.
        List<DataObj> group = group(dispatch(JANUARY + "SELECT TOP 10 'AB-001'.'TM'.'P1', 'AB-001'.'TM'.'P1' * 2 + 1 AS Y,"
                + " SIN('AB-001'.'TM'.'P1') AS S, ABS(-'AB-001'.'TM'.'P1') AS A, POW('AB-001'.'TM'.'P2', 2) AS PW,"
                + " COUNT('AB-001'.'TM'.'P1') AS C, MAX('AB-001'.'TM'.'P1') AS MX, MIN('AB-001'.'TM'.'P1') AS MN,"
                + " ('AB-001'.'TM'.'P2' ^ 1) ^ 2 AS XR, 'AB-001'.'TM'.'P2' / 2 AS H,"
                + " 'AB-001'.'TM'.'P1' + 'AB1001'.'TM'.'VN6' AS SUM;"), 1);
        assertArrayEquals(new double[] {4, 6.5, 7.25, 3, 9.5}, values(((TMResult) group.get(0)).getGroup()), 0);
        // Y is P1 * 2 + 1, for example 6.5 * 2 + 1 = 14, and ABS(-P1) gives P1 back.
        assertArrayEquals(new double[] {9, 14, 15.5, 7, 20}, values(((SingleResultObj) column(group, "Y")).getGroup()), 0);
        assertEquals(Math.sin(6.5), ((SingleResultObj) column(group, "S")).getGroup().get(1).getDoubleValue(), 1e-12);
        assertArrayEquals(new double[] {4, 6.5, 7.25, 3, 9.5}, values(((SingleResultObj) column(group, "A")).getGroup()), 0);
        // POW squares P2, so only four values come back, as P2 has four samples.
        assertArrayEquals(new double[] {1, 4, 25, 9}, values(((SingleResultObj) column(group, "PW")).getGroup()), 0);
        assertEquals(5, ((IntObj) column(group, "C")).getValue());
        assertEquals(9.5, ((FloatObj) column(group, "MX")).getValue(), 0);
        assertEquals(3, ((FloatObj) column(group, "MN")).getValue(), 0);
        // Here ^ works on the integer values bit by bit: for P2 = 5, (5 ^ 1) ^ 2 = 4 ^ 2 = 6, and
        // for P2 = 1, (1 ^ 1) ^ 2 = 0 ^ 2 = 2.
        assertArrayEquals(new double[] {2, 1, 6, 0}, values(((SingleResultObj) column(group, "XR")).getGroup()), 0);
        assertArrayEquals(new double[] {0.5, 1, 2.5, 1.5}, values(((SingleResultObj) column(group, "H")).getGroup()), 0);
        // VN6 belongs to another device; every sum is 252 above its P1 value, for example 4 + 252
        // = 256, so both series are matched at P1's five times.
        assertArrayEquals(new double[] {256, 258.5, 259.25, 255, 261.5}, values(((SingleResultObj) column(group, "SUM")).getGroup()), 0);
    }

    @Test
    public void aSeriesThatStartsAtTheLastPointOfTheOtherIsAligned() {
        ArrayList<TMBean> result = new ArrayList<TMBean>();
        assertTrue(new ArithmeticCalcTool().ArithmeticCalc(DisplayToolsTest.series(new long[] {10}, new double[] {5}),
                DisplayToolsTest.series(new long[] {0, 10}, new double[] {1, 2}), 4, result));
        assertArrayEquals(new double[] {7}, values(result), 0);
    }

    @Test
    public void clearingAnExpressionKeepsAnOperandThatIsAResult() {
        TMResult operand = new TMResult();
        operand.addTMBean(new TMBean());
        operand.setResult(true);
        Statement_Expression expression = new Statement_Expression(1, "+");
        expression.setData1(operand);
        expression.setData2(new IntObj(1));
        expression.clear();
        assertEquals(1, operand.getGroup().size());
    }

    @Test
    public void statementsDoNotShareTheIdleRecoveryPool() {
        RunAreaManager.getRunArea();
        ExecutorService pool = ThreadPoolFactory.getPrivateExecutor(
                ThreadPoolConstant.StatementAsyncExecuteThreadPoolName,
                ThreadPoolConstant.StatementAsyncExecuteThreadPoolSize);
        assertEquals(ThreadPoolConstant.StatementAsyncExecuteThreadPoolSize,
                ((ThreadPoolExecutor) pool).getMaximumPoolSize());
    }

    @Test(timeout = 10000)
    public void recoveryEndsWhenNoAreaIsIdle() {
        RunAreaImpl areas = new RunAreaImpl();
        for (int i = 0; i < 100; i++) {
            areas.createArea();
        }
        assertTrue(areas.recover());
    }

    @Test
    public void theRightsCheckSeesTheDataOfEveryBlock() {
        IAreaObj area = RunAreaManager.getRunArea().createArea();
        CompilerInput input = new CompilerInput();
        input.setAreaObj(area);
        input.setSourceCode(JANUARY + "SELECT 'AB-001'.'TM'.'P1';\n" + JANUARY + "SELECT 'AB-001'.'TM'.'P2';");
        input.setOperateUser(new User());
        input.setRegisterService(RegisterManager.getRegisterComponent());
        input.setAuthService(new IAuth() {
            public boolean login(User user) {
                return true;
            }

            public boolean checkAuth(User user, AuthData data) {
                return !"P1".equals(data.getParameterCode());
            }
        });
        CompilerOutput out = new FDMLAnalyse().ScriptAnalyse(input);
        // The area is cleared straight after the analysis, before the assertion.
        area.clear();
        assertFalse(out.getCheckflag());
    }

    @Test
    public void whereKeepsTheSamplesItsConditionHolds() {
        List<DataObj> group = group(dispatch(JANUARY + "SELECT 'AB-001'.'TM'.'P1'"
                + " WHERE 'AB-001'.'TM'.'P1' > 3.5 AND 'AB-001'.'TM'.'P2' <= 2 OR 'AB-001'.'TM'.'P1' >= 9;"), 1);
        assertArrayEquals(new double[] {4, 6.5, 7.25, 9.5}, values(((TMResult) group.get(0)).getGroup()), 0);
    }

    @Test
    public void timeQueryAndTwoBlocks() {
        SdoData sdo = dispatch(JANUARY + "TIME WHERE 'AB-001'.'TM'.'P1' > 5;\n"
                + "BETWEEN \"2009-05-01 00:00:00\" AND \"2009-05-02 00:00:00\"; SELECT 'AB1001'.'TM'.'VN5';");
        List<TimeArea> areas = ((TimeResult) group(sdo, 1).get(0)).getGroup();
        assertEquals(2, areas.size());
        assertEquals("2009-01-10 12:00:00.000", areas.get(0).getBeginTimeStr());
        assertEquals("2009-01-25 10:15:00.000", areas.get(1).getBeginTimeStr());
        assertArrayEquals(new double[] {1.5, 2.5, 3, 2}, values(((TMResult) group(sdo, 2).get(0)).getGroup()), 0);
    }

    @Test
    public void invalidScriptsReturnTheCompilerErrors() {
        SdoData sdo = dispatch("SELECT ;");
        assertFalse(sdo.isSuccess());
        assertEquals("语句编译发现错误", sdo.getMessage());
        assertEquals(FDMLCompiler.ENUM_ERROR_PARSE, sdo.getCompilerError().get(0).getType());
        sdo = dispatch(JANUARY + "SELECT 'XX'.'TM'.'P1';");
        assertFalse(sdo.isSuccess());
        assertEquals(FDMLCompiler.ENUM_ERROR_ANALYSE, sdo.getCompilerError().get(0).getType());
        assertEquals("设备名称尚未定义:XX", sdo.getCompilerError().get(0).getText());
    }

    @Test
    public void asynchronousDispatchAnswersThroughTheCallBack() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final SdoData[] received = new SdoData[1];
        SdoData sdo = new SdoData();
        sdo.setSql(JANUARY + "SELECT 'AB-001'.'TM'.'P2';");
        sdo.setQueryTimeOut(30000L);
        sdo.setAsync(true);
        sdo.setCallBack(new ICallBack() {
            public void execute(SdoData result) {
                received[0] = result;
                done.countDown();
            }
        });
        SdoData ret = DispatcherFactory.getDispatcher().dispatch(new User(), sdo);
        assertEquals("请求已接收,正在执行中", ret.getMessage());
        // The wait is 30 seconds, matching the query timeout that was set on the request.
        assertTrue(done.await(30, TimeUnit.SECONDS));
        assertArrayEquals(new double[] {1, 2, 5, 3}, values(((TMResult) group(received[0], 1).get(0)).getGroup()), 0);
    }

    /**
     * Runs each SQL statement in order on one lv_db connection; try-with-resources closes the
     * statement and the connection even when a statement throws.
     */
    private static void execute(String... sqls) throws Exception {
        try (Connection conn = DBConnect.getDBConnect().getConnect("lv_db"); Statement st = conn.createStatement()) {
            for (String sql : sqls) {
                st.execute(sql);
            }
        }
    }

    @Test
    public void aDispatchGivesOnlyWhatItsOwnScriptAndRangeGive() throws Exception {
        execute("insert into satellite values (97, '97', 'QX-9', 'QX-9', 97, 97, 'QX-9', 'QX-9', 0)",
                "insert into tm values (971, 97, 1, 'TA', 'TA', 0, 1, 'TA', 'TA', 0, 0)",
                "insert into tm values (972, 97, 2, 'TB', 'TB', 0, 2, 'TB', 'TB', 0, 0)",
                "create table tm.t971 (time timestamp(3), data number)",
                "create table tm.t972 (time timestamp(3), data number)");
        double[] ta = {2, 5, 8, -1, 3};
        for (int i = 0; i < ta.length; i++) {
            // The day is built as "0" plus i + 1, which gives a valid date only while i + 1 stays
            // below 10.
            String time = "timestamp '2011-03-0" + (i + 1) + " 00:00:00'";
            execute("insert into tm.t971 values (" + time + ", " + ta[i] + ")",
                    "insert into tm.t972 values (" + time + ", " + (i + 1) * 10 + ")");
        }
        execute("insert into tm.t971 values (timestamp '2011-04-10 00:00:00', 100)");
        // Registers a fresh TMEngine again, so the dispatcher can resolve the device and tables
        // inserted above.
        RegisterManager.getRegisterComponent().engineUpdate(new TMEngine());

        String march = "BETWEEN \"2011-03-01 00:00:00\" AND \"2011-03-31 00:00:00\";";
        // Only the fourth day has TA below 0, so the query keeps TB 40 and TA -1 from that day.
        List<DataObj> group = group(dispatch(march + "SELECT 'QX-9'.'TM'.'TB', 'QX-9'.'TM'.'TA' AS D WHERE 'QX-9'.'TM'.'TA' < 0;"), 1);
        assertArrayEquals(new double[] {40}, values(((TMResult) group.get(0)).getGroup()), 0);
        assertArrayEquals(new double[] {-1}, values(((TMResult) column(group, "D")).getGroup()), 0);
        SdoData sdo = dispatch(march + "SELECT MAX('QX-9'.'TM'.'TB') AS M;"
                + " BETWEEN \"2011-04-01 00:00:00\" AND \"2011-04-30 00:00:00\"; SELECT 'QX-9'.'TM'.'TA';");
        // In March, MAX of TB is 50; in the April block, TA has only the sample of 100, so neither
        // block sees the other's rows.
        assertEquals(50, ((FloatObj) column(group(sdo, 1), "M")).getValue(), 0);
        assertArrayEquals(new double[] {100}, values(((TMResult) group(sdo, 2).get(0)).getGroup()), 0);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theResultGroupCarriesTheOutputClauseOfItsScript() {
        // The OUTPUT FILE clause is stored on the group's output bean: "FILE" as its flag and the
        // name report as its file extension.
        SdoData sdo = dispatch(JANUARY + "SELECT 'AB-001'.'TM'.'P1' OUTPUT FILE report;");
        assertTrue(sdo.getMessage(), sdo.isSuccess());
        OutputBean output = ((Map<String, ResultGroupObj>) sdo.getData()).get("1").getOutputFlag();
        assertEquals("FILE", output.getOutputFlag());
        assertEquals("report", output.getFileExt());
    }

    @Test
    public void expressionAnalyseChecksOneExpression() {
        SdoData sdo = new SdoData();
        sdo.setSql("'AB-001'.'TM'.'P1' * 2");
        assertTrue(DispatcherFactory.getDispatcher().ExpressionAnalyse(new User(), sdo).isSuccess());
        sdo.setSql("'AB-001'.'TM'.'PX' * 2");
        sdo = DispatcherFactory.getDispatcher().ExpressionAnalyse(new User(), sdo);
        assertFalse(sdo.isSuccess());
        assertEquals("数据名称尚未定义:PX", sdo.getCompilerError().get(0).getText());
    }
}
