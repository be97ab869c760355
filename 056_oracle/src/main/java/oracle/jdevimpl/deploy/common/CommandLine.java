/*
 * Builds SimpleProcess objects from a command-line string with macro substitution, sending their
 * output to a log page chosen when the object is constructed. Subclasses use the protected logging
 * helpers and the macro hooks to add deployment values such as the EAR path and application name.
 * When a password macro key is given, the process runs with the real value, but the command line
 * recorded for the log shows a masking string.
 */
package oracle.jdevimpl.deploy.common;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.util.Map;

import oracle.ide.log.LogPage;
import oracle.ide.log.LogPrintWriter;
import oracle.ide.net.URLTempFile;
import oracle.ide.runner.SimpleProcess;
import oracle.ide.util.ModelUtil;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionManager;
import oracle.jdeveloper.deploy.DeployException;
import oracle.jdeveloper.deploy.dt.Deployment;
import oracle.jdevimpl.deploy.CommandLineTokenizer;
import oracle.jdevimpl.deploy.res.ToolsArb;

public class CommandLine
{
    private final PrintWriter _log;
    private final LogPage _logPage;
    
    public CommandLine()
    {
        this(null);
    }
    
    /**
     * A null writer leaves both log targets null, which turns `logln`/`log` into no-ops. A
     * LogPrintWriter contributes its wrapped page. Any other writer falls back to the deployment
     * log page.
     */
    public CommandLine(PrintWriter log)
    {
        if (log == null)
        {
            _log = null;
            _logPage = null;
        }
        else
        {
            _log = log;
            _logPage = _log instanceof LogPrintWriter
                ? ((LogPrintWriter)_log).getWrappedLogPage()
                : Deployment.getLogPage();
        }
    }
    
    public SimpleProcess createSimpleProcess(String cmdLine,
                                             Map macros,
                                             String title)
    {
        return createSimpleProcess(cmdLine, macros, title, null);
    }
    
    public SimpleProcess createSimpleProcess(String cmdLine,
                                             Map macros,
                                             String title,
                                             String passwordSuppress)
    {
        CommandLineTokenizer clTok = new CommandLineTokenizer();
        // These are the real arguments, tokenised while the macros still hold the actual password.
        String[] args = clTok.toArgs(cmdLine, macros);
        SimpleProcess sp = new SimpleProcess(args);
        
        LogPage logPage = getLogPage();
        if (logPage != null)
            sp.setLogPage(logPage);
        if (title != null)
            sp.setLabel(title);
        // Requires `macros` to be non-null and modifiable, because the password entry is replaced
        // and then put back.
        if (passwordSuppress != null)
        {
            // Log the command line with the password macro masked, then restore it.
            Object password = macros.put(passwordSuppress,
                                         ToolsArb.getString(17));
            try
            {
                String[] argsNoPass = clTok.toArgs(cmdLine, macros);
                sp.setCommandStringForLog(ModelUtil.concat(argsNoPass));
            }
            finally
            {
                // Runs in finally so the caller's map gets its password value back even if
                // tokenising for the log fails.
                macros.put(passwordSuppress, password);
            }
        }
        
        return sp;
    }
    
    protected final PrintWriter getLog()
    {
        return _log;
    }
    
    protected final LogPage getLogPage()
    {
        return _logPage;
    }
    
    protected final void logln(String line)
    {
        if (_logPage != null)
            _logPage.log(line + '\n');
    }
    
    protected final void log(Object mesg)
    {
        if (_logPage != null)
            _logPage.log(mesg);
    }
    
    /**
     * Hook for subclasses to add their own macros. It is a no-op here.
     */
    protected void addToMacros(Map macros)
    {
        // Override in subclasses
    }
    
    protected final void addToMacros(Map macros, URL earFile,String j2eeAppName)
    {
        // The subclass hook runs first, so the "ear.file" and "j2ee.app.name" entries put below
        // replace any same-named entries the hook added.
        addToMacros(macros);
        
        URLTempFile urlTempFile = new URLTempFile(earFile);
        
        macros.put(urlTempFile, urlTempFile);
        String earPath;
        try
        {
            // `getFile` can throw IOException while obtaining a local file for the URL; the catch
            // below then uses the URL's platform path.
            earPath = urlTempFile.getFile().getAbsolutePath();
        }
        catch (java.io.IOException e)
        {
            // No local copy could be made: the EAR's own path is the best there is.
            earPath = oracle.ide.net.URLFileSystem.getPlatformPathName(earFile);
        }
        macros.put("ear.file", earPath); // NOI18N
        macros.put("j2ee.app.name", j2eeAppName); // NOI18N
    }
    
    /**
     * Looks the connection up by name in the connection manager, rethrowing an IOException from
     * the lookup as DeployException so callers handle a single exception type.
     */
    protected ConnectionDescriptor getConnectionDescriptor(String connectionName)
        throws DeployException
    {
        try
        {
            final ConnectionManager cm = ConnectionManager.getInstance();
            return cm.getConnectionDescriptor(connectionName);
        }
        catch (IOException e)
        {
            throw new DeployException(e);
        }
    }
}
