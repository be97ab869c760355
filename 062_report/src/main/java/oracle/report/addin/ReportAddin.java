package oracle.report.addin;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.util.Resource;
import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.editor.EditorManager;
import oracle.ide.navigator.NavigatorManager;
import oracle.ide.net.URLFileSystem;
import oracle.ide.print.PrintManager;
import oracle.report.navigatorV2.ReportNavigatorContextMenu;
import oracle.report.navigatorV2.ReportNavigatorManager;
import oracle.report.net.ReportURLFileSystemHelper;
import oracle.report.net.ReportUrlStreamHandlerFactory;

/**
 * Main Class for Report Addin
 *
 */
public class ReportAddin implements Addin, Controller {
    // Use the sqldeveloper user directory
	
    public static final String USER_REPORT_FILE = Resource.raptorUser.getAbsolutePath() + File.separator + "UserReports.xml";

    // Registered report packages (not specific report file)
    private static ArrayList<String> _registeredReportPackages = new ArrayList<String>();

    // Registered reports
    private static ArrayList<URL> _registeredReports = new ArrayList<URL>();


    /**
     * Register the Specific Report File.
     * @param url
     */
    public static synchronized void registerReport(URL url) {
        // Duplicates are kept, so registering the same URL twice lists it twice.
        _registeredReports.add(url);
    }
    
    /**
     * Register the Specific Report File, given as a URL or a file path.
     * @param s
     */
    public static synchronized void registerReport(String s) {
        URL u = null;
        try {
            // s is tried as a URL first. A string with no recognised protocol, such as a plain
            // path, falls through to File.
            u = new URL(s);
        } catch (MalformedURLException e) {
            File f = new File(s);
            try {
                // A relative path is resolved against the working directory when the File becomes
                // a URL.
                u = f.toURL();
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            }
        }
        if ( u != null ) {
            _registeredReports.add(u);
        }
        else {
            // A failure is only logged, so the constructor carries on with the remaining entries.
            System.err.println("Could not add Report:"+s);
        }
    }

    /**
     * Remove the Specifc report
     * @param url
     */
    public static synchronized void unregisterReport(URL url) {
        // If the URL was registered more than once, only the first matching entry is removed.
        _registeredReports.remove(url);
    }

    /**
     * Get the Registered Report Files
     * @return A list of Registered report (URL list)
     */
    public static synchronized ArrayList<URL> getRegisterReport() {
        // Returns the live list rather than a copy, so later register and unregister calls show
        // through it.
        return _registeredReports;
    }

    /**
     * Register the Report Folder (package).
     * @param s
     */
    public static synchronized void registerReportPackage(String s) {
        _registeredReportPackages.add(s);
    }

    /**
     * Remove the specific report folder
     * @param s
     */
    public static synchronized void unregisterReportPackage(String s) {
        _registeredReportPackages.remove(s);
    }

    /**
     * @return A list of Registered Package folder names
     */
    public static synchronized ArrayList<String> getRegisterReportPackages() {
        return _registeredReportPackages;
    }

    /**
     Add the Reports to look for: those listed in the raptor.shared.reports
     system property and those registered as REPORT extensions
     */
    public ReportAddin() {
        if (System.getProperty("raptor.shared.reports") != null) {
                // The property may name several reports separated by ':' or ';'. For example,
                // "a.xml;b.xml" registers two reports.
                String[] reps = splitReports(System.getProperty(("raptor.shared.reports")));
            for (int i = 0; i < reps.length; i++) {
                registerReport(reps[i]);
            }
        }
        // add report extensions
        ArrayList extensions = DBConfig.getInstance().getExtensions("REPORT");
        // Each REPORT extension value is cast to String and treated as a URL or a path.
        for ( int i = 0 ; i < extensions.size() ; i++ ) {
            registerReport((String) extensions.get(i));
        }
    }
    
    /**
     * Splits the list on ':' or ';', keeping a drive letter or URL protocol colon in its entry.
     */
    private static String[] splitReports(String s) {
        ArrayList<String> out = new ArrayList<String>();
        int start = 0, seg = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == ':' && ((i - start == 1 && Character.isLetter(s.charAt(start))) || isProtocol(s.substring(seg, i)))) {
                seg = i + 1;
            } else if (c == ':' || c == ';') {
                out.add(s.substring(start, i));
                start = seg = i + 1;
            }
        }
        out.add(s.substring(start));
        while (!out.isEmpty() && out.get(out.size() - 1).length() == 0) {
            out.remove(out.size() - 1);
        }
        return out.toArray(new String[out.size()]);
    }

    private static boolean isProtocol(String p) {
        try {
            new URL(p + ":");
            return p.length() > 0;
        } catch (MalformedURLException e) {
            return false;
        }
    }

    /**
     * Initialize resources and add the Editors for the ReportNode
     */
    public void initialize() {
        //need this for our custom URLStreamHandler
        URLFileSystem.addURLStreamHandlerFactory(new ReportUrlStreamHandlerFactory());
        // Report URL handling is set up before the navigator and the editor that work on report
        // nodes.
        URLFileSystem.registerHelper("sqldev.reports", new ReportURLFileSystemHelper());
        NavigatorManager repNavMgr = new ReportNavigatorManager();
        repNavMgr.addContextMenuListener(new ReportNavigatorContextMenu(), null);
        repNavMgr.initialize();    
        //register our editor
        EditorManager.getEditorManager().registerDynamic(new ReportEditorAddin());
        //register the print factory for report editors
        PrintManager.getPrintManager().registerDocumentPrintFactory(ReportEditor.class, ReportPrintFactory.class);

    }

    /**
     * This addin claims no actions. Returning false leaves them to other controllers.
     */
    public boolean update(IdeAction ideAction, Context context) {
        return false;
    }

    public boolean handleEvent(IdeAction ideAction, Context context) {
        return false;
    }
}
