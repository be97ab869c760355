/*
 * Wraps Swing panels in IDE dialogs, opens database navigator nodes for editing, copies text to
 * the system clipboard, adds titled borders, and keeps a component's font in step with the code
 * editor's font settings. The single-page dialog overloads all end in the five-argument
 * showPanelAsDialog. The tabbed overloads end in one of two six-argument methods that differ only
 * in the button mask. Those methods build a JEWTDialog through OnePageWizardDialogFactory, attach
 * any listener given, size the dialog, center it on the IDE main window and show it.
 * addFontListener applies the saved editor font once and then follows later font changes through a
 * listener on EditorProperties.
 */
package oracle.dbtools.raptor.utils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.help.HelpProvider;
import oracle.bali.ewt.help.HelpUnavailableException;
import oracle.dbtools.raptor.controls.CustomTabbedPane;
import oracle.dbtools.raptor.navigator.impl.DatabaseNode;
import oracle.ide.AddinManager;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.CodeEditorAddin;
import oracle.ide.ceditor.options.FontSizeOptions;
import oracle.ide.config.ClientSetting;
import oracle.ide.controls.WaitCursor;
import oracle.ide.db.dialogs.DBEditorFactory;
import oracle.ide.db.dialogs.DBEditorFactoryRegistry;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenEditorOptions;
import oracle.ide.help.HelpSystem;
import oracle.ide.model.Node;
import oracle.ide.model.UpdateMessage;
import oracle.ide.util.IdeUtil;
import oracle.javatools.db.DBObjectChange;
import oracle.javatools.db.Database;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.SchemaObjectListener;
import oracle.javatools.editor.EditorProperties;

public class UIUtils {

    /**
     * Modal dialog with button mask 14, the same mask the tabbed variant without a suffix uses.
     */
    public static void showPanelAsDialog(JPanel panel, String title, ActionListener listener){ 
        showPanelAsDialog(panel, title, listener, 14, true);
    }
    /**
     * Same as above, but the caller chooses whether the dialog is modal.
     */
    public static void showPanelAsDialog(JPanel panel, String title, ActionListener listener, boolean modal){ 
        showPanelAsDialog(panel, title, listener, 14, modal);
    }
    
    /**
     * Passes no help provider, so the full overload installs its fallback that shows help for the
     * active tab.
     */
    public static void showPanelAsTabbedDialog(JPanel[] panel, String[] title, String dialogTitle, ActionListener listener){       
        showPanelAsTabbedDialog(panel,title,dialogTitle,listener,null, null);
    }
    /**
     * Same defaults as above, but the dialog gets button mask 28 instead of 14.
     */
    public static void showPanelAsTabbedDialog2(JPanel[] panel, String[] title, String dialogTitle, ActionListener listener){       
        showPanelAsTabbedDialog2(panel,title,dialogTitle,listener,null, null);
    }
    /**
     * Uses a caller-supplied help provider and no tab change listener.
     */
    public static void showPanelAsTabbedDialog(JPanel[] panel, String[] title, String dialogTitle, ActionListener listener, HelpProvider provider){

        showPanelAsTabbedDialog(panel,title,dialogTitle,listener,provider,null);
    }

    /**
     * Panels and titles are paired by index, so title must have at least as many entries as panel
     * or the loop throws ArrayIndexOutOfBoundsException; an empty panel array gives a dialog with
     * no tabs.
     */
    public static void showPanelAsTabbedDialog(JPanel[] panel, String[] title, String dialogTitle, ActionListener listener, HelpProvider provider, ChangeListener chgListener){
        CustomTabbedPane tabbed = new CustomTabbedPane();

        for (int i = 0; i< panel.length; i++){
            // Replaces any border the panel already had with an etched border.
            panel[i].setBorder(BorderFactory.createEtchedBorder());
            tabbed.addTab((Icon)null, title[i], panel[i]);
        }
        // The tab pane carries the help provider as the "JEWT.HelpProvider" client property, so a
        // supplied provider takes the place of the fallback.
        if (provider != null)
            tabbed.putClientProperty("JEWT.HelpProvider", provider);
        else 
        {
            HelpProvider help = new HelpProvider() {
                public void showHelp(Component component) throws HelpUnavailableException {
                    // The panel is looked up when help is requested, not when the provider is
                    // built, so help follows whichever tab is selected at that moment.
                    HelpSystem.getHelpSystem().showHelp((JComponent)tabbed.getActivePanel());
                }
            };
            tabbed.putClientProperty("JEWT.HelpProvider", help);            
        }
        JEWTDialog dlg = OnePageWizardDialogFactory.createJEWTDialog(tabbed, null, dialogTitle, 14);
        if (listener != null)
            dlg.addActionListener(listener);
        // The change listener is attached after all tabs are added, so adding the tabs fires no
        // events to it.
        if (chgListener != null)
            tabbed.addChangeListener(chgListener);
        dlg.setSize(600,300);
        // pack() resizes the dialog to its contents' preferred sizes after the 600x300 request.
        dlg.pack();
        dlg.setPreferredSize( tabbed.getPreferredSize());
        IdeUtil.centerWindow(Ide.getMainWindow(), dlg);
        dlg.setVisible( true );
    }
    /**
     * Identical to the six-argument showPanelAsTabbedDialog except for button mask 28 on the
     * dialog.
     */
    public static void showPanelAsTabbedDialog2(JPanel[] panel, String[] title, String dialogTitle, ActionListener listener, HelpProvider provider, ChangeListener chgListener){
        CustomTabbedPane tabbed = new CustomTabbedPane();

        for (int i = 0; i< panel.length; i++){
            panel[i].setBorder(BorderFactory.createEtchedBorder());
            tabbed.addTab((Icon)null, title[i], panel[i]);
        }
        if (provider != null)
            tabbed.putClientProperty("JEWT.HelpProvider", provider);
        else 
        {
            HelpProvider help = new HelpProvider() {
                public void showHelp(Component component) throws HelpUnavailableException {
                    HelpSystem.getHelpSystem().showHelp((JComponent)tabbed.getActivePanel());
                }
            };
            tabbed.putClientProperty("JEWT.HelpProvider", help);            
        }
        JEWTDialog dlg = OnePageWizardDialogFactory.createJEWTDialog(tabbed, null, dialogTitle, 28);
        if (listener != null)
            dlg.addActionListener(listener);
        if (chgListener != null)
            tabbed.addChangeListener(chgListener);
        dlg.setSize(600,300);
        dlg.pack();
        dlg.setPreferredSize( tabbed.getPreferredSize());
        IdeUtil.centerWindow(Ide.getMainWindow(), dlg);
        dlg.setVisible( true );
    }
    
    public static void showPanelAsDialog(JPanel panel, String title, ActionListener listener, int buttonMask){ 
        showPanelAsDialog(panel, title, listener, buttonMask, true);
    }
    /**
     * The dialog is padded to the panel's preferred size plus 150 wide and 100 high; a panel that
     * prefers 400x200 gives a 550x300 dialog.
     */
    public static void showPanelAsDialog(JPanel panel, String title, ActionListener listener, int buttonMask, boolean modal){     
        Dimension d=panel.getPreferredSize();
        d.setSize(d.getWidth()+150, d.getHeight() + 100); 
        JEWTDialog dlg = OnePageWizardDialogFactory.
          createJEWTDialog(panel, null, title,buttonMask); 
        if (listener != null)
            dlg.addActionListener(listener);
        // When modal is true, setVisible(true) below blocks the calling thread until the dialog
        // closes.
        dlg.setModal(modal);
        
        // Both preferred size and actual size are set, so the dialog opens at the padded size.
        dlg.setPreferredSize(d);        
        dlg.setSize(d);
        IdeUtil.centerWindow(Ide.getMainWindow(), dlg);
        dlg.setVisible( true );    
    }
    
    /**
     * The clipboard owner is null, so nothing is told when other content later replaces this text.
     */
    public static void setClipboard(String text){
        StringSelection ss = new StringSelection(text);
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss, null);
    }
    
    /**
     * Looks up an editor factory for the node's database and object type, and lets that factory
     * edit the node's schema object.
     */
    public static void editNodeWizard(final DatabaseNode node){
        Context ctx=Context.newIdeContext(node);

        // wrap the node
        final DBObject dbo = new DBObject((Node) node);

        // get oracle.javatools.db.SchemaObject
        final SchemaObject obj=dbo.getSchemaObject();
        ctx.setProperty("ParentObject", obj);

        Database db=dbo.getDatabase();
        String type=dbo.getObjectType();
        // A null factory, or a null schema object below, means the method returns without opening
        // anything.
        DBEditorFactory factory=DBEditorFactoryRegistry.getCreateFactory(db, type);
        
        if (factory!=null){
          dbo.getNode().getURL();
          if (obj!=null){
            // refresh the navigator node while the editor changes the object
            SchemaObjectListener l=new SchemaObjectListener(){
              public void schemaObjectUpdated(DBObjectChange change) {
                  DatabaseNode node=(DatabaseNode) dbo.getNode();
                 UpdateMessage.fireStructureChanged(node);
              }
          };
           // The listener is registered only for the span of the editDBObject call and is removed
           // as soon as that call returns.
           obj.addObjectListener(l);
           factory.editDBObject(obj, db);
           obj.removeObjectListener(l);
          }
        }
    }

    /**
     * Opens the node in the IDE editor manager with option flags 1 and shows the wait cursor while
     * the editor opens.
     */
    public static void editNode(final DatabaseNode node){
        Context context = Context.newIdeContext(node);
        OpenEditorOptions openEditorOptions = new OpenEditorOptions( context );
        openEditorOptions.setFlags( 1 );
        WaitCursor waitCursor = Ide.getWaitCursor();
        try{
            waitCursor.show( 0 );
            EditorManager.getEditorManager().openEditor( openEditorOptions );
        }finally{
            // Hidden in finally, so the wait cursor goes away even when openEditor throws.
            waitCursor.hide();
        }           
    }
    
    public static void makeTitledBorder(JComponent component, String title) {
        TitledBorder titledBorder = new TitledBorder(title);
        component.setBorder(titledBorder);
    }

    /**
     * Copies the code editor's saved font family and size onto comp, then keeps comp's font in
     * step with later editor font changes.
     */
    public static void addFontListener(Component comp) {
        final Component textComp = comp;
        
        // Font settings are read from the code editor addin's client settings. When
        // "FontSizeOptions" is absent, comp keeps its own font until the first change event.
        final ClientSetting settings=ClientSetting.findOrCreate(AddinManager.getAddinManager().getExtensionIDForAddin(CodeEditorAddin.class));
        FontSizeOptions fontSizeOptions = (FontSizeOptions)settings.getData("FontSizeOptions");
        if(fontSizeOptions != null){
            // Only family and size are taken from the settings; the style is always plain.
            Font f = new Font( fontSizeOptions.getFontFamily(), Font.PLAIN,fontSizeOptions.getFontSize());
            comp.setFont(f);
        }

        // The listener is registered on the shared EditorProperties object and holds a reference
        // to comp.
        EditorProperties.getProperties().addPropertyChangeListener(new PropertyChangeListener() {
                
                public void propertyChange(PropertyChangeEvent evt) {
                        // Size and family events each change one part of the font and keep the
                        // other part from comp's current font; for example, a size event of 14 on
                        // a Monospaced 12 font gives plain Monospaced 14.
                        if(evt.getPropertyName() == "editor-font-size" || evt.getPropertyName() == "editor-font-family" || evt.getPropertyName() == "editor-font"){
                            String newFamily = null;
                            String newFont = null;
                            int newSize = 10 ;
                            if(evt.getPropertyName() == "editor-font-size"){
                                // The new value is unboxed from Integer, so a value of any other
                                // type fails with ClassCastException.
                                newSize = (Integer)evt.getNewValue();
                            }else{
                                newSize = textComp.getFont().getSize();
                            }
                            if(evt.getPropertyName() == "editor-font-family"){
                                newFamily = (String)evt.getNewValue();
                            }else{
                                newFamily = textComp.getFont().getFamily();
                            }
                            
                            Font f = null;
                            if(evt.getPropertyName() == "editor-font"){
                                // An "editor-font" event supplies a whole Font, which is used as
                                // is with its own style.
                                f = (Font)evt.getNewValue();
                            }else{
                                f = new Font(newFamily, Font.PLAIN, newSize);
                            }
                            textComp.setFont(f);
                        }
                }
            });
    }

}
