package oracle.jdevimpl.cm.dt.config;

import java.util.HashMap;
import java.util.Map;

import oracle.ide.config.ChangeEventSource;
import oracle.ide.model.Dirtyable;
import oracle.ide.model.SubDirtyable;
import oracle.ide.net.URLPath;
import oracle.ide.util.ModelUtil;
import oracle.javatools.marshal.TransientMarker;
import oracle.javatools.util.Copyable;
import oracle.jdeveloper.library.JLibraryManager;
import oracle.jdeveloper.library.Library;

/**
 * Maps an underlying Other JDBC driver to
 * the underlying NativeLibrary to use.
 */
public final class OtherJdbcDriverEntry
  extends ChangeEventSource
  implements SubDirtyable, Copyable {

    // map recording names of drivers know to be native
    private static Map _nativeMap = new HashMap();

    /**
     * Identify 'driverClass' as a native java driver.  Note there are
     * no bindings from 'driverClass' to any library, just that the
     * class was identified as such.
     */
    public static void markDriverAsNative(
      String driverClass) {
        // Shared by every entry for the life of the class. Marks are never removed in this code.
        _nativeMap.put(driverClass, Boolean.TRUE);
    }

    /**
     * Answer whether 'driverClass' is a native java driver,
     * having been marked via markDriverAsNative().
     */
    public static boolean isDriverNative(
      String driverClass) {
        // A driver that was never marked answers false.
        return Boolean.TRUE.equals(_nativeMap.get(driverClass));
    }

    // fields
    private String _driverClass;
    private String _libName;
    private URLPath _nativePath;
    /**
     * Receives dirty notifications; with no owner, markDirty does nothing.
     */
    private Dirtyable _owner;
    private Object _libID;

    /**
     * Initialize fields prior to construction.
     */
    private void initFields() {
        // _nativePath is never null, so equality, copying and getNativePath use it without checks.
        _nativePath = new URLPath();
    }

    /**
     * Construct an empty OtherJdbcDriverEntry.
     */
    public OtherJdbcDriverEntry() {
        initFields();
    }

    /**
     * Answer whether receiver and 'target' are equivalent.
     */
    public boolean equals(
      Object target) {
        return target instanceof OtherJdbcDriverEntry
               ? equalsImpl((OtherJdbcDriverEntry)target)
               : false;
    }

    /**
     * Perform boolean fanfare.
     */
    protected boolean equalsImpl(
      OtherJdbcDriverEntry target) {
        // _libName takes no part in equality, and copyToImpl does not copy it either.
        return ModelUtil.areEqual(_driverClass, target._driverClass) &&
          ModelUtil.areEqual(_nativePath, target._nativePath) &&
          ModelUtil.areEqual(_libID, target._libID);
    }

    /**
     * Copy receiver to 'target'.
     */
    public Object copyTo(
      Object target) {
        OtherJdbcDriverEntry copy =
          target == null
          ? new OtherJdbcDriverEntry()
          : (OtherJdbcDriverEntry)target;
        copyToImpl(copy);
        return copy;
    }

    /**
     * Perform copy fanfare.
     */
    protected void copyToImpl(
      OtherJdbcDriverEntry copy) {
        // An equal target is left alone: it is not marked dirty and no event fires. The change
        // event comes from the receiver, not the copy.
        if (ModelUtil.areDifferent(copy, this)) {
            copy._driverClass = _driverClass;
            copy._libID = _libID;
            _nativePath.copyTo(copy._nativePath);
            copy.markDirty(true);
            fireChangeEvent();
        }
    }

    /**
     * Set the owner notified when this entry becomes dirty.
     */
    public void setOwner(
      Dirtyable owner) {
        _owner = owner;
    }

    /**
     * Answer whether entry is dirty.  Always answers false.
     */
    public boolean isDirty() {
        // No dirty state is kept here; marking only forwards to the owner.
        return false;
    }

    /**
     * Propogate dirty value.
     */
    public void markDirty(
      boolean dirty) {
        // markDirty(false) is ignored.
        if (dirty && _owner != null) {
            _owner.markDirty(true);
        }
    }

    /**
     * Set the DriverClass around which the receiving entry is oriented.
     */
    public void setDriverClass(
      String driverClass) {
        // Marks dirty only on a real change; the same rule holds for the other setters.
        if (ModelUtil.areDifferent(_driverClass, driverClass)) {
            _driverClass = driverClass;
            markDirty(true);
        }
    }

    /**
     * Answer the driver class name.
     */
    public String getDriverClass() {
        return _driverClass;
    }

    /**
     * Set library by ID.
     */
    public void setDriverLibraryID(
      Object id) {
        if (ModelUtil.areDifferent(id, _libID)) {
            _libID = id;
            markDirty(true);
        }
    }

    /**
     * Answer driver library ID.
     */
    public Object getDriverLibraryID() {
        return _libID;
    }

    /**
     * Set library instance.
     */
    public void setDriverLibraryInstance(
      Library lib) {
        // 'lib' must not be null. Only its ID is stored.
        setDriverLibraryID(lib.getID());
    }

    /**
     * Answer driver library instance.
     */
    public Library getDriverLibraryInstance()
      throws TransientMarker {
        Object id = getDriverLibraryID();
        // With no ID, no library lookup is made.
        return id != null
               ? JLibraryManager.findLibrary(id)
               : null;
    }

    /**
     * Set the library to use with the DriverClass.
     */
    public void setDriverLibrary(
      String libName) {
        if (ModelUtil.areDifferent(libName, _libName)) {
            _libName = libName;
            markDirty(true);
        }
    }

    /**
     * Answer the name of the library used with the DriverClass.
     */
    public String getDriverLibrary() {
        return _libName;
    }

    /**
     * Set path to resolve native libraries.
     */
    public void setNativePath(
      URLPath nativePath) {
        if (ModelUtil.areDifferent(_nativePath, nativePath)) {
            // The contents are copied into the existing path, so later changes to the caller's
            // path do not reach this entry. 'nativePath' must not be null.
            nativePath.copyTo(_nativePath);
            markDirty(true);
        }
    }

    /**
     * Answer a copy of the path used to resolve native libraries.
     */
    public URLPath getNativePath() {
        // Answers a copy, so callers cannot alter the stored path.
        URLPath path = new URLPath();
        _nativePath.copyTo(path);
        return path;
    }

    /**
     * Answer the DriverClass as a String.
     */
    public String toString() {
        // This is the text shown in the driver list and combo box, and it may be null.
        return _driverClass;
    }
}
