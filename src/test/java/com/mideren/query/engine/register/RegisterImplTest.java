/*
 * Checks RegisterImpl against the lv_db database, after loading the pool configuration.
 * Registration fills lookups of devices, data types, fields and parameters, and the lookups match
 * codes in either case. engineUpdate picks up a row inserted into tm, and engineDelete empties the
 * lookups again. Rows that a test inserts are deleted in finally blocks, so the database ends as
 * it started even when an assertion fails.
 */
package com.mideren.query.engine.register;

import static org.junit.Assert.*;

import java.sql.Connection;
import java.sql.Statement;

import org.junit.Test;

import com.mideren.query.engine.TMEngine;
import com.mideren.query.engine.data.DataType;
import com.mideren.query.engine.db.DBConnect;
import com.mideren.query.engine.db.DBSourceConfigLoad;
import com.mideren.query.engine.register.impl.RegisterImpl;

public class RegisterImplTest {

    /**
     * Opens its own pooled connection for each statement, and try-with-resources closes the
     * connection and the statement.
     */
    private static void execute(String sql) throws Exception {
        try (Connection conn = DBConnect.getDBConnect().getConnect("lv_db"); Statement st = conn.createStatement()) {
            st.execute(sql);
        }
    }

    @Test
    public void registrationLoadsTheDevicesOfTheDatabase() throws Exception {
        // Each test loads the pool configuration before RegisterImpl reads the database.
        DBSourceConfigLoad.loadProxoolFileconfig();
        RegisterImpl register = new RegisterImpl();
        TMEngine engine = new TMEngine();
        assertTrue(register.engineRegister(engine));

        // Codes match in any case: lower-case ab1001 finds the device whose mid is 20.
        assertEquals(20, register.getDevice("ab1001").getMid());
        assertEquals("AB-001", register.getDeviceByMID(1).getDeviceCode());
        assertEquals("GD", register.getDataType("AB-001", "gd").getDataTypeCode());
        assertEquals("TM", register.getDataType("AB-001", "TM").getDataTypeCode());
        assertEquals(DataType.VALUE_TYPE_DOUBLE, register.getCommonField("AB-001", "GD", "x").getFieldValueType());
        assertEquals(591, register.getParameter("AB1001", "vn6").getNum());
        assertEquals("P2", register.getParameterByNum(1, 2).getParameterCode());
        assertEquals(DataType.VALUE_TYPE_LONG, register.getParameterByNum(1, 2).getValueType());
        // A parameter number that mid 1 lacks gives null rather than throwing.
        assertNull(register.getParameterByNum(1, 99));
        assertSame(engine, register.getEngine("tmengine"));

        try {
            // The parameter in row 299 is only seen after engineUpdate re-reads the table, and the
            // finally block removes the row again.
            execute("insert into tm values (299, 2, 9, 'P9', 'P9', 0, 9, 'P9', 'P9', 0, 0)");
            assertTrue(register.engineUpdate(engine));
            assertEquals("P9", register.getParameterByNum(1, 9).getParameterCode());
        } finally {
            execute("delete from tm where id = 299");
        }
        // After engineDelete the device, parameter and engine lookups all give null, whatever the
        // case of the code.
        assertTrue(register.engineDelete(engine));
        assertNull(register.getDevice("AB1001"));
        assertNull(register.getParameter("AB1001", "VN6"));
        assertNull(register.getEngine("TMEngine"));
    }

    @Test
    public void aMidListsEachOfItsParametersOnce() {
        DBSourceConfigLoad.loadProxoolFileconfig();
        RegisterImpl register = new RegisterImpl();
        register.engineRegister(new TMEngine());
        // Mid 1 lists three parameters and mid 20 lists two, each only once.
        assertEquals(3, register.getParameterListByNum(1).size());
        assertEquals(2, register.getParameterListByNum(20).size());
    }

    @Test
    public void aDataTypeAndItsTimeFieldsAreFoundForALowerCaseDeviceCode() throws Exception {
        DBSourceConfigLoad.loadProxoolFileconfig();
        RegisterImpl register = new RegisterImpl();
        try {
            // Adds device cd-9 with a data type OB that has TB and TE as time fields; the finally
            // block deletes these rows in reverse order.
            execute("insert into satellite values (98, '98', 'cd-9', 'cd-9', 98, 98, 'cd-9', 'cd-9', 0)");
            execute("insert into orbit_related values (98, 'OB', 'OB', 0, 'TB', 'TE')");
            execute("insert into orbit_related_sat values (98, 98)");
            execute("insert into orbit_related_fields values (98, 'TB', 'TB', 5, 23, null, '1')");
            execute("insert into orbit_related_fields values (98, 'TE', 'TE', 5, 23, null, '1')");
            register.engineRegister(new TMEngine());
            assertEquals("OB", register.getDataType("cd-9", "OB").getDataTypeCode());
            // The type code matches in lower case, and an unknown type is not a time-range type.
            assertTrue(register.isTimeRangeType("cd-9", "ob"));
            assertFalse(register.isTimeRangeType("cd-9", "nope"));
            assertEquals("TB", register.getBaseTimeField("cd-9", "ob").getFieldCode());
            // The second time-range field is TE, the order in which the two field rows were
            // inserted.
            assertEquals("TE", register.getTimeRangeField("cd-9", "ob").get(1).getFieldCode());
        } finally {
            execute("delete from orbit_related_fields where jsjg_id = 98");
            execute("delete from orbit_related_sat where jsjg_id = 98");
            execute("delete from orbit_related where jsjg_id = 98");
            execute("delete from satellite where id = 98");
        }
    }
}
