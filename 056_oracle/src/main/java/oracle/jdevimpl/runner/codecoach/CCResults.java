/*
 * Collects advice lines into groups keyed by source file path, a shared warning label, or a
 * file-not-found message, then freezes them into a sorted list. Each line goes through
 * addAdviceInResult before finalizeResults, which sorts the groups, finalizes each and drops the
 * map; iterator and isEmpty read the list it builds. A bit mask of shown advice kinds starts as a
 * copy of all kinds and showAll sets them all again.
 */
package oracle.jdevimpl.runner.codecoach;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;

import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFileSystem;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.runner.Source;

class CCResults {
   static final GroupComparator gcc = new GroupComparator();
   Workspace workspace;
   Project project;
   /**
    * Source lookups keyed by class name and file name joined with '@'.
    */
   HashMap URLCache;
   HashMap advGroupsMap;
   ArrayList advGroupsList;
   BitSet advMask;

   CCResults( Workspace ws, Project pn ){
      workspace = ws;
      project = pn;
      URLCache = new HashMap(10);
      advGroupsMap = new HashMap(10);

      advMask = (BitSet)CCAdvice.allAdvices.clone();
   }

   void showAll(){
      advMask.or( CCAdvice.allAdvices );
   }

   boolean isAdvicesHidden(){
      // True when any kind has been cleared from the mask, i.e. some advices are hidden.
      return( ! advMask.equals( CCAdvice.allAdvices ) );
   }

   private URL expandSourceFile( String className, String filename ){
      String key = className + "@" + filename;
      URL value = (URL)URLCache.get( key );
      if( value==null ){
         value = findSourceFile( className, filename );
         URLCache.put( key, value );
      }
      return( value );
   }
   
   JavaManager getJavaManager()
   {
      return( JavaManager.getJavaManager( project ) );
   }

   private URL findSourceFile(String className, String filename){
      String pkg = "";
      // The package comes from the slash-separated class name, e.g. "a/b/C" gives "a.b"; a name
      // without '/' gives an empty package.
      int i = className.lastIndexOf('/');
      if (i != -1)
      {
         pkg = className.substring(0, i);
      }
      pkg = pkg.replace('/', '.');
	  return( Source.findSourceFile(workspace, project, pkg, filename) );
   }

    boolean isEmpty() {
     return( advGroupsList.isEmpty() );
   }

   void addAdviceInResult( String s ){
      CCAdvice adv = new CCAdvice( s );

     URL url = null;
      int line = adv.getLineNo();
      if( line==0 ) {
         return;
      }
      String key;
      if( line<0 ){
         key = CCArb.getString( CCArb.CC_WARNING_TREE_LABEL );
      } else {
         url = expandSourceFile( adv.getClassName(), adv.getFileName() );
         if( url==null ){
            key = CCArb.format( CCArb.CC_WARNING_FILE_NOT_FOUND, adv.getFileName() );
         } else {
            key =  URLFileSystem.getPlatformPathName( url );
         }
      }

      CCAdviceGroup agroup = (CCAdviceGroup)advGroupsMap.get( key );
      if( agroup == null ){
         agroup = new CCAdviceGroup( this, key, url );
         advGroupsMap.put( key, agroup );
      }
      agroup.addAdviceToGroup( adv );
   }

   void finalizeResults(){
      // sort the groups, finalize each of them and put them in an ArrayList
      Object[] temparray = advGroupsMap.values().toArray();
      Arrays.sort( temparray, gcc );
      advGroupsList = new ArrayList( temparray.length );
      for (int i = 0; i < temparray.length; i++) {
         CCAdviceGroup ag = (CCAdviceGroup)temparray[i];
         ag.finalizeAdvices();
         advGroupsList.add( ag );
      }
      advGroupsMap = null;
   }

    Iterator iterator() {
      return( advGroupsList.iterator() );
   }
}
