// Stand-in for the installer host: the install session. It installs a component into an Oracle
// home folder the way the host does: it builds the component's context and actions, runs the
// component's configuration chain, then its phase-one and phase-two state-change actions, and
// carries out the file, registry, environment, shortcut and spawn actions and the queries they
// call for. The Windows registry, Start-menu items, environment, end-of-install messages and
// spawned commands are kept in the session (this machine has no Windows registry and no Windows
// programs to run); file actions change the files for real.
package oracle.sysman.oii.oiic;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import oracle.sysman.oii.oiif.oiifb.OiifbCancelException;
import oracle.sysman.oii.oiif.oiifb.OiifbCompWizChainDlgElem;
import oracle.sysman.oii.oiif.oiifb.OiifbCondWizOperation;
import oracle.sysman.oii.oiii.OiiiCompInstallID;
import oracle.sysman.oii.oiii.OiiiLibraryID;
import oracle.sysman.oii.oiil.OiilActionException;
import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilExceptionFailure;
import oracle.sysman.oii.oiil.OiilExceptionHandler;
import oracle.sysman.oii.oiis.OiisCompActions;
import oracle.sysman.oii.oiis.OiisCompContext;
import oracle.sysman.oii.oiis.OiisCompInstall;
import oracle.sysman.oii.oiis.OiisVariable;
import oracle.sysman.oii.oiix.OiixFunctionOps;

public class OiicPullSession
{
    private static OiicPullSession s_current;

    private File m_stage;
    private Map m_values = new LinkedHashMap();
    private Map m_oracleHomeProperties = new TreeMap();
    private Map m_registry = new TreeMap();
    private Map m_environment = new TreeMap();
    private List m_commands = new ArrayList();
    private List m_shortcuts = new ArrayList();
    private List m_endMessages = new ArrayList();
    private List m_actionLog = new ArrayList();
    private Set m_installed = new HashSet();

    /**
     * @param stage the staged install media: each component has its folder stage/<component
     *              package>, the files of its copy group "g" in stage/<component package>/g
     */
    public OiicPullSession(File stage)
    {
        m_stage = stage;
    }

    public static OiicPullSession getCurrentSession()
    {
        return s_current;
    }

    /** A value the session gives every component's variable of that name. */
    public void setValue(String name, Object value)
    {
        m_values.put(name, value);
    }

    public boolean hasValue(String name)
    {
        return m_values.containsKey(name);
    }

    public Object getValue(String name)
    {
        return m_values.get(name);
    }

    public void setOracleHomeProperty(String name, String value)
    {
        m_oracleHomeProperties.put(name, value);
    }

    public Map getOracleHomeProperties()
    {
        return m_oracleHomeProperties;
    }

    /** Registry values by "KEY\SubKey\valueName"; a created key alone stands as "KEY\SubKey\". */
    public Map getRegistry()
    {
        return m_registry;
    }

    /**
     * Sets a value already in the registry before the install, named "KEY\\SubKey\\valueName";
     * its key and the keys above it exist from then on.
     */
    public void setRegistryValue(String name, Object value)
    {
        m_registry.put(name, value);
        for (int i = name.lastIndexOf('\\'); i > 0; i = name.lastIndexOf('\\', i - 1))
        {
            if (!m_registry.containsKey(name.substring(0, i + 1)))
                m_registry.put(name.substring(0, i + 1), null);
        }
    }

    public Map getEnvironment()
    {
        return m_environment;
    }

    /** Spawned install commands, in order. */
    public List getCommands()
    {
        return m_commands;
    }

    public List getShortcuts()
    {
        return m_shortcuts;
    }

    public List getEndMessages()
    {
        return m_endMessages;
    }

    public List getActionLog()
    {
        return m_actionLog;
    }

    /**
     * Installs the component whose classes stand in the given package: its own CompContext if it
     * has one (else a plain context), its configuration chain, then the phase-one and phase-two
     * state-change actions of its CompActions. Returns the component's context. A component
     * that is not in the stage folder is an error.
     */
    public OiisCompContext installComponent(String compPackage) throws Exception
    {
        if (!new File(m_stage, compPackage).isDirectory())
            throw new FileNotFoundException(compPackage + " is not in the stage " + m_stage);
        s_current = this;
        ClassLoader loader = OiicPullSession.class.getClassLoader();
        OiisCompContext context;
        try
        {
            context = (OiisCompContext)Class.forName(compPackage + ".CompContext", true, loader).getDeclaredConstructor().newInstance();
        }
        catch (ClassNotFoundException e)
        {
            context = new OiisCompContext();
        }
        context.init(new OiiiCompInstallID(compPackage), this);
        runChain(context);

        OiisCompActions actions;
        try
        {
            actions = (OiisCompActions)Class.forName(compPackage + ".CompActions", true, loader).getDeclaredConstructor().newInstance();
        }
        catch (ClassNotFoundException e)
        {
            actions = new OiisCompActions();
        }
        actions.setCompInstall(new OiisCompInstall(context));
        actions.stateChangeActions();
        actions.stateChangePhase2Actions();
        m_installed.add(internalName(compPackage));
        return context;
    }

    /**
     * Walks the configuration chain from its first element: a calculation or condition is run, a
     * dialog is set up (and, with no one to answer it, left as it is); each names the next element,
     * -1 ending the chain.
     */
    private void runChain(OiisCompContext context) throws Exception
    {
        int index = context.getChainElementCount() > 0 ? 0 : -1;
        while (index >= 0)
        {
            OiifbCondWizOperation element = context.getChainElementAt(index);
            if (element instanceof OiifbCompWizChainDlgElem)
            {
                context.initializeDialog(element.getName());
                index = context.getNextDialog(element.getName());
            }
            else
            {
                context.doCalculation(element.getName());
                index = context.getWCCNext(element.getName());
            }
        }
    }

    /** "Components.oracle.client.v11_1_0_7_0" is the component oracle.client. */
    private static String internalName(String compPackage)
    {
        String name = compPackage.startsWith("Components.") ? compPackage.substring("Components.".length()) : compPackage;
        return name.replaceFirst("\\.v[0-9_]+$", "");
    }

    // ---------------------------------------------------------------- actions

    public void doAction(OiisCompContext context, OiiiLibraryID libID, String actionName, Vector inputs, OiilExceptionHandler[] handlers) throws OiifbCancelException, OiilActionException
    {
        try
        {
            runAction(context, libID.getName(), actionName, inputs);
        }
        catch (Exception e)
        {
            String failure = exceptionName(e);
            m_actionLog.add(libID.getName() + "." + actionName + " failed: " + failure + " " + e.getMessage());
            if (!continues(failure, handlers))
                throw new OiilActionException(libID.getName() + "." + actionName + ": " + failureMessage(failure, handlers, e), e);
        }
    }

    private void runAction(OiisCompContext context, String library, String action, Vector rawInputs) throws Exception
    {
        String key = library + "." + action;
        // A %NAME% left in an input's value is the variable's value, as in a file being instantiated.
        Vector inputs = new Vector();
        for (int i = 0; i < rawInputs.size(); i++)
        {
            OiilActionInputElement element = (OiilActionInputElement)rawInputs.elementAt(i);
            Object value = element.getObject();
            inputs.addElement(value instanceof String ? new OiilActionInputElement(element.getName(), instantiate(context, (String)value)) : element);
        }
        if (key.equals("fileActions.copyGroup"))
        {
            String group = (String)input(inputs, "copyGroup");
            Path from = new File(new File(m_stage, context.getCompInstallID().getName()), group).toPath();
            Object prodHome = context.getVariable("PROD_HOME").getValue();
            Path to = new File((String)(prodHome != null ? prodHome : context.getVariable("ORACLE_HOME").getValue())).toPath();
            if (!Files.isDirectory(from))
                throw new NoSuchFileException(from.toString());
            try (Stream<Path> files = Files.walk(from))
            {
                for (Iterator it = files.iterator(); it.hasNext();)
                {
                    Path file = (Path)it.next();
                    Path target = to.resolve(from.relativize(file).toString());
                    if (Files.isDirectory(file))
                        Files.createDirectories(target);
                    else
                        Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
            log(key, group + " -> " + to);
        }
        else if (key.equals("fileActions.instantiateFile"))
        {
            Path source = path(inputs, "source");
            Path destination = path(inputs, "destination");
            Object encoding = input(inputs, "encoding");
            Charset charset = encoding != null ? Charset.forName((String)encoding) : Charset.defaultCharset();
            String text = new String(Files.readAllBytes(source), charset);
            Files.write(destination, instantiate(context, text).getBytes(charset));
            log(key, source + " -> " + destination);
        }
        else if (key.equals("fileActions.createFile"))
        {
            Path file = path(inputs, "source");
            Files.createDirectories(file.toAbsolutePath().getParent());
            try
            {
                Files.createFile(file);
            }
            catch (FileAlreadyExistsException e)
            {
                // an existing file is kept as it is
            }
            log(key, file.toString());
        }
        else if (key.equals("fileActions.removeFile"))
        {
            Path file = path(inputs, "source");
            Files.delete(file);
            log(key, file.toString());
        }
        else if (key.equals("fileActions.moveFile"))
        {
            Path from = path(inputs, "source");
            Path to = path(inputs, "destination");
            Files.move(from, to, StandardCopyOption.REPLACE_EXISTING);
            log(key, from + " -> " + to);
        }
        else if (key.equals("generalActions.changePermissions"))
        {
            Path file = path(inputs, "source");
            Files.setPosixFilePermissions(file, permissions((String)input(inputs, "permissions")));
            log(key, file + " " + input(inputs, "permissions"));
        }
        else if (key.equals("fileActions.appendStringToFileEx"))
        {
            Path file = path(inputs, "source");
            Files.write(file, (input(inputs, "stringToAppend") + System.lineSeparator()).getBytes(), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            log(key, file + " += " + input(inputs, "stringToAppend"));
        }
        else if (key.equals("fileActions.finalClusterSetup"))
        {
            // Copies the home to the other cluster nodes; a single-node install has none.
            log(key, "nodes: " + input(inputs, "selectedNodes"));
        }
        else if (key.equals("SpawnActions.Spawn"))
        {
            m_commands.add(input(inputs, "installcommand"));
            log(key, (String)input(inputs, "installcommand"));
        }
        else if (key.equals("w32RegActions.RegCreateKey"))
        {
            String regKey = regKey(inputs);
            if (!m_registry.containsKey(regKey + "\\"))
                m_registry.put(regKey + "\\", null);
            log(key, regKey);
        }
        else if (key.equals("w32RegActions.RegSetValue") || key.equals("w32RegActions.RegSetNumValue"))
        {
            String regKey = regKey(inputs);
            if (!m_registry.containsKey(regKey + "\\"))
                throw new HostException("SetKeyNotFoundException", regKey);
            m_registry.put(regKey + "\\" + input(inputs, "value"), input(inputs, "data"));
            log(key, regKey + "\\" + input(inputs, "value") + " = " + input(inputs, "data"));
        }
        else if (key.equals("ntw32FoldersActions.ntCreateItem"))
        {
            String shortcut = input(inputs, "groupName") + "\\" + input(inputs, "itemName") + " -> " + input(inputs, "exeName");
            m_shortcuts.add(shortcut);
            log(key, shortcut);
        }
        else if (key.equals("generalActions.setenv"))
        {
            String name = (String)input(inputs, "name");
            String value = (String)input(inputs, "value");
            String old = (String)m_environment.get(name);
            boolean bReplace = Boolean.TRUE.equals(input(inputs, "replace"));
            boolean bAppend = Boolean.TRUE.equals(input(inputs, "append"));
            if (old != null && !bReplace)
                value = bAppend ? old + File.pathSeparator + value : value + File.pathSeparator + old;
            m_environment.put(name, value);
            log(key, name + "=" + value);
        }
        else if (key.equals("generalActions.appendStringToEndMsgs"))
        {
            m_endMessages.add(input(inputs, "stringToAppend"));
            log(key, (String)input(inputs, "stringToAppend"));
        }
        else
        {
            throw new HostException("InvalidInputException", "no action " + key);
        }
    }

    /**
     * The text with each %NAME% of a variable that has a value replaced by that value; other
     * %...% stay as they are.
     */
    private String instantiate(OiisCompContext context, String text)
    {
        Matcher m = Pattern.compile("%([A-Za-z_][A-Za-z0-9_]*)%").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find())
        {
            Object value = context.getVariable(m.group(1)).getValue();
            m.appendReplacement(sb, Matcher.quoteReplacement(value != null ? String.valueOf(value) : m.group()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    // ---------------------------------------------------------------- queries

    public Object doQuery(OiisCompContext context, OiiiLibraryID libID, String queryName, Vector inputs, Object defaultValue, OiilExceptionHandler[] handlers) throws OiifbCancelException
    {
        try
        {
            Object result = runQuery(context, libID.getName() + "." + queryName, inputs);
            return result != null ? result : defaultValue;
        }
        catch (Exception e)
        {
            String failure = exceptionName(e);
            if (!continues(failure, handlers))
                throw new OiifbCancelException(libID.getName() + "." + queryName + ": " + failureMessage(failure, handlers, e));
            return defaultValue;
        }
    }

    /** Null when the query has no answer on this machine; the caller's default is used then. */
    private Object runQuery(OiisCompContext context, String key, Vector inputs) throws Exception
    {
        if (key.equals("fileQueries.exists"))
            return Boolean.valueOf(Files.exists(path(inputs, "filename")));
        if (key.equals("generalQueries.getenv"))
        {
            String name = (String)input(inputs, "name");
            return m_environment.containsKey(name) ? m_environment.get(name) : System.getenv(name);
        }
        if (key.equals("generalQueries.getOSName") || key.equals("generalQueries.getOS"))
            return System.getProperty("os.name");
        if (key.equals("generalQueries.isCurrentPlatformInGroup"))
        {
            boolean bWindows = System.getProperty("os.name").startsWith("Windows");
            String group = (String)input(inputs, "platGroup");
            return Boolean.valueOf(group.equalsIgnoreCase("UNIX") ? !bWindows : group.equalsIgnoreCase("WINDOWS") && bWindows);
        }
        if (key.equals("netQueries.getFullHostName"))
            return InetAddress.getLocalHost().getCanonicalHostName();
        if (key.equals("WindowsGeneralQueries.getWindowsDirectory"))
            return System.getenv("SystemRoot");
        if (key.equals("WindowsGeneralQueries.getWindowsSystemDirectory"))
            return System.getenv("SystemRoot") != null ? System.getenv("SystemRoot") + "\\system32" : null;
        // This query always gives null here, so the caller's default value is used. A Windows
        // installer host reads the named DLL's version instead.
        if (key.equals("WindowsGeneralQueries.getDLLVersion"))
            return null;
        // Only components that this session has already installed count as installed. A component
        // that is in the Oracle home from an earlier install is reported as not installed.
        if (key.equals("areasQueries.productInstalled"))
            return Boolean.valueOf(m_installed.contains(input(inputs, "name")));
        if (key.equals("textFileQueries.getValuesFromTextFile"))
        {
            // the values of the file's "searchString=value" lines
            String search = (String)input(inputs, "searchString");
            List values = new ArrayList();
            for (Iterator it = Files.readAllLines(path(inputs, "fileName")).iterator(); it.hasNext();)
            {
                String line = ((String)it.next()).trim();
                if (line.startsWith(search + "="))
                    values.add(line.substring(search.length() + 1));
            }
            return values.isEmpty() ? null : values.toArray(new String[values.size()]);
        }
        if (key.equals("w32RegQueries.RegKeyExists"))
            return Boolean.valueOf(m_registry.containsKey(regKey(inputs) + "\\"));
        if (key.equals("w32RegQueries.RegValueExists"))
            return Boolean.valueOf(m_registry.containsKey(regKey(inputs) + "\\" + input(inputs, "Value")));
        if (key.equals("w32RegQueries.RegGetValue") || key.equals("w32RegQueries.RegGetStringValue") || key.equals("w32RegQueries.RegGetNumValue"))
        {
            String name = regKey(inputs) + "\\" + input(inputs, "Value");
            if (!m_registry.containsKey(name))
                throw new HostException("ValueNotFoundException", name);
            return m_registry.get(name);
        }
        throw new HostException("InvalidInputException", "no query " + key);
    }

    // ---------------------------------------------------------------- helpers

    private static Object input(Vector inputs, String name)
    {
        for (int i = 0; i < inputs.size(); i++)
        {
            OiilActionInputElement element = (OiilActionInputElement)inputs.elementAt(i);
            if (element.getName().equals(name))
                return element.getObject();
        }
        return null;
    }

    /** A file input, its / and \\ taken as this platform's separator. */
    private static Path path(Vector inputs, String name)
    {
        return new File(OiixFunctionOps.pathify((String)input(inputs, name))).toPath();
    }

    private static String regKey(Vector inputs)
    {
        return input(inputs, "Key") + "\\" + input(inputs, "SubKey");
    }

    private static Set permissions(String octal)
    {
        Set perms = new HashSet();
        PosixFilePermission[] all = PosixFilePermission.values(); // owner rwx, group rwx, others rwx
        int bits = Integer.parseInt(octal, 8);
        for (int i = 0; i < 9; i++)
        {
            if ((bits & (1 << (8 - i))) != 0)
                perms.add(all[i]);
        }
        return perms;
    }

    private static String exceptionName(Exception e)
    {
        if (e instanceof HostException)
            return ((HostException)e).m_name;
        if (e instanceof NoSuchFileException || e instanceof java.io.FileNotFoundException)
            return "FileNotFoundException";
        if (e instanceof IOException)
            return "IOException";
        if (e instanceof ClassCastException || e instanceof IllegalArgumentException || e instanceof NullPointerException)
            return "InvalidInputException";
        return "RuntimeException";
    }

    private static OiilExceptionHandler handler(String failure, OiilExceptionHandler[] handlers)
    {
        for (int i = 0; handlers != null && i < handlers.length; i++)
        {
            if (handlers[i] != null && failure.equals(handlers[i].getExceptionName()))
                return handlers[i];
        }
        return null;
    }

    private static boolean continues(String failure, OiilExceptionHandler[] handlers)
    {
        OiilExceptionHandler h = handler(failure, handlers);
        return h != null && h.continuesInstall();
    }

    private static String failureMessage(String failure, OiilExceptionHandler[] handlers, Exception e)
    {
        OiilExceptionHandler h = handler(failure, handlers);
        if (h instanceof OiilExceptionFailure)
            return ((OiilExceptionFailure)h).getMessage();
        return failure + " " + e.getMessage();
    }

    private void log(String action, String detail)
    {
        m_actionLog.add(action + " " + detail);
    }

    /** A failure the host reports under the given exception name. */
    private static class HostException extends Exception
    {
        private String m_name;

        HostException(String name, String message)
        {
            super(message);
            m_name = name;
        }
    }

    /**
     * The host's part: installs one component into an Oracle home and prints what it did.
     * Arguments: stage folder, Oracle home folder, component package, then NAME=value settings
     * (b_... is a Boolean, n_... an Integer, {a,b} a string list; a name starting with HKEY_ is a
     * registry value already on the machine).
     */
    public static void main(String[] args) throws Exception
    {
        if (args.length < 3)
        {
            System.err.println("usage: OiicPullSession <stage> <oracleHome> <component package> [NAME=value ...]");
            System.exit(2);
        }
        OiicPullSession session = new OiicPullSession(new File(args[0]));
        String home = new File(args[1]).getAbsolutePath();
        session.setValue("ORACLE_HOME", home);
        for (int i = 3; i < args.length; i++)
        {
            int eq = args[i].indexOf('=');
            String name = args[i].substring(0, eq);
            if (name.startsWith("HKEY_"))
                session.setRegistryValue(name, parseValue(name, args[i].substring(eq + 1)));
            else
                session.setValue(name, parseValue(name, args[i].substring(eq + 1)));
        }
        OiisCompContext context = session.installComponent(args[2]);

        System.out.println("Installed " + args[2] + " into " + home);
        System.out.println("Actions:");
        for (Iterator it = session.getActionLog().iterator(); it.hasNext();)
            System.out.println("  " + it.next());
        System.out.println("Variables:");
        for (Iterator it = new TreeMap(context.getVariables()).values().iterator(); it.hasNext();)
        {
            OiisVariable var = (OiisVariable)it.next();
            Object value;
            try
            {
                value = var.getValue();
            }
            catch (IllegalStateException e)
            {
                value = "(not calculated: " + e.getCause().getMessage() + ")";
            }
            if (value != null)
                System.out.println("  " + var.getName() + " = " + (value instanceof String[] ? java.util.Arrays.asList((String[])value) : value));
        }
        print("Commands:", session.getCommands());
        print("Registry:", new ArrayList(session.getRegistry().entrySet()));
        print("Environment:", new ArrayList(session.getEnvironment().entrySet()));
        print("Shortcuts:", session.getShortcuts());
        print("End messages:", session.getEndMessages());
        print("Oracle home properties:", new ArrayList(session.getOracleHomeProperties().entrySet()));
        System.out.println("Files:");
        try (Stream<Path> files = Files.walk(new File(home).toPath()))
        {
            files.filter(Files::isRegularFile).sorted().forEach(p -> System.out.println("  " + p));
        }
    }

    private static void print(String title, List lines)
    {
        if (lines.isEmpty())
            return;
        System.out.println(title);
        for (Iterator it = lines.iterator(); it.hasNext();)
            System.out.println("  " + it.next());
    }

    /** A NAME=value setting's value: {a,b} a String[], b_... a Boolean, n_... an Integer. */
    static Object parseValue(String name, String text)
    {
        if (text.startsWith("{") && text.endsWith("}"))
        {
            String body = text.substring(1, text.length() - 1).trim();
            return body.length() == 0 ? new String[0] : body.split("\\s*,\\s*");
        }
        if (name.startsWith("b_"))
            return Boolean.valueOf(text);
        if (name.startsWith("n_"))
            return Integer.valueOf(text);
        return text;
    }
}
