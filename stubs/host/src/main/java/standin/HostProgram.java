/*
 * Stand-in host code, not part of the product: what the stand-in host programs (the parent server
 * and the native adapter) share. A host program has settings, prints everything that happens as
 * one line and queues it for awaitEvent, runs an ORB with its RootPOA, starts ProcChildMain as a
 * separate process and prints EXIT with its exit code once it ends, and from the command line
 * carries out the commands its user types, one a line.
 */
package standin;

import com.crystaldecisions.thirdparty.org.omg.CORBA.ORB;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POA;
import com.crystaldecisions.thirdparty.org.omg.PortableServer.POAHelper;
import com.torvevia.ras21.servercore.servercontainer.ProcChildMain;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BiFunction;
import java.util.function.BooleanSupplier;

public abstract class HostProgram
{
    protected static final Locale LOCALE = Locale.ENGLISH;

    protected HostProgram(Properties i_settings, PrintStream i_out)
    {
        m_settings = i_settings;
        m_out = i_out;
    }

    /**
     * Runs a host program: its settings are read from the file named by the first argument, and
     * each line of the standard input is a command, as long as the child runs.
     */
    protected static void _main(String[] i_args, BiFunction<Properties, PrintStream, HostProgram> i_program) throws Exception
    {
        Properties settings = new Properties();
        if (i_args.length > 0)
        {
            try (FileInputStream in = new FileInputStream(i_args[0]))
            {
                settings.load(in);
            }
        }
        HostProgram program = i_program.apply(settings, System.out);
        program.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); null != line && program.isChildRunning(); line = in.readLine())
        {
            program.execute(line.trim());
            program.awaitResults(60000);
        }
        if (program.m_bEnding)
        {
            // after a command that ends the child (stop, shutdown, orphan), its end is awaited
            program.awaitEvent("EXIT", 60000);
        }
        program.close();
        System.exit(0);
    }

    /**
     * Starts the ORB and the child, and waits until the child is ready or has ended.
     */
    public abstract void start() throws Exception;

    /**
     * Carries out one command line.
     */
    public abstract void execute(String i_sLine);

    public boolean isChildRunning()
    {
        return null != m_child && m_child.isAlive();
    }

    /**
     * Waits until every command has its results, or the timeout has passed; here each command has
     * them when execute returns.
     */
    public void awaitResults(long i_lTimeoutMillis) throws InterruptedException
    {
    }

    /**
     * Waits for the next printed line that starts with i_sPrefix, and returns it, or null after
     * the timeout. Lines before it are passed over.
     */
    public String awaitEvent(String i_sPrefix, long i_lTimeoutMillis) throws InterruptedException
    {
        long deadline = System.currentTimeMillis() + i_lTimeoutMillis;
        for (long left = i_lTimeoutMillis; left > 0; left = deadline - System.currentTimeMillis())
        {
            String event = m_events.poll(left, TimeUnit.MILLISECONDS);
            if (null != event && event.startsWith(i_sPrefix))
            {
                return event;
            }
        }
        return null;
    }

    /**
     * Ends the child if it still runs, and the ORB.
     */
    public void close()
    {
        m_bEnding = true;
        if (null != m_child && m_child.isAlive())
        {
            m_child.destroy();
        }
        if (null != m_orb)
        {
            m_orb.shutdown(false);
        }
    }

    /**
     * Starts the ORB and activates its RootPOA, and makes the folder of the files handed out.
     */
    protected void _startOrb(String i_sCacheDir) throws Exception
    {
        m_orb = ORB.init(new String[0], null);
        m_poa = POAHelper.narrow(m_orb.resolve_initial_references("RootPOA"));
        m_poa.the_POAManager().activate();
        m_cacheDir = Files.createTempDirectory(i_sCacheDir);
    }

    /**
     * Starts ProcChildMain in a JVM of its own with i_mode, then -initFileName with a new file
     * (named after i_sInitFile) that holds i_sInit, then the arguments i_sArgs. Its output goes to
     * the file of the setting i_sName.log; its start is printed as i_sName in capitals, and its
     * end as EXIT with its exit code.
     */
    protected void _startChild(String i_sName, String i_sInitFile, String i_sInit, List<String> i_mode, String i_sArgs)
        throws Exception
    {
        File initFile = File.createTempFile(i_sInitFile, ".txt");
        Files.writeString(initFile.toPath(), i_sInit);
        List<String> command = new ArrayList<String>(List.of(
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "--add-opens", "java.base/java.io=ALL-UNNAMED",
            "-cp", System.getProperty("java.class.path"), ProcChildMain.class.getName()));
        command.addAll(i_mode);
        command.addAll(List.of("-initFileName", initFile.getPath()));
        for (String arg : i_sArgs.trim().split("\\s+"))
        {
            if (!arg.isEmpty())
            {
                command.add(arg);
            }
        }
        File log = new File(m_settings.getProperty(i_sName + ".log", new File(m_cacheDir.toFile(), i_sName + ".log").getPath()));
        m_child = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log).start();
        _event(i_sName.toUpperCase(LOCALE) + " started with init file " + initFile + ", log " + log);
        new Thread(() -> {
            try
            {
                _event("EXIT " + m_child.waitFor());
            }
            catch (InterruptedException except)
            {
                // the host program goes away first
            }
        }).start();
    }

    /**
     * Waits up to two minutes until i_ready says that the child is ready, or the child has ended.
     */
    protected synchronized void _awaitChild(BooleanSupplier i_ready) throws InterruptedException
    {
        long deadline = System.currentTimeMillis() + 120000;
        while (!i_ready.getAsBoolean() && m_child.isAlive() && System.currentTimeMillis() < deadline)
        {
            wait(200);
        }
    }

    /**
     * Hands out a copy of the server file i_source (at i_sPath) in the folder of the files handed
     * out, and returns the copy's path.
     */
    protected String _handOut(String i_sPath, File i_source) throws IOException
    {
        Path copy = Files.createTempFile(m_cacheDir, "file", "-" + i_source.getName());
        Files.copy(i_source.toPath(), copy, StandardCopyOption.REPLACE_EXISTING);
        _event("FILE " + i_sPath + " handed out");
        return copy.toString();
    }

    /**
     * Prints one line, and queues it for awaitEvent.
     */
    protected void _event(String i_sLine)
    {
        synchronized (m_out)
        {
            m_out.println(i_sLine);
            m_out.flush();
        }
        m_events.add(i_sLine);
    }

    protected final Properties m_settings;
    private final PrintStream m_out;
    private final BlockingQueue<String> m_events = new LinkedBlockingQueue<String>();
    /** Set by a command after which the child ends (its EXIT is then awaited), and by close. */
    protected volatile boolean m_bEnding;
    protected ORB m_orb;
    protected POA m_poa;
    private Path m_cacheDir;
    private Process m_child;
}
