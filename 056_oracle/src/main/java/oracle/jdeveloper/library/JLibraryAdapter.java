package oracle.jdeveloper.library;

import javax.swing.Icon;

import oracle.ide.net.URLFileSystem;
import oracle.ide.util.ModelUtil;
import oracle.ide.util.VersionNumber;
import oracle.javatools.data.HashStructure;
import oracle.javatools.marshal.AttributeMarker;
import oracle.jdeveloper.resource.LibraryArb;

/**
 * Wraps a Library and decorates it with the JLibrary behavior.
 * @see JLibrary
 */
public class JLibraryAdapter extends LibraryAdapter 
  implements JLibrary 
  
{
    
    public JLibraryAdapter(HashStructure hash)
    {
        super(hash);
    }
    
    //--  From Library  --------------------------------------------

    @Override 
    public boolean equivalent(Library lib)
    {
        // A library that is not a JLibrary is never equivalent, even when the base fields match.
        JLibrary other = (lib instanceof JLibrary) ? ((JLibrary)lib) : null;      

        if (!super.equivalent(lib))
        {
            return false;
        }

        if (other == null)
        {
            return false;
        }
    
        if (ModelUtil.areDifferent(other.getDeployedByDefault(), getDeployedByDefault()))
        {
            return false;
        }
        
        return true;
    }
    

    public void initFromLibrary(Library lib)
    {
        if (lib instanceof JLibrary)
        {        
            JLibrary jlib = (JLibrary)lib;
            
            // The flag is read before super.initFromLibrary and reapplied only if the copy left a
            // different value.
            Boolean deployed = jlib.getDeployedByDefault();
            super.initFromLibrary(jlib);
            if (ModelUtil.areDifferent(deployed, getDeployedByDefault()))
            {
                setDeployedByDefault(deployed);
            }        
        }
        else
        {
            super.initFromLibrary(lib);
        }
    }    




    //--  From JLibraryDef  ----------------------------------------

    public void setIcon(Icon icon)
    {
        this.icon = icon;
    }
    
    /**
     * constructs icon from lock and directory status
     */ 
    public Icon getIcon()
    {
        // An explicitly set icon wins. Otherwise an unlocked library gets icon 6, and a locked one
        // gets 8 when its first class path entry is a directory, else 7.
        if (icon != null)
            return icon;
        
        if (!isLocked())
        {
            return LibraryArb.getIcon(6);
        }
        else if (URLFileSystem.isDirectory(getClassPath().getFirstEntry()))
        {
            return LibraryArb.getIcon(8);
        }
        return LibraryArb.getIcon(7);
    }

    

    /** Returns whether or not the users jar files pointing to this library definition 
     *   should be deployed by default. Never returns a null value. */     
    public Boolean getDeployedByDefault() throws AttributeMarker
    {
        // A missing key reads as FALSE.
        return (_hash.getBoolean("deployedByDefault", false) ? Boolean.TRUE : Boolean.FALSE);
    }

    /** Sets whether or not the users jar files pointing to this library definition 
     *   should be deployed by default. A null value is interpreted as false. */     
    public void setDeployedByDefault(Boolean deploy)
    {
        // null removes the key, which then reads back as FALSE.
        if (deploy == null)
            _hash.remove("deployedByDefault");
        else
            _hash.putBoolean("deployedByDefault", deploy); 
    }




    /**
     * Always returns self as this library has only a single library definition.
     */
    public JLibraryDefinition getDefaultLibraryDefinition()
    {
        return this;
    }


  

    /**
     * Always returns self as this library has only a single library definition.
     */
    public JLibraryDefinition getLibraryDefinition(VersionNumber jdkVer)
    {
        return this;
    }

    
    
    /**
     * Held only on this object, not in the hash, and transient keeps it out of Java serialization.
     */
    private transient Icon icon;
  }
