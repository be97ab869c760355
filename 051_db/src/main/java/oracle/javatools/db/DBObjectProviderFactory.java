package oracle.javatools.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import oracle.javatools.db.SQLServer.SQLServerDatabaseFactory;
import oracle.javatools.db.db2.DB2UniversalDatabaseFactory;
import oracle.javatools.db.informix.InformixDynamicServerFactory;
import oracle.javatools.db.mysql.MySQLDatabaseFactory;
import oracle.javatools.db.ora.OracleDatabaseFactory;
import oracle.javatools.db.sybase.AdaptiveServerDatabaseFactory;
import oracle.javatools.db.timesten.TimesTenDatabaseFactory;

/**
 * Creates <CODE>DBObjectProvider</CODE>s for existing database object stores.
 * <P>
 *
 * Intended Usage #1. <BR>
 * For DBObjectProvider developers:
 * <OL>
 * <LI>Create a new Creator for the provider.<br>
 * <LI>call registerFactory() to make sure this factory will be used
 * 
 * <P>
 * 
 * Intended Usage #2. <BR>
 * For DBObjectProvider consumers:
 * <OL>
 * <LI>call findOrCreateProvider() to get a DBObjectProvider for the given
 * identifier (e.g. Connection, String uri, etc...)
 */
public abstract class DBObjectProviderFactory {

    /**
     * Creators added through registerFactory, created on first registration. They are consulted
     * before the built-in Creators.
     */
    private static List<Creator> s_factories;

    /**
     * Maps each cache key to its provider. A provider whose Creator returns a null key is never
     * stored here.
     */
    private static Map<Object, DBObjectProvider> s_providers;

    private static Collection<Listener> s_listeners;

    // Built-in factories:
    private static Creator[] s_defaultFactories =
    { OracleDatabaseFactory.getInstance(), new MySQLDatabaseFactory(),
      new SQLServerDatabaseFactory(), new AdaptiveServerDatabaseFactory(),
      new DB2UniversalDatabaseFactory(), new InformixDynamicServerFactory(),
      new TimesTenDatabaseFactory(),
      new JdbcDatabaseFactory() };

    public DBObjectProviderFactory(){
        super();
    }

    /**
     * Adds a factory change listener.
     *
     * @param l new listener
     */
    public static void registerListener(Listener l) {
        if (s_listeners == null) s_listeners = new ArrayList<Listener>();
        // The contains check, which uses equals, keeps a listener from being notified twice per
        // event.
        if (!s_listeners.contains(l)) s_listeners.add(l);
    }

    /**
     * registers the specified Creator with the factory.
     * can be used to add additional DBObjectProvider types.
     * 
     * @param factory
     */
    public static void registerFactory(Creator factory) {
        if (s_factories == null) s_factories = new ArrayList<Creator>();
        // A Creator registered twice is still asked only once per lookup.
        if (!s_factories.contains(factory)) s_factories.add(factory);
    }

    /**
     * Looks in the DBObjectProvider cache for providers associated with
     * <CODE>identifier</CODE>.
     *
     * @param identifier look-up information
     * @return a provider, or <CODE>null</CODE> if no provider exists that is
     * associated with <CODE>identifier</CODE>
     */
    public static DBObjectProvider findProvider(Object identifier) {
        DBObjectProvider retval = null;
        // A null identifier or a cache that was never created both give null.
        if (identifier != null && s_providers != null) {
            return s_providers.get(identifier);
        }
        return retval;
    }

    /**
     * Looks in the DBObjectProvider cache for providers associated with
     * <CODE>identifier</CODE> and, if none are found, attempts to create a new
     * provider.  Cached providers can be removed by calling {@link
     * #uncacheProvider(Object)}.
     *
     * @param identifier look-up information
     * @return a provider, or <CODE>null</CODE> if no provider exists that is
     * associated with <CODE>identifier</CODE>
     * @throws DBException if a provider cannot be created due to an exception
     * or an inability to understanding the input identifier
     */
    public static DBObjectProvider findOrCreateProvider(Object identifier)
                                                        throws DBException {
        // A null identifier is never passed to any Creator, and the method returns null.
        if (identifier != null) {
            // a quick check for every thread:
            if ((s_providers != null) && s_providers.containsKey(identifier))
                return s_providers.get(identifier);
            // Make unique to the current look-up identifier -
            // otherwise, several providers could be created for the same source
            // - consuming far too much heap.
            synchronized (identifier) {
                if ((s_providers != null) && s_providers.containsKey(identifier))
                    return s_providers.get(identifier);
                // Try all the factories:
                Iterator<Creator> factories = factories().iterator();
                // Creators are tried in factories() order and the first non-null provider wins.
                // Later Creators are not asked.
                while (factories.hasNext()) {
                    Creator factory = factories.next();
                    DBObjectProvider pro =
                        createProviderFromFactory(factory, identifier);
                    if (pro != null) {
                        // Listeners hear of the provider even when its Creator gave no cache key
                        // and it was not cached.
                        notifyOfCreation(identifier, pro);
                        return pro;
                    }
                }
            }
        }
        // No Creator recognised the identifier, so callers get null rather than an exception.
        return null;

    }


    // Canonical array of factories:
    protected static final Collection<Creator> factories() {
        // A fresh copy is made on each call. Registered Creators come first, so they take
        // precedence over built-in ones that accept the same identifier.
        Collection<Creator> retval = new ArrayList<Creator>();
        if (s_factories != null) retval.addAll(s_factories);
        retval.addAll(Arrays.asList(s_defaultFactories));
        return retval;
    }

    protected static final Collection<DBObjectProvider> providers() {
        // Returns a copy, so callers never see or change the live cache.
        if (s_providers == null) return new ArrayList<DBObjectProvider>();
        return new ArrayList<DBObjectProvider>(s_providers.values());
    }

    // Asks a factory to create a provider for a given identifier:
    private final static DBObjectProvider createProviderFromFactory(Creator factory,
                                                                    Object identifier) throws DBException {
        try {
            DBObjectProvider pro = factory.createProviderImpl(identifier);
            if (pro != null) {
                // One provider per identifier:
                Object key = factory.getCacheKey(identifier, pro);
                // If the key differs from the lookup identifier, later lookups by that identifier
                // miss the cache and create again.
                if (key != null) {
                    synchronized (DBObjectProviderFactory.class) {
                        if (s_providers == null)
                            s_providers = new HashMap<Object, DBObjectProvider>();
                        s_providers.put(key, pro);
                    }
                }
                return pro;
            }
        } catch (Exception e) {
            // A DBException passes through unchanged. Any other exception, runtime ones included,
            // is logged and wrapped. Either way the Creator loop stops and later Creators are not
            // tried.
            if (e instanceof DBException)
                throw (DBException)e;
            else {
                DBUtil.logStackTrace(e);
                throw new DBException(e);
            }
        }
        return null;
    }

    /**
     * Removes cached DBObjectProvider associated with an identifier, if any
     * exists.  The provider may still be required for references, but Java's
     * garbage collector will determine that.
     *
     * @param identifier identifier which was used with {@link #findProvider},
     * {@link #findOrCreateProvider}
     * @return the provider that was removed from the cache, or
     * <CODE>null</CODE> of no provider was removed
     */
    public final static DBObjectProvider uncacheProvider(Object identifier) {
        if ((identifier != null) && (s_providers != null) &&
            s_providers.containsKey(identifier)) {
            DBObjectProvider gone = s_providers.remove(identifier);
            // Listeners are told only when a provider was actually removed.
            if (gone != null) notifyOfRemoval(identifier, gone);
            return gone;
        }
        return null;
    }

    private static void notifyOfCreation(Object identifier,
                                         DBObjectProvider pro) {
        DBUtil.getLogger().log(Level.INFO, "Provider created using key {0}: " +
                               "{1}", new Object[] { identifier,
                                                     pro.getClass().getName() });
        if (s_listeners != null) {
            for (Listener l : s_listeners) {
                // A failing listener is printed and skipped, so the remaining listeners still
                // receive the event.
                try {
                    l.providerCreated(identifier, pro);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void notifyOfRemoval(Object identifier,
                                        DBObjectProvider pro) {
        DBUtil.getLogger().log(Level.INFO, "Provider uncached using key {0}",
                               identifier);
        if (s_listeners != null) {
            for (Listener l : s_listeners) {
                try {
                    l.providerRemoved(identifier, pro);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    // ------------------------------------------------------------- PUBLIC API
    /**
     * Receives notifications when a <CODE>DBObjectProvider</CODE> is
     * cached or removed from the cache.
     */
    public interface Listener {

        /**
         * Triggers when a provider is created and cached.
         *
         * @param identifier key that was used to associate the provider with
         * <CODE>identifier</CODE>'s
         * @param pro provider that was just created
         */
        public void providerCreated(Object identifier, DBObjectProvider pro);

        /**
         * Triggers when a provider is removed from the cache.  To determine
         * when a provider-created object is no longer in use, see
         * <CODE>DBObjectProvider</CODE>'s eventing API.
         *
         * @param identifier key that was being used to associate the provider
         * with <CODE>identifier</CODE>'s
         * @param pro provider that was removed from the cache
         */
        public void providerRemoved(Object identifier, DBObjectProvider pro);

    }

    /**
     * Implemented by DBObjectProvider classes to handle requests to create a
     * DBObjectProvider from a particular identifier.
     */
    public abstract static class Creator {

        protected abstract DBObjectProvider createProviderImpl(Object id)
                                                               throws DBException;

        protected Object getCacheKey(Object lookupIdentifier,
                                     DBObjectProvider pro) {
            // By default the provider is cached under the lookup identifier itself. Override this
            // to cache it under a different key.
            return lookupIdentifier;
        }

        protected boolean canCache(Object lookupIdentifier) {
            return true;
        }

    }

}
