package testsupport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;

import com.mideren.query.engine.TMEngine;
import com.mideren.query.engine.db.DBSourceConfigLoad;
import com.mideren.query.engine.register.RegisterManager;
import com.mideren.query.statement.StatementRegister;

/** Runs the programs as a user starts them, and prepares the stand-in data as the starts do. */
public class Mains {

    /**
     * Keeps the engine from being registered twice when several tests run in one JVM. It is read
     * and set only under the class lock.
     */
    private static boolean registered;

    /** Something a test runs while standard input and output are redirected. */
    public interface Job {
        void run() throws Exception;
    }

    /** Runs a main with the given standard input and returns what it printed. */
    public static String run(final Class<?> main, String stdin) throws Exception {
        return run(new Job() {
            public void run() throws Exception {
                Method m = main.getMethod("main", String[].class);
                // The cast passes the empty array as the single String[] argument. Without it,
                // varargs would spread the array into zero arguments and the call would fail.
                m.invoke(null, (Object) new String[0]);
            }
        }, stdin);
    }

    /** Runs the job with the given standard input and returns what it printed. */
    public static String run(Job job, String stdin) throws Exception {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try {
            System.setIn(new ByteArrayInputStream(stdin.getBytes("UTF-8")));
            System.setOut(new PrintStream(buf, true, "UTF-8"));
            job.run();
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        return buf.toString("UTF-8");
    }

    /**
     * Loads proxool.xml, registers TMEngine once and loads StatementRegister, as
     * com.mideren.query.Test does before it dispatches.
     */
    public static synchronized void registerTMEngine() {
        // This runs on every call; only the registration below happens once.
        DBSourceConfigLoad.loadProxoolFileconfig();
        if (!registered) {
            RegisterManager.getRegisterComponent().engineRegister(new TMEngine());
            new StatementRegister();
            registered = true;
        }
    }
}
