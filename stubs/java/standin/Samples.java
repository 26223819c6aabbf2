/*
 * Sample arithmetic shared by the stand-ins of stubs/ (the Oracle package functions and the tmdb
 * server): change points, least and greatest value, and the parts of a characteristic query.
 */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class Samples {

    /** One telemetry sample: its time in milliseconds and its value as text. */
    public static class Sample {
        public final long time;
        public final String val;

        public Sample(long time, String val) {
            this.time = time;
            this.val = val;
        }

        public double number() {
            return Double.parseDouble(val);
        }
    }

    /**
     * The samples whose value differs from the one kept before, a sample at least every timeSpan
     * milliseconds when it is above 0, and the last sample.
     */
    public static List<Sample> vary(List<Sample> in, int timeSpan) {
        List<Sample> ret = new ArrayList<Sample>();
        for (int i = 0; i < in.size(); i++) {
            Sample s = in.get(i);
            Sample last = ret.isEmpty() ? null : ret.get(ret.size() - 1);
            if (last == null || !last.val.equals(s.val) || i == in.size() - 1
                    || timeSpan > 0 && s.time - last.time >= timeSpan) {
                ret.add(s);
            }
        }
        return ret;
    }

    /** The least and the greatest sample, by number, or by text for text values. */
    public static Sample[] minMax(List<Sample> in) {
        Sample min = in.get(0);
        Sample max = min;
        for (Sample s : in) {
            if (compare(s, min) < 0) {
                min = s;
            }
            if (compare(s, max) > 0) {
                max = s;
            }
        }
        return new Sample[] {min, max};
    }

    private static int compare(Sample a, Sample b) {
        try {
            return Double.compare(a.number(), b.number());
        } catch (NumberFormatException e) {
            return a.val.compareTo(b.val);
        }
    }

    /**
     * The range cut into parts equal parts; for each part that holds values, its number and its
     * least and greatest sample. queryMode is QueryMode's ordinal: StepLines_Vary 0,
     * StepLines_Full 1, Dots_Vary 2, Dots_Full 3. Vary modes take the change points only; step
     * lines also take the value in force where each part begins.
     */
    public static TreeMap<Integer, Sample[]> characteristic(List<Sample> in, long start, long end, int parts,
            int queryMode) {
        List<Sample> points = (queryMode == 0 || queryMode == 2) ? vary(in, 0) : in;
        parts = Math.max(parts, 1);
        TreeMap<Integer, Sample[]> ret = new TreeMap<Integer, Sample[]>();
        for (int num = 0; num < parts; num++) {
            long partBegin = start + (end - start) * num / parts;
            long partEnd = start + (end - start) * (num + 1) / parts;
            List<Sample> inPart = new ArrayList<Sample>();
            Sample inForce = null;
            for (Sample s : points) {
                if (s.time <= partBegin) {
                    inForce = s;
                }
                if (s.time >= partBegin && (s.time < partEnd || num == parts - 1 && s.time == partEnd)) {
                    inPart.add(s);
                }
            }
            if (queryMode < 2 && inForce != null) {
                inPart.add(inForce);
            }
            if (!inPart.isEmpty()) {
                ret.put(num, minMax(inPart));
            }
        }
        return ret;
    }
}
