package oracle.jdevimpl.refactoring.unusedres;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import oracle.ide.Context;
import oracle.ide.index.Index;
import oracle.ide.index.IndexManager;
import oracle.ide.index.LockFailedException;
import oracle.ide.index.QueryCriteria;
import oracle.ide.index.QueryFailedException;
import oracle.ide.index.keyword.KeywordCriteria;
import oracle.ide.model.ContentSet;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectContent;
import oracle.ide.model.TextNode;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.Assert;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceFieldVariable;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceListExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceLiteralExpression;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdeveloper.usage.UsageManager;
import oracle.jdeveloper.usage.UsageQueryTask;
import oracle.jdeveloper.usage.event.FieldUsageEvent;
import oracle.jdeveloper.usage.event.FieldUsageListener;
import oracle.jdeveloper.usage.event.UsageEvent;

/*
 * Search for resources that are not used in the java sources
 * When we have a java file like
 * public class MyResources
 * {
 *   MyResources()
 *   {
 *   }
 *
 *   public final static String A = "Hello world";
 *
 * }
 *
 * We see in which java files "MyResources" is defined
 *
 * Then in each java file, we check which public static final fields
 * are used.
 *
 * Then, for each field of each java file, we check if there is something that uses it.
 * If not, they are considered as unused.
 * This doesn't check for reflection (Class.forName based)
 */
public class UnusedRes
{
    /**
     * Fully qualified names of the unused fields found by the last run, in the order found.
     */
    private ArrayList _unused;
    private long _time;
    /**
     * Maps each keyword to the set of URLs whose index entries contain it. Filled by
     * fillSearchCache before getUnusedResources reads it.
     */
    private HashMap _cache = new HashMap();

   /**
     * Returns the URLs cached for the given keyword
     * by fillSearchCache.
     * @return set of Urls
     */
    private Set findKeyword(String key)
    {
       // Returns null for a keyword that fillSearchCache was not given.
       return (Set)_cache.get(key);
   }

    public final void run(Context ctx)
    {
        long t1 = 0, t2 = 0;
        t1 = System.currentTimeMillis();

        // The elapsed time below covers the whole search, including the console output it prints.
        _unused = search(ctx);

        t2 = System.currentTimeMillis();
        _time = t2 - t1;
    }

    /**
     * Must only be called after run, which sets _unused.
     */
    public void print()
    {
        System.out.println("\n\n\n\nThe following resources are unused");
        for (int i = 0; i < _unused.size(); i++)
        {
            String fullFieldName = (String)_unused.get(i);
            System.out.println(fullFieldName);
        }
        System.out.println("Search time: " + _time + "ms");

        System.out.println("\n\n\n");
    }
    public ArrayList search(Context ctx)
    {
        ArrayList allkeywords = new ArrayList();
        ArrayList sourceClasses = new ArrayList();
        // The order matters. Classes and keywords are collected first, then every keyword is
        // queried once into the cache, and only then is each field checked.
        getClassesAndKeywords(ctx, sourceClasses, allkeywords);
        getUsedGifFiles(ctx, sourceClasses);
        fillSearchCache(ctx, allkeywords);
        ArrayList unusedResources = getUnusedResources(ctx,
                                                       sourceClasses);
        return unusedResources;
    }

    private void getUsedGifFiles(Context ctx, ArrayList sourceClasses)
    {
        for (int i=0 ; i<sourceClasses.size() ; i++)
        {
            JavaClass jc = (JavaClass)sourceClasses.get(i);
            SourceClass sourceClass = (SourceClass)jc.getSourceElement();
            if (sourceClass!=null)
            {
                // The class is expected to declare a field named "contents" whose initializer is a
                // list expression. A class without that field, or another initializer, is skipped.
                SourceFieldVariable field = (SourceFieldVariable)sourceClass.getDeclaredField("contents");

                SourceExpression exp = field != null ? field.getInitializer() : null;
                if (exp instanceof SourceListExpression)
                {
                    SourceListExpression slc = (SourceListExpression)exp;
                    List children = slc.getChildren();
                    for (int j=0 ; j<children.size(); j++)
                    {
                        Object child=children.get(j);
                        if (child instanceof SourceLiteralExpression)
                        {
                            SourceLiteralExpression slc0 = (SourceLiteralExpression)child;
                            String text = slc0.getText();
                            // The literal text still has its quotes, so at least three characters
                            // are needed to leave a non-empty name. For "a.gif" in quotes, length
                            // 7, the substring from 1 to 6 gives a.gif.
                            if (text.length()>2)
                            {
                                // strip the surrounding quotes
                                text = text.substring(1,text.length()-1);
                                String suffix = ".gif";
                                // The suffix test ignores case, so .GIF matches as well.
                                if (text.toLowerCase().endsWith(suffix))
                                {
                                    System.out.println(text);
                                }
                            }
                        }
                    }
                }

            }

        }
    }

    private ArrayList getUnusedResources(Context ctx, ArrayList sourceClasses)
    {
        ArrayList unusedResources = new ArrayList();
        for (int i=0; i<sourceClasses.size(); i++)
        {
            JavaClass sourceClass = (JavaClass)sourceClasses.get(i);
            String className = sourceClass.getName(); //"ICLETK_gif" ...
            System.out.println("Searching " +  sourceClass.getQualifiedName());

            // we search in Urls which contains the class name
            Set classOccurences = findKeyword(className);

            // searching in each url if the field is used
            ArrayList allfields = getFieldsToSearch(sourceClass);
            // A field counts as unused only when no file containing both the class name and the
            // field name uses it.
            for (int j = 0; j < allfields.size(); j++)
            {
                String fieldName = (String)allfields.get(j);

                // searching for files containing the field
                Set fieldUrls = new HashSet(findKeyword(fieldName));

                // searching for usages in urls which contains both the fieldName
                // and the className
                fieldUrls.retainAll(classOccurences);

                // the "file" where the fieldname is declared
                // (public static final String square = "SQUARE";)
                // is of course a usage, so it is excluded.
                fieldUrls.remove(sourceClass.getURL());

                // Files that still remain after this filtering are checked with a real usage
                // query.
                if (!hasUsages(ctx, sourceClass, fieldName, fieldUrls))
                {
                    String fullFieldName = sourceClass.getQualifiedName() +
                                           "." +
                                           fieldName;
                    System.out.println("Unused : " + fullFieldName);
                    unusedResources.add(fullFieldName);
                }
            }
        }
        return unusedResources;
    }

    private void getClassesAndKeywords(Context ctx,
                                       ArrayList sourceClasses,
                                       ArrayList allkeywords)
    {
        // first, we search in every file of the project looking for .rts files.
        // every XXX.rts file is mapped to its associated java class
        Project project = ctx.getProject();

        ContentSet cs = ProjectContent.getInstance(project).getAllContents();
        JavaManager jm = JavaManager.getJavaManager(project);


        Iterator iter = project.getChildren();
        while (iter.hasNext())
        {
            Object next = iter.next();
            if (next instanceof TextNode)
            {
                TextNode textNode = (TextNode)next;
                URL nodeUrl = textNode.getURL();
                String suffix = URLFileSystem.getSuffix(nodeUrl);
                // Only .rts files whose name has no underscore are taken.
                if ((suffix.equalsIgnoreCase(".rts")) &&
                    URLFileSystem.getName(nodeUrl).indexOf('_')==-1)
                {
                    // The path without its four-character ".rts" suffix, with slashes turned to
                    // dots, is taken as the class name. For example, com/x/Res.rts becomes
                    // com.x.Res.
                    String relativePathToClass = cs.toRelativePath(nodeUrl);
                    relativePathToClass = relativePathToClass.substring(0, relativePathToClass.length()-4);
                    relativePathToClass = relativePathToClass.replace('/', '.');
                    JavaClass jc = jm.getClass(relativePathToClass);
                    // An .rts file with no matching class adds no class and no keywords.
                    if (jc!=null)
                    {
                       String className = jc.getName(); //"ICLETK_gif" ...

                       sourceClasses.add(jc);
                       // The simple class name is a keyword as well, because getUnusedResources
                       // intersects each field's URLs with the URLs for it.
                       allkeywords.add(className);
                       ArrayList fieldsToSearch = getFieldsToSearch(jc);
                       allkeywords.addAll(fieldsToSearch);
                    }
                }
            }
        }
    }

    private void fillSearchCache(Context ctx, ArrayList allkeywords)
    {
        Workspace workspace = ctx.getWorkspace();
        Iterator iter = workspace.getChildren();

        IndexManager im = IndexManager.getIndexManager();
        // Every keyword gets an empty set first, so the later lookups find a set even when no
        // project returns a match.
        String[] array = new String[allkeywords.size()];
        array = (String[])allkeywords.toArray(array);
        for (int i=0; i<array.length; i++)
        {
            String word = array[i];
            _cache.put(word, new HashSet());
        }

        // Results from all projects in the workspace are merged into one set per keyword.
        while (iter.hasNext())
        {
            Project p = (Project)iter.next();
            Index index = im.getIndex(p);

            try
            {
                index.lock();
            }
            catch (InterruptedException ie)
            {
                Assert.printStackTrace(ie);
            }
            catch (LockFailedException lfe)
            {
                Assert.printStackTrace(lfe);
            }

            try
            {
                for (Iterator keywIterator = allkeywords.iterator() ;
                     keywIterator.hasNext();)
                {
                    String key = (String)keywIterator.next();
                    QueryCriteria qc = KeywordCriteria.get(key);
                    // The query blocks until the index answers, so the whole cache is built before
                    // the method returns.
                    URL[] urls = index.blockingQuery(qc);
                    HashSet res = (HashSet)_cache.get(key);
                    res.addAll(Arrays.asList(urls));
                }
            }
            catch (InterruptedException ie)
            {
                Assert.printStackTrace(ie);
            }
            catch (QueryFailedException qfe)
            {
                Assert.printStackTrace(qfe);
            } finally
            {
                // Unlocking in finally releases the index even when a query fails partway.
                index.unlock();
            }
        }
    }

    /**
     * Returns the list of the names of all the fields
     * that can be used outside this class.
     * (public static final fields).
     */
    private ArrayList getFieldsToSearch(JavaClass clazz)
    {
        ArrayList allfields = new ArrayList();

        Collection allFromclazz = clazz.getDeclaredFields();
        for (Iterator iterField = allFromclazz.iterator();
             iterField.hasNext();)
        {
            JavaField field = (JavaField)iterField.next();
            // Only public static final fields are candidates, since these are the constants other
            // classes can reference.
            if (field.isPublic() && field.isStatic() && field.isFinal())
            {
                String fieldName = field.getName();
                allfields.add(fieldName);
            }
        }
        return allfields;
    }

    private boolean hasUsages(Context ctx,
                              JavaClass pClass,
                              String pName,
                              Set pUrlsToCheck)
    {
        // No candidate file means no usage, and no usage query is run.
        if (pUrlsToCheck.isEmpty())
        {
            return false;
        }
        String className = pClass.getQualifiedName();

        /**
        * For each Project in the Workspace...
        */
        Workspace workspace = ctx.getWorkspace();
        Iterator iter = workspace.getChildren();
        while (iter.hasNext())
        {
            Project p = (Project)iter.next();
            ContentSet cs = ProjectContent.getInstance(p).getAllContents();

            /**
            * Ignore URLs which can't be members of this project's contents.
            */
            ArrayList urls = new ArrayList();
            for (Iterator iterator = pUrlsToCheck.iterator(); iterator.hasNext();)
            {
                URL thisURL = (URL)iterator.next();
                // Each project is queried only with the URLs its own contents can hold.
                if (cs.canHaveMember(thisURL))
                    urls.add(thisURL);
            }

            if (!urls.isEmpty())
            {
                UsageManager manager = new UsageManager(p);
                MyFieldUsageListener listener = new MyFieldUsageListener();
                String returnTypeName = "int";

                URL searchURLs[] = (URL[])urls.toArray(new URL[urls.size()]);

                UsageQueryTask task = manager.findFieldUsages(className,
                    returnTypeName,
                    pName,
                    listener,
                    searchURLs
                    );

                // The task is handed to the listener after creation, so the listener can cancel it
                // on the first hit.
                listener.setUsageQueryTask(task);

                /**
                * Wait for the search to finish.
                */
                Util.waitUntilFinished(task,
                            null);
                // A cancelled listener means at least one usage was found, so the remaining
                // projects are skipped.
                if (listener.isCanceled())
                {
                    return true;
                }
            }

        }

        return false;
    }


    /**
* Listener for the field usage search; cancels the search
* on the first usage found.
*/
    protected static class MyFieldUsageListener implements FieldUsageListener
    {
        private UsageQueryTask _usageQueryTask;
        private boolean _canceled;

        public MyFieldUsageListener()
        {
        }

        /**
         * One usage is enough to prove the field is used, so the rest of the query is cancelled.
         */
        public void notifyFieldUsage(FieldUsageEvent event)
        {
            setCanceled(true);
            _usageQueryTask.cancel();
        }

        public void notifyFinished(UsageEvent event)
        {
        }

        public void notifySkipped(UsageEvent event)
        {
        }

        public void setUsageQueryTask(UsageQueryTask usageQueryTask)
        {
            _usageQueryTask = usageQueryTask;
        }

        private void setCanceled(boolean canceled)
        {
            _canceled = canceled;
        }

        public boolean isCanceled()
        {
            return _canceled;
        }
    }

}
