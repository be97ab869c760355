package oracle.ideimpl.shell;

import java.awt.Frame;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeEvent;
import oracle.ide.IdeListener;
import oracle.ide.IdeMainWindow;
import oracle.ide.ProductInformation;
import oracle.ide.cmd.OpenCommand;
import oracle.ide.config.FileAssociations;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.natives.registry.Registry;
import oracle.ide.natives.registry.RegistryException;
import oracle.ide.natives.registry.RegistryKey;
import oracle.ide.net.URLFactory;
import oracle.ide.resource.IdeArb;
import oracle.javatools.data.HashStructure;

/**
 * ShellIntegration
 * <p/>
 * Performs integration with the Windows shell: registers file type associations
 * for the product and opens files passed in through shell commands in this
 * instance of the IDE.
 */
public class ShellIntegration implements Addin
{
    /**
     * The whole command must match. Open("C:\a.java") and Open(("C:\a.java")) both yield
     * C:\a.java. The greedy group runs from the first quote to the last.
     */
    private static final String OPEN_COMMAND = "Open\\(\\(?\"(.*)\"\\)\\)?";

    /**
     * runCommand reads and writes these only inside invokeLater. This keeps the check and the
     * queueing together on the event dispatch thread.
     */
    private static boolean isMainWindowOpen = false;
    private static LinkedList commandQueue = new LinkedList();
    /**
     * Assigned by getCurrentUserKey. isFileTypeDefined and addFileTypeKeys use it, so that call
     * must come first.
     */
    private static Registry registry;

    /**
     * Runs the specified command.
     *
     * @param command the command to run.
     */
    public static void runCommand(final String command)
    {
        // Commands that arrive before the main window opens are queued instead of being lost.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // Run it now if the main window exists otherwise add it to the
                // command queue.
                if (isMainWindowOpen)
                    processCommand(command);
                else
                    commandQueue.add(command);
            }
        });
    }

    /**
     * Performs the initialize here.
     */
    public void initialize()
    {
        // Only run shell integration if we have a UI.
        if (Ide.getIdeArgs().getCreateUI())
        {
            // Only enabled when the system property is set
            if (System.getProperty("ide.shell.enableFileTypeAssociation") != null)
        {
                // Listen for mainWindowOpened and handle all pending commands
                // and anything else we need to do.
                Ide.addIdeListener(new IdeListener()
                {
                    public void addinsLoaded(IdeEvent e)
                    {}

                    // This listener is only registered with a UI and the system property set.
                    // Otherwise processQueue never runs, and queued commands stay queued.
                    public void mainWindowOpened(IdeEvent e)
                    {
                        ProductInformation productInfo =
                            ProductInformation.getProductInformation();
                        
                        String productName = productInfo.getShortName();

                        ArrayList<String> suffixes = new ArrayList<String>();
                        ArrayList<String> labels = new ArrayList<String>();

                        // Suffix and label are added in pairs, so both lists share indexes.
                        // Missing values are added as null.
                        List fileAssocs = productInfo.getHashStructure().getAsList("file-association");
                        
                        if (fileAssocs != null && fileAssocs.size() > 0)
                        {
                            for (Object o : fileAssocs)
                            {
                                HashStructure hash = (HashStructure) o;
                                
                                suffixes.add(hash.getString("suffix"));
                                labels.add(hash.getString("label"));
                            }
                        }

                        // The dialog only appears when at least one suffix is configured. Queued
                        // commands are opened after it closes, whether or not it was shown.
                        if (suffixes.size() > 0)
                        {
                        showConfigurationDialog(productName, suffixes, labels);
                        }
                        processQueue(); // Finally process the queue.
                    }


                    public void mainWindowClosing(IdeEvent e) {}
            });
        }
    }
    }


    /**
     * Return whether this Addin can be shutdown.
     *
     * @return boolean
     */
    public boolean canShutdown() { return true; }

    /**
     * Shows the dialog to configure the file type associations with
     * the environment.
     *
     * @param productName the product name
     * @param suffixes the suffixes that could be associated
     * @param labels the labels for the associated suffixes
     */
    private void showConfigurationDialog(String productName, ArrayList<String> suffixes, ArrayList<String> labels)
    {
        if (System.getProperty("ide.shell.enableFileTypeAssociation") != null)
        {
            // This call also creates the registry field. Null means native registry access failed,
            // and nothing is registered.
            if (getCurrentUserKey() != null)
            {
                // Only the first suffix is checked. If it is already defined, none of the suffixes
                // are registered or offered.
                if (productName != null)
                {
                    // Only the first time, when the file type is not yet defined
                    if (!isFileTypeDefined(productName, suffixes.get(0)))
                    {
                        // Add the file type keys
                        addFileTypeKeys(productName, suffixes);

                        // With -nonag the keys are still written, and only the dialog is skipped.
                        if (!Ide.getIdeArgs().hasArg("-nonag"))
                        {
                            new ConfigureFileAssociationsDialog(productName, suffixes, labels);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns whether the specified file type is already defined
     *
     * @param productName the product name
     * @param suffix the suffix to check
     * @return true if already defined, false otherwise
     */
    private boolean isFileTypeDefined(String productName, String suffix)
    {
        boolean idIsDefined = false;
        // Product "Ide" with suffix ".java" gives the key "Ide.javaFile".
        String keyName = productName + suffix + "File";

         try
         {
             RegistryKey root = registry.getClassesRootKey();
             RegistryKey key = root.openKey(keyName, 983103L);
             // Any RegistryException while opening is treated as not defined.
             if (key != null)
             {
               idIsDefined = true;
                key.close();
             }
         }
         catch (RegistryException e1) // The key could not be opened
         {}

        return idIsDefined;
    }

    /**
     * Adds the keys for handling the files types, both under
     * HKLM\SOFTWARE\Classes and under HKCR.
     *
     * @param productName the product name
     * @param suffixes the suffixes to register
     */
    private void addFileTypeKeys(String productName, ArrayList<String> suffixes)
    {
        // An exe path of C:\ide\ide.exe gives "C:\ide\ide.exe" "%1". The shell replaces %1 with
        // the file path, and the quotes keep paths with spaces intact.
        String data = "\"" + FileAssociations.getExePathName() + "\"" + " \"%1\"";

        // Any exception ends the loop silently. Suffixes after the failing one are not written.
        try
        {
            RegistryKey lroot = registry.getLocalMachineKey();
            RegistryKey croot = registry.getClassesRootKey();

            for (int i = 0; i < suffixes.size(); i++)
            {
                String prefix = "SOFTWARE\\Classes\\";
                // For example, Ide.javaFile\Shell\Open\Command, written under both HKLM
                // SOFTWARE\Classes and HKCR.
                String keyName = productName + suffixes.get(i) + "File\\Shell\\Open\\Command";

                //HKLM SOFTWARE key
                RegistryKey key = lroot.createKey(prefix + keyName, false, 131078L);
                
                if (key != null)
                {
                    // The empty value name sets the default value of the Command key.
                    key.setExpandedStringValue("", data);
                    key.close();
                }

                // HKCR key
                key = croot.createKey(keyName, false, 131078L);
                
                if (key != null)
                {
                    key.setExpandedStringValue("", data);
                    key.close();
                }
            }
        }
        catch (Exception e)
        {}
    }

    /**
     * Performs the shutdown here.
     */
    public void shutdown()
    {}

    /**
     * Create a Registry object if-and-only if native code is available.
     *
     * @return RegistryKey
     */
    private static RegistryKey getCurrentUserKey()
    {
        // A new Registry replaces the field on every call.
        try
        {
            // Can throw an UnsatisfiedLinkError
            registry = new Registry();
            return registry.getCurrentUserKey();
        }
        catch (Exception e)
        {}
        catch (UnsatisfiedLinkError e)
        {}

        // Reached when the native library is missing or the registry throws.
        return null;
    }

    /**
     * Processes the command queue
     */
    private void processQueue()
    {
        // The flag is set before draining, so later runCommand calls open files directly instead
        // of queueing.
        isMainWindowOpen = true;

        Iterator iterator = commandQueue.iterator();

        while (iterator.hasNext())
        {
            String command = (String)iterator.next();
            processCommand(command);
        }

        commandQueue.clear();
    }

    /**
     * Processes the specified command.
     *
     * @param command the command
     */
    private static void processCommand(String command)
    {
        Pattern pattern = Pattern.compile(OPEN_COMMAND);
        Matcher matcher = pattern.matcher(command);

        // Commands that do not match are ignored.
        if (matcher.matches())
            openFile(matcher.group(1));
    }

    /**
     * Opens the specified file in the main IDE window.
     *
     * @param file the file to open
     */
    private static void openFile(String file)
    {
        IdeMainWindow mw = Ide.getMainWindow();
        int state = mw.getExtendedState();

        // Only the iconified bit is cleared, so other state is kept. ICONIFIED plus MAXIMIZED_BOTH
        // becomes MAXIMIZED_BOTH.
        if ((state & Frame.ICONIFIED) != 0)
            mw.setExtendedState(state & ~Frame.ICONIFIED);

        mw.toFront();
        URL url = URLFactory.newFileURL(file);

        try
        {
            // Failures while finding or opening the node are reported to the user.
            Node node = NodeFactory.findOrCreate(url);
            OpenCommand cmd = new OpenCommand();
            cmd.setContext(Context.newIdeContext(node));
            cmd.openURL(url);
        }
        catch (Exception ioe)
        {
            JOptionPane.showMessageDialog(mw, IdeArb.format(IdeArb.OPEN_FILE_ERROR, file),
                IdeArb.getString(IdeArb.OPEN_FILE_ERROR_TITLE), JOptionPane.ERROR_MESSAGE);
        }
    }
}
