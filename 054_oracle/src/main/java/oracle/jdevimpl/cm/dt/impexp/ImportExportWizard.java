/*
 * Runs a one-page dialog where the user picks a file and a set of connections, then either writes
 * those connections to the file or copies them from the file into the shared connection manager.
 * invoke builds the panel and, for export only, a listener that checks the chosen file when the
 * dialog closes. Once the dialog returns ok, _importExport does the transfer, and _isStringInArray
 * supports its name-clash check on import. Any mode string other than EXPORT is treated as import
 * throughout.
 */
package oracle.jdevimpl.cm.dt.impexp;

import java.awt.Component;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import oracle.ide.Ide;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionManager;
import oracle.jdeveloper.cm.DefaultConnectionStore;
import oracle.jdeveloper.cm.WritableConnectionStore;
import oracle.jdeveloper.cm.dt.ConnectionArb;

/**
 * Dialog created by calling ImportExportWizard.invoke() will 
 * take File and Connection names from the user, which might
 * be to import connections from a file or export connections
 * to a file.
 */
public class ImportExportWizard {
    /**
     * Mode values are compared with equals, so any other string, null included, selects import in
     * both the panel and the transfer.
     */
    public static final String IMPORT = "IMPORT";
    public static final String EXPORT = "EXPORT";

    public ImportExportWizard() {
    }

    /**
     * Shows the dialog for connection type cType and performs the transfer if the dialog was
     * accepted. It returns true whether the user cancelled, the transfer failed or it succeeded,
     * so the result does not tell these apart.
     */
    public static boolean invoke(String cType, String mode) { 
     
        // so, bring up a dialog, and collect the data
        String title = EXPORT.equals(mode) ? 
            ConnectionArb.getString(ConnectionArb.EXPORT_TITLE) :
            ConnectionArb.getString(ConnectionArb.IMPORT_TITLE);
         
        // The panel is final so the anonymous listener below can read the chosen file from it at
        // close time.
        final ImportExportPanel comp = new ImportExportPanel();
        comp.setConnectionClass(cType);

        comp.setMode(EXPORT.equals(mode) ? EXPORT : IMPORT);
        // The default focus is taken before the dialog runs and is handed to runDialog as the
        // component to focus first.
        Component defComp = comp.getDefaultFocus();
        
        // when exporting, we validate that the file can
        // indeed be written to
        VetoableChangeListener vetoListener = null;

        // On import the listener stays null, so nothing checks the file when the dialog closes.
        if (EXPORT.equals(mode)) 
            vetoListener = new VetoableChangeListener() {
                public void vetoableChange(PropertyChangeEvent pce) 
                throws PropertyVetoException {
                    // Only a change of the closed property to TRUE is checked. Throwing
                    // PropertyVetoException rejects that close, so the user can pick another file.
                    if ("closed".equals(pce.getPropertyName()) &&
                        Boolean.TRUE.equals(pce.getNewValue())) {
                     
                        // if we are here, it means they hit finish. Check the file
                        URL file = comp.getSelectedURL();
                     
                        // can we open it?
                        if (URLFileSystem.isDirectoryPath(file)) {
                            // A directory path is refused outright, before the XML filter or the
                            // existence check runs.
                            MessageDialog.error(comp,
                                                ConnectionArb.format(ConnectionArb.IMPEXP_NEED_FILE_ERROR, URLFileSystem.getPlatformPathName(file)),
                                                ConnectionArb.getString(ConnectionArb.IMPEXP_BAD_FILE_TITLE),
                                                null);
                            throw new PropertyVetoException("no", pce);
                        }
                     
                        else if (!ImportExportPanel.XML_FILTER.accept(file)) {
                            // A file that XML_FILTER does not accept is refused with the bad-file
                            // message.
                            MessageDialog.error(comp,
                                                ConnectionArb.format(ConnectionArb.IMPEXP_BAD_FILE_ERROR, URLFileSystem.getPlatformPathName(file)),
                                                ConnectionArb.getString(ConnectionArb.IMPEXP_BAD_FILE_TITLE),
                                                null);
                            throw new PropertyVetoException("bogus", pce);
                        }
                        else if (URLFileSystem.exists(file)) {
                            // An existing file needs confirmation, and declining vetoes the close.
                            // Accepting falls through to the write test below, as a new file does.
                            if (!MessageDialog.confirm(comp,
                                                       ConnectionArb.format(ConnectionArb.IMPEXP_EXISTING_FILE_WARNING, URLFileSystem.getPlatformPathName(file)),
                                                       ConnectionArb.getString(ConnectionArb.IMPEXP_EXISTING_FILE_TITLE),
                                                       null, true))
                                                       throw new PropertyVetoException("no", pce);
                        }
                     
                        // Can we write to it?
                        OutputStream os= null;
                        // Opening an output stream and closing it at once probes whether the file
                        // can be written. This creates or opens the file before any connection is
                        // exported.
                        try {
                            os = URLFileSystem.openOutputStream(file);
                            os.close();
                        }
                        catch (IOException ex) {
                            // Newlines in the exception text are turned into spaces so the message
                            // is a single line inside the formatted error.
                            String msg = ex.getLocalizedMessage().replace('\n', ' ');
                            MessageDialog.error(comp,
                                                ConnectionArb.format(ConnectionArb.IMPEXP_ERROR_CREATING_FILE, msg),
                                                ConnectionArb.getString(ConnectionArb.IMPEXP_EXISTING_FILE_TITLE),
                                                null);
                            throw new PropertyVetoException("bogus", pce);
                        }
                    }
                }
            };

        // Blocks until the dialog closes; ok is true when the dialog was accepted, which on export
        // also means the listener let the close through.
        boolean ok = OnePageWizardDialogFactory.runDialog(comp,
                                                          defComp,
                                                          title,
                                                          7,
                                                          vetoListener);
         
        // A cancelled dialog skips the transfer entirely.
        if (ok) {
            _importExport(comp.getSelectedURL(),
                          comp.getSelectedValues(), mode);
        }
            
        return true;
    }
     
    /**
     * Does nothing when no connections are selected. Export looks up each selected value by its
     * toString and writes the descriptors through the shared manager's store. Import reads the
     * file through a second manager and copies the chosen descriptors into the shared one. Errors
     * are shown in an exception dialog rather than thrown, and every path returns true.
     */
    private static boolean _importExport(URL file, Object[] selectionArr, String mode) {
        ConnectionManager importManager = null;
     
        // assuming something is selected
        if (selectionArr.length > 0) {
            // get a platform path name for the connection store
            String fileName = URLFileSystem.getPlatformPathName(file);
            // The shared manager is the source of descriptors on export and the destination on
            // import.
            ConnectionManager cm = ConnectionManager.getInstance();

            if (EXPORT.equals(mode)) {
                try {
                    // Descriptors are collected in the same order as the selected values.
                    List selection = new ArrayList();
                    for (int i = 0; i < selectionArr.length; i++) {
                        selection.add
                            (cm.getConnectionDescriptor(selectionArr[i].toString()));
                    }
                    
                    WritableConnectionStore wcs =
                        cm.getConnectionStore();
                    // Writes all the collected descriptors to the file in one call; an exception
                    // here goes to the catch below, and the success message is not shown.
                    wcs.write(fileName, selection, false);
                    MessageDialog.information(null,
                                              ConnectionArb.format(ConnectionArb.IMPEXP_EXPORT_SUCCESS_TEXT, fileName),
                                              ConnectionArb.getString(ConnectionArb.IMPEXP_EXPORT_SUCCESS_TITLE), null);
                    return true;
                }
                catch (Exception ex) {
                    ExceptionDialog.showExceptionDialog((Window)null, 
                                                        ex,
                                                        ConnectionArb.getString(ConnectionArb.IMPEXP_EXPORT_FAILURE));
                }
            }
            else {
                // Import   
                DefaultConnectionStore dc = new DefaultConnectionStore(fileName, true);
                     
                // The file is read through importManager, whose store is set to the file; cm's
                // store is not changed here.
                importManager = ConnectionManager.getPrivateInstance();
                importManager.setConnectionStore(dc);
                // The connection-types resource is set before any descriptor is read from the
                // imported store.
                importManager.setConnectionTypesProperties("JDevConnectionTypes.properties");

                try {
                    // for each selected item, load the descriptor from the import
                    // store and install it in the standard one 
                            
                    String[] existingNames = cm.getConnectionNames();
                            
                    for (int i = 0; i < selectionArr.length; i++) {
                        boolean okToAdd = true;
                                
                        // Import expects each selected value to be a String; any other type fails
                        // the cast and lands in the catch below.
                        ConnectionDescriptor descriptor =
                            importManager.getConnectionDescriptor
                            ((String)selectionArr[i]);
                                
                                
                        // to avoid confusion, we check for pre-existing ones
                        // and let the user decide whether to overwrite them
                        if (_isStringInArray((String)selectionArr[i], existingNames)) {
                            // A name that clashes with an existing connection, ignoring case, asks
                            // the user whether to replace it.
                            int answer = 
                                JOptionPane.showConfirmDialog(Ide.getMainWindow(),
                                                              ConnectionArb.format(ConnectionArb.CONFIRM_REPLACE_CTN, (String)selectionArr[i]),
                                                              ConnectionArb.getString(ConnectionArb.IMPEXP_IMPORT_WARNING_TITLE),
                                                              JOptionPane.YES_NO_OPTION);
                                    
                            // Anything but No counts as yes: closing the dialog returns
                            // CLOSED_OPTION (-1), which differs from NO_OPTION (1), so the
                            // connection is still replaced.
                            okToAdd = (answer != JOptionPane.NO_OPTION);
                        }
                                
                        // The descriptor is stored under its own connection name. Descriptors
                        // added before a later exception stay added.
                        if (okToAdd)
                            cm.putConnectionDescriptor
                                (descriptor.getConnectionName(), descriptor);
                    }
                            
                    return true;
                }
                        
                catch (Exception ex) {
                    ExceptionDialog.showExceptionDialog((Window)null, 
                                                        ex,
                                                        ConnectionArb.getString(ConnectionArb.IMPEXP_EXPORT_FAILURE));
                }
            }
        }
        return true;
    }
           
    /**
     * Case-insensitive linear search that stops at the first hit. For example, "hr" against {"HR",
     * "SCOTT"} matches at index 0 and returns true. An empty array returns false.
     */
    private static boolean _isStringInArray(final String stringToFind, 
                                            final String[] array) {
        boolean content = false;

        for (int i = 0; i < array.length; i++) {
            if (stringToFind.equalsIgnoreCase(array[i]))  {
                content = true;
                break;
            }
        }
     
        return content;
    }
}
