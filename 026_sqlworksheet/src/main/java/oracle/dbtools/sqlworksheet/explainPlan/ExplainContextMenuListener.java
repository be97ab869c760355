/*
 * Adds an Export submenu to the explain plan table's context menu and writes that table to a file
 * the user picks, using a formatter from FormatRegistry. One shared instance is used. menuWillShow
 * stores the right-clicked table before any export item can be chosen, and each finished export
 * clears it again. The submenu is built once, with one item per format type. getFileName proposes
 * a default path and extension and returns the file the user chose.
 */
package oracle.dbtools.sqlworksheet.explainPlan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;

import oracle.dbtools.raptor.config.DBConfig;
import oracle.dbtools.raptor.controls.FilePanelAcc;
import oracle.dbtools.raptor.format.FormatRegistry;
import oracle.dbtools.raptor.format.IResultFormatter;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.dialogs.MessageDialog;

//The listener for the right-click context menu off the explain plan tree
public class ExplainContextMenuListener implements ContextMenuListener {

	private JMenu _menu;
	private JTable _table;
	private static ExplainContextMenuListener _instance;
	private static final Object LOCK = new Object();
	/**
	 * Static, so the last chosen file is offered again as the default for every later export,
	 * whatever its format.
	 */
	private static File _lastUrl;

	private ExplainContextMenuListener() {
		super();
	}



	/**
	 * Creates the single instance lazily under LOCK, so concurrent first calls still share one
	 * object.
	 */
	public static ExplainContextMenuListener getInstance() {
		synchronized (LOCK) {
			if (_instance == null) {
				_instance = new ExplainContextMenuListener();
			}
		}
		return _instance;
	}
	
	public void menuWillShow(ContextMenu contextMenu) {
		contextMenu.addSeparator();
		contextMenu.add( getMenu() );
		// Read from the context each time the menu shows, so an export acts on the table that was
		// right-clicked.
		_table = (JTable) contextMenu.getContext().getProperty( "EXPLAINTABLE" );
	}


	public void menuWillHide(ContextMenu contextMenu) {}

	public boolean handleDefaultAction(Context context) {
		return false;
	}


	/**
	 * Built only on the first call, so format types added to FormatRegistry later never appear in
	 * this menu.
	 */
	public JMenu getMenu() {
		if ( _menu == null ) {
			_menu = new JMenu( "Export" );
			List<String> types = FormatRegistry.getTypes();
			for ( final String t:types ) {
				JMenuItem menu = new JMenuItem( t );
				menu.addActionListener( new ActionListener() {
					public void actionPerformed( ActionEvent e ) {
						// getFileName returns null when the dialog is cancelled, and then nothing
						// is written.
						File file = getFileName( t );
						if (file != null) {

							OutputStream fout;
							try {
								fout = new FileOutputStream( file );
							} catch ( FileNotFoundException e1 ) {
								MessageDialog.error( Ide.getMainWindow(), "Unable to open file", "Error", null );
								return;
							}
							OutputStream bout = new BufferedOutputStream( fout );
							OutputStreamWriter out;
							try {
								// Falls back to the platform default charset if the encoding
								// chosen in the dialog's accessory panel is not supported.
								out = new OutputStreamWriter( bout, panelAcc.getEncoding() );
							} catch ( UnsupportedEncodingException e1 ) {
								out = new OutputStreamWriter( bout );
							}					
							try {
								// A menu item's action command defaults to its label, which is the
								// format type t, so this finds the formatter that the item names.
								IResultFormatter formatter = FormatRegistry.getFormatter( e.getActionCommand() );
								formatter.setTableName( "EXPLAIN_PLAN" );
								formatter.setJTable( _table );
								formatter.setOutWriter( out );
								formatter.print();
							} finally {
								try {
									// Closing the writer also flushes and closes the buffered and
									// file streams beneath it, even when print throws.
									out.close();
								} catch ( IOException e1 ) {
									MessageDialog.error( Ide.getMainWindow(), "Error closing file", "Error", null );
								}
							}
							// After an export the menu must be shown again before the next export
							// has a table.
							_table=null;
						}	

					}

				} );
				_menu.add( menu );
			}
		}
		return _menu;		
	}


	/**
	 * Per-instance fields shared across calls; ext keeps its previous value when fileType matches
	 * none of the names below.
	 */
	String ext = "";
	FilePanelAcc panelAcc = new FilePanelAcc();

	public File getFileName( String fileType ) {

		JFileChooser fileDialog = new JFileChooser();
		fileDialog.setAccessory( panelAcc );
		fileDialog.setDialogTitle( "Choose File" );


		if ("TEXT".equals( fileType )) {
			ext = "txt";
		} else if ("CSV".equals( fileType )) {
			ext = "csv";
		} else if ("LOADER".equals( fileType )) {
			ext = "dat";
		} else if ("INSERT".equals( fileType )) {
			ext = "sql";	
		} else if ("XML".equals( fileType )) {
			ext = "xml";
		} else if ("HTML".equals( fileType )) {
			ext = "htm";
		} else if ("XLS".equals( fileType )) {
			ext = "xls";
		}


		// First use only: the default is EXPORTDIR, or the user's home if that is unset or empty,
		// plus "explain." and the extension, e.g. <home>/explain.txt for TEXT.
		if ( _lastUrl == null ) {
			String expDir = (String) DBConfig.getInstance().getParameter( "EXPORTDIR" );

			if ( expDir == null || expDir.equals( "" ) ) {
				expDir = System.getProperty( "user.home" );
			}


			File export_dir = new File( expDir + File.separator + "explain." + ext );
			fileDialog.setSelectedFile( export_dir );
		} else {
			fileDialog.setSelectedFile( _lastUrl );
		}

		if ( fileDialog.showSaveDialog( null ) == JFileChooser.APPROVE_OPTION ) {

			String fullName = fileDialog.getSelectedFile().toString();
			// Only the part after the last separator is checked, so a dot in a directory name is
			// not taken as an extension.
			int loc = fullName.lastIndexOf( File.separator );

			String fileName = fullName.substring( loc );

			if ( fileName.lastIndexOf( "." ) > -1 ) {
				_lastUrl = fileDialog.getSelectedFile();
			} else {
				// A name with no dot gets the chosen format's extension, e.g. plan becomes
				// plan.csv for CSV.
				_lastUrl = new File( fileDialog.getSelectedFile().toString()+"."+ext );

			}
			return _lastUrl;
		}


		return null;
	} 
}
