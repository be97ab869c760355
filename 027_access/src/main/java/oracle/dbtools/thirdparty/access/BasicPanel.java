/*
 * Lets the user pick an Access .mdb file and turns it into a JDBC-ODBC URL for the connection
 * descriptor. The Browse button runs chooseMdb, which fills both the text field and the stored
 * file name, and then rebuilds the URL. When the connection panel asks for input,
 * populateComponent rebuilds the URL from whatever the text field holds and writes it together
 * with the stored file name. As a result, text typed by hand reaches the URL but not MDBFILENAME.
 */
package oracle.dbtools.thirdparty.access;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.dbtools.raptor.CommonArb;
import oracle.dbtools.raptor.connections.CDComponentView;
import oracle.dbtools.raptor.utils.MdbNode;
import oracle.ide.Ide;
import oracle.ide.dialogs.DialogUtil;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.net.URLChooser;
import oracle.ide.util.ResourceUtils;
import oracle.jdeveloper.cm.ConnectionDescriptor;

public class BasicPanel extends JPanel implements CDComponentView {
	private javax.swing.JTextField m_fileName;
	private JButton m_browseButton;

	private AccessConnectionPanel m_panel;
	private String accessURL = "";
	public static final String MDB_FILENAME = "MDBFILENAME";
	public static final String MDB_SECURITY = "MDBSECURITY";
	private String m_accessFileName = "";
	private boolean security = false;

	public BasicPanel(AccessConnectionPanel panel) {
		m_panel = panel;
		try {
			// Any failure during layout is only printed, which can leave the panel partly built.
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		setLayout(new GridBagLayout());

		// FileName Textfield------------------------------------------------
		m_fileName = new JTextField();
		GridBagConstraints gbc1 = new GridBagConstraints();
		gbc1.insets = new Insets(10, 10, 0, 10);
		gbc1.fill = GridBagConstraints.HORIZONTAL;
		gbc1.weightx = 2;
		gbc1.gridy = 0;
		gbc1.gridx = 0;
		// Widens the field by 250 pixels over its preferred size and gives it the spare horizontal
		// space.
		gbc1.ipadx = 250;

		this.add(m_fileName, gbc1);

		// Browse Button ----------------------------------------------------
		m_browseButton = new JButton();
		m_browseButton.setText(AccessExplorerResource
				.getString(AccessExplorerResource.ACCESS_BROWSE_LABEL));
		GridBagConstraints gbc2 = new GridBagConstraints();
		gbc2.insets = new Insets(10, 0, 0, 10);
		gbc2.gridy = 0;
		gbc2.gridx = 1;
		this.add(m_browseButton, gbc2);
		ResourceUtils
				.resButton(m_browseButton, AccessExplorerResource
						.getString(AccessExplorerResource.ACCESS_BROWSE_LABEL));
		m_browseButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				try {
					chooseMdb();
					createURL();
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}
			}
		});
	}

	private void createURL() {
		String accessDBURLPrefix = "jdbc:odbc:Driver={Microsoft Access Driver (*.mdb)};DBQ=";
		String accessDBURLSuffix = ";DriverID=22;READONLY=false}";

		// For example, C:/data/a.mdb gives jdbc:odbc:Driver={Microsoft Access Driver
		// (*.mdb)};DBQ=C:/data/a.mdb;DriverID=22;READONLY=false}.
		accessURL = "jdbc:odbc:Driver={Microsoft Access Driver (*.mdb)};DBQ="
				+ m_fileName.getText() + ";DriverID=22;READONLY=false}";
	}

	/*
	 * *Extracts the connection parameter from the GUI
	 */
	public void populateComponent(ConnectionDescriptor cd) {
		createURL();
		cd.put("URL", accessURL);
		cd.put(MDB_FILENAME, m_accessFileName);
		cd.put("password", " ");
		cd.put("DeployPassword", "true");

	}

	/*
	 * *Clear the Connection fields in the GUI
	 */
	public void clear() {
		m_fileName.setText("");
	}

	/*
	 * Displays a file Dialog to Open an mdb file
	 */
	private void chooseMdb() throws FileNotFoundException {
		int saveState = 0;
		URLChooser openDialog = DialogUtil.newURLChooser();
		URL mdbFile;

		openDialog.clearChooseableURLFilters();
		openDialog.addChooseableURLFilter(MdbNode.MDB_FILTER);

		saveState = openDialog.showOpenDialog(new JPanel());
		// Only an approved choice is handled; cancelling leaves the field and stored name as they
		// were.
		switch (saveState) {
		case JFileChooser.APPROVE_OPTION:
			mdbFile = openDialog.getSelectedURL();
			// The test is a case-insensitive suffix match on mdb, so A.MDB is accepted; any other
			// file shows an error and changes nothing.
			if (mdbFile != null
					&& mdbFile.getFile().toLowerCase().endsWith("mdb")) {
				String filename;
				filename = mdbFile.getFile();
				// Drops the leading slash of a Windows drive path, so /C:/data/a.mdb becomes
				// C:/data/a.mdb; a path without a drive letter keeps it.
				if (filename.matches("/[A-Za-z]:.*"))//for windows
				{
					filename = filename.substring(1);
				}
				m_fileName.setText(filename);
				m_accessFileName = filename;
			} else
				MessageDialog.error(Ide.getMainWindow(), AccessExplorerResource
						.getString(AccessExplorerResource.ACCESS_EXTENSION_ERROR),
						CommonArb.getString(2),
						null);
			break;
		}
	}

	/**
	 * Sets the field and the stored name together so populateComponent writes back the same file
	 * that was loaded.
	 */
	public void setFileName(String name) {
		m_fileName.setText(name);
		m_accessFileName = name;
	}

	public String getFileName() {
		return m_accessFileName;

	}

	protected boolean isSecurity() {
		return this.security;
	}
}
