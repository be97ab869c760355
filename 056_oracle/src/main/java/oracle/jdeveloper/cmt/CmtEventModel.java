/*
 * Serves the inspector's event rows for a subcomponent, one row per event state of the
 * inspectable. Setting a row checks that the new handler name is a Java identifier, records the
 * outer component's class, the handler name, the listener method's parameter types and an IDE
 * context, then hands the value to the superclass. postProcess later uses that record to move the
 * editor caret into the handler's body. Row IDs and editor adapters are built lazily and cached in
 * arrays.
 */
package oracle.jdeveloper.cmt;

import java.beans.PropertyEditor;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import oracle.bali.inspector.PropertyEditorAdapter;
import oracle.ide.Context;
import oracle.ide.ceditor.OffsetNavigationPoint;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.navigation.NavigationManager;
import oracle.ide.util.Assert;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaFile;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaVariable;
import oracle.javatools.parser.java.v2.model.SourceBlock;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.jdeveloper.java.JavaManager;

public class CmtEventModel extends CmtPropertyModel {

    /**
     * These four fields are written by setValueAt and read only by postProcess, so postProcess
     * needs a preceding setValueAt.
     */
    private Context context;
    private String  clsName;
    private String  methodName;
    private JavaType[] paramTypes;
    
   public CmtEventModel(CmtInspectable inspectable) {
      super(inspectable);
   }

   public int getRowCount() {
      if (_inspectable == null)
         return 0;
      CmtEventState[] states = _inspectable.getEventStates();
      return states == null ? 0 : states.length;
   }

   public void setValueAt(Object value, int row, int col) {
      if (value != null && !(value instanceof String))
         throw new IllegalArgumentException();
      // Blank or null input skips validation. Example: " onClick " trims to "onClick" and passes;
      // "1abc" fails at the first char; "a-b" fails at '-'.
      String newM = value != null ? ((String)value).trim() : null;
      if (newM != null && newM.length() > 0) {
         CharacterIterator iter = new StringCharacterIterator(newM);
         char c = iter.first();
         if (!Character.isJavaIdentifierStart(c))
            throw new IllegalArgumentException();
         for (c = iter.next(); c != CharacterIterator.DONE; c = iter.next()) {
            if (!Character.isJavaIdentifierPart(c))
               throw new IllegalArgumentException();
         }
      }
      // The superclass receives the trimmed name, not the raw input.
      value = newM;
      // Cleared first so that a failed lookup below leaves postProcess with nothing to act on
      // instead of a previous edit's target.
      context = null;
      clsName = null;
      methodName = null;
      paramTypes = null;
      
      CmtSubcomponent sub = (CmtSubcomponent)_inspectable.getTarget();
      CmtComponent cmp = sub != null ? sub.getOuterComponent() : null;
      if (cmp != null) {
        // Any exception is printed and swallowed; the value is still stored by the superclass call
        // below.
        try {
            JavaFile f = cmp.getFile();
            CmtEventState es = (CmtEventState)getPropertyState(row);
            CmtEvent ev = (CmtEvent)es.getProperty();
            JavaMethod m = ev.getListenerMethod();
            JavaClass lc = cmp.getType();
            clsName = lc.getQualifiedName();
            methodName = (String)value;
            Collection cl = m.getParameters();
            Iterator it = cl != null ? cl.iterator() : null;
            if (it != null) {
                ArrayList pl = new ArrayList();
                while (it.hasNext()) {
                    JavaVariable pm = (JavaVariable)it.next();
                    pl.add(pm.getResolvedType());
                }
                // Resolved types in declaration order, so postProcess can pick the exact overload
                // matching the listener method.
                paramTypes = (JavaType[])pl.toArray(new JavaType[pl.size()]);
            }
            // Context is built on the IDE node for the component's file, with the project taken
            // from the component's packages.
            context = Context.newIdeContext(NodeFactory.find(f.getURL()));
            context.setProject(cmp.getComponents().getPackages().getProject());
        } catch (Exception e) {
            Assert.printStackTrace(e);
        }
      }
      super.setValueAt(value, row, col);
   }
   
   public void postProcess() {
        if (methodName != null && methodName.length() > 0 && context != null) {
            Project prj = context.getProject();
            JavaManager jmgr = JavaManager.getJavaManager(prj);
            SourceClass cls = jmgr.getSourceClass(clsName);
            SourceMethod m = cls.getSourceMethod(methodName, paramTypes);
            SourceBlock b = m.getBlock();
            List   sl = b.getCodeElements();
            // Caret goes to the first statement of the handler body, or one past the block start,
            // just inside the brace, when the body has no statements.
            int offset = sl != null && sl.size() > 0 ? ((SourceElement)sl.get(0)).getStartOffset() : b.getStartOffset() + 1;
            // A copy with the view cleared, so navigation does not reuse the original view.
            Context c = new Context(context);
            c.setView(null);
            NavigationManager mgr = NavigationManager.getNavigationManager();
            OffsetNavigationPoint p = new OffsetNavigationPoint(c, offset, 0);
            try {
                // Prefers the navigation manager when present, otherwise navigates the point
                // directly; failures are only printed.
                if (mgr != null)
                    mgr.navigateTo(p);
                else
                    p.navigate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
   }
   
   //
   //  Protected Methods
   //

   protected CmtPropertyState getPropertyState(int row) {
      // Null for a missing inspectable or any row outside 0..count-1.
      if (_inspectable == null)
         return null;
      CmtEventState[] states = _inspectable.getEventStates();
      int count = states == null ? 0 : states.length;
      if (row >= 0 && row < count)
         return states[row];
      else
         return null;
   }

   protected Hashtable _getPropertyHashTable() {
      // Maps each row's CmtPropertyID to its row index, built once; when two rows have equal IDs
      // the later row wins.
      if (_propertyHashtable == null) {
         Hashtable ht = new Hashtable();

         if (_inspectable != null) {
            CmtEventState[] states = _inspectable.getEventStates();
            int count = states == null ? 0 : states.length;
            for (int row = 0; row < count; ++row) {
               ht.put(_getPropertyID(row), new Integer(row));
            }
         }
         _propertyHashtable = ht;
      }
      return _propertyHashtable;
   }

   protected CmtPropertyID _getPropertyID(int row) {
      if (_ids == null) {
         CmtEventState[] states =
                _inspectable == null ? null : _inspectable.getEventStates();
         int count = states == null ? 0 : states.length;
         // Sized from the event-state count on the first call only.
         _ids = new CmtPropertyID[count];
      }
      // Rows whose state has no property stay null and are retried on the next call.
      if (_ids[row] == null) {
         CmtPropertyState state = getPropertyState(row);
         CmtProperty prop = state != null ? state.getProperty() : null;
         if (prop != null)
            _ids[row] =
                    new CmtPropertyID(prop.getName(), prop.getPropertyType(),
                                       prop.isBound(), prop.isConstrained());
      }
      return _ids[row];
   }

   protected PropertyEditorAdapter _getPropertyEditorFactory(int row) {
      if (_factories == null) {
         CmtEventState[] states =
                _inspectable == null ? null : _inspectable.getEventStates();
         int count = states == null ? 0 : states.length;
         _factories = new PropertyEditorAdapter[count];
      }
      if (_factories[row] == null) {
         CmtPropertyState state = getPropertyState(row);
         CmtProperty prop = state != null ? state.getProperty() : null;
         PropertyEditor editor = prop != null ? prop.getEditor() : null;
         if (editor != null) {
            // A CmtPropertyEditor is given the row's state before being wrapped, so it edits that
            // row.
            if (editor instanceof CmtPropertyEditor)
               ((CmtPropertyEditor)editor).setPropertyState(state);
            _factories[row] =
                    new PropertyEditorAdapter(editor, prop.getPropertyType());
         }
      }
      return _factories[row];
   }
}
