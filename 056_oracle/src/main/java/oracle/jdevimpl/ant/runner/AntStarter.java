/*
 * Runs an Ant build in a separate JVM and relays its log output and input prompts back to the IDE
 * over a loopback socket. start saves open documents when that option is set, then starts a server
 * thread and waits for it to publish a free port. After that it notifies the log page and
 * listeners and hands over to the inherited start. addJavaOptions passes the port to the child as
 * -Djdev.ant.port, and the child connects back on it. The server thread reads int-tagged frames
 * until the stream fails or serverThread no longer refers to it. finished and terminate clear
 * serverThread to end that loop.
 */
package oracle.jdevimpl.ant.runner;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.cmd.SaveAllCommand;
import oracle.ide.externaltools.ExternalToolManager;
import oracle.ide.externaltools.macro.MacroRegistry;
import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLPath;
import oracle.ide.util.Assert;
import oracle.ide.util.IdeUtil;
import oracle.ide.util.VersionNumber;
import oracle.jdeveloper.ant.AntListener;
import oracle.jdeveloper.ant.AntManager;
import oracle.jdeveloper.ant.AntNode;
import oracle.jdeveloper.ant.AntRunConfiguration;
import oracle.jdeveloper.library.JDK;
import oracle.jdeveloper.runner.JStarter;
import oracle.jdevimpl.ant.AntManagerImpl;
import oracle.jdevimpl.ant.AntVersion;

public class AntStarter extends JStarter {
    private AntNode node;
    private Project project;
    private AntProcess antProcess;
    private AntRunConfiguration antConfiguration;
    /**
     * The live server thread; the read loop in ServerThread exits once this stops referring to it,
     * so assigning null is how the server is told to stop.
     */
    private Thread serverThread;
    private ServerSocket serverSocket;
    /**
     * Monitor for the port handshake: startServer waits on it, and ServerThread notifies once port
     * is set, or in its finally block if setup fails.
     */
    private Object portLock;
    /**
     * Written by the server thread under portLock and read when the command line is built; stays 0
     * if the server never bound.
     */
    private int port;

    private static final String ANT_MAIN_CLASS = "org.apache.tools.ant.Main";
    private static final String LOGGER_CLASS =
        "oracle.jdevimpl.ant.runner.OutOfProcessAntLogger";
    private static final String PROPERTY_FILE_INPUT_HANDLER_CLASS =
        "org.apache.tools.ant.input.PropertyFileInputHandler";

    // Commands sent between the out-of-process Ant and IDE
    private static final int SERVER_COMMAND_MESSAGE = 0;
    private static final int SERVER_COMMAND_TASK_MESSAGE = 1;
    private static final int SERVER_COMMAND_INPUT_REQUEST = 2;

    /**
     * Accept timeout in milliseconds: the child JVM must connect within 30 seconds, or accept
     * throws and the server closes.
     */
    private static final int SOCKET_TIMEOUT = 30000;

    private void initialize() {
        portLock = new Object();
    }

    public AntStarter(AntProcess process, AntNode node) {
        super(process, null);
        initialize();
        this.node = node;
        this.antProcess = process;
        project = process.getJProject();
        antConfiguration = process.getAntRunConfiguration();
    }

    /**
     * The order matters: the server must be running and port known before getStartCommand runs,
     * because addJavaOptions puts the port on the command line.
     */
    public boolean start() {
        saveAll();
        startServer(runProcess.getContext());
        ((AntLogPage)runProcess.getLogPage()).buildStarted();
        AntListener listener = antProcess.getAntListener();
        if (listener != null) {
            listener.buildStarted(antConfiguration);
        }
        AntManagerImpl manager = (AntManagerImpl)AntManager.getAntManager();
        Iterator iterator = manager.getAntListeners().iterator();
        while (iterator.hasNext()) {
            listener = (AntListener)iterator.next();
            listener.buildStarted(antConfiguration);
        }
        return super.start();
    }

    /**
     * The server is stopped only after listeners hear buildFinished, so output still arriving on
     * the socket can reach the log page until then.
     */
    public void finished() {
        super.finished();
        ((AntLogPage)runProcess.getLogPage()).buildFinished();
        AntListener listener = antProcess.getAntListener();
        if (listener != null) {
            listener.buildFinished(antConfiguration);
        }
        AntManagerImpl manager = (AntManagerImpl)AntManager.getAntManager();
        Iterator iterator = manager.getAntListeners().iterator();
        while (iterator.hasNext()) {
            listener = (AntListener)iterator.next();
            listener.buildFinished(antConfiguration);
        }
        shutdownServer();
    }

    public void terminate() {
        super.terminate();
        shutdownServer();
    }

    /**
     * Uses the configured working directory, falls back to the folder holding the build file, and
     * returns null when neither is set.
     */
    public File getStartDirectory() {
        URL dir = antConfiguration.getWorkingDirectory();
        if (dir != null) {
            return new File(URLFileSystem.getPath(dir));
        }
        
        URL buildfile = antConfiguration.getBuildfile();
        if (buildfile != null) {
            URL parent = URLFileSystem.getParent(buildfile);
            return new File(URLFileSystem.getPath(parent));
        }
        
        return null;
    }

    /**
     * Returns null when no variables are configured. Otherwise it copies the whole IDE environment
     * and overlays each configured name with its macro-expanded value, replacing an inherited
     * variable of the same name. For example, the name ANT_OPTS with the value -Xmx512m yields
     * every inherited NAME=value entry plus ANT_OPTS=-Xmx512m. The values list is read by the same
     * index as names, so it must be at least as long.
     */
    public String[] getStartEnvironmentParams() {
        String[] params = null;
        List names = antConfiguration.getEnvironmentNames();
        if (!names.isEmpty()) {
            Map env = new HashMap(System.getenv());
            List values = antConfiguration.getEnvironmentValues();
            MacroRegistry registry = ExternalToolManager.getExternalToolManager().getMacroRegistry();
            int len = names.size();
            for (int i = 0; i < len; i++) {
                String name  = (String)names.get(i);
                String value = (String)values.get(i);
                String expanded = registry.expand(value, runProcess.getContext());
                env.put(name, expanded);
            }
            
            ArrayList list = new ArrayList();
            Iterator iterator = env.keySet().iterator();
            while (iterator.hasNext()) {
                String name = (String)iterator.next();
                String value = (String)env.get(name);
                list.add(name + "=" + value);
            }
            params = (String[])list.toArray(new String[0]);
        }

        return params;
    }

    /**
     * Everything before ANT_MAIN_CLASS is a JVM option, and everything after it goes to Ant's
     * Main: Ant options, then caller-supplied last options, then the targets. Returns null when no
     * java executable can be found.
     */
    public String[] getStartCommand() {
        List list = new ArrayList();

        if (!addJavaExecutableName(list)) {
            return null;
        }

        addClassPathOption(list);
        addBootClassPathOption(list);
        addJavaOptions(list);
        addFirstAntOptions(list);
        list.add(ANT_MAIN_CLASS);
        addAntOptions(list);
        addLastAntOptions(list);
        list.addAll(antConfiguration.getTargetList());
        return (String[])list.toArray(new String[list.size()]);
    }

    /**
     * Prefers the SDK bin console-less java and falls back to the JDK's own. It appends the JAXP
     * -D options matching this JDK's version right after the executable.
     */
    protected boolean addJavaExecutableName(List list) {
        JDK jdk = antConfiguration.getJDK(runProcess.getProject());
        String java = jdk.getSDKBinJavaExecutableNoConsole();
        if (java == null)
            java = jdk.getJavaExecutableNoConsole();
        if (java != null) {
            list.add(java);
            list.addAll(JAXPProperties.getCommandLineArgs(jdk.getJavaVersion()));
            return true;
        }
        return false;
    }

    /**
     * ant.home falls back to the default Ant version's home when the configuration names none.
     */
    protected void addJavaOptions(List list) {
        list.add("-Djdev.ant.port=" + port);
        URL antHome = antConfiguration.getAntHome();
        if (antHome == null) {
            AntVersion version = AntVersion.getDefaultAntVersion();
            antHome = version.getAntHome();
        }
        list.add("-Dant.home=" + URLFileSystem.getPlatformPathName(antHome));
        if (antConfiguration.getUseInputFile()) {
            URL inputFile =  antConfiguration.getInputFile();
            String path = URLFileSystem.getPlatformPathName(inputFile);
            list.add("-Dant.input.properties=" + path);
        }
        String javaArgs = antConfiguration.getJavaArgs();
        if (javaArgs != null) {
            // Splits the free-form JVM argument string into separate tokens so each becomes its
            // own command-line element.
            String[] args = IdeUtil.convertStringToStringArray(javaArgs, true, true);
            for (int i = 0; i < args.length; i++) {
                list.add(args[i]);
            }
        }
    }
    
    protected String getClassPath() {
        // Takes the project from the run context rather than the project field.
        Project project = runProcess.getContext().getProject();
        URLPath urlPath = antConfiguration.getAntClassPath(project);
        return urlPath.toString();
    }

    private void addFirstAntOptions(List list) {
        // Extra options supplied through the run process under the "Ant" key; nothing is added
        // when none are set.
        String[] options = (String[])jrunProcess.getValue("Ant",
                                                          null,
                                                          "FirstAntCommandOptions");
        if (options != null)
            addArrayToList(list, options);
    }

    private void addLastAntOptions(List list) {
        String[] options = (String[])jrunProcess.getValue("Ant",
                                                          null,
                                                          "LastAntCommandOptions");
        if (options != null)
            addArrayToList(list, options);
    }

    /**
     * Reads the version from the configured Ant home, or from the default Ant when no home is set
     * or no version could be created from it. Two checks against 1.5 and 1.6 decide whether
     * -inputhandler and -k are emitted.
     */
    private void addAntOptions(List list) {
        AntVersion antVersion = null;
        URL antHome = antConfiguration.getAntHome();
        if (antHome != null) {
            antVersion = AntVersion.createAntVersion(antHome);
        }
        if (antVersion == null) {
            antVersion = AntVersion.getDefaultAntVersion();
        }
        VersionNumber version = antVersion.getVersion();
        boolean isAnt15 = version.isAfter(new VersionNumber("1.5"), true);
        boolean isAnt16 = version.isAfter(new VersionNumber("1.6"), true);

        int outputLevel = antConfiguration.getOutputLevel();

        // Ant message levels: 0 error, 1 warning, 2 info, 3 verbose, 4 debug
        switch (outputLevel) {
        // Levels 0 and 1 both map to -quiet, level 2 is Ant's default and adds nothing, and a
        // value outside 0 to 4 adds nothing.
        case 0:
        case 1:
            list.add("-quiet");
            break;
        case 2:
            break;
        case 3:
            list.add("-verbose");
            break;
        case 4:
            list.add("-debug");
            break;
        }
        if (isAnt16 && antConfiguration.getKeepGoing()) {
            list.add("-k");
        }
        		
        // Logger option
        list.add("-logger");
        // The child uses this logger class, which is meant to report through the socket rather
        // than only to the console.
        list.add(LOGGER_CLASS);

        // -inputhandler needs Ant 1.5
        if (isAnt15) {
            list.add("-inputhandler");
            // With an input file, answers come from the property file named in
            // ant.input.properties; otherwise prompts go back to the IDE over the socket.
            if (antConfiguration.getUseInputFile()) {
                list.add(PROPERTY_FILE_INPUT_HANDLER_CLASS);
            } else {
                list.add(OutOfProcessInputHandler.class.getName());
            }
        }
        list.add("-f");
        list.add(URLFileSystem.getPlatformPathName(antConfiguration.getBuildfile()));
        list.add("-Doracle.home=" + Ide.getOracleHomeDirectory());
        MacroRegistry registry = ExternalToolManager.getExternalToolManager().getMacroRegistry();
        Iterator names = antConfiguration.getPropertyNames().iterator();
        Iterator values = antConfiguration.getPropertyValues().iterator();
        // Names and values are paired by position; each value is macro-expanded against the run
        // context before becoming a -D option.
        while (names.hasNext()) {
            String property = (String)names.next();
            String value = (String)values.next();
            String expanded = registry.expand(value, runProcess.getContext());
            list.add("-D" + property + "=" + expanded);
        }
        // Add property file options next
        Iterator files = antConfiguration.getPropertyFiles().iterator();
        while (files.hasNext()) {
            list.add("-propertyfile");
            list.add((String)files.next());
        }
    }

    private void startServer(Context context) {
        // The thread is started while portLock is held, so its own synchronized block cannot run
        // and notify before wait has released the lock; otherwise the notify could be lost and
        // this call would block.
        synchronized (portLock) {
            serverThread = new ServerThread(context);
            serverThread.start();
            try {
                portLock.wait();
            } catch (InterruptedException ie) {   
            }
        }
    }

    /**
     * Does not close the socket; the loop in ServerThread sees the change only at its next check,
     * after the next frame or a stream failure.
     */
    private void shutdownServer() {
        serverThread = null;
    }

    private void saveAll() {
        // Runs the save through IdeUtil.runNow when save-before-compile is enabled; failures are
        // printed, not thrown, so the build still starts.
        if (Ide.getEnvironOptions().getSaveBeforeCompile()) {
            IdeUtil.runNow(new Runnable() {
                public void run() {
                    try {
                        SaveAllCommand.saveAll();
                    } catch (Exception e) {
                        Assert.printStackTrace(e);
                    }
                }
            });
        }
    }

    /**
     * Accepts one connection from the child Ant JVM and dispatches its frames to the log page and
     * to the input handler.
     */
    private class ServerThread extends Thread {
        private Context context;
        private AntLogPage logPage;
        private AntInputHandler inputHandler;

        private void initialize() {
            this.inputHandler = new AntInputHandler();
        }

        public ServerThread(Context context) {
            super("Ant Server");
            initialize();
            this.context = context;
        }

        public void run() {
            Socket socket = null;
            try {
                // Port 0 asks for any free port, backlog 0 takes the default, and getByName(null)
                // binds to loopback only.
                serverSocket = new ServerSocket(0, 0, InetAddress.getByName(null));
                serverSocket.setSoTimeout(SOCKET_TIMEOUT);
                
                synchronized (portLock) {
                    port = serverSocket.getLocalPort();
                    portLock.notify();
                }

                // Blocks until the child connects or SOCKET_TIMEOUT expires; a timeout throws and
                // falls through to cleanup.
                socket = serverSocket.accept();
                this.logPage = (AntLogPage)runProcess.getLogPage();

                DataInputStream input =
                    new DataInputStream(socket.getInputStream());
                DataOutputStream output =
                    new DataOutputStream(socket.getOutputStream());

                while (true) {
                    if (serverThread != this) {
                        return;
                    }
                    // Each frame starts with an int code whose values must match those written by
                    // OutOfProcessIDEHook; the rest of the frame depends on the code.
                    int command = input.readInt();
                    switch (command) {
                    case SERVER_COMMAND_MESSAGE:
                        handleMessage(input);
                        break;
                    case SERVER_COMMAND_TASK_MESSAGE:
                        handleTaskMessage(input);
                        break;
                    case SERVER_COMMAND_INPUT_REQUEST:
                        handleInputRequest(input, output);
                        break;
                    }
                }

            } catch (IOException ioe) {
            } finally {
                try {
                    if (socket != null)
                        socket.close();
                } catch (IOException ioe) { }
                try {
                    if (serverSocket != null)
                        serverSocket.close();
                } catch (IOException ioe) { }
                serverSocket = null;
                // Releases startServer if it is still waiting, for example when the socket could
                // not be bound.
                synchronized (portLock) {
                    portLock.notify();
                }
            }
        }

        /**
         * Frame body: an int priority followed by a UTF message; dropped when no log page is
         * available.
         */
        private void handleMessage(DataInputStream input) throws IOException {
            int priority = input.readInt();
            String message = input.readUTF();
            if (logPage != null) {
                logPage.log(priority, message, null, null, 0);
            }
        }

        /**
         * Frame body: task name, file name (empty if unknown), line, priority, then the message,
         * so the log page can link the message to its source location.
         */
        private void handleTaskMessage(DataInputStream input)
            throws IOException {
            String task = input.readUTF();
            String file = input.readUTF();
            int line = input.readInt();
            int priority = input.readInt();
            String message = input.readUTF();
            if (logPage != null) {
                logPage.log(priority, message, task, file, line);
            }
        }

        /**
         * Reads the prompt and a choice count, where a count of 0 means no choice list. The reply
         * is a boolean telling whether an answer exists, followed by the answer in UTF only when
         * it is true.
         */
        private void handleInputRequest
        (DataInputStream input, DataOutputStream output) throws IOException {
            String prompt = input.readUTF();
            int numChoices = input.readInt();
            String[] choices = null;
            if (numChoices > 0) {
                choices = new String[numChoices];
                for (int i = 0; i < numChoices; i++) {
                    choices[i] = input.readUTF();
                }
            }
            String response = inputHandler.getInput(prompt, choices);
            output.writeBoolean(response != null);
            if (response != null) {
                output.writeUTF(response);
            }
        }
    }
}
