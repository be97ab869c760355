/*
 * While installed, it adds a tooltip provider to the hosting code editor and removes it on
 * deinstall. For the hovered offset it prefers the PL/SQL error text from HighlightEditorPlugin.
 * Otherwise it returns the Query's local identifier type, which may be null.
 */
package oracle.dbdev.phighlight;

import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

import oracle.dbdev.plscope.Query;
import oracle.ide.ceditor.CEToolTipProvider;
import oracle.ide.ceditor.CodeEditor;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.plugins.EditorPlugin;

public class TooltipPlugin implements EditorPlugin
{
    private HighlightEditorPlugin h;
    private Query plscopeQuery;


    
    public TooltipPlugin(HighlightEditorPlugin he, Query q)
    {
      h = he;
      plscopeQuery = q;
    }
    
     /**
      * The same provider instance is added in install and removed in deinstall, so removal finds
      * the registered one.
      */
     CEToolTipProvider provider = new CEToolTipProvider()
     {
        public String getToolTipText(CodeEditor codeEditor, MouseEvent mouseEvent, int offset)
        {
          String msg1 = h.getToolTipText(offset);
          // Both lookups run on every call, even when the error message wins.
          String msg2 = plscopeQuery.getLocalIdentifierType(offset);
          
          if( msg1 != null )
            return msg1;
        
          return msg2;
        }
     };
     

     public void deinstall(BasicEditorPane basicEditorPane)
     {
             CodeEditor parent = CodeEditor.getCodeEditor(basicEditorPane);
             parent.removeCEToolTipProvider(provider);
     }

     public void install(BasicEditorPane basicEditorPane)
     {
             CodeEditor parent = CodeEditor.getCodeEditor(basicEditorPane);
             parent.addCEToolTipProvider(provider);
     }

     public void propertyChange(PropertyChangeEvent et)
     {
     }
}
