package testsupport;

import java.util.SortedMap;

import org.joda.time.DateTime;

import com.gardelia.tmdb.clidriver.datastru.Value;

/** Reads query results back as numbers. */
public class Values {

    /** The values of a time series, as doubles, in time order. */
    public static double[] doubles(SortedMap<DateTime, Value> map) throws Exception {
        double[] ret = new double[map.size()];
        int i = 0;
        // A SortedMap iterates in key order, so the array follows time order.
        for (Value v : map.values()) {
            ret[i++] = v.getDouble();
        }
        return ret;
    }
}
