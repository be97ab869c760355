/*
 * Keeps four static registries of listeners (loader life-cycle, code-source, class-search and
 * resource-search) and passes each event on to every registered listener of the matching kind.
 * Each registry is a growable array plus a live count, guarded by its own lock object. Add, remove
 * and every dispatch loop run under that lock, so listeners are called while it is held, and an
 * exception from one listener ends the loop and reaches the caller. Dispatch methods check the
 * count first and take no lock when nothing is registered. When a loader is destroyed, the
 * life-cycle listeners are told first, and then every listener whose class that loader defined is
 * dropped from all four registries.
 */
package oracle.classloader;

import java.net.URL;
import java.util.jar.Manifest;

import oracle.classloader.util.ArrayUtils;

public class EventDispatcher {       
    
    /**
     * Number of live entries at the front of loaderListeners. The array may have spare slots
     * beyond this count and stays null until the first add. The same count, lock and array pattern
     * repeats for the other three kinds below.
     */
    private static int loaderListenersCount = 0;
    /**
     * Guards both loaderListeners and loaderListenersCount. The dispatch loops hold it too,
     * because an append may replace the array reference.
     */
    private static Object loaderListenersLock = new Object();
    private static LoaderLifeCycleListener[] loaderListeners = null;
    
    private static int codeSourceListenersCount = 0;
    private static Object codeSourceListenersLock = new Object();
    private static CodeSourceListener[] codeSourceListeners = null;
    
    private static int classSearchListenersCount = 0;
    private static Object classSearchListenersLock = new Object();
    private static ClassSearchListener[] classSearchListeners = null;
        
    private static int resourceSearchListenersCount = 0;
    private static Object resourceSearchListenersLock = new Object();
    private static ResourceSearchListener[] resourceSearchListeners = null;
    
    /**
     * Takes each of the four locks in turn, one at a time, and stores each reduced count back.
     * Only the counts are reassigned here, never the array fields.
     */
    private static void removeListenersLoadedBy(PolicyClassLoader oldLoader)
    {
        synchronized(loaderListenersLock)
        {
            loaderListenersCount =
                    remove(oldLoader,loaderListenersCount,loaderListeners);
        }
        
        synchronized(codeSourceListenersLock)
        {
            codeSourceListenersCount =
                    remove(oldLoader,codeSourceListenersCount,codeSourceListeners);
        }
        
        synchronized(classSearchListenersLock)
        {
            classSearchListenersCount =
                    remove(oldLoader,classSearchListenersCount,classSearchListeners);
        }
        
        synchronized(resourceSearchListenersLock)
        {
            resourceSearchListenersCount =
                    remove(oldLoader,resourceSearchListenersCount,resourceSearchListeners);
        }       
    }
    
    /**
     * Scans the first count entries of array, removes each one whose class was defined by
     * oldLoader, and returns the new live count. A null array means nothing was ever registered,
     * so count comes back unchanged.
     */
    private static int remove(PolicyClassLoader oldLoader, int count, Object[] array)
    {
        // not yet optimized for single-scan + batch erasures
        int resultCount = count;
        
        if (array == null) return resultCount;
        
        // Walks from the top index down. If a removal shifts later entries toward the front, those
        // entries have already been checked, so none is skipped. Example: count 3 with entries 0
        // and 2 from oldLoader: i=2 is removed (count 2), i=1 is kept, i=0 is removed (count 1).
        for (int i=count-1; i>=0; i--)
        {
            // Matching is by the identity of the defining loader, not by listener type. A listener
            // defined by the bootstrap loader yields null here and is never matched.
            ClassLoader target = array[i].getClass().getClassLoader();            
            if (oldLoader == target)
            {
                // resultCount, not count, is passed, so each removal sees the length already
                // reduced by earlier removals.
                resultCount = 
                    ArrayUtils.remove(array,resultCount,i);
            }
        }
        
        return resultCount;
    }
    
    /**
     * Appends under the lock and stores the returned array, which may be a new, larger one. No
     * duplicate check is made, so a listener added twice receives each event twice.
     */
    public static void addListener(LoaderLifeCycleListener lsnr)
    {
        synchronized (loaderListenersLock)
        {
            loaderListeners = (LoaderLifeCycleListener[])
                ArrayUtils.append(LoaderLifeCycleListener.class,
                    loaderListeners,
                    loaderListenersCount,
                    lsnr);
            // Incremented only after the new array is stored, so the count never exceeds the
            // entries in the stored array.
            loaderListenersCount++;
        }
    }
    
    /**
     * Passes the listener itself rather than an index and stores the returned count. The array
     * reference is kept.
     */
    public static void removeListener(LoaderLifeCycleListener lsnr)
    {
        synchronized(loaderListenersLock)
        {
            loaderListenersCount =
                ArrayUtils.remove(loaderListeners,
                    loaderListenersCount,
                    lsnr);
        }
    }
    
    /**
     * Same append pattern as the life-cycle registry, for code-source listeners.
     */
    public static void addListener(CodeSourceListener lsnr)
    {
        synchronized (codeSourceListenersLock)
        {
            codeSourceListeners = (CodeSourceListener[])
                ArrayUtils.append(CodeSourceListener.class,
                    codeSourceListeners,
                    codeSourceListenersCount,
                    lsnr);
            codeSourceListenersCount++;
        }
    }
    
    /**
     * Same removal pattern as the life-cycle registry, for code-source listeners.
     */
    public static void removeListener(CodeSourceListener lsnr)
    {
        synchronized(codeSourceListenersLock)
        {
            codeSourceListenersCount =
                ArrayUtils.remove(codeSourceListeners,
                    codeSourceListenersCount,
                    lsnr);
        }
    }
    
    /**
     * Same append pattern, for class-search listeners.
     */
    public static void addListener(ClassSearchListener lsnr)
    {
        synchronized (classSearchListenersLock)
        {
            classSearchListeners = (ClassSearchListener[])
                ArrayUtils.append(ClassSearchListener.class,
                    classSearchListeners,
                    classSearchListenersCount,
                    lsnr);
            classSearchListenersCount++;
        }
    }
    
    /**
     * Same removal pattern, for class-search listeners.
     */
    public static void removeListener(ClassSearchListener lsnr)
    {
        synchronized(classSearchListenersLock)
        {
            classSearchListenersCount =
                ArrayUtils.remove(classSearchListeners,
                    classSearchListenersCount,
                    lsnr);
        }
    }
    
    /**
     * Same append pattern, for resource-search listeners.
     */
    public static void addListener(ResourceSearchListener lsnr)
    {
        synchronized (resourceSearchListenersLock)
        {
            resourceSearchListeners = (ResourceSearchListener[])
                ArrayUtils.append(ResourceSearchListener.class,
                    resourceSearchListeners,
                    resourceSearchListenersCount,
                    lsnr);
            resourceSearchListenersCount++;
        }
    }
    
    /**
     * Same removal pattern, for resource-search listeners.
     */
    public static void removeListener(ResourceSearchListener lsnr)
    {
        synchronized(resourceSearchListenersLock)
        {
            resourceSearchListenersCount =
                ArrayUtils.remove(resourceSearchListeners,
                    resourceSearchListenersCount,
                    lsnr);
        }
    }
    
    /**
     * Calls loaderCreated on each life-cycle listener in registration order while holding the
     * lock.
     */
    public static void loaderCreated(PolicyClassLoader loader)
    {
        // The count is read before locking, so an empty registry costs no lock. The loop reads it
        // again under the lock.
        if (loaderListenersCount > 0)
        {
            synchronized (loaderListenersLock)
            {
                for (int i=0; i < loaderListenersCount; i++)
                {
                    loaderListeners[i].loaderCreated(loader);
                }
            }
        }
    }
    
    /**
     * Same dispatch pattern, for a loader that has been committed.
     */
    public static void loaderCommitted(PolicyClassLoader loader)
    {
        if (loaderListenersCount > 0)
        {
            synchronized (loaderListenersLock)
            {
                for (int i=0; i < loaderListenersCount; i++)
                {
                    loaderListeners[i].loaderCommitted(loader);
                }
            }
        }
    }
    
    /**
     * Same dispatch pattern, for a loader that is closing.
     */
    public static void loaderClosing(PolicyClassLoader loader)
    {
        if (loaderListenersCount > 0)
        {
            synchronized (loaderListenersLock)
            {
                for (int i=0; i < loaderListenersCount; i++)
                {
                    loaderListeners[i].loaderClosing(loader);
                }
            }
        }       
    }
    
    /**
     * Listeners hear about the destroyed loader before the ones it defined are dropped, so a
     * listener loaded by destroyedLoader still receives this last event.
     */
    public static void loaderDestroyed(PolicyClassLoader destroyedLoader)
    {
        if (loaderListenersCount > 0)
        {
            synchronized(loaderListenersLock)
            {
                for (int i=0; i < loaderListenersCount; i++)
                {
                    loaderListeners[i].loaderDestroyed(destroyedLoader);
                }
                // Runs while loaderListenersLock is still held. Java monitors are reentrant, so
                // taking that lock again inside removeListenersLoadedBy does not block.
                removeListenersLoadedBy(destroyedLoader);
            }
        }
        else
        {
            // With no life-cycle listeners, the other three registries still need pruning, so
            // removal runs here as well.
            removeListenersLoadedBy(destroyedLoader);
        }
    }
    
    /**
     * Passes a name and an identity hash instead of a loader reference.
     */
    public static void loaderFinalized(String loaderName, int loaderIdentityHashCode)
    {
        if (loaderListenersCount > 0)
        {
            synchronized(loaderListenersLock)
            {
                for (int i=0; i < loaderListenersCount; i++)
                {
                    loaderListeners[i].loaderFinalized(loaderName,loaderIdentityHashCode);
                }
            }
        }
    }
    
    /**
     * Tells code-source listeners that a shared code source was created, together with its
     * configuration origin.
     */
    public static void codeSourceCreated(SharedCodeSource source, ConfigurationOrigin type)
    {
        if (codeSourceListenersCount > 0)
            {
            synchronized(codeSourceListenersLock)
            {
                for (int i=0; i < codeSourceListenersCount; i++)
                {
                    codeSourceListeners[i].codeSourceCreated(source,type);
                }
            }
        }
    }
    
    /**
     * state is an int passed through unchanged to each code-source listener.
     */
    public static void codeSourceStateChanged(SharedCodeSource source, int state)
    {
        if (codeSourceListenersCount > 0)
            {
            synchronized(codeSourceListenersLock)
            {
                for (int i=0; i < codeSourceListenersCount; i++)
                {
                    codeSourceListeners[i].codeSourceStateChanged(source,state);
                }
            }
        }        
    }
    
    /**
     * Reports a satisfied dependency: the declaration, the declaration that provided it, and the
     * loader it was imported from.
     */
    public static void codeSourceExtensionDependencySatisfied(
            ExtensionDeclaration declaration, ExtensionDeclaration provider, PolicyClassLoader importedFrom)
    {
        if (codeSourceListenersCount > 0)
            {
            synchronized(codeSourceListenersLock)
            {
                for (int i=0; i < codeSourceListenersCount; i++)
                {
                    codeSourceListeners[i].codeSourceExtensionDependencySatisfied(
                            declaration,provider,importedFrom);
                }
            }
        }
    }
    
    /**
     * code is an int reason passed through unchanged.
     */
    public static void codeSourceExtensionDependencyNotSatisfied(
            ExtensionDeclaration declaration, int code)
    {
        if (codeSourceListenersCount > 0)
            {
            synchronized(codeSourceListenersLock)
            {
                for (int i=0; i < codeSourceListenersCount; i++)
                {
                    codeSourceListeners[i].codeSourceExtensionDependencyNotSatisfied(
                            declaration,code);
                }
            }
        }        
    }
    
    /**
     * Hands each listener the source together with the manifest that was processed.
     */
    public static void codeSourceManifestProcessed(SharedCodeSource source, Manifest mf )
    {
        if (codeSourceListenersCount > 0)
            {
            synchronized(codeSourceListenersLock)
            {
                for (int i=0; i < codeSourceListenersCount; i++)
                {
                    codeSourceListeners[i].codeSourceManifestProcessed(source,mf);
                }
            }
        }
    }
    
    /**
     * Only the URL is passed, not the SharedCodeSource.
     */
    public static void codeSourceDestroyed(URL url)
    {
        if (codeSourceListenersCount > 0)
        {
            synchronized(codeSourceListenersLock)
            {
                for (int i=0; i < codeSourceListenersCount; i++)
                {
                    codeSourceListeners[i].codeSourceDestroyed(url);
                }
            }
        }
    }
    
    /**
     * Reports each class definition with its byte count, loader, code source and aasEnabled flag,
     * all passed through unchanged.
     */
    public static void classDefine(String className, int byteCount, PolicyClassLoader loader,
            SharedCodeSource codeSource, boolean aasEnabled)
    {
        if (classSearchListenersCount > 0)
        {
            synchronized(classSearchListenersLock)
            {
                for (int i=0; i < classSearchListenersCount; i++)
                {
                    classSearchListeners[i].classDefine(className,byteCount,loader,codeSource,aasEnabled);
                }
            }
        }
    }
    
    /**
     * Passes the resolved Class object along with the loader that found it.
     */
    public static void classFound(Class theClass, PolicyClassLoader loader)
    {
        if (classSearchListenersCount > 0)
        {
            synchronized(classSearchListenersLock)
            {
                for (int i=0; i < classSearchListenersCount; i++)
                {
                    classSearchListeners[i].classFound(theClass,loader);
                }
            }
        }
    }
    
    /**
     * Passes only the name, since no Class was obtained.
     */
    public static void classNotFound(String className, PolicyClassLoader loader)
    {
        if (classSearchListenersCount > 0)
        {
            synchronized(classSearchListenersLock)
            {
                for (int i=0; i < classSearchListenersCount; i++)
                {
                    classSearchListeners[i].classNotFound(className,loader);
                }
            }
        }
    }

    /**
     * Passes the Throwable as received, and each listener gets the same instance.
     */
    public static void classError(String className, PolicyClassLoader loader, Throwable t)
    {
        if (classSearchListenersCount > 0)
        {
            synchronized(classSearchListenersLock)
            {
                for (int i=0; i < classSearchListenersCount; i++)
                {
                    classSearchListeners[i].classError(className,loader,t);
                }
            }
        }
    }

    /**
     * Passes the code source the resource came from along with the loader.
     */
    public static void resourceFound(String resourceName, PolicyClassLoader loader,
            SharedCodeSource codeSource)
    {
        if (resourceSearchListenersCount > 0)
        {
            synchronized(resourceSearchListenersLock)
            {
                for (int i=0; i < resourceSearchListenersCount; i++)
                {
                    resourceSearchListeners[i].resourceFound(resourceName,loader,codeSource);
                }
            }          
        }
    }
    
    /**
     * Same dispatch pattern, for a resource search that failed.
     */
    public static void resourceNotFound(String resourceName, PolicyClassLoader loader)
    {
        if (resourceSearchListenersCount > 0)
        {
            synchronized(resourceSearchListenersLock)
            {
                for (int i=0; i < resourceSearchListenersCount; i++)
                {
                    resourceSearchListeners[i].resourceNotFound(resourceName,loader);
                }
            }
        }
    }
}
