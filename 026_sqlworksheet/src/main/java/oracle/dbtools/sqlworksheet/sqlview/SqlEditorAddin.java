/*
 * Plugs the SQL worksheet editor into the IDE. initialize performs the setup in one pass: it
 * registers the node protocol and the editor for SqlNode and SqlEditorNode, creates actions for
 * the editor and its output and script-runner panes, and adds the Tools menu item. It also loads
 * keyboard accelerators and registers print support, script commands, result-grid context menu
 * listeners, and an opener that other dbtools code uses to open SQL editors. Both the Tools menu
 * item and getWizard lead to SqlEditorWizard. getEditorWeight makes this editor a candidate only
 * for SqlEditorNode elements.
 */
package oracle.dbtools.sqlworksheet.sqlview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.ISQLEditor;
import oracle.dbtools.raptor.RaptorDBAddin;
import oracle.dbtools.raptor.RaptorExtensionConstants;
import oracle.dbtools.raptor.controls.table.CountRowsMenu;
import oracle.dbtools.raptor.controls.table.RSTableHeaderMenu;
import oracle.dbtools.raptor.controls.table.SingleRecordViewMenu;
import oracle.dbtools.raptor.format.ExportContextMenuListener;
import oracle.dbtools.raptor.scriptrunner.CommandRegistry;
import oracle.dbtools.raptor.utils.Translate;
import oracle.dbtools.sqlworksheet.SQLWorksheetArb;
import oracle.dbtools.sqlworksheet.commands.RePopulateNLSMap;
import oracle.dbtools.sqlworksheet.commands.SetWorkSheetTab;
import oracle.dbtools.sqlworksheet.dbmsoutput.DbmsOutputController;
import oracle.dbtools.sqlworksheet.owaoutput.OWAOutputController;
import oracle.dbtools.sqlworksheet.scriptRunner.ScriptRunnerController;
import oracle.ide.AddinManager;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuManager;
import oracle.ide.controller.Menubar;
import oracle.ide.db.model.SqlNode;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorAddin;
import oracle.ide.editor.EditorManager;
import oracle.ide.keyboard.KeyStrokeContextRegistry;
import oracle.ide.model.Element;
import oracle.ide.model.Recognizer;
import oracle.ide.print.PrintManager;
import oracle.ide.util.MenuSpec;
import oracle.ide.wizard.Wizard;
import oracle.ide.wizard.WizardManager;
import oracle.jdeveloper.cm.dt.ConnectionArb;

final public class SqlEditorAddin extends EditorAddin {

	/**
	 * Command id looked up or created by name; initMenu passes it to IdeAction.get so the Tools
	 * menu action is keyed by this id.
	 */
	public static final int OPEN_SQL_WORKSHEET =
		Ide.findOrCreateCmdID("openSQLWorksheet");


	public void initialize() {
	// Binds the protocol string from getNodeProtocol to the class from getNodeClass, so both
	// overrides feed this registration.
	SqlEditorNode.registerProtocol(getNodeProtocol(),getNodeClass());
	EditorManager mgr = EditorManager.getEditorManager();
	mgr.registerDynamic(this);
	SqlEditorController.createActions();
	SqlEditorController.createActions();
	
	// create dbms output context menu
	DbmsOutputController dc = new  DbmsOutputController();
	dc.createActions();
	
	// Create owa output context menu
	OWAOutputController owa = new OWAOutputController();
	owa.createActions();
	
	ScriptRunnerController src = new ScriptRunnerController();
	src.createActions();
         // add worksheet main menu
	new SqlLaunchOnOpen();
	initMenu();
	// add keystrokes to menu
	KeyStrokeContextRegistry  keyStrokeContextRegistry= Ide.getKeyStrokeContextRegistry();
	// Accelerator definitions are loaded through this addin's own class loader, so the XML
	// resource must be packaged beside these classes.
	keyStrokeContextRegistry.addAcceleratorDefinitionFile(getClass().getClassLoader(), "oracle/dbtools/sqlworksheet/sqlview/accelerators.xml");

	// print support
	PrintManager.getPrintManager().registerDocumentPrintFactory(SqlEditor.class,SqlEditorPrintFactory.class);
	
	// Lets a plain SqlNode be converted to a SqlEditorNode; the types array below registers the
	// editor for both classes.
	Recognizer.registerConversion(SqlNode.class,
        SqlEditorNode.class);
	Class[] types= {SqlNode.class,SqlEditorNode.class};

	// Registers the instance the AddinManager holds for SqlEditorAddin, not necessarily this
	// object, against both node types.
	EditorManager.getEditorManager().register((EditorAddin)AddinManager.getAddinManager().getAddin(SqlEditorAddin.class), types);
	// The timer is set up only when the tool runs standalone, not when hosted inside a larger IDE.
	if (RaptorExtensionConstants.isStandAlone()) {
		SqlEditorController.setupTimer();
	}
	//Adding SetWorkSheetTab Command
	CommandRegistry.addListener(SetWorkSheetTab.class);
	//Adding RePopulateNLSMap Command
	CommandRegistry.addListener(RePopulateNLSMap.class);
	
	
	// These listeners join the shared editor context menu, so they are offered wherever that menu
	// is shown.
	ContextMenu ctxMenu = EditorManager.getEditorManager().getContextMenu();
	
	ctxMenu.addContextMenuListener(ExportContextMenuListener.getInstance());
	ctxMenu.addContextMenuListener(SingleRecordViewMenu.getInstance());
	ctxMenu.addContextMenuListener(RSTableHeaderMenu.getInstance());
	ctxMenu.addContextMenuListener(CountRowsMenu.getInstance());
	// get dbtools to open sql editor
	RaptorDBAddin.registerSqlOpener(new ISQLEditor() {
		@Override
		public Editor openNewEditor(SqlNode node, String conn) {
			return SqlEditor.openNewEditor(node, conn);
		}
		@Override
		public Editor openNewEditor(String sql, String conn) {
			 return SqlEditor.openNewEditor(sql, conn);
		}
		
	});
	 
  }
	
	
	public void initMenu() {
		
			
			 // The resource label may carry a mnemonic marker; stripMnemonic gives the display
			 // text and getMnemonicKeyCode gives the key code for the action.
			 String label=ConnectionArb.getString(ConnectionArb.SQL_VIEWER_NAME);
	 
			 IdeAction action = IdeAction.get(OPEN_SQL_WORKSHEET, null,
                                       StringUtils.stripMnemonic(label),
				IdeMainWindow.ACTION_CATEGORY_TOOLS,
				new Integer(StringUtils.getMnemonicKeyCode(label)),
				SQLWorksheetArb.getInstance(),
				9, null, true);
			Menubar menubar = Ide.getMenubar();
			// The menu item is built from the action, and the listener added next opens the wizard
			// when it is chosen.
			JMenuItem firstActionMenu = menubar.createMenuItem(action,1);
			firstActionMenu.addActionListener(_openSQLEditor);
			// The item is appended to the menu found under the name "Tools".
			menubar.add(firstActionMenu,MenuManager.getJMenu("Tools"));
		
			
			 
	}
	
	public boolean isDefault() {
		return true;
	}

	/**
	 * Returning false tells the editor framework not to offer a duplicate of this editor.
	 */
	public boolean isDuplicable() {
		return false;
	}

	public Class getEditorClass() {
		return SqlEditor.class;
	}

	protected Wizard getWizard() {
		return new SqlEditorWizard();
	}

	protected String getNodeProtocol() {
		return  "ide.sqlEditorNode";
	}

	protected Class getNodeClass() {
		return  SqlEditorNode.class;
	}
	/**
	 * Opens SqlEditorWizard in a new IDE context with no extra arguments; it is the same wizard
	 * type getWizard returns.
	 */
	private ActionListener _openSQLEditor = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			WizardManager.getInstance().invokeWizard(new SqlEditorWizard(), Context.newIdeContext(),null,null);
		}
	};
	public MenuSpec getMenuSpecification() {
	    return new MenuSpec(Translate.translate("SQL_Worksheet"),
	                        null,
	                        null,
	                        -1);
	  }
	/**
	 * A SqlEditorNode gets weight 0.5; any other element, including a SqlNode that has not been
	 * converted, gets NaN.
	 */
	public float getEditorWeight (Element e) {
		float w = Float.NaN;
		if (e instanceof SqlEditorNode) {
			w = 0.5f;
		}
		return w;
	}
}
