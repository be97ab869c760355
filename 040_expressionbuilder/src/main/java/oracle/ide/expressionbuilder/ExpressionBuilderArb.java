/*
 * Holds the expression builder's user-visible strings and image paths in one array indexed by the
 * int constants, and serves them through a single shared bundle. Each static getter passes the
 * constant to the matching lookup method of that bundle, so getString, getIcon and getImage all
 * take the same kind of key. NAVIGATE_UP_IMAGE and NAVIGATE_CROSS_IMAGE name resource paths, and
 * callers read them through getIcon or getImage rather than getString.
 */
package oracle.ide.expressionbuilder;

import java.awt.Image;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

public final class ExpressionBuilderArb extends ArrayResourceBundle 
{
   /**
    * Loaded once, when the class is initialized, by BundleLoader under this class's name and with
    * its own class loader; every static getter reads from this one instance.
    */
   private static final ArrayResourceBundle resources = 
     (ArrayResourceBundle) BundleLoader.getBundle(ExpressionBuilderArb.class.getName(), 
       ExpressionBuilderArb.class.getClassLoader());

   public static final ArrayResourceBundle getInstance()
   {
        return resources;
   }

   /** Insert Into Expression*/  
   public static final int INSERT_INTO_EXPRESSION = 0;   
   /** Clear Expression*/  
   public static final int CLEAR_EXPRESSION = 1;   
   /** Undo Last Edit*/  
   public static final int UNDO_LAST_EDIT = 2;   
   /** Redo Last Edit*/  
   public static final int REDO_LAST_EDIT = 3;   
   /** Validate Expression Syntax*/  
   public static final int VALIDTE_EXPRESSION_SYNTAX = 4;   
   /** &Content Preview:*/  
   public static final int CONTENT_PREVIEW = 5;   
   /** &Description:*/  
   public static final int DESCRIPTION = 6;   
   /** &Expression:*/  
   public static final int EXPRESSION = 7;   
   /** /oracle/ide/expressionbuilder/images/navigate_up.png*/  
   public static final int NAVIGATE_UP_IMAGE = 8;   
   /** /oracle/ide/expressionbuilder/images/navigate_cross.png*/  
   public static final int NAVIGATE_CROSS_IMAGE = 9;   


     
   public static String getString(int key)
   {
        return resources.getStringImpl(key);
   }

   public static char getChar(int key)
   {
        return resources.getCharImpl(key);
   }

   public static Integer getInteger(int key)
   {
        return resources.getIntegerImpl(key);
   }

   protected Object[] getContents()
   {
        return contents ;
   }

   /**
    * Positions must line up with the constants above: for example, index 4 holds the validate text
    * and 8 and 9 the image paths. A new entry is appended here together with a constant equal to
    * its index.
    */
   private static final Object contents[] =
   {
      "Insert Into Expression", 
"Clear Expression", 
"Undo Last Edit", 
"Redo Last Edit", 
"Validate Expression Syntax", 
"&Content Preview:", 
"&Description:", 
"&Expression:", 
"/oracle/ide/expressionbuilder/images/navigate_up.png", 
"/oracle/ide/expressionbuilder/images/navigate_cross.png", 
   };

   public static Icon getIcon(int key)
   {
        return resources.getIconImpl(key);
   }

   public static Image getImage(int key)
   {
        return resources.getImageImpl(key);
   }

}
