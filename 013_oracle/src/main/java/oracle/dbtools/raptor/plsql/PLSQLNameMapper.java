/*
 * For editors opened on a database URL, sets the context property "selectedURL" each time the view
 * is activated. Its value is a file URL named after the database object with a ".sql" suffix. The
 * directory comes from a static field that all instances share; the first activation in the
 * process fills it with the user's home directory.
 */
package oracle.dbtools.raptor.plsql;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.net.URL;

import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.view.ViewEvent;
import oracle.ide.view.ViewListener;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.plugins.EditorPlugin;

public class PLSQLNameMapper implements EditorPlugin {
    /**
     * Static, so every editor uses the same directory; nothing in this class resets it once it is
     * set.
     */
    private static URL lastLocation = null; 
    public PLSQLNameMapper() {
    }

    public void deinstall(BasicEditorPane basicEditorPane) {
    }

    public void install(BasicEditorPane basicEditorPane) {
        final CodeEditor parent = CodeEditor.getCodeEditor(basicEditorPane);
        // Editors not on a database URL get no listener, so the property is never set for them.
        if (DBURLFormatHelper.isDBURL(parent.getContext().getNode().getURL())){            
        parent.addViewListener(new ViewListener(){

                @Override
                public void viewActivated(ViewEvent e) {
                    // Any exception, such as a malformed URL, is swallowed, and "selectedURL"
                    // keeps whatever value it had before.
                    try{
                        String ret = null;
                        if (lastLocation == null) {
                            File f = new File(System.getProperty("user.home"));                            
                            lastLocation = f.toURL();
                        }
                        // The URL is built by plain string joining: the directory URL, a slash,
                        // the object name taken from the database URL, then ".sql".
                        ret = lastLocation.toString() +"/" +DBURLFormatHelper.getName(parent.getContext().getNode().getURL())+".sql";
                        
                        URL url = new URL(ret);
                        parent.getContext().setProperty("selectedURL",url);
                    }catch (Exception ex) {
                    }
                }

                @Override
                public void viewClosed(ViewEvent e) {
                }

                @Override
                public void viewDeactivated(ViewEvent e) {
                }
            });
        }        
    }

    public void propertyChange(PropertyChangeEvent et) {
    }
}
