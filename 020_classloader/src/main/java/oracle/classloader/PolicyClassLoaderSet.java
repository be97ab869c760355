/*
 * Static registry of live PolicyClassLoaders, grouped by loader name into LoaderLists ordered by
 * descending version. The lists hold LoaderReferences whose loaders may have been cleared. add
 * places a new loader in its name's list, registers it with its parent and, for system shared
 * loaders, in a separate list; remove takes it out and drops a name once its list is empty.
 * Lookups first expunge stale references, then skip any entry whose loader is gone, and
 * doPeriodicMaintenance asks each live loader to recover.
 */
package oracle.classloader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.classloader.util.ArrayUtils;
import oracle.classloader.util.ClassLoadAsserts;
import oracle.classloader.util.VersionNumber;

/**
 * Set of PolicyClassLoaders known to the system.
*/
public class PolicyClassLoaderSet
{
    /**
     * Lists of loaders keyed by loader name.
     */
    private static Map loaders =
        new HashMap();
    
    /**
     * List of loaders that are system shared loaders.
     */
    private static List systemSharedLoaders = new ArrayList();
    
    /**
     * LoaderList
     *
     * There is a unique list of loaders per loader name, ordered by
     * descending version. It is used for version conflict detection.
     */
    private static class LoaderList
    {
        /**
         * Taken from the first loader registered under this name and used to vet every later
         * duplicate.
         */
        private ConfigurationPolicy policy;      
        /**
         * Number of live slots at the front of list. list starts with room for 4 and is grown by
         * insert.
         */
        private int count;
        private LoaderReference[] list;
        
        public LoaderList(LoaderReference first, ConfigurationPolicy policy)
        {
            this.policy = policy;
            this.list = new LoaderReference[4];
            this.list[0] = first;
            this.count = 1;
        }
        
        /**
         * Copies out the loaders still reachable, skipping null slots and cleared references. When
         * any were skipped, the result is shrunk to the kept count. Example: count 3 with the
         * middle loader cleared gives index 2 and a two-element array.
         */
        public PolicyClassLoader[] list()
        {
            PolicyClassLoader[] res = new PolicyClassLoader[count];
            int index=0;     
        
            for (int i=0; i<count; i++)
            {
                LoaderReference ref = list[i];
                if (ref != null)
                {
                    PolicyClassLoader pcl = ref.getLoader();
                    if (pcl != null)
                    {
                        res[index++] = pcl;
                    }
                }
            }
        
            if (index != count)
            {
                res = (PolicyClassLoader[])
                    ArrayUtils.copyAndCompress(res,index);
            }
        
            return res;
        }
        
        /**
         * Returns the first loader whose version lies in the range. Since the list is in
         * descending version order, that is the highest match. Example: versions 3.0, 2.0 and 1.0
         * with range 1.5 to 2.5 give the 2.0 loader.
         */
        public PolicyClassLoader find(VersionNumber minVersion, VersionNumber maxVersion)
        {    
            for (int i=0; i<count; i++)
            {
                LoaderReference ref = list[i];
                if (ref != null)
                {
                    PolicyClassLoader loader = ref.getLoader();
                    if (loader != null)
                    {
                        VersionNumber version = loader.getVersionNumber();
                        if (version.inRange(minVersion,maxVersion))
                        {
                            return loader;
                        }
                    }
                }
            }
            return null;
        }
        
        /**
         * Matches by identity against each reference's current loader.
         */
        public LoaderReference findReference(PolicyClassLoader inst)
        {    
            for (int i=0; i<count; i++)
            {
                LoaderReference result = list[i];
                if (result.getLoader() == inst)
                {
                    return result;
                }
            }
            return null;
        }
        
        /**
         * Inserts before the first live entry with a lower version, keeping descending order; with
         * no lower version the ref goes at the end. Example: with versions 3 and 1, inserting 2
         * compares negative against 3 and positive against 1, so index is 1 and the list becomes
         * 3, 2, 1.
         */
        public void insert(LoaderReference ref, PolicyClassLoader inst)
        {
            // Apply the duplicate allowance policy.
            policy.assertDuplicateAllowed(inst);
            
            int index=count;
            VersionNumber instVersion = inst.getVersionNumber();
            for (int i=0; i<count; i++)
            {
                PolicyClassLoader currentInst = list[i].getLoader();
                // Cleared entries are skipped, so they never decide the position.
                if (currentInst != null)
                {
                    VersionNumber currentVersion = currentInst.getVersionNumber();
                    int rc = instVersion.compare(currentVersion);
                    if (rc == 0)
                    {
                        // An equal version under the same name is reported through
                        // ClassLoadAsserts with both origins.
                        ClassLoadAsserts.fail("loader.already.exists",ref.getLoaderUniqueName(),
                                inst.getOrigin(),currentInst.getOrigin());
                    }
                    else if (rc > 0)
                    {
                        index = i;
                        break;
                    }
                }
            }
                        
            // count++ hands insert the old length and then counts the new entry.
            list = (LoaderReference[])
                ArrayUtils.insert(LoaderReference.class,
                    list,
                    count++,
                    ref,
                    index);                                
        }
        
        public boolean remove(LoaderReference ref)
        {    
            // Returns true once the list is empty, so the caller can drop the name from the map.
            count = ArrayUtils.remove(list,count,ref);
            return (count == 0);
        }
        
        public void addAll(ClassLoaderFilter filter, List resultList)
        {
            // A null filter accepts every live loader.
            for (int i=0; i<count; i++)
            {
                PolicyClassLoader inst = list[i].getLoader();
                if (inst != null &&
                        (filter == null || filter.match(inst)))
                {
                    resultList.add(inst);
                }
            }            
        }
        
    }

    /*package*/ static synchronized List getAllLoaders(ClassLoaderFilter filter)
    {
        // Clears references whose loaders are gone before the lists are read.
        LoaderReference.expungeStaleReferences();
        
        // Built under the class lock and returned as a fresh list, so callers iterate it without
        // holding the lock.
        ArrayList l = new ArrayList();
        Iterator instances = loaders.values().iterator();
        while (instances.hasNext())
        {
            LoaderList list = (LoaderList)instances.next();
            list.addAll(filter,l);
        }
        return l;
    }
    
    /*package*/ static synchronized PolicyClassLoader find(String name,
        VersionNumber minVersion, VersionNumber maxVersion)
    {
        PolicyClassLoader result = null;
        LoaderReference.expungeStaleReferences();
        
        // No list for the name gives null.
        LoaderList list = (LoaderList)loaders.get(name);
        if (list != null)
        {
            result = list.find(minVersion,maxVersion);
        }
        
        return result;
    }
    
    /*package*/ static synchronized PolicyClassLoader[] findAll(String name)
    {
        LoaderReference.expungeStaleReferences();
        
        // Stays null when the name is unknown; otherwise the result is an array of live loaders,
        // possibly empty.
        PolicyClassLoader[] result = null;  
        LoaderList list = (LoaderList)loaders.get(name);
        if (list != null)
        {
            result = list.list();
        }
        
        return result;
    }
        
    /*package*/ static PolicyClassLoader[] getSystemSharedLoaders()
    {
        // Snapshot taken under the list's own monitor, which is separate from the class lock.
        synchronized(systemSharedLoaders)
        {
            return (PolicyClassLoader[])ArrayUtils.toArray(
                PolicyClassLoader.class,systemSharedLoaders, true);
        }
    }
    
    /*package*/ static void add(PolicyClassLoader inst)
    {
        // The name is the map key, and each name has one LoaderList holding every version.
        String name = inst.getName();
        LoaderReference ref = new LoaderReference(name, inst);
        LoaderList list = (LoaderList)loaders.get(name);
        
        if (list == null)
        {
            // The first loader under a name fixes the ConfigurationPolicy that later inserts use.
            loaders.put(name, new LoaderList(ref, inst.getConfigurationPolicy()));
        }
        else
        {
            // Applies the duplicate policy and the version ordering.
            list.insert(ref,inst);
        }
        
        // Update parent's list of reference
        PolicyClassLoader parentInst = inst.parent();
        if (parentInst != null)
        {
            // The parent keeps the same reference object, so remove can later detach it through
            // ref.getParent().
            parentInst.addChildReference(ref);
        }
        
        // Add loader to the list of all shared loaders.
        if (inst.isSystemSharedLoader())
        {
            // Guarded by the list's own monitor, matching getSystemSharedLoaders.
            synchronized(systemSharedLoaders)
            {
                systemSharedLoaders.add(inst);
            }
        }
    }
    
    /*package*/ static synchronized void remove(PolicyClassLoader loader, boolean removeFromParent)
    {
        // Looks up by the loader's name and then by identity. A loader that is not registered is
        // ignored.
        LoaderList list = (LoaderList)loaders.get(loader.getName());
        if (list != null)
        {
            LoaderReference ref = list.findReference(loader);
            if (ref != null)
            {
                remove(ref,list,removeFromParent);
            }
        }
    }
    
    /*package*/ static void remove(LoaderReference ref, LoaderList list, boolean removeFromParent)
    {
        // Find list
        String loaderName = ref.getLoaderName();
        // Callers without the list pass null, and it is then looked up by the name stored in the
        // reference.
        if (list == null)
        {
            list = (LoaderList)loaders.get(loaderName);
        }
        if (list != null)
        {
            // Drops the map entry when the last reference for the name is gone, so findAll then
            // returns null for it.
            if (list.remove(ref))
            {
                loaders.remove(loaderName);
            }
        }
        
        // Kill parent's dependency if required to do so.
        if (removeFromParent)
        {
            // Uses the parent recorded in the reference rather than asking the loader.
            PolicyClassLoader parentInst = ref.getParent();
            if (parentInst != null)
            {
                parentInst.removeChildReference(ref);
            }
        }         
    }
    
    /**
     * perform periodic maintenance tasks
     */
    public static void doPeriodicMaintenance(int ticker)
    {
        // On every other tick, let each known loader attempt recovery.
        if ((ticker % 2) == 0) {
            // Only even ticks do work, so ticker 4 runs and ticker 5 skips. getAllLoaders returns
            // a copy, so recover is called without holding the class lock.
            List dDef = PolicyClassLoaderSet.getAllLoaders(null);
            Iterator di = dDef.iterator();
            while (di.hasNext()) {
                PolicyClassLoader pcl = (PolicyClassLoader) di.next();
                pcl.recover(ticker, false);
            }
        }
    }
    
}
