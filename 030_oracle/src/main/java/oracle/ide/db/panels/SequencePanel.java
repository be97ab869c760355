/*
 * Builds a wizard page that edits a sequence: start value, increment, minimum and maximum, cycle
 * and order flags, and a three-state cache choice with a cache size. onEntry takes the provider,
 * the sequence, the verifier and the schema list from the traversal context. It then calls init,
 * which copies the model into the fields and applies the verifier's edit permissions. onExit calls
 * commit, which writes every field back into the sequence, has the verifier check the minimum and
 * maximum, and checks the whole sequence only when moving forward. The cache combo drives the
 * cache size field; choosing CACHE enables it and fills in a default derived from the range and
 * the increment, capped at 20.
 */
package oracle.ide.db.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.math.BigInteger;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import oracle.bali.ewt.text.NumberTextField;
import oracle.ide.db.UIArb;
import oracle.ide.db.verifiers.SequenceInfoVerifier;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Schema;
import oracle.javatools.db.Sequence;

/**
 *  This panel asks the user for the attributes of a sequence.
 */
public class SequencePanel extends BaseInfoPanel implements ItemListener {
    public SequencePanel() {
      initFields();
      try {
        jbInit();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    public final static String TABLESPACES_KEY = "Tablespaces";

    // GUI:
    private GridBagLayout m_layCenter;
    private JLabel m_lblStartWith;
    private JLabel m_lblIncrement;
    private JLabel m_lblMinValue;
    private JLabel m_lblMaxValue;
    private JLabel m_lblCacheSize;
    private JLabel m_lblCache;
    private SequenceNumberField m_fldStartWith;
    private SequenceNumberField m_fldIncrement;
    private SequenceNumberField m_fldMinValue;
    private SequenceNumberField m_fldMaxValue;
    private SequenceNumberField m_fldCacheSize;
    
    private void initFields() {
      m_layCenter = new GridBagLayout();
      m_lblStartWith = new JLabel();
      m_lblIncrement = new JLabel();
      m_lblMinValue = new JLabel();
      m_lblMaxValue = new JLabel();
      m_lblCacheSize = new JLabel();
      m_lblCache = new JLabel();
      m_fldStartWith = new SequenceNumberField();
      m_fldIncrement = new SequenceNumberField();
      m_fldMinValue = new SequenceNumberField();
      m_fldMaxValue = new SequenceNumberField();
      m_fldCacheSize = new SequenceNumberField();
      // cacheValues is static, so it is already filled when the constructor runs this method, even
      // though it is declared further down.
      m_fldCache = new JComboBox();
      m_cacheModel = new DefaultComboBoxModel(cacheValues);
      m_cbxCycle = new JCheckBox();
      m_cbxOrder = new JCheckBox();
    }

    /**
     * commit and itemStateChanged compare the selection to these constants with ==, so the combo
     * must hold these exact String instances; an equal string from somewhere else would not match.
     */
    private static String CACHE = "CACHE";
    private static String NOCACHE = "NOCACHE";
    /**
     * The leading null entry means no cache clause is chosen; init removes it once the model
     * already has a cache flag.
     */
    private static String [] cacheValues = new String [] {null, CACHE, NOCACHE};
    private JComboBox m_fldCache;
    private DefaultComboBoxModel m_cacheModel;
    private JCheckBox m_cbxCycle;
    private JCheckBox m_cbxOrder;
    private static final String[] EXTENTS_SIZES = {"", "K", "M"};
    private static final int K = 1024;
    private static final int M = 1048576;

    private void jbInit() throws Exception {
        setLayout(m_layCenter);

        ResourceUtils.resLabel(m_lblStartWith, m_fldStartWith
                , UIArb.getString(229));
        ResourceUtils.resLabel(m_lblIncrement, m_fldIncrement
                , UIArb.getString(230));
        ResourceUtils.resLabel(m_lblMinValue, m_fldMinValue
                , UIArb.getString(231));
        ResourceUtils.resLabel(m_lblMaxValue, m_fldMaxValue
                , UIArb.getString(232));

        ResourceUtils.resButton(m_cbxCycle, UIArb.getString(233));
        // Both checkboxes and the combo report to itemStateChanged, but only events from the combo
        // cause any change.
        m_cbxCycle.addItemListener(this);
        ResourceUtils.resButton(m_cbxOrder, UIArb.getString(235));
        m_cbxOrder.addItemListener(this);

        // A colon is appended here to the cache label text.
        ResourceUtils.resLabel(m_lblCache, m_fldCache
                , UIArb.getString(234) + ":");
        m_fldCache.setModel(m_cacheModel);
        m_fldCache.addItemListener(this);

        ResourceUtils.resLabel(m_lblCacheSize, m_fldCacheSize
                , UIArb.getString(236));

        // Two label and field pairs share each row: increment and minimum on row 30, start and
        // maximum on row 40, cache and size on row 50, with the checkboxes below in column 20.
        // Only the increment, minimum and cache fields have weightx 1.0, so they share the spare
        // width.
        add(m_lblIncrement, new GridBagConstraints(10, 30, 1, 1, 0, 0
                , GridBagConstraints.WEST, GridBagConstraints.NONE
                , new Insets(10, 0, 0, 0), 0, 0));
        add(m_fldIncrement, new GridBagConstraints(20, 30, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
                , new Insets(10, 12, 0, 0), 0, 0));
        add(m_lblMinValue, new GridBagConstraints(30, 30, 1, 1, 0, 0
                , GridBagConstraints.WEST, GridBagConstraints.NONE
                , new Insets(10, 24, 0, 0), 0, 0));
        add(m_fldMinValue, new GridBagConstraints(40, 30, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
                , new Insets(10, 12, 0, 0), 0, 0));
        add(m_lblStartWith, new GridBagConstraints(10, 40, 1, 1, 0, 0
                , GridBagConstraints.WEST, GridBagConstraints.NONE
                , new Insets(5, 0, 0, 0), 0, 0));
        add(m_fldStartWith, new GridBagConstraints(20, 40, 1, 1, 0, 0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
                , new Insets(5, 12, 0, 0), 0, 0));
        add(m_lblMaxValue, new GridBagConstraints(30, 40, 1, 1, 0, 0
                , GridBagConstraints.WEST, GridBagConstraints.NONE
                , new Insets(5, 24, 0, 0), 0, 0));
        add(m_fldMaxValue, new GridBagConstraints(40, 40, 1, 1, 0, 0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
                , new Insets(5, 12, 0, 0), 0, 0));
        add(m_lblCache, new GridBagConstraints(10, 50, 1, 1, 0, 0
                , GridBagConstraints.WEST, GridBagConstraints.NONE
                , new Insets(5, 0, 0, 0), 0, 0));
        add(m_fldCache, new GridBagConstraints(20, 50, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
                , new Insets(5, 12, 0, 0), 0, 0));
        add(m_lblCacheSize, new GridBagConstraints(30, 50, 1, 1, 0, 0
                , GridBagConstraints.WEST, GridBagConstraints.NONE
                , new Insets(5, 24, 0, 0), 0, 0));
        add(m_fldCacheSize, new GridBagConstraints(40, 50, 1, 1, 0, 0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
                , new Insets(5, 12, 0, 0), 0, 0));
        add(m_cbxCycle, new GridBagConstraints(20, 60, 1, 1, 0, 0
                , GridBagConstraints.WEST, GridBagConstraints.NONE
                , new Insets(15, 12, 0, 0), 0, 0));
        add(m_cbxOrder, new GridBagConstraints(20, 70, 1, 1, 0, 0
                , GridBagConstraints.WEST, GridBagConstraints.NONE
                , new Insets(5, 12, 0, 0), 0, 0));

        // glue at the bottom for extra space:
        add(Box.createVerticalGlue(), new GridBagConstraints(1, 100, 1, 1, 0, 1.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL
                , new Insets(0, 0, 0, 0), 0, 0));
    }

    public String getHeaderTitle() {
        return UIArb.getString(227);
    }

    public String getHeaderDescription() {
        return UIArb.getString(228);
    }

    public void onEntry(TraversableContext traversableContext) {
        DBObjectProvider prov = (DBObjectProvider)traversableContext
                .find("DBObjectProvider");
        Sequence sequence = (Sequence)traversableContext.find("NewObject");
        SequenceInfoVerifier verifier = (SequenceInfoVerifier)traversableContext
                .find("SchemaObjectInfoVerifier");
        Schema[] schemas = (Schema[])traversableContext.find("SchemaList");
                
        init(prov, sequence, verifier, schemas);
    }

    public void onExit(TraversableContext traversableContext) throws TraversalException {
        Sequence sequence = (Sequence)traversableContext.find("NewObject");
        // With no sequence in the context, commit writes into a fresh Sequence, so it always has
        // an object to write into.
        if (sequence == null) {
            sequence = new Sequence();
        }
        Schema[] schemas = (Schema[])traversableContext.find("SchemaList");
        
        // direction 2 means moving back
        boolean forward = traversableContext.getDirection() != 2;
        // Moving back still checks the minimum and maximum; the full sequence check runs only when
        // moving forward.
        commit(sequence, schemas, forward);
    }

    /**
     * A signed BigInteger text field that rejects any value whose magnitude exceeds m_maxValue; an
     * empty field is accepted.
     */
    private static class SequenceNumberField extends NumberTextField {
        private BigInteger m_maxValue;
        
        private void initFields() {
          // 10^28 - 1, the largest 28-digit number: 9999999999999999999999999999.
          m_maxValue = BigInteger.valueOf(10).pow(28).subtract(BigInteger.ONE);
        }
        
        public SequenceNumberField() {
          initFields();
          setDataType(BigInteger.class);
          setSigned(true);
        }

        protected String convertNumberToString(Number n) {
            // BigInteger.toString gives plain decimal digits with a leading minus for negatives,
            // with no grouping or exponent.
            return n.toString();
        }

        protected boolean validateNumber(Number n) {
            // Comparing the absolute value applies the same bound to both signs: -(10^28 - 1)
            // passes, -10^28 fails.
            return (n == null)
                    || (((BigInteger)n).abs().compareTo(m_maxValue) <= 0);
        }

        public BigInteger getMaximumValue() {
            return m_maxValue;
        }

        public void setMaximumValue(BigInteger max) {
            m_maxValue = max;
        }
    }


    private void init(DBObjectProvider prov, Sequence model
            , SequenceInfoVerifier verifier, Schema[] schemas) {

        super.init(prov, verifier);

        // A null model value leaves the field as it is instead of clearing it; the same holds for
        // the next three fields.
        BigInteger startWith = model.getStartWith();
        if (startWith != null) {
            // Set the start with value
            m_fldStartWith.setNumber(startWith);
        }

        BigInteger increment = model.getIncrementBy();
        if (increment != null) {
            // Set the increment fld value
            m_fldIncrement.setNumber(increment);
        }

        BigInteger minValue = model.getMinValue();
        if (minValue != null) {
            // Set the min value fld value
            m_fldMinValue.setNumber(minValue);
        }

        BigInteger maxValue = model.getMaxValue();
        if (maxValue != null) {
            // Set the max value fld value
            m_fldMaxValue.setNumber(maxValue);
        }

        // The == comparison counts only the Boolean.TRUE instance as checked; null or FALSE leaves
        // the box clear.
        m_cbxCycle.setSelected(model.getCycleFlag() == Boolean.TRUE);

        {
            Boolean cacheFlag = model.getCacheFlag();
            if (cacheFlag != null) {
                m_cacheModel.setSelectedItem(
                        cacheFlag.booleanValue() ? CACHE : NOCACHE);
                // Once the model has a flag, the blank entry is removed, so the user can choose
                // only CACHE or NOCACHE from then on.
                m_cacheModel.removeElement(null);

                m_fldCacheSize.setEditable(cacheFlag.booleanValue());
                m_fldCacheSize.setEnabled(cacheFlag.booleanValue());
                if (cacheFlag.booleanValue()) {
                    BigInteger cacheSize = model.getCacheSize();
                    // A missing cache size, or one of 1 or less, is replaced by the computed
                    // default; for example, a stored size of 1 with minimum 1, maximum 10 and
                    // increment 3 shows 3.
                    if (cacheSize != null && cacheSize.intValue() > 1) {
                        m_fldCacheSize.setNumber(cacheSize);
                    } else {
                        m_fldCacheSize.setNumber(getCacheSizeDefault());
                    }
                }
            } else {
                // An unset cache flag selects the blank entry and locks the size field.
                m_cacheModel.setSelectedItem(null);

                m_fldCacheSize.setEditable(false);
                m_fldCacheSize.setEnabled(false);
            }
            // From here on the size field takes only unsigned input, while the other numeric
            // fields stay signed.
            m_fldCacheSize.setSigned(false);
        }

        m_cbxOrder.setSelected(model.getOrderFlag() == Boolean.TRUE);

        if (verifier != null) {
            m_lblStartWith.setEnabled(verifier.canEditStartWith());
            m_fldStartWith.setEditable(verifier.canEditStartWith());
            m_fldStartWith.setEnabled(verifier.canEditStartWith());

            m_lblIncrement.setEnabled(verifier.canChangeIncrement());
            m_fldIncrement.setEditable(verifier.canChangeIncrement());
            m_fldIncrement.setEnabled(verifier.canChangeIncrement());

            m_lblMaxValue.setEnabled(verifier.canChangeMaxValue());
            m_fldMaxValue.setEditable(verifier.canChangeMaxValue());
            m_fldMaxValue.setEnabled(verifier.canChangeMaxValue());

            m_lblMinValue.setEnabled(verifier.canChangeMinValue());
            m_fldMinValue.setEditable(verifier.canChangeMinValue());
            m_fldMinValue.setEnabled(verifier.canChangeMinValue());

            m_cbxCycle.setEnabled(verifier.canChangeCycle());
            m_cbxOrder.setEnabled(verifier.canChangeOrder());

            m_lblCache.setEnabled(verifier.canChangeCache());
            m_fldCache.setEnabled(verifier.canChangeCache());

            // These three lines AND the verifier's permission with the state set in the cache
            // block above, so they must run after it. The size field stays enabled only when
            // caching is on and the verifier allows the change.
            m_lblCacheSize.setEnabled(
                    verifier.canChangeCacheSize() && m_fldCacheSize.isEnabled());
            m_fldCacheSize.setEditable(
                    verifier.canChangeCacheSize() && m_fldCacheSize.isEditable());
            m_fldCacheSize.setEnabled(
                    verifier.canChangeCacheSize() && m_fldCacheSize.isEnabled());
        }
    }

    private void commit(Sequence sequence, Schema[] schemas, boolean forward)
            throws TraversalException {
        SequenceInfoVerifier verifier = (SequenceInfoVerifier)getVerifier();
        getProvider();

        BigInteger biStartWith = (BigInteger)m_fldStartWith.getNumber();
        BigInteger biIncrement = (BigInteger)m_fldIncrement.getNumber();
        BigInteger biMinValue = (BigInteger)m_fldMinValue.getNumber();
        BigInteger biMaxValue = (BigInteger)m_fldMaxValue.getNumber();
        // The checkboxes always yield a non-null Boolean, while the cache flag below stays
        // three-state and is null when the blank entry is selected.
        Boolean cycle = m_cbxCycle.isSelected() ? Boolean.TRUE : Boolean.FALSE;
        Boolean order = m_cbxOrder.isSelected() ? Boolean.TRUE : Boolean.FALSE;
        BigInteger biCacheSize = null;
        Boolean isCached = null;
        {
            String cache = (String)m_fldCache.getSelectedItem();
            if (cache != null) {
                isCached = cache == CACHE;
                if (isCached.booleanValue()) {
                    // The size is read only for CACHE; with NOCACHE or the blank entry it stays
                    // null, which clears any size on the sequence.
                    biCacheSize = (BigInteger)m_fldCacheSize.getNumber();
                }
            }
        }

        // All setters run before any verifier call, so the sequence already holds the new values
        // even if verification throws.
        sequence.setStartWith(biStartWith);
        sequence.setIncrementBy(biIncrement);
        sequence.setMinValue(biMinValue);
        sequence.setMaxValue(biMaxValue);
        sequence.setCycleFlag(cycle);
        sequence.setCacheFlag(isCached);
        sequence.setCacheSize(biCacheSize);
        sequence.setOrderFlag(order);

        // Validate
        if (verifier != null) {
            verifier.verifyMinValue();
            verifier.verifyMaxValue();

            if (forward) {
                verifier.verifySequence();
            }
        }
    }

    public void itemStateChanged(ItemEvent e) {
        if (e.getSource() == m_fldCache) {
            String cache = (String)m_cacheModel.getSelectedItem();
            // Only the CACHE entry counts as cached; NOCACHE and the blank entry both disable the
            // size field.
            boolean cached = !(cache == null || cache == NOCACHE);
            m_lblCacheSize.setEnabled(cached);
            m_fldCacheSize.setEditable(cached);
            m_fldCacheSize.setEnabled(cached);
            // Every change of the combo overwrites any typed size: it is reset to the default when
            // caching is turned on and cleared otherwise.
            m_fldCacheSize.setNumber(cached ? getCacheSizeDefault() : null);
        }
    }
    
    // Number of values between min and max for the increment, capped at 20
    private BigInteger getCacheSizeDefault() {
        BigInteger max = (BigInteger)m_fldMaxValue.getNumber();
        BigInteger min = (BigInteger)m_fldMinValue.getNumber();
        BigInteger inc = (BigInteger)m_fldIncrement.getNumber();
        // An empty or zero increment counts as 1, since divideAndRemainder throws
        // ArithmeticException for 0.
        if (inc == null || inc.signum() == 0) {
            inc = BigInteger.ONE;
        }
        // With an empty maximum, an ascending sequence assumes 10^27 and a descending one assumes
        // -1; with an empty minimum, they assume 1 and -10^26 respectively.
        if (max == null) {
            if (inc.signum() > 0) {
                max = BigInteger.valueOf(10).pow(27);
            } else {
                max = BigInteger.ONE.negate(); 
            }
        }
        if (min == null) {
            if (inc.signum() > 0) {
                min = BigInteger.ONE;
            } else {
                min = BigInteger.valueOf(10).pow(26).negate();
            }
        }
        // The span is divided by the increment and rounded up. For example, minimum 1, maximum 100
        // and increment 7 give 99 / 7 = 14 remainder 1, so 15. Equal minimum and maximum give 0.
        BigInteger[] dr = max.subtract(min).abs().divideAndRemainder(inc.abs());
        BigInteger def = dr[0];
        if (dr[1].signum() > 0) {
            def = def.add(BigInteger.ONE);
        }
        BigInteger twenty = new BigInteger("20");
        // Anything above 20 is cut to 20; with the range fields empty and an increment of 1, the
        // span of about 10^27 gives 20.
        if (def.subtract(twenty).signum() > 0) {
            def = twenty;
        }
        return def;
    }
}
