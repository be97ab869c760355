/*
 * Shows a binary ExtendedType value in a panel with tabs: an Information tab holding a read-only
 * property table, and optional Image and Text tabs, with Load and Save buttons below. Subclasses
 * supply the table rows, the load action and the whole layout through createGUI, which the
 * constructor calls; createDefaultGUI is the ready-made layout they can use. The Image and Text
 * check boxes add or remove their tabs and fill them through showAsImage and showAsText. save only
 * picks a target through a chooser and stores it in saveToURL. saveToDisk later writes
 * extendedType to that file.
 */
package oracle.dbtools.raptor.controls.celleditor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;

import oracle.dbtools.raptor.extendedtype.ExtendedType;
import oracle.dbtools.raptor.utils.ExceptionHandler;
import oracle.dbtools.raptor.utils.Translate;
import oracle.ide.net.URLChooser;
import oracle.ide.util.ResourceUtils;

public abstract class ExtendedTypeEditPanel extends JPanel {
  protected ExtendedType extendedType;
  protected URL saveToURL = null;
  /**
   * Static, so every panel shares it: once a save dialog is approved, later dialogs in any panel
   * open at that location.
   */
  protected static URL _lastSaveUrl;
  protected JButton loadButton = new JButton();
  protected JButton saveButton = new JButton();
  protected JPanel buttonPanel = new JPanel(new GridBagLayout());
  protected JLabel imageLabel = new JLabel();
  protected JTextArea textArea = new JTextArea();
  protected JCheckBox viewAsImageBtn;
  protected JCheckBox viewAsTextBtn;
  protected JTabbedPane tabbedPane;
  private JTable _table;
  /**
   * Both flags are static and shared by all panels, but createDefaultGUI resets them to false each
   * time it builds a panel, and the check box listeners set them as tabs are added or removed.
   */
  protected static boolean showImage = false;
  protected static boolean showText = false;

  public ExtendedTypeEditPanel(ExtendedType exType) {
    this.extendedType = exType;
    // createGUI runs inside this constructor, so in a subclass it runs before that subclass's own
    // field initializers; fields it reads must not depend on those initializers.
    createGUI();
  }

  protected abstract void createGUI();

  protected void createDefaultGUI() {
    showImage = false;
    showText = false;
    setLayout(new GridBagLayout());

    viewAsImageBtn = new JCheckBox();
    viewAsTextBtn = new JCheckBox();
    ResourceUtils.resButton(viewAsImageBtn, Translate.translate("&Image"));
    ResourceUtils.resButton(viewAsTextBtn, Translate.translate("&Text"));
    viewAsImageBtn.setSelected(showImage);
    viewAsTextBtn.setSelected(showText);
    tabbedPane = new JTabbedPane(SwingConstants.BOTTOM);
    // The information table comes from getTableData; it is not registered through setJTable here,
    // so getFileName sees only a table a subclass passes to setJTable.
    JScrollPane infoScrollPane = new JScrollPane(createTable());
    infoScrollPane.setPreferredSize(new Dimension(400, 300));
    infoScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    infoScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    infoScrollPane.setViewportBorder(null);
    infoScrollPane.getViewport().setBackground(Color.white);
    tabbedPane.addTab(Translate.translate("Information"), infoScrollPane);

    imageLabel.setVerticalAlignment(SwingConstants.TOP);
    final JScrollPane imageScrollPane = new JScrollPane(imageLabel);
    imageScrollPane.setPreferredSize(new Dimension(400, 300));
    imageScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    imageScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    imageScrollPane.setViewportBorder(null);
    imageScrollPane.getViewport().setBackground(Color.white);
    // If building the image view throws, the label is cleared rather than left half-filled.
    try {
      if (showImage) {
        tabbedPane.addTab(Translate.translate("Image"), imageScrollPane);
        showAsImage(extendedType);
      }
    } catch (Exception e) {
      showAsImage(null);
    }

    textArea.setEditable(false);
    final JScrollPane textScrollPane = new JScrollPane(textArea);
    textScrollPane.setPreferredSize(new Dimension(400, 300));
    textScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
    textScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    textScrollPane.setViewportBorder(null);
    textScrollPane.getViewport().setBackground(Color.white);
    try {
      if (showText) {
        tabbedPane.addTab(Translate.translate("Text"), textScrollPane);
        showAsText(extendedType);
      }
    } catch (Exception e) {
      showAsText(null);
    }

    add(tabbedPane, new GridBagConstraints(0, 0, 3, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
    add(getButtonPanel(), new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));

    // Selecting the box adds the Image tab, decodes the value and brings the tab to the front;
    // clearing it removes the tab and blanks the label. Any exception leaves the label blank.
    viewAsImageBtn.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        try {
          if (viewAsImageBtn.isSelected()) {
            tabbedPane.addTab(Translate.translate("Image"), imageScrollPane);
            showAsImage(extendedType);
            showImage = true;
            tabbedPane.setSelectedComponent(imageScrollPane);
          } else {
            tabbedPane.remove(imageScrollPane);
            showAsImage(null);
            showImage = false;
          }
        } catch (Exception ex) {
          showAsImage(null);
        }
      }
    });

    buttonPanel.add(new JLabel(Translate.translate("View As:")), new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
    buttonPanel.add(viewAsImageBtn, new GridBagConstraints(3, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));

    viewAsTextBtn.setSelected(showText); 
    viewAsTextBtn.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        try {
          if (viewAsTextBtn.isSelected()) {
            tabbedPane.addTab(Translate.translate("Text"), textScrollPane);
            showAsText(extendedType);
            showText = true;
            tabbedPane.setSelectedComponent(textScrollPane);
          } else {
            tabbedPane.remove(textScrollPane);
            showAsText(null);
            // showAsText appends to the text area and never clears it, so without this reset a
            // later reselect would show the content twice.
            textArea.setText("");
            showText = false;
          }
        } catch (Exception ex) {
          showAsText(null);
        }
      }
    });

    buttonPanel.add(viewAsTextBtn, new GridBagConstraints(4, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));

    add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
  }

  protected JTable createTable() {
    String[] columnNames = {Translate.translate("Property"), Translate.translate("Value")};
    // Each inner array is one row, read as Property at index 0 and Value at index 1.
    String[][] data = getTableData();
    JTable table = new JTable(data, columnNames) {
      /*
      * The property table is read-only.
      */
      @Override
      public boolean isCellEditable(int row, int column) {
        return false;
      }
    };
    table.setBackground(getBackground());
    table.setRowHeight(20);
    table.setCellSelectionEnabled(true);
    table.setPreferredSize(new Dimension(350, 200));
    table.setTableHeader(new JTableHeader());
    return table;
  }
  
  /**
   * getFileName reads this table to suggest a file name, so it must be set before save runs.
   */
  public void setJTable(JTable table) {
      _table = table;
  }
  
  public JTable getJTable() {
      return _table;
  }

  protected abstract String[][] getTableData();

  protected abstract boolean processExtendedType();

  protected abstract Component getDefaultComponent();

  protected abstract void load();

  /**
   * Each call adds another listener to the same button, so this must be called only once per
   * panel, which getButtonPanel does when createDefaultGUI calls it.
   */
  protected JButton getLoadButton() {
    ResourceUtils.resButton(loadButton, Translate.translate("&Load"));
    loadButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        load();
      }
    });
    return loadButton;
  }

  protected JButton getSaveButton() {
    ResourceUtils.resButton(saveButton, Translate.translate("&Save"));
    saveButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        save();
      }
    });
    return saveButton;
  }

  protected JPanel getButtonPanel() {
    buttonPanel.add(getLoadButton(), new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
    buttonPanel.add(getSaveButton(), new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
    return buttonPanel;
  }

  protected void save() {
    URLChooser saveDialog = new URLChooser();
    saveDialog.setDefaultTitle(Translate.translate("Choose File"));
    saveDialog.setSelectionMode(0);
    saveDialog.setSelectionScope(0);
    saveDialog.clearChooseableURLFilters();

    // set the last URL used to save, or else set the default to the user's home drive
    if (_lastSaveUrl == null) {
      try {
        String s = System.getProperty("user.home");
        File homeDir = new File(s);
        saveDialog.setSelectedURL(homeDir.toURL());
      } catch (MalformedURLException ex) {
      }
    } else {
      saveDialog.setSelectedURL(_lastSaveUrl);
    }

    // default file name
    File f = new File(saveDialog.getSelectedURL().getFile());
    // When the preselected location is a directory, the dialog proposes a file inside it named by
    // getFileName, for example the home directory followed by ".blob" when the table has no
    // file-name column. A malformed result leaves the directory selected.
    if (f.isDirectory()) {
      try {
        saveDialog.setSelectedURL(new URL(saveDialog.getSelectedURL() + File.separator + getFileName()));
      } catch (MalformedURLException cEx) {
      }
    }

    // saveToURL and _lastSaveUrl change only when the dialog returns APPROVE_OPTION. Otherwise both keep their
    // previous values.
    if (saveDialog.showSaveDialog(this) == URLChooser.APPROVE_OPTION) {
      saveToURL = saveDialog.getSelectedURL();
      _lastSaveUrl = saveDialog.getSelectedURL();
    }
  }

  /**
   * Starts with ".blob" and scans every column of the table from setJTable. A column named
   * "file_name" or "file name", in any letter case, supplies the value in the selected row. If
   * several columns match, the last one wins.
   */
  public String getFileName() {
    String fileName = ".blob";

    for (int i = 0; i < getJTable().getColumnCount(); i ++) {
        String col = getJTable().getColumnName(i);
        if (col.equalsIgnoreCase("file_name") || col.equalsIgnoreCase("file name")) {
            fileName = getJTable().getValueAt(getJTable().getSelectedRow(), i).toString();
        }
    }
    
    return fileName;
  }

  public URL getSaveToURL() {
    return saveToURL;
  }

  /**
   * null clears the label. Otherwise the stream is decoded directly with ImageIO; if that yields
   * nothing, the stream is rewound and an OLE wrapper around a bitmap is skipped before a second
   * try. Decode failures put a message in the label. Exceptions are swallowed and leave the label
   * as it was. The stream is closed in every case.
   */
  protected void showAsImage(ExtendedType exType) {    
    if (exType == null) {
      imageLabel.setIcon(null);
      imageLabel.setText(null);
      return;
    }
    InputStream in = null;
    try {
      try {
        in = exType.getBinaryStream();
        if (in == null) {
          imageLabel.setIcon(null);
          imageLabel.setText(null);
          return;
        }

        // read the raw image data from InputStream
        in.mark(Integer.MAX_VALUE);
        Image image = ImageIO.read(in);

        if (image != null) {
          imageLabel.setIcon(new ImageIcon(image));
        } else {
          in.reset();
          if (skipOLEHeader(in)) {
            image = ImageIO.read(in);
            if (image != null) {
              imageLabel.setIcon(new ImageIcon(image));
            } else {              
              imageLabel.setText(Translate.translate("Image could not be decoded from the binary stream."));
            }
          } else {
            imageLabel.setText(Translate.translate("Image could not be decoded from the binary stream."));
          }
        }

      } catch (Exception e) {
      }
    } finally {
      try {
        if (in != null) {
          in.close();
        }
      } catch (IOException e) {
      }
    }
  }

  /**
   * Reads up to 512 bytes in one call and needs at least 46: "Bitmap Image" must sit at bytes 20
   * to 31 and "Paint.Picture" at 33 to 45 (33 plus its 13 characters is 46). It then scans the
   * bytes read for the bitmap start. It relies on the mark set by showAsImage, and a short single
   * read makes it return false.
   */
  private boolean skipOLEHeader(InputStream in) {

    String sig1 = "Bitmap Image";
    String sig2 = "Paint.Picture";
    byte[] buf = new byte[512];
    try {
      int numRead = in.read(buf);
      if (numRead != -1 && numRead >= 46) {
        StringBuffer sBuf = new StringBuffer();
        // search for the sig1 at offset 20 in the header
        for (int i = 20; i < 20 + sig1.length(); i++) {
          sBuf.append((char) buf[i]);
        }
        if (!sBuf.toString().equals(sig1)) {
          return false;
        }

        // search for the sig2 at offset 33 in the header
        sBuf = new StringBuffer();
        for (int i = 33; i < 33 + sig2.length(); i++) {
          sBuf.append((char) buf[i]);
        }

        if (!sBuf.toString().equals(sig2)) {
          return false;
        }

        int offset = 33 + sig2.length(); // the end of sig2
        boolean sigfound = false;
        // search for the sig3 (BM) of the bmp after the header
        for (; offset + 1 < numRead; offset++) {
          // 0x42 0x4D are the ASCII letters "BM" that open a bitmap file; the bound offset + 1 <
          // numRead keeps both reads inside the bytes read.
          if (buf[offset] == 0x42 && buf[offset + 1] == 0x4D) { // sig3 found
            sigfound = true;
            break;
          }
        }
        if (sigfound) {
          // Rewinding to the mark and skipping offset bytes leaves the stream at the "B", so the
          // next ImageIO.read sees a plain bitmap.
          in.reset(); // start over.
          in.skip(offset); // skip to begin of data
          return true;
        } else {
          return false;
        }
      } else {
        return false;
      }
    } catch (IOException ioe) {
      ioe.printStackTrace();
    }
    return false;

  }

  /**
   * Decodes the bytes with the platform default charset and appends each line plus "\n" without
   * clearing the area first. null does nothing, and any exception stops reading silently, keeping
   * the lines already appended.
   */
  protected void showAsText(ExtendedType exType) {

    if (exType != null) {
      BufferedReader in = null;
      try {
        try {
          in = new BufferedReader(new InputStreamReader(exType.getBinaryStream()));
          String s;
          if (in != null) {
            while ((s = in.readLine()) != null) {
              textArea.append(s + "\n");
            }
          }
        } catch (Exception e) {
        }
      } finally {
        try {
          if (in != null) {
            in.close();
          }
        } catch (IOException e) {
        }
      }
    }
  }

  /**
   * Returns false when no save dialog was approved, so saveToURL is still null. Otherwise the
   * stream for the URL's path is handed to extendedType before saveToDisk runs. Any failure goes
   * to ExceptionHandler and returns false.
   */
  protected boolean saveToDisk() {
    FileOutputStream fos = null;
    URL url = getSaveToURL();
    if (url != null) {
      try {
        fos = new FileOutputStream(url.getFile());
        extendedType.setToDiskStream(fos);
        extendedType.saveToDisk(null, null, null, null, false);
        return true;
      } catch (Exception ex) {
        ExceptionHandler.handleException(ex);
        return false;
      }
    } else {
      return false;
    }
  }
}
