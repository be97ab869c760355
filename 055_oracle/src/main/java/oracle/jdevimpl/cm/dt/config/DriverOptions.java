/*
 * Keeps the registry of user-defined JDBC driver entries as one IDE setting, which
 * getDriverOptions reads from the client setting under the key "DriverOptions". addDriverEntry
 * refuses null, the two Oracle built-in class names, and entries already in the list, and lookup
 * is by class name. copyTo copies entry by entry and fires a change event on the target only when
 * the lists differ. Adding and removing entries fire no event themselves, so callers such as
 * DriverEditPanel call fireChangeEvent afterwards.
 */
package oracle.jdevimpl.cm.dt.config;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.ide.config.ChangeEventSource;
import oracle.ide.config.ClientSetting;
import oracle.ide.util.Copyable;
import oracle.ide.util.ModelUtil;

public class DriverOptions extends ChangeEventSource
    implements Copyable
{

    public static final String KEY_SETTINGS = "DriverOptions";
    /**
     * Raw list of OtherJdbcDriverEntry objects, kept in insertion order.
     */
    private List _driverList;
    public static final String OLD_ORACLE_JDBC_DRIVER = "oracle.jdbc.driver.OracleDriver";
    public static final String NEW_ORACLE_JDBC_DRIVER = "oracle.jdbc.OracleDriver";
    public static final String ORACLE_LITE_JDBC_DRIVER = "oracle.lite.poljdbc.POLJDBCDriver";

    private void initFields()
    {
        _driverList = new ArrayList();
    }

    public Object copyTo(Object target)
    {
        DriverOptions copy = target == null ? new DriverOptions() : (DriverOptions)target;
        copyToImpl(copy);
        return copy;
    }

    /**
     * Equal lists return early, so no entries are recopied and no event fires. Otherwise the
     * target is cleared and refilled through addDriverEntry, so any entry failing its checks is
     * left out of the copy.
     */
    protected final void copyToImpl(DriverOptions copy)
    {
        if (equalsImpl(copy))
        {
            return;
        } else
        {
            copy._driverList.clear();
            OtherJdbcDriverEntry entry;
            // The for-update adds a copy of the entry the body just read, so each pass copies one
            // entry.
            for (Iterator iter = _driverList.iterator(); iter.hasNext(); copy.addDriverEntry((OtherJdbcDriverEntry)entry.copyTo(null)))
                entry = (OtherJdbcDriverEntry)iter.next();

            copy.fireChangeEvent();
            return;
        }
    }

    public boolean equals(Object target)
    {
        return target instanceof DriverOptions ? equalsImpl((DriverOptions)target) : false;
    }

    /**
     * Compares the lists as wholes, so both the order and the equality of entries matter.
     */
    protected boolean equalsImpl(DriverOptions opts)
    {
        return ModelUtil.areEqual(_driverList, opts._driverList);
    }

    public List getDriverRegistry()
    {
        return new ArrayList(_driverList);
    }

    /**
     * Copies the contents of the given list instead of keeping it, and skips the validity and
     * duplicate checks that addDriverEntry applies.
     */
    public void setDriverRegistry(List list)
    {
        if (ModelUtil.areDifferent(list, _driverList))
        {
            _driverList.clear();
            _driverList.addAll(list);
        }
    }

    /**
     * Linear scan that returns the first entry whose class matches, or null when none does.
     */
    public OtherJdbcDriverEntry findDriverEntry(String driverClass)
    {
        Iterator iter = _driverList.iterator();
        do
        {
            if (!iter.hasNext())
                break;
            OtherJdbcDriverEntry entry = (OtherJdbcDriverEntry)iter.next();
            if (ModelUtil.areEqual(driverClass, entry.getDriverClass()))
                return entry;
        } while (true);
        return null;
    }

    public boolean addDriverEntry(OtherJdbcDriverEntry entry)
    {
        // Short-circuit: the list changes only when the entry is valid and not already contained;
        // otherwise the result is false.
        return _isValidEntry(entry) && !_driverList.contains(entry) && _driverList.add(entry);
    }

    public boolean removeDriverEntry(OtherJdbcDriverEntry entry)
    {
        return _driverList.remove(entry);
    }

    private static boolean _isValidEntry(OtherJdbcDriverEntry entry)
    {
        return entry != null && ModelUtil.areDifferent("oracle.jdbc.driver.OracleDriver", entry.getDriverClass()) && ModelUtil.areDifferent("oracle.jdbc.OracleDriver", entry.getDriverClass());
    }

    /**
     * Returns the object stored under "DriverOptions" in the "oracle.jdeveloper.db.connection"
     * setting; callers in DriverEditPanel treat a null result as having no registry.
     */
    public static final DriverOptions getDriverOptions()
    {
        ClientSetting ideSettings = ClientSetting.findOrCreate("oracle.jdeveloper.db.connection");
        return (DriverOptions)ideSettings.getData("DriverOptions");
    }

    public DriverOptions()
    {
        initFields();
    }
}
