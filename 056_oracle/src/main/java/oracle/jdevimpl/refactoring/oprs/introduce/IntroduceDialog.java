/*
 * Base for the introduce dialogs: it keeps the selected expression, the number of replaceable
 * occurrences and the list of candidate types, and turns that list into either a fixed type or a
 * type combo box. Callers must call setValidTypesFromExpression before runDialog. runDialog calls
 * the subclass init, which calls createTypeComponent, which reads that list. Changing the combo
 * selection calls the subclass fillSuggestedNames, and the getters report the chosen type and its
 * name to subclasses.
 */
package oracle.jdevimpl.refactoring.oprs.introduce;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import oracle.ide.Context;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.util.Pair;
import oracle.jdeveloper.refactoring.dialogs.BaseDialog;
import oracle.jdevimpl.refactoring.util.ExpressionUtil;

abstract class IntroduceDialog extends BaseDialog implements ItemListener{

  private final int _occurenceCount;
  protected JCheckBox _replaceAll;
  private ArrayList _validTypes;
  private JComboBox _typeComponent;
  protected final SourceElement _sourceElement;
  private JavaType _selectedType;

  IntroduceDialog(String preferenceKey,
                  Context context,
                  SourceElement sourceElement,
                  SourceElement[] replacableExpressions) {
    super(preferenceKey, context);
    _sourceElement = sourceElement;
    // A null array counts as zero occurrences.
    _occurenceCount = replacableExpressions == null ? 0 :replacableExpressions.length;
  }

  public final boolean runDialog() {
    init();
    return super.runDialog();
  }

  /**
   * Zero candidates give no combo and a null type, one gives no combo and that type, and more give
   * a combo of qualified-name and type pairs with the first selected; the returned combo is null
   * in the first two cases.
   */
  protected final JComboBox createTypeComponent(){
    _typeComponent = null;

    ArrayList validTypes = getValidTypes();
    int validTypeSize = validTypes.size();

    switch(validTypeSize){

    case 0:
      _selectedType = null;
      break;
    case 1:
      _selectedType = (JavaType)validTypes.get(0);
      break;
    default:
      Pair[] items = new Pair[validTypeSize];
      for (int i = 0; i < validTypeSize; i++) {
        JavaType validType = (JavaType)validTypes.get(i);
        items[i] = new Pair(validType.getQualifiedName(), validType);
      }
      JComboBox comboBox = new JComboBox(items);
      comboBox.addItemListener(this);
      comboBox.setSelectedIndex(0);
      _typeComponent = comboBox;
      _selectedType = (JavaType)items[0].second;
    }
    return _typeComponent;
  }

  private static ArrayList getValidTypes(SourceExpression expression){
    ArrayList validTypes = new ArrayList();

    // The resolved type, placed first, becomes the default choice; an unresolved type, or an array
    // whose primitive base component is named "null", is treated as unrecognized, and then only
    // the expected type, if any, is offered.
    JavaType resolvedType = expression.getResolvedType();
    boolean isRecognizedType = true;
    if(resolvedType != null){
      if ( resolvedType.isArray() ) {
        JavaType baseComponentType = resolvedType.getBaseComponentType();
        if ( baseComponentType.isPrimitive() ) {
          String qualifiedName = baseComponentType.getQualifiedName();
          if ( "null".equals(qualifiedName) ) { // NLS STRING
            isRecognizedType = false;
          }
        }
      }
    }else{
      isRecognizedType = false;
    }
    if(isRecognizedType){
      validTypes.add(0, resolvedType);
      // Non-array types add their whole hierarchy as alternatives, while arrays offer just the
      // resolved type.
      if(!resolvedType.isArray()){
        JavaType expectedType = ExpressionUtil.getExpectedType( expression );
        Collection resolvedHierarchy = resolvedType.getHierarchy();
        validTypes.addAll( resolvedHierarchy );

        if ( expectedType != null ) {
          // Need the invoking class and package for protected tests
          SourceElement parent = expression.getParent();
          // Climbs parents until a JavaClass, which gives the class and package used in the access
          // checks below.
          while ( !(parent instanceof JavaClass) ) {
            parent = parent.getParent();
          }
          JavaClass invokingClass = (JavaClass) parent;
          String invokingPackageName = invokingClass.getPackageName();

          // Walk backwards to remove non-accessible items
          for ( int i = validTypes.size() - 1; i >= 0; i-- ) {
            JavaType validType = (JavaType) validTypes.get(i);

            boolean isValidType = false;

            boolean isAssignableFrom = expectedType.isAssignableFrom(validType);
            if ( isAssignableFrom ) {
              if ( validType.isPublic() ) {
                isValidType = true;
              }
              else if ( validType.isPackagePrivate() ) {
                if ( invokingPackageName.equals( validType.getPackageName() ) ) {
                  isValidType = true;
                }
              }
              else if ( validType.isProtected() ) {
                if ( validType.isAssignableFrom(invokingClass) ) {
                  isValidType = true;
                }
                else if ( invokingPackageName.equals( validType.getPackageName() ) ) {
                  isValidType = true;
                }
              }
            }

            if ( ! isValidType ) {
              validTypes.remove(i);
            }
          }
        }

      }

    }else{
      JavaType expectedType = ExpressionUtil.getExpectedType( expression );
      if(expectedType != null){
        validTypes.add(expectedType);
      }
    }
    return validTypes;
  }

  private ArrayList getValidTypes(){
    return _validTypes;
  }

  private void setValidTypes(ArrayList validTypes){
    _validTypes = validTypes;
  }

  public final void setValidTypesFromExpression(SourceExpression expression){
    ArrayList validTypes = getValidTypes(expression);
    setValidTypes(validTypes);
  }

  protected final int getOccurenceCount(){
    return _occurenceCount;
  }

  /**
   * Refills the name suggestions whenever the type combo changes selection.
   */
  public final void itemStateChanged(ItemEvent e){
    fillSuggestedNames();
  }

  final boolean isReplaceAll(){
    // False when the checkbox was never created, which happens with one occurrence or fewer.
    return _replaceAll != null && _replaceAll.isSelected();
  }

  protected JavaType getSelectedJavaType(){
    JavaType ret;
    if(_typeComponent != null){
      Object selectedItem = _typeComponent.getSelectedItem();
      Pair pair = (Pair)selectedItem;
      ret = (JavaType)pair.second;
    }else{
      ret = _selectedType;
    }
    return ret;
  }

  protected String getSelectedTypeName(){
    String ret;
    if(_typeComponent != null){
      Object selectedItem = _typeComponent.getSelectedItem();
      Pair pair = (Pair)selectedItem;
      ret = (String)pair.first;
    }else if(_selectedType == null){
      // Falls back to java.lang.Object when there were no candidate types.
      ret = "java.lang.Object";
    }else{
      ret = _selectedType.getQualifiedName();
    }
    return ret;
  }

  protected abstract void fillSuggestedNames();

  protected abstract void init();
}
