package oracle.jdeveloper.library;

import java.net.URL;
import java.util.Arrays;
import java.util.Iterator;

import oracle.ide.net.URLPath;
import oracle.ide.util.ModelUtil;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.ListStructure;

/**
 * A Library kept in a HashStructure: its ID, name, lock state, class path and source path.
 */
public class LibraryAdapter extends HashStructureAdapter
  implements Library
{
    public LibraryAdapter(HashStructure hash)
    {
        super(hash);
    }

    //--  From Library  --------------------------------------------

    /**
     * The stored ID; a library stored without one is known by its name.
     */
    public Object getID()
    {
        String id = _hash.getString(ID);
        return (id != null) ? id : getName();
    }

    public String getName()
    {
        return _hash.getString(NAME);
    }

    public URLPath getClassPath()
    {
        return getURLPath(CLASS_PATH);
    }

    //--  LibraryAdapter  ------------------------------------------

    public URLPath getSourcePath()
    {
        return getURLPath(SOURCE_PATH);
    }

    /**
     * An adapter has a single definition, so its default class path is its class path.
     */
    public URLPath getDefaultClassPath()
    {
        return getClassPath();
    }

    /**
     * A locked library is one the user may not edit (a library installed with the IDE or an
     * extension). A missing key reads as unlocked.
     */
    public boolean isLocked()
    {
        return _hash.getBoolean(LOCKED, false);
    }

    /**
     * Whether lib has the same ID, name, class path and, for another adapter, source path and
     * lock state.
     */
    public boolean equivalent(Library lib)
    {
        if (lib == null)
        {
            return false;
        }
        if (ModelUtil.areDifferent(lib.getID(), getID())
            || ModelUtil.areDifferent(lib.getName(), getName())
            || ModelUtil.areDifferent(lib.getClassPath(), getClassPath()))
        {
            return false;
        }
        if (lib instanceof LibraryAdapter)
        {
            LibraryAdapter other = (LibraryAdapter)lib;
            if (ModelUtil.areDifferent(other.getSourcePath(), getSourcePath())
                || other.isLocked() != isLocked())
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Makes this library a copy of lib: another adapter is copied whole, any other library by
     * its ID, name and class path.
     */
    public void initFromLibrary(Library lib)
    {
        if (lib instanceof LibraryAdapter)
        {
            ((LibraryAdapter)lib)._hash.copyTo(_hash);
            return;
        }
        Object id = lib.getID();
        _hash.putString(ID, (id != null) ? id.toString() : null);
        _hash.putString(NAME, lib.getName());
        setURLPath(CLASS_PATH, lib.getClassPath());
    }

    //--  Path storage  --------------------------------------------

    /**
     * The URLs listed under key, as a path; empty when the key holds none.
     */
    protected URLPath getURLPath(String key)
    {
        URLPath path = new URLPath();
        Iterator iter = _hash.getAsList(key).iterator();
        while (iter.hasNext())
        {
            path.add((URL)iter.next());
        }
        return path;
    }

    /**
     * Stores the entries of path under key; a null path removes the key.
     */
    protected void setURLPath(String key, URLPath path)
    {
        if (path == null)
        {
            _hash.remove(key);
            return;
        }
        ListStructure list = ListStructure.newInstance();
        list.addAll(Arrays.asList(path.getEntries()));
        _hash.putListStructure(key, list);
    }

    protected static final String ID = "id";
    protected static final String NAME = "name";
    protected static final String LOCKED = "locked";
    protected static final String CLASS_PATH = "classPath";
    protected static final String SOURCE_PATH = "sourcePath";
}
