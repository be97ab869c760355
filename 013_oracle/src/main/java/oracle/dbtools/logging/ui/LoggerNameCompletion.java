/*
 * Supplies completion for a text field from the logger names registered with the java.util.logging
 * LogManager. getInsightData offers every name that starts with the text before the caret, and
 * completeInsight replaces the whole field with the chosen name. handlesInsight and
 * isAutoPopupChar both return true, so the list is offered at any position and after any typed
 * character.
 */
package oracle.dbtools.logging.ui;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ListCellRenderer;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import oracle.javatools.controls.completionfield.FieldInsightProvider;

public class LoggerNameCompletion implements FieldInsightProvider {
    private Logger logger = Logger.getLogger(this.getClass().getName());
    private DefaultListCellRenderer _renderer;
    
    public void completeInsight(Document doc, int pos, Object insightObject) {
        try {
            // Clears the full text, not only the part before the caret, so text after the caret is
            // replaced as well.
            doc.remove(0, doc.getLength());
            doc.insertString(0, (String)insightObject, null);
        } catch (BadLocationException e) {
            logger.log(Level.SEVERE,"Could not Complete",e);
        }
    }

    public ListCellRenderer getCellRenderer() {
        // The renderer is created on first use and reused on every later call.
        if(_renderer == null){
            _renderer = new DefaultListCellRenderer();
        }
        return _renderer;
    }

    public Object[] getInsightData(Document doc, int pos) {
        ArrayList<String> names = new ArrayList<String>();
        Enumeration<String> en = LogManager.getLogManager().getLoggerNames();
        String stub = null;
        try {
            stub = doc.getText(0, pos); 
        } catch (BadLocationException e) {
            logger.log(Level.SEVERE, "Could get Complete", e);
        }
        while(en.hasMoreElements()){
            String name = en.nextElement();
            // An empty stub matches every name.
            if(name.startsWith(stub)){
                names.add(name);
            }
        }
        
        // Names come back in the LogManager's enumeration order, unsorted.
        return names.toArray();
    }

    public boolean handlesInsight(Document doc, int pos) {
        return true;
    }

    public boolean isAutoPopupChar(char c) {
        return true;
    }

}
