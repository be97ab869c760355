package oracle.jdevimpl.deploy.common;

import javax.swing.JComboBox;

import oracle.jdevimpl.deploy.res.WarArb;

/**
 * An editable combo box for choosing a maximum heap size in megabytes,
 * with a leading entry for the default size.
**/
public class MaxHeapSizeComboBox extends JComboBox
{
    ///////////////////////////////////////////////////////////////////////
    // Constructor
    ///////////////////////////////////////////////////////////////////////

    /**
      * Construct a MaxHeapSizeComboBox
      */
    public MaxHeapSizeComboBox()
    {
        // The default-size entry must stay at index 0, since setMaxHeapSize(null) selects by that
        // index.
        super(new Object[] {
            WarArb.getString( 261),
            new Integer( 64),
            new Integer( 128),
            new Integer( 192),
            new Integer( 256),
            new Integer( 320),
            new Integer( 384),
            new Integer( 448),
            new Integer( 512),
            new Integer( 1024)});

        // Editable so that sizes not in the list can be typed. getMaxHeapSize parses such text.
        setEditable( true);
    }

    ///////////////////////////////////////////////////////////////////////
    // Access
    ///////////////////////////////////////////////////////////////////////

    /**
      * Set the maximum heap size.
      *
      * @param   maxHeapSize the maximum heap size in megabytes,
      *                      or <code>null</code> to specify the default
      *                      size.
      */
    public void setMaxHeapSize( Integer maxHeapSize)
    {
        if( maxHeapSize == null)
            setSelectedIndex( 0);
        else
            setSelectedItem( maxHeapSize);
    }

    /**
      * Get the maximum heap size.
      *
      * @return  maxHeapSize the maximum heap size in megabytes,
      *          or <code>null</code> to signify the default size.
      */
    public Integer getMaxHeapSize()
    {
        Object maxHeapSize = getSelectedItem();
        if( maxHeapSize != null) {
            if( maxHeapSize instanceof Integer)
                return (Integer) maxHeapSize;

            // Typed text arrives as a String: "768" gives 768. Text that does not parse, including
            // the default entry's label, gives null, meaning the default size.
            try
            {
                return new Integer( maxHeapSize.toString());
            }
            catch( NumberFormatException nfe) {}
        }
        return null;
    }
}
