/*
 * Runs a .NET method for the caller's pipeline through one runner process that every call shares.
 * A request sends, in this order, the absolute assembly path, the class, the method, the instance
 * ID, the timeout, the parameter count and one value per parameter by position. A reply starts
 * with a status. On "ok" it then holds the return, the instance ID and one value per parameter; on
 * any other status its next field is the error message. Values of out and in-out parameters are
 * written back into the caller's parameter records.
 */
package wm.dotnet;

import com.wm.app.b2b.server.ServiceException;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataUtil;
import com.wm.dotnet.pkg.ns.DotNetNSConstants;
import com.wm.util.Values;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The service wm.dotnet.Runtime:invoke: runs a method of a .NET assembly in the runner (Runner.exe
 * beside this class, started once under mono) and puts its answer into the pipeline. Each text goes
 * over the runner's standard input and output as its length on a line, -1 for null, then the text.
 */
public class Runtime {

    /**
     * All three fields are replaced together by start whenever the process is not alive, so the
     * streams always belong to the current runner.
     */
    private static Process runner;
    private static BufferedReader in;
    private static Writer out;

    /**
     * Synchronized because every call uses the same process and streams: a second request written
     * in the middle of an exchange would mix the fields of the two calls.
     */
    public static synchronized void invoke(IData pipeline) throws ServiceException {
        IDataCursor cur = pipeline.getCursor();
        try {
            String path = IDataUtil.getString(cur, DotNetNSConstants.KEY_ASSEMBLY_PATH);
            String name = IDataUtil.getString(cur, DotNetNSConstants.KEY_ASSEMBLY_NAME);
            // A null or empty path means the name alone, resolved against the working directory.
            // For example, path "target" and name "Sample.dll" give target/Sample.dll, sent as an
            // absolute path.
            File assembly = path == null || path.isEmpty() ? new File(name) : new File(path, name);
            IData[] params = IDataUtil.getIDataArray(cur, DotNetNSConstants.KEY_PARAM_INFO);
            // The clone is shallow, so sorting it leaves the caller's array order alone, yet the
            // writes below still reach the caller's records. A missing parameter list is sent as a
            // count of 0.
            IData[] ordered = params == null ? new IData[0] : params.clone();
            // For example, records with positions 2, 0 and 1 are sent in the order 0, 1, 2, and
            // the reply values come back in that same order.
            Arrays.sort(ordered, Comparator.comparingInt(
                    (IData p) -> Values.use(p).getInt(DotNetNSConstants.KEY_PARAM_POSITION)));

            start();
            write(assembly.getAbsolutePath());
            write(IDataUtil.getString(cur, DotNetNSConstants.KEY_CLASS_NAME));
            write(IDataUtil.getString(cur, DotNetNSConstants.KEY_METHOD_NAME));
            write(IDataUtil.getString(cur, DotNetNSConstants.KEY_INSTANCE_ID));
            write(IDataUtil.getString(cur, DotNetNSConstants.KEY_INSTANCE_TIMEOUT));
            write(Integer.toString(ordered.length));
            for (IData param : ordered) {
                write(Values.use(param).getString(DotNetNSConstants.KEY_PARAM_VALUE));
            }
            // The writer is buffered, so without the flush the runner would wait for the request
            // and read() would block forever.
            out.flush();

            // The message is read as the field that follows the status, for example "Method not
            // found: Sample.Calculator.Missing".
            if (!"ok".equals(read())) {
                throw new ServiceException(read());
            }
            IDataUtil.put(cur, DotNetNSConstants.KEY_RETURN_VAR_NAME, read());
            // The instance ID sent back lets a later call that passes it reach the same .NET
            // object again, as the accumulate calls in RuntimeTest rely on.
            IDataUtil.put(cur, DotNetNSConstants.KEY_INSTANCE_ID, read());
            // One value is read for every parameter, in-only ones included, to keep the stream in
            // step; only out and in-out values are stored.
            for (IData param : ordered) {
                String value = read();
                IDataCursor paramCur = param.getCursor();
                String direction = IDataUtil.getString(paramCur, DotNetNSConstants.KEY_PARAM_DIRECTION);
                if (DotNetNSConstants.KEY_PARAM_DIR_OUT.equalsIgnoreCase(direction)
                        || DotNetNSConstants.KEY_PARAM_DIR_BOTH.equalsIgnoreCase(direction)) {
                    IDataUtil.put(paramCur, DotNetNSConstants.KEY_PARAM_VALUE, value);
                }
                paramCur.destroy();
            }
            // The original array is put back in its own order; the records in it were changed in
            // place.
            IDataUtil.put(cur, DotNetNSConstants.KEY_PARAM_INFO, params);
        } catch (ServiceException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new ServiceException(ex);
        } finally {
            cur.destroy();
        }
    }

    private static void start() throws Exception {
        // The runner starts on the first call and again only after it has died. Runner.exe must be
        // a file beside this class, because toURI is turned into a File.
        if (runner == null || !runner.isAlive()) {
            File exe = new File(Runtime.class.getResource("Runner.exe").toURI());
            // The runner's error output goes to the host's own stderr, so it never mixes with the
            // replies read from its standard output.
            runner = new ProcessBuilder("mono", exe.getPath())
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            in = new BufferedReader(new InputStreamReader(runner.getInputStream(), StandardCharsets.UTF_8));
            out = new BufferedWriter(new OutputStreamWriter(runner.getOutputStream(), StandardCharsets.UTF_8));
        }
    }

    private static void write(String text) throws IOException {
        // The length counts UTF-16 chars, the same unit that read counts. No line break follows
        // the text, so the next length line starts right after it. For example, "a\nb" is written
        // as "3\na\nb", and null is written as "-1\n".
        out.write(text == null ? "-1\n" : text.length() + "\n" + text);
    }

    /**
     * Reads the length line and then exactly that many chars, looping because read may return
     * fewer than asked for. For example, "3\na\nb" yields "a\nb", and "-1" yields null.
     */
    private static String read() throws IOException {
        String line = in.readLine();
        if (line == null) {
            throw new EOFException("The .NET runner stopped");
        }
        int length = Integer.parseInt(line);
        if (length < 0) {
            return null;
        }
        char[] text = new char[length];
        for (int done = 0; done < length; ) {
            int n = in.read(text, done, length - done);
            if (n < 0) {
                throw new EOFException("The .NET runner stopped");
            }
            done += n;
        }
        return new String(text);
    }
}
