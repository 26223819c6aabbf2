/*
 * Stand-in for the telemetry database server that CliInvoker talks to: a netty 3 server on
 * loopback that decodes each order (an int length counting itself, a short code, its fields and
 * the include rects) and answers it in one frame of the same form, computed from the samples of
 * standin/tmdb/samples.csv. An order for an unknown satellite or parameter is refused with code 0.
 * Start: TmdbStandInServer [port] (default 8081); downloads go to -Dtmdb.savepath (default target).
 */
package standin.tmdb;

import com.gardelia.tmdb.clidriver.order.OrderAvg;
import com.gardelia.tmdb.clidriver.order.OrderCharacteristic;
import com.gardelia.tmdb.clidriver.order.OrderExample;
import com.gardelia.tmdb.clidriver.order.OrderFull;
import com.gardelia.tmdb.clidriver.order.OrderFullFile;
import com.gardelia.tmdb.clidriver.order.OrderIsGeo;
import com.gardelia.tmdb.clidriver.order.OrderLanchTime;
import com.gardelia.tmdb.clidriver.order.OrderMinMax;
import com.gardelia.tmdb.clidriver.order.OrderStorType;
import com.gardelia.tmdb.clidriver.order.OrderTmids;
import com.gardelia.tmdb.clidriver.order.OrderVary;
import com.gardelia.tmdb.clidriver.order.OrderVaryByTime;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.Executors;

import org.jboss.netty.bootstrap.ServerBootstrap;
import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.jboss.netty.channel.socket.nio.NioServerSocketChannelFactory;
import org.jboss.netty.handler.codec.frame.LengthFieldBasedFrameDecoder;

import standin.Samples;
import standin.Samples.Sample;

public class TmdbStandInServer {

    /** One include rect: a time range and a value range. */
    static class Rect {
        long start, end;
        double low, high;
    }

    private final Map<Integer, Boolean> geo = new HashMap<Integer, Boolean>();
    private final Map<Integer, Long> launch = new HashMap<Integer, Long>();
    /** key mid/tmid */
    private final Map<String, List<Sample>> samples = new HashMap<String, List<Sample>>();
    private final Map<String, Integer> types = new HashMap<String, Integer>();
    private final Map<Integer, TreeSet<Integer>> tmids = new HashMap<Integer, TreeSet<Integer>>();
    private ServerBootstrap bootstrap;
    private Channel channel;

    public TmdbStandInServer() throws IOException, ParseException {
        BufferedReader in = new BufferedReader(new InputStreamReader(
                getClass().getResourceAsStream("/standin/tmdb/samples.csv"), "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            if (line.startsWith("#") || line.trim().isEmpty()) {
                continue;
            }
            String[] f = line.split(",", 6);
            int mid = Integer.parseInt(f[1]);
            if (f[0].equals("sat")) {
                geo.put(mid, f[2].equals("1"));
                launch.put(mid, parse(f[3]));
                tmids.put(mid, new TreeSet<Integer>());
            } else {
                String key = mid + "/" + f[2];
                if (!samples.containsKey(key)) {
                    samples.put(key, new ArrayList<Sample>());
                    types.put(key, Integer.parseInt(f[3]));
                    tmids.get(mid).add(Integer.parseInt(f[2]));
                }
                samples.get(key).add(new Sample(parse(f[4]), f[5]));
            }
        }
        in.close();
    }

    private static long parse(String text) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(text).getTime();
    }

    /** Listens on 127.0.0.1 at the port (0 for any free one) and returns the port. */
    public int start(int port) {
        bootstrap = new ServerBootstrap(new NioServerSocketChannelFactory(
                Executors.newCachedThreadPool(), Executors.newCachedThreadPool()));
        bootstrap.setPipelineFactory(new ChannelPipelineFactory() {
            public ChannelPipeline getPipeline() {
                return Channels.pipeline(new LengthFieldBasedFrameDecoder(Integer.MAX_VALUE, 0, 4, -4, 4),
                        new SimpleChannelUpstreamHandler() {
                            @Override
                            public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception {
                                e.getChannel().write(answer((ChannelBuffer) e.getMessage()));
                            }

                            @Override
                            public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
                                e.getChannel().close();
                            }
                        });
            }
        });
        channel = bootstrap.bind(new InetSocketAddress("127.0.0.1", port));
        return ((InetSocketAddress) channel.getLocalAddress()).getPort();
    }

    public void stop() {
        channel.close().awaitUninterruptibly();
        bootstrap.releaseExternalResources();
    }

    public static void main(String[] args) throws Exception {
        int port = new TmdbStandInServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
        System.out.println("tmdb stand-in listening on 127.0.0.1:" + port);
    }

    /** The reply to one order, framed by its length. */
    ChannelBuffer answer(ChannelBuffer order) throws IOException {
        ChannelBuffer out = ChannelBuffers.dynamicBuffer();
        out.writeInt(0);
        short code = order.readShort();
        int mid = order.readInt();
        if (code == OrderIsGeo.CODE) {
            out.writeByte(geo.containsKey(mid) ? OrderIsGeo.CODE : 0);
            out.writeByte(Boolean.TRUE.equals(geo.get(mid)) ? 1 : 0);
        } else if (code == OrderFullFile.CODE) {
            answerDownload(order, mid, out);
        } else if (!geo.containsKey(mid)) {
            out.writeShort(0);
        } else if (code == OrderTmids.CODE) {
            out.writeShort(code);
            for (int tmid : tmids.get(mid)) {
                out.writeInt(tmid);
            }
        } else if (code == OrderLanchTime.CODE) {
            out.writeShort(code);
            out.writeLong(launch.get(mid));
        } else {
            String key = mid + "/" + order.readInt();
            if (!samples.containsKey(key)) {
                out.writeShort(0);
            } else {
                answerQuery(code, key, order, out);
            }
        }
        out.setInt(0, out.writerIndex());
        return out;
    }

    private void answerQuery(short code, String key, ChannelBuffer order, ChannelBuffer out) {
        int type = types.get(key);
        if (code == OrderStorType.CODE) {
            out.writeShort(code);
            out.writeInt(type);
            return;
        }
        long start = order.readLong();
        long end = order.readLong();
        int first = (code == OrderCharacteristic.CODE || code == OrderExample.CODE || code == OrderFull.CODE
                || code == OrderVary.CODE || code == OrderVaryByTime.CODE) ? order.readInt() : 0;
        int second = (code == OrderVaryByTime.CODE) ? order.readInt() : 0;
        int mode = (code == OrderCharacteristic.CODE) ? order.readUnsignedByte() : 0;
        List<Sample> in = inRange(samples.get(key), start, end, rects(order, order.readableBytes()));
        out.writeShort(code);
        if (code == OrderAvg.CODE) {
            double sum = 0;
            for (Sample s : in) {
                sum += Double.parseDouble(s.val);
            }
            out.writeDouble(in.isEmpty() ? Double.NaN : sum / in.size());
        } else if (code == OrderMinMax.CODE) {
            Sample[] minMax = in.isEmpty() ? new Sample[] {new Sample(0, "0"), new Sample(0, "0")} : Samples.minMax(in);
            out.writeLong(raw(minMax[0], type));
            out.writeLong(raw(minMax[1], type));
        } else if (code == OrderCharacteristic.CODE) {
            for (Map.Entry<Integer, Sample[]> part : Samples.characteristic(in, start, end, first, mode).entrySet()) {
                out.writeInt(part.getKey());
                out.writeLong(raw(part.getValue()[1], type));
                out.writeLong(raw(part.getValue()[0], type));
            }
        } else {
            List<Sample> rows = in;
            if (code == OrderExample.CODE) {
                rows = example(in, first);
            } else if (code == OrderVary.CODE) {
                rows = Samples.vary(in, 0);
            } else if (code == OrderVaryByTime.CODE) {
                rows = Samples.vary(in, first);
                first = second;
            }
            if (first > 0 && rows.size() > first) {
                rows = rows.subList(0, first);
            }
            for (Sample s : rows) {
                out.writeLong(s.time);
                out.writeLong(raw(s, type));
            }
        }
    }

    /** Writes the samples of every entry to one csv file (a folder of files for Multi_Files). */
    private void answerDownload(ChannelBuffer order, int optAndMode, ChannelBuffer out) throws IOException {
        int opt = optAndMode >>> 16;
        int mode = optAndMode & 0xffff;
        List<String> heads = new ArrayList<String>();
        List<List<Sample>> columns = new ArrayList<List<Sample>>();
        while (order.readableBytes() >= 36) {
            int entryLen = order.readInt();
            int mid = order.readInt();
            int tmid = order.readInt();
            long start = order.readLong();
            long end = order.readLong();
            order.readInt();
            order.readInt();
            List<Rect> rects = rects(order, entryLen - 32);
            List<Sample> all = samples.get(mid + "/" + tmid);
            if (all == null) {
                out.writeShort(0);
                return;
            }
            List<Sample> in = inRange(all, start, end, rects);
            heads.add(mid + "(" + tmid + ")");
            columns.add(mode == 1 || mode == 3 ? Samples.vary(in, 0) : in);
        }
        File dir = new File(System.getProperty("tmdb.savepath", "target"));
        File file = new File(dir, "tmdb-" + System.nanoTime() + (opt == 0 ? "" : ".csv"));
        if (opt == 0) {
            file.mkdirs();
            for (int i = 0; i < heads.size(); i++) {
                write(new File(file, heads.get(i) + ".csv"), heads.subList(i, i + 1), columns.subList(i, i + 1), false);
            }
        } else {
            write(file, heads, columns, opt == 2);
        }
        out.writeShort(OrderFullFile.CODE);
        out.writeBytes(file.getPath().getBytes(Charset.defaultCharset()));
    }

    /** One line a time; a blank is left, or filled with the value in force. */
    private static void write(File file, List<String> heads, List<List<Sample>> columns, boolean fill)
            throws IOException {
        TreeMap<Long, String[]> rows = new TreeMap<Long, String[]>();
        for (int c = 0; c < columns.size(); c++) {
            for (Sample s : columns.get(c)) {
                if (!rows.containsKey(s.time)) {
                    rows.put(s.time, new String[columns.size()]);
                }
                rows.get(s.time)[c] = s.val;
            }
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        PrintWriter w = new PrintWriter(file, "UTF-8");
        w.println("time," + String.join(",", heads));
        String[] last = new String[columns.size()];
        for (Map.Entry<Long, String[]> row : rows.entrySet()) {
            StringBuilder line = new StringBuilder(format.format(row.getKey()));
            for (int c = 0; c < last.length; c++) {
                String val = row.getValue()[c];
                if (val != null) {
                    last[c] = val;
                }
                line.append(',').append(val != null ? val : fill && last[c] != null ? last[c] : "");
            }
            w.println(line);
        }
        w.close();
    }

    private static List<Rect> rects(ChannelBuffer order, int bytes) {
        List<Rect> ret = new ArrayList<Rect>();
        for (int i = 0; i < bytes / 32; i++) {
            Rect r = new Rect();
            r.start = order.readLong();
            r.end = order.readLong();
            r.low = order.readDouble();
            r.high = order.readDouble();
            ret.add(r);
        }
        return ret;
    }

    private static List<Sample> inRange(List<Sample> all, long start, long end, List<Rect> rects) {
        List<Sample> ret = new ArrayList<Sample>();
        for (Sample s : all) {
            boolean included = rects.isEmpty();
            for (Rect r : rects) {
                double v = Double.parseDouble(s.val);
                included |= s.time >= r.start && s.time <= r.end && v >= r.low && v <= r.high;
            }
            if (s.time >= start && s.time <= end && included) {
                ret.add(s);
            }
        }
        return ret;
    }

    /** At most count samples, evenly spread over the list. */
    private static List<Sample> example(List<Sample> in, int count) {
        if (count <= 0 || in.size() <= count) {
            return in;
        }
        List<Sample> ret = new ArrayList<Sample>();
        for (int i = 0; i < count; i++) {
            ret.add(in.get(i * in.size() / count));
        }
        return ret;
    }

    /** The raw long of a value: a double's bits, a long itself, a string's first 8 bytes. */
    private static long raw(Sample s, int type) {
        if (type == 0) {
            return Double.doubleToLongBits(Double.parseDouble(s.val));
        } else if (type == 3) {
            return ByteBuffer.wrap(Arrays.copyOf(s.val.getBytes(), 8)).getLong();
        }
        return Long.parseLong(s.val);
    }
}
