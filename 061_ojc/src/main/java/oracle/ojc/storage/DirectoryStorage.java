/*
 * Represents a filesystem directory and caches one Storage object per child name in entries. open,
 * create and createDir add to that cache, and listStorage first scans the directory to add any
 * children not yet cached. Children found by scanning or by open are built from a File alone,
 * while create and createDir pass this directory as their parent.
 */
package oracle.ojc.storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import oracle.ojc.interfaces.Storage;

/**
 * Opened storage directory file.
 *
 * @see FileStorage
 *
 */
public class DirectoryStorage extends AbstractStorage {

    /**
     * Cache of child Storage objects keyed by name; a later lookup of the same name returns the
     * same object, and nothing is ever removed.
     */
    HashMap entries=new HashMap();

    public DirectoryStorage(AbstractStorage storageParent, String storagePath) {
        super(storageParent, storagePath);
    }

    public DirectoryStorage(File file) {
        super(file);
    }


    Storage find(String name)
    {
        return (Storage)entries.get(name);
    }

    private void readDirectory()
    {
        String[] files=file.list();
        if(null!=files)
        {
            int i=files.length;
            while(--i>=0) {
                String filename=files[i];
                // Children already cached, for example by create or open, keep their existing
                // object and are not rebuilt.
                Storage storage = find(filename);
                if (storage == null) {
                    File f = new File(file,filename);
                    if (f.isDirectory()) {
                        storage=new DirectoryStorage(f);
                    } else {
                        storage=new FileStorage(f);
                    }
                    entries.put(filename, storage);
                }
            }
        }
    }


    public boolean isDirectory(){
        return true;
    }

    public Storage create(String name) throws IOException
    {
        FileStorage fs=new FileStorage(this,name);
        // The output stream is opened at once, so an existing file of that name is truncated.
        fs.out=new FileOutputStream(fs.file);
        entries.put(name,fs);
        return fs;
    }

    public Storage createDir(String name) throws IOException
    {
        DirectoryStorage ds=new DirectoryStorage(this,name);
        // An existing directory is reused rather than recreated.
        if(!ds.file.exists()){
            ds.file.mkdir();
        }
        entries.put(name,ds);
        return ds;
    }

    public Storage open(String filename) {

        if(filename.endsWith("/")){
            //Strip a trailing slash from the name
            filename=filename.substring(0,filename.length()-1);
        }
        Storage storage=find(filename);
        if(storage!=null){
            return(storage);
        }

        File subfile;
        try {
            subfile = new File(file, filename);
            if(!subfile.exists()){
                return null;
            }
            // Windows names ignore case, so for a file "Foo.java" a request for "foo.java" passes
            // exists(); comparing it with the canonical name "Foo.java" rejects it.
            if (File.separatorChar == '\\' && !filename.equals(subfile.getCanonicalFile().getName())) {
                //Check the case of Windows, returns null if case dont match
                return null;
            }
        }  catch (Exception e) {
            // Any failure, such as from getCanonicalFile, is reported as not found.
            return null;
        }

        if(subfile.isDirectory()){
            storage=new DirectoryStorage(subfile);
        }else{
            storage=new FileStorage(subfile);
        }
        entries.put(filename,storage);
        return storage;
    }


    public ArrayList listStorage(){
        if(file!=null){
            readDirectory();
        }
        // A new list is returned, so callers can change it without touching the cache.
        return new ArrayList(entries.values());
    }

}
