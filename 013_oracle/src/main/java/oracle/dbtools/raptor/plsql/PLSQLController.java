/*
 * Singleton controller for the compile, compile-for-debug, run-selection and debug-selection
 * commands. Building the instance creates or looks up the actions and registers the controller on
 * each. After that, update sets enablement and handleEvent performs compiles. A PL/SQL node stored
 * in the database is compiled by saving it, with the debug-info option set only for that save. Any
 * other PL/SQL node is run as a script and its connection name is updated.
 */
package oracle.dbtools.raptor.plsql;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import oracle.bali.share.nls.StringUtils;
import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.navigator.net.DBURLFormatHelper;
import oracle.dbtools.raptor.navigator.plsql.PlSqlNode;
import oracle.dbtools.raptor.scriptrunner.utils.ScriptUtils;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.config.IdeSettings;
import oracle.ide.controller.Command;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuManager;
import oracle.ide.feedback.FeedbackManager;
import oracle.ide.model.Node;
import oracle.ide.model.UpdateMessage;
import oracle.ide.view.View;
import oracle.jdeveloper.cm.dt.ConnectionArb;
import oracle.jdeveloper.compiler.CompArb;
import oracle.jdeveloper.compiler.JCompiler;
import oracle.jdevimpl.cm.dt.config.ConnectionOptions;

public class PLSQLController implements Controller {
	private Logger logger = Logger.getLogger(PLSQLController.class.getName());

	private static final Object LOCK = new Object();
	private static PLSQLController _controller;

	private PLSQLController() {
		createActions();
	}

	/**
	 * Creation is serialized on LOCK, so only one instance builds and registers the actions.
	 */
	public static PLSQLController getInstance() {

		synchronized (LOCK) {
			if (_controller == null) {
				_controller = new PLSQLController();
			}
		}
		return _controller;
	}

	/**
	 * The id is looked up or created by name when the class loads, and both update and handleEvent
	 * match against it.
	 */
	public final static int COMPILE_DEBUG_COMMAND =
			Ide.findOrCreateCmdID("oracle.dbdev.compilemenu.CompileAddin.COMPILE_DEBUG");

	/**
	 * These items are filled in by PLSQLContextMenu on the first menu show and then reused.
	 */
	public JMenuItem compileMenu;
	public IdeAction actionCompileDebug;
	public JMenuItem compileDebugMenu = null;

	private int cmdRun = Ide.findOrCreateCmdID("RunSelectionCommand");
	private int cmdDebug = Ide.findOrCreateCmdID("DebugSelectionCommand");


	private void createActions() {

		// do the compile for normal connections
		JMenu runMenu = MenuManager.getJMenu("Run");
		IdeAction act =
				IdeAction.get(JCompiler.MAKE_SELECTED_CMD_ID,
													 null, ConnectionArb.getString(ConnectionArb.COMPILE_SELECTED),
													 runMenu.getText(), null, CompArb.getInstance(),
													 6, null, true);

		act.addController(this);

		actionCompileDebug =
				IdeAction.get(COMPILE_DEBUG_COMMAND,
													 StringUtils.stripMnemonic(CompileArb.getString(CompileArb.COMPILE_DEBUG_MENU_LABEL)),
													 new Integer(StringUtils.getMnemonicKeyCode(CompileArb.getString(CompileArb.COMPILE_DEBUG_MENU_LABEL))));
		actionCompileDebug.addController(this);
        
        IdeAction.addController(cmdRun, this);
        IdeAction.addController(cmdDebug, this);

	}

	@Override
	public boolean update(IdeAction action, Context context) {
		int cmdId = action.getCommandId();
		// Run and debug are judged only for local actions in a code editor. A PL/SQL node whose
		// INVALID property equals true, ignoring case, disables them, while any other node leaves
		// enablement unchanged. Either way, true is returned.
		if(cmdId == cmdRun || cmdId == cmdDebug) {
            if(action.isLocalAction()) {
                if(context.getView() instanceof CodeEditor) {
                    if(context.getNode() instanceof PlSqlNode) {
                        action.setEnabled(!Boolean.valueOf((String)((PlSqlNode)context.getNode()).getProperty("INVALID")));
                    }
                    return true;
                }
            }
        }
        else if(cmdId == JCompiler.MAKE_SELECTED_CMD_ID || cmdId == COMPILE_DEBUG_COMMAND) {
            action.setEnabled(true);
            return true;
        }
		// Any other command or context is reported as not handled.
		return  false;
	}

	public boolean handleEvent(IdeAction action, Context context) {

		DBConfig.getInstance();
		
		boolean handled = false;
		int cmdId = action.getCommandId();
		
		if (cmdId == JCompiler.MAKE_SELECTED_CMD_ID || cmdId == COMPILE_DEBUG_COMMAND) {

			Node node = context.getNode();

			if (node instanceof PlSqlNode) {

				if (DBURLFormatHelper.isDBURL(node.getURL())) {
					// force the node to be treated as dirty
					node.ensureOpen();
					node.markDirty(true);

					// make a save call with the context, with generatePlSqlDebugInfo
					// turned on only if action is "Compile for Debug"
					IdeSettings settings = Ide.getSettings();

					ConnectionOptions opts = (ConnectionOptions) settings.getData("ConnectionOptions");

					boolean oldDebug = true;

					// Without stored connection options, the flag is neither changed nor restored.
					if (opts != null) {
						// save the old value of the generatePlSqlDebugInfo flag
						oldDebug = opts.isGeneratePlSqlDebugInfo();

						// set the new value of generatePlSqlDebugInfo flag
						opts.setGeneratePlSqlDebugInfo(cmdId == COMPILE_DEBUG_COMMAND);
					}

					// save the node and make the compiler run
					Command saveCommand =
							CommandProcessor.createCommand("oracle.ide.cmd.SaveCommand", context);

					if (saveCommand != null) {
						// Failures are reported and swallowed, so the flag restore below still
						// runs after a failed save.
						try {
							CommandProcessor.getInstance().invoke(saveCommand);
						} catch (Exception e) {
							FeedbackManager.reportException(e);
						}
					}

					// restore the generatePlSqlDebugInfo flag
					if (opts != null) {
						opts.setGeneratePlSqlDebugInfo(oldDebug);
					}

					// Toolbar enablement is refreshed once the save has run.
					if (context.getView() != null) {
						View.updateToolbarActions(context.getView().getToolbar());
					}
				} else {
						try {
							// runAsScript returns a connection name that replaces the node's own.
							// An IOException is logged and leaves the old name in place.
							String connName = ScriptUtils.runAsScript(((PlSqlNode)node).getReader(), ((PlSqlNode)node).getConnectionName());
							((PlSqlNode)node).setConnectionName(connName);
							
						} catch (IOException e) {
							logger.log(Level.SEVERE, "run plsql node", e);
						} 
					// Observers get a connChanged message whether or not the script succeeded.
					node.notifyObservers(node, new UpdateMessage(UpdateMessage.newMessageID("connChanged"), node));
				}

				// Any PL/SQL node under these commands counts as handled, whichever branch ran.
				handled = true;
			}
		}
		
		return handled;
	}
}
