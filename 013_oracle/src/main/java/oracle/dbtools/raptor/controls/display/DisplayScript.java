/*
 * Runs a query's SQL text through ScriptRunner and streams its output into a read-only editor pane
 * with a line gutter, wrapped in a scroll pane. init builds the editor once. refresh clears the
 * document and pipes the runner's output stream into an OutputRedirector, which writes into the
 * document. addActions opens a menu of actions on a middle-button press.
 */
package oracle.dbtools.raptor.controls.display;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedOutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

import oracle.dbtools.raptor.controls.sqldialog.ObjectAction;
import oracle.dbtools.raptor.scriptrunner.OutputRedirector;
import oracle.dbtools.raptor.scriptrunner.ScriptRunner;
import oracle.dbtools.raptor.scriptrunner.ScriptRunnerContext;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.ide.Context;
import oracle.ide.ceditor.keymap.EditorFactory;
import oracle.ide.controller.ContextMenu;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.gutter.LineGutterPlugin;
import oracle.javatools.editor.plugins.LineHighlightPlugin;

public class DisplayScript extends DisplayAdapter {
	private BasicEditorPane _codeArea;
	private JScrollPane _spSql;

	/**
	 * Runs only while _codeArea is null; the gutter plugin is installed in the editor and also
	 * becomes the scroll pane's row header.
	 */
	public void init() {
		if (_codeArea == null) {
			_codeArea = EditorFactory.createIdeEditorPane();
			_codeArea.setText("");
			_codeArea.setDocument(new BasicDocument("foo.plsql"));
			_codeArea.installPlugin(new LineHighlightPlugin());
			_codeArea.setText("");
			_codeArea.setEditable(false);
			LineGutterPlugin sqlGutter = new LineGutterPlugin();
			_codeArea.installPlugin(sqlGutter);
			_spSql = new JScrollPane(_codeArea, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
					JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
			_spSql.setRowHeaderView(sqlGutter);
		}
	}

	public JComponent getUI() {
		init();
		return _spSql;
	}

	@SuppressWarnings("deprecation")
	public void refresh(boolean force) {
		init();
		synchronized (this.getConnection()) { // serializes use of the connection
			try {
				// Empties the document so each run starts from blank output.
				_codeArea.getDocument().remove(0, _codeArea.getDocument().getLength());

				String script = getQuery().getSql();

				ScriptRunner sr = new ScriptRunner(script);
				_codeArea.setEditable(true);
				sr.setScriptRunnerContext(new ScriptRunnerContext());
				sr.setConn(getConnection());

				final PipedInputStream in;
				BufferedOutputStream out = null;

				try {

					in = new PipedInputStream();
					// The runner writes into the piped output and the redirector reads the
					// connected input; both ends are set up before either side is started.
					out = new BufferedOutputStream(new PipedOutputStream(in));
					sr.setOut(out);
					sr.start();
					OutputRedirector outputRedirector = new OutputRedirector(in,
							_codeArea.getDocument(), _codeArea);
					outputRedirector.setName("Report output reader");
					outputRedirector.start();
					_codeArea.setEditable(false);
					String text = _codeArea.getText();

				} catch (Exception e) {
					ExceptionHandler.handleException(e);
				}

			} catch (Exception e) {
				ExceptionHandler.handleException(e);
			}
		}
	}

	/**
	 * init runs first so that _codeArea exists before the listener is attached; each press builds
	 * a new menu.
	 */
	public void addActions(final ArrayList<ObjectAction> actions) {
		MouseAdapter adapter = new MouseAdapter() {
			public void mousePressed(MouseEvent evt) {
				// BUTTON2 is the middle button.
				if (evt.getButton() == MouseEvent.BUTTON2) {
					ContextMenu ctxMnu = new ContextMenu();
					for (ObjectAction action : actions) {
						ctxMnu.add(action.getMenuItem());
					}

					Context ctx = new Context();

					ctx.setEvent(evt);

					ctxMnu.show(ctx);

				}
			}
		};
		init();
		_codeArea.addMouseListener(adapter);
	}

	/**
	 * Assumes init has already run through getUI, refresh or addActions.
	 */
	public void clear() {
		_codeArea.setText("");
	}

	public BasicEditorPane getCodeEditor() {
		return _codeArea;
	}
}
