/*
 * Stand-in for the Oracle server of the "lv_db" and "config" data sources: a JDBC driver for
 * URLs jdbc:oracle-stand-in:<name> in front of one in-memory H2 database in Oracle mode. On first
 * connect it runs the shipped schema (db/schema.sql) and the sample data of this folder
 * (standin/oracle/data.sql), which also declares the package functions of TmDataQueryPackage.
 * The given SQL runs unchanged: "from table(f(..))" becomes "from f(..)", which H2 understands.
 */
package standin.oracle;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Pattern;

/**
 * Every connection opens the same shared in-memory H2 database, whatever follows the prefix in the
 * URL and whatever user or password the properties hold; an Oracle driver instead connects to the
 * server and account that the URL and properties name.
 */
public class OracleStandInDriver implements Driver {

    private static final String PREFIX = "jdbc:oracle-stand-in:";

    private static final String H2_URL =
            "jdbc:h2:mem:oracle-stand-in;MODE=Oracle;DB_CLOSE_DELAY=-1;BUILTIN_ALIAS_OVERRIDE=TRUE";

    private static final Pattern TABLE_FUNCTION = Pattern.compile("(?is)\\bfrom\\s+table\\s*\\((.*)\\)");

    private static boolean initialised;

    static {
        try {
            DriverManager.registerDriver(new OracleStandInDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        final Connection h2 = org.h2.Driver.load().connect(H2_URL, new Properties());
        initialise(h2);
        return (Connection) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {Connection.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getName().startsWith("prepare") && args != null && args[0] instanceof String) {
                            args[0] = TABLE_FUNCTION.matcher((String) args[0]).replaceAll("from $1");
                        }
                        try {
                            return method.invoke(h2, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }
                });
    }

    private static synchronized void initialise(Connection h2) throws SQLException {
        if (initialised) {
            return;
        }
        try (Statement st = h2.createStatement()) {
            st.execute("RUNSCRIPT FROM 'classpath:/db/schema.sql' CHARSET 'UTF-8'");
            st.execute("RUNSCRIPT FROM 'classpath:/standin/oracle/data.sql' CHARSET 'UTF-8'");
        }
        initialised = true;
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        // The version is fixed at 1.0, where an Oracle driver reports its own release.
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        // Returns false, where the Oracle driver reports itself JDBC compliant.
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
