/*
 * Preference panel for thirteen NLS session settings held in a DBConfig. The constructor fills the
 * static choice arrays from the OraLocaleInfo lookups and fixed lists, then init() builds the grid
 * and the Default Values button. onEntry finds the DBConfig in the traversal context, gives each
 * combo a fresh model built from those arrays and selects the stored values. onExit writes every
 * control back under the same key it was read from. The button fills the dependent controls from
 * the language and territory currently picked; the DBConfig is only written in onExit.
 */
package oracle.dbtools.raptor.config;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.i18n.text.OraTerritory;
import oracle.i18n.util.OraLocaleInfo;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;

public class NLSInfo extends DefaultTraversablePanel {
	
	private static final long serialVersionUID = 1L;
	
	private JComboBox lang = new JComboBox();
	/**
	 * The choice arrays are static, so all instances share them and each constructor call replaces
	 * them. onEntry builds its combo models from whatever arrays were stored last.
	 */
	private static String[] _lang;
	private JComboBox terr = new JComboBox();
	private static String[] _terr;
	private JComboBox sort = new JComboBox();
	private static String[] _sort;
	private JComboBox nlsComp = new JComboBox();
	private static String[] _nlsComp;
	private JComboBox dateLang = new JComboBox();
	private static String[] _dateLang;
	private JTextField dateFormat = new JTextField();
	private JTextField TsFormat = new JTextField();
	private JTextField TsTzFormat = new JTextField();
	private JTextField decSep = new JTextField();
	private JTextField grpSep = new JTextField();
	private JTextField currency = new JTextField();
	private JComboBox isoCur = new JComboBox();
	private static String[] _isoCur;
	private JComboBox len = new JComboBox();
	private static String[] _len;
	
	/**
	 * init() never reads the choice arrays, so the combos stay empty until onEntry installs their
	 * models.
	 */
	public NLSInfo() {

		setHelpID("f1_dbprefnlsinfo_html");
		_lang = OraLocaleInfo.getAvailableLanguages();
		_terr = OraLocaleInfo.getAvailableTerritories();
		// The library's linguistic sorts are copied in after a leading BINARY entry. If the lookup
		// returns n sorts, _sort has n+1 entries, with BINARY at index 0 and the library list at
		// 1..n.
		String[] sort = OraLocaleInfo.getAvailableLinguisticSorts();
		_sort = new String[sort.length + 1];
		_sort[0] = "BINARY";
		System.arraycopy(sort, 0, _sort, 1, sort.length);
		_nlsComp = new String[] { "BINARY", "ANSI", "LINGUISTIC" };
		_dateLang = OraLocaleInfo.getAvailableLanguages();
		// The ISO currency list is filled with territory names. The default button relies on this
		// when it selects the chosen territory's name in isoCur.
		_isoCur = OraLocaleInfo.getAvailableTerritories();
		_len = new String[] { "BYTE", "CHAR" };
		init();
	}

	/**
	 * Each combo gets a new DefaultComboBoxModel, which starts with its first entry selected.
	 * These combos are not editable, so setSelectedItem only moves the selection when the stored
	 * value is in the list. For example, a stored NLS_SORT missing from _sort leaves BINARY
	 * showing, and onExit then writes BINARY back.
	 */
	public void onEntry(TraversableContext tc) {
		
		// onExit looks up the DBConfig by the same key, so both methods act on whatever the
		// context holds under "DBConfig".
		final DBConfig options = (DBConfig) tc.find("DBConfig");

		lang.setModel(new DefaultComboBoxModel(_lang));
		lang.setSelectedItem(options.getParameter("NLS_LANG"));
		terr.setModel(new DefaultComboBoxModel(_terr));
		terr.setSelectedItem(options.getParameter("NLS_TERR"));
		sort.setModel(new DefaultComboBoxModel(_sort));
		sort.setSelectedItem(options.getParameter("NLS_SORT"));
		nlsComp.setModel(new DefaultComboBoxModel(_nlsComp));
		nlsComp.setSelectedItem(options.getParameter("NLS_COMP"));
		dateLang.setModel(new DefaultComboBoxModel(_dateLang));
		dateLang.setSelectedItem(options.getParameter("NLS_DATE_LANG"));
		// The text fields are read with getString, while the combos use getParameter. onExit
		// writes both kinds back with setParameter.
		dateFormat.setText(options.getString("NLS_DATE_FORM"));
		TsFormat.setText(options.getString("NLS_TS_FORM"));
		TsTzFormat.setText(options.getString("NLS_TS_TZ_FORM"));
		decSep.setText(options.getString("NLS_DEC_SEP"));
		grpSep.setText(options.getString("NLS_GRP_SEP"));
		currency.setText(options.getString("NLS_CURR"));
		isoCur.setModel(new DefaultComboBoxModel(_isoCur));
		isoCur.setSelectedItem(options.getParameter("NLS_ISO_CURR"));
		len.setModel(new DefaultComboBoxModel(_len));
		len.setSelectedItem(options.getParameter("NLS_LENGTH"));
		
	}

	/**
	 * Combos contribute their selected object and text fields their raw text. Nothing here checks
	 * the text, so an empty field is stored as an empty string.
	 */
	public void onExit(TraversableContext tc) throws TraversalException {
		final DBConfig options = (DBConfig) tc.find("DBConfig");
		options.setParameter("NLS_LANG", lang.getSelectedItem());
		options.setParameter("NLS_TERR", terr.getSelectedItem());
		options.setParameter("NLS_SORT", sort.getSelectedItem());
		options.setParameter("NLS_COMP", nlsComp.getSelectedItem());
		options.setParameter("NLS_DATE_LANG", dateLang.getSelectedItem());
		options.setParameter("NLS_DATE_FORM", dateFormat.getText());
		options.setParameter("NLS_TS_FORM", TsFormat.getText());
		options.setParameter("NLS_TS_TZ_FORM", TsTzFormat.getText());
		options.setParameter("NLS_DEC_SEP", decSep.getText());
		options.setParameter("NLS_GRP_SEP", grpSep.getText());
		options.setParameter("NLS_CURR", currency.getText());
		options.setParameter("NLS_ISO_CURR", isoCur.getSelectedItem());
		options.setParameter("NLS_LENGTH", len.getSelectedItem());
	}

	/**
	 * Builds a label/control grid: labels in column 0, anchored east; controls in column 1,
	 * stretched horizontally. The gridy values step by 5, and empty rows get no height in
	 * GridBagLayout, so the numbers only fix the order. A new row can go between two existing ones
	 * without renumbering.
	 */
	public void init() {
		this.setLayout(new GridBagLayout());
		final JLabel nlsLanguageLabel = new JLabel();
		nlsLanguageLabel.setText("Language"); // NOI18N
		final GridBagConstraints langLabelConstraints = new GridBagConstraints();
		langLabelConstraints.weighty = 0.0;
		// A column is as wide as its widest cell, so this label's left inset of 30 widens column 0
		// for every row. The other labels get their left margin from it.
		langLabelConstraints.insets = new Insets(10, 30, 0, 10);
		langLabelConstraints.anchor = GridBagConstraints.EAST;
		langLabelConstraints.gridy = 0;
		langLabelConstraints.gridx = 0;
		add(nlsLanguageLabel, langLabelConstraints);

		final GridBagConstraints langConstraints = new GridBagConstraints();
		langConstraints.fill = GridBagConstraints.HORIZONTAL;
		langConstraints.weightx = 0.0;
		langConstraints.anchor = GridBagConstraints.WEST;
		langConstraints.insets = new Insets(10, 0, 0, 0);
		langConstraints.gridy = 0;
		langConstraints.gridx = 1;
		add(lang, langConstraints);

		final JLabel terrLabel = new JLabel();
		terrLabel.setText("Territory"); // NOI18N
		final GridBagConstraints terrLabelConstraints = new GridBagConstraints();
		// A top inset of 10 starts a visual group, and rows with 0 sit directly under the row
		// above. For example, Date Format, Timestamp Format and Timestamp TZ Format follow Date
		// Language as one block.
		terrLabelConstraints.insets = new Insets(0, 0, 0, 10);
		terrLabelConstraints.anchor = GridBagConstraints.EAST;
		terrLabelConstraints.gridy = 5;
		terrLabelConstraints.gridx = 0;
		add(terrLabel, terrLabelConstraints);

		final GridBagConstraints terrConstraints = new GridBagConstraints();
		terrConstraints.fill = GridBagConstraints.HORIZONTAL;
		terrConstraints.anchor = GridBagConstraints.WEST;
		terrConstraints.gridy = 5;
		terrConstraints.gridx = 1;
		add(terr, terrConstraints);
		
		// The button shares the territory row and takes column 2, which no other control uses.
		final JButton def = new JButton("Default Values"); //NOI18N
		final GridBagConstraints defaultButtonConstraints = new GridBagConstraints();
		defaultButtonConstraints.fill = GridBagConstraints.NONE;
		defaultButtonConstraints.anchor = GridBagConstraints.CENTER;
		defaultButtonConstraints.gridy = 5;
		defaultButtonConstraints.gridx = 2;
		add(def, defaultButtonConstraints);
		// Reads the current language and territory selections rather than the stored ones. The
		// user can change both, press the button, and see the matching defaults before leaving the
		// panel.
		def.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				final OraLocaleInfo localInfo = OraLocaleInfo.getInstance(lang.getSelectedItem().toString(), terr.getSelectedItem().toString());
				final OraTerritory localTerr = OraTerritory.getInstance(lang.getSelectedItem().toString(), terr.getSelectedItem().toString());
			
				// Any locale sort name containing BINARY as a substring maps to the plain BINARY
				// entry at index 0 of _sort. Other names are selected only if they are in _sort;
				// otherwise the previous sort selection stays.
				if(localInfo.getLinguisticSort().indexOf("BINARY") > -1) {
					sort.setSelectedItem("BINARY");
				} else {
					sort.setSelectedItem(localInfo.getLinguisticSort());
				}
				
				nlsComp.setSelectedItem("BINARY");
				
				// The date language follows the selected language object. _dateLang and _lang come
				// from the same language lookup, so the value can be matched in the list.
				dateLang.setSelectedItem(lang.getSelectedItem());
				
				// The format strings, separators and local currency symbol all come from the
				// OraTerritory for the chosen language and territory. They are plain text, so they
				// are set even if they differ from what the user typed earlier.
				dateFormat.setText(localTerr.getOracleDateFormatString());
				TsFormat.setText(localTerr.getNLSTimestampFormatString());
				TsTzFormat.setText(localTerr.getNLSTimestampAndTimezoneFormatString());
				decSep.setText(localTerr.getDecimalCharacter());
				grpSep.setText(localTerr.getGroupSeparator());
				currency.setText(localTerr.getLocalCurrencySymbol());
				// This selects the territory name itself, which is in isoCur's list because
				// _isoCur holds the territories.
				isoCur.setSelectedItem(terr.getSelectedItem().toString());
				// Length semantics always go back to BYTE, whatever the locale.
				len.setSelectedItem("BYTE");
			}
		});
		

		final JLabel sortLabel = new JLabel();
		sortLabel.setText("Sort"); // NOI18N
		final GridBagConstraints sortLabelConstraints = new GridBagConstraints();
		sortLabelConstraints.insets = new Insets(10, 0, 0, 10);
		sortLabelConstraints.anchor = GridBagConstraints.EAST;
		sortLabelConstraints.gridy = 10;
		sortLabelConstraints.gridx = 0;
		add(sortLabel, sortLabelConstraints);

		final GridBagConstraints sortConstraints = new GridBagConstraints();
		sortConstraints.fill = GridBagConstraints.HORIZONTAL;
		sortConstraints.insets = new Insets(10, 0, 0, 0);
		sortConstraints.anchor = GridBagConstraints.WEST;
		sortConstraints.gridy = 10;
		sortConstraints.gridx = 1;
		add(sort, sortConstraints);

		final JLabel compLabel = new JLabel();
		compLabel.setText("Comp"); // NOI18N
		final GridBagConstraints compLabelConstraints = new GridBagConstraints();
		compLabelConstraints.insets = new Insets(0, 0, 0, 10);
		compLabelConstraints.anchor = GridBagConstraints.EAST;
		compLabelConstraints.gridy = 12;
		compLabelConstraints.gridx = 0;
		add(compLabel, compLabelConstraints);

		final GridBagConstraints compConstraints = new GridBagConstraints();
		compConstraints.fill = GridBagConstraints.HORIZONTAL;
		compConstraints.anchor = GridBagConstraints.WEST;
		compConstraints.gridy = 12;
		compConstraints.gridx = 1;
		add(nlsComp, compConstraints);

		final JLabel dateLangLab = new JLabel();
		dateLangLab.setText("Date Language"); // NOI18N
		final GridBagConstraints dateLangLabelConstraints = new GridBagConstraints();
		dateLangLabelConstraints.insets = new Insets(10, 0, 0, 10);
		dateLangLabelConstraints.anchor = GridBagConstraints.EAST;
		dateLangLabelConstraints.gridy = 15;
		dateLangLabelConstraints.gridx = 0;
		add(dateLangLab, dateLangLabelConstraints);

		final GridBagConstraints dateLangConstraints = new GridBagConstraints();
		dateLangConstraints.fill = GridBagConstraints.HORIZONTAL;
		dateLangConstraints.insets = new Insets(10, 0, 0, 0);
		dateLangConstraints.anchor = GridBagConstraints.WEST;
		dateLangConstraints.gridy = 15;
		dateLangConstraints.gridx = 1;
		add(dateLang, dateLangConstraints);

		final JLabel dateLabel = new JLabel();
		dateLabel.setText("Date Format"); // NOI18N
		final GridBagConstraints dateLabelConstraints = new GridBagConstraints();
		dateLabelConstraints.insets = new Insets(0, 0, 0, 10);
		dateLabelConstraints.anchor = GridBagConstraints.EAST;
		dateLabelConstraints.gridy = 20;
		dateLabelConstraints.gridx = 0;
		add(dateLabel, dateLabelConstraints);

		final GridBagConstraints dateFormatConstraints = new GridBagConstraints();
		dateFormatConstraints.fill = GridBagConstraints.HORIZONTAL;
		dateFormatConstraints.anchor = GridBagConstraints.WEST;
		dateFormatConstraints.gridy = 20;
		dateFormatConstraints.gridx = 1;
		add(dateFormat, dateFormatConstraints);

		final JLabel TSLabel = new JLabel();
		TSLabel.setText("Timestamp Format"); // NOI18N
		final GridBagConstraints tsLabelConstraints = new GridBagConstraints();
		tsLabelConstraints.insets = new Insets(0, 0, 0, 10);
		tsLabelConstraints.anchor = GridBagConstraints.EAST;
		tsLabelConstraints.gridy = 25;
		tsLabelConstraints.gridx = 0;
		add(TSLabel, tsLabelConstraints);

		final GridBagConstraints tsFormatConstraints = new GridBagConstraints();
		tsFormatConstraints.fill = GridBagConstraints.HORIZONTAL;
		tsFormatConstraints.anchor = GridBagConstraints.WEST;
		tsFormatConstraints.gridy = 25;
		tsFormatConstraints.gridx = 1;
		add(TsFormat, tsFormatConstraints);

		final JLabel TSTZLabel = new JLabel();
		TSTZLabel.setText("Timestamp TZ Format"); // NOI18N
		final GridBagConstraints tsTzLabelConstraints = new GridBagConstraints();
		tsTzLabelConstraints.insets = new Insets(0, 0, 0, 10);
		tsTzLabelConstraints.anchor = GridBagConstraints.EAST;
		tsTzLabelConstraints.gridy = 30;
		tsTzLabelConstraints.gridx = 0;
		add(TSTZLabel, tsTzLabelConstraints);

		final GridBagConstraints tsTzFormatConstraints = new GridBagConstraints();
		tsTzFormatConstraints.fill = GridBagConstraints.HORIZONTAL;
		tsTzFormatConstraints.anchor = GridBagConstraints.WEST;
		tsTzFormatConstraints.gridy = 30;
		tsTzFormatConstraints.gridx = 1;
		add(TsTzFormat, tsTzFormatConstraints);

		final JLabel DecLabel = new JLabel();
		DecLabel.setText("Decimal Separator"); // NOI18N
		final GridBagConstraints decLabelConstraints = new GridBagConstraints();
		decLabelConstraints.insets = new Insets(10, 0, 0, 10);
		decLabelConstraints.anchor = GridBagConstraints.EAST;
		decLabelConstraints.gridy = 35;
		decLabelConstraints.gridx = 0;
		add(DecLabel, decLabelConstraints);

		final GridBagConstraints decSepConstraints = new GridBagConstraints();
		decSepConstraints.insets = new Insets(10, 0, 0, 0);
		decSepConstraints.fill = GridBagConstraints.HORIZONTAL;
		decSepConstraints.anchor = GridBagConstraints.WEST;
		decSepConstraints.gridy = 35;
		decSepConstraints.gridx = 1;
		add(decSep, decSepConstraints);

		final JLabel grpLabel = new JLabel();
		grpLabel.setText("Group Separator"); // NOI18N
		final GridBagConstraints grpLabelConstraints = new GridBagConstraints();
		grpLabelConstraints.insets = new Insets(0, 0, 0, 10);
		grpLabelConstraints.anchor = GridBagConstraints.EAST;
		grpLabelConstraints.gridy = 40;
		grpLabelConstraints.gridx = 0;
		add(grpLabel, grpLabelConstraints);

		final GridBagConstraints grpSepConstraints = new GridBagConstraints();
		grpSepConstraints.fill = GridBagConstraints.HORIZONTAL;
		grpSepConstraints.anchor = GridBagConstraints.WEST;
		grpSepConstraints.gridy = 40;
		grpSepConstraints.gridx = 1;
		add(grpSep, grpSepConstraints);

		final JLabel curLabel = new JLabel();
		curLabel.setText("Currency"); // NOI18N
		final GridBagConstraints curLabelConstraints = new GridBagConstraints();
		curLabelConstraints.insets = new Insets(10, 0, 0, 10);
		curLabelConstraints.anchor = GridBagConstraints.EAST;
		curLabelConstraints.gridy = 45;
		curLabelConstraints.gridx = 0;
		add(curLabel, curLabelConstraints);

		final GridBagConstraints currencyConstraints = new GridBagConstraints();
		currencyConstraints.insets = new Insets(10, 0, 0, 0);
		currencyConstraints.fill = GridBagConstraints.HORIZONTAL;
		currencyConstraints.anchor = GridBagConstraints.WEST;
		currencyConstraints.gridy = 45;
		currencyConstraints.gridx = 1;
		add(currency, currencyConstraints);

		final JLabel isoCurLabel = new JLabel();
		isoCurLabel.setText("ISO Currency"); // NOI18N
		final GridBagConstraints isoCurLabelConstraints = new GridBagConstraints();
		isoCurLabelConstraints.insets = new Insets(0, 0, 0, 10);
		isoCurLabelConstraints.anchor = GridBagConstraints.EAST;
		isoCurLabelConstraints.gridy = 50;
		isoCurLabelConstraints.gridx = 0;
		add(isoCurLabel, isoCurLabelConstraints);

		final GridBagConstraints isoCurConstraints = new GridBagConstraints();
		isoCurConstraints.fill = GridBagConstraints.HORIZONTAL;
		isoCurConstraints.anchor = GridBagConstraints.WEST;
		isoCurConstraints.gridy = 50;
		isoCurConstraints.gridx = 1;
		add(isoCur, isoCurConstraints);

		final JLabel lenLabel = new JLabel();
		lenLabel.setText("Length"); // NOI18N
		final GridBagConstraints lenLabelConstraints = new GridBagConstraints();
		lenLabelConstraints.insets = new Insets(10, 0, 0, 10);
		lenLabelConstraints.anchor = GridBagConstraints.EAST;
		lenLabelConstraints.gridy = 55;
		lenLabelConstraints.gridx = 0;
		add(lenLabel, lenLabelConstraints);

		final GridBagConstraints lenConstraints = new GridBagConstraints();
		lenConstraints.insets = new Insets(10, 0, 0, 0);
		lenConstraints.fill = GridBagConstraints.HORIZONTAL;
		lenConstraints.anchor = GridBagConstraints.WEST;
		lenConstraints.gridy = 55;
		lenConstraints.gridx = 1;
		add(len, lenConstraints);

		// GridBagLayout centres the whole grid when no cell has weight. This weighted empty cell
		// at row 100 and the one after it take the spare space, so the labelled rows stay packed
		// at the top.
		final JLabel DUMMY_SPACER = new JLabel();
		final GridBagConstraints spacerConstraints = new GridBagConstraints();
		spacerConstraints.weighty = 1.0;
		spacerConstraints.weightx = 1.0;
		spacerConstraints.gridwidth = 2;
		spacerConstraints.gridy = 100;
		spacerConstraints.gridx = 0;
		add(DUMMY_SPACER, spacerConstraints);

		final JLabel label = new JLabel();
		final GridBagConstraints labelConstraints = new GridBagConstraints();
		labelConstraints.weightx = 1.0;
		labelConstraints.weighty = 1.0;
		// The gridheight of 7 makes this filler span seven rows from row 100. No rows follow, so
		// it adds no visible height.
		labelConstraints.gridheight = 7;
		labelConstraints.gridy = 100;
		labelConstraints.gridx = 2;
		add(label, labelConstraints);
	}

}
