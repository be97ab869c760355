package oracle.jdevimpl.audit.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Efficient iterator of up to four singletons and arrays, skipping null entries.
 */
public class ObjectsIterator implements Iterator {
  /**
   * Holds the non-null arguments in argument order, with array contents flattened in place. Only
   * indices below limit are filled. The array is sized for every slot, nulls included, so its tail
   * may stay unused.
   */
  Object[] array;
  int limit;
  /**
   * index is the next position to return, and iteration ends when it reaches limit.
   */
  int index;

  /**
   * Every constructor calls this first, so limit starts at 0 as the write position for add.
   */
  private void initialize() {
    this.limit= 0;
    this.index= 0;
  }

  public ObjectsIterator(Object object) {
    initialize();
    // A null object leaves array null and limit 0, so hasNext is false at once.
    if (object != null) {
      array= new Object[] {object};
      limit= 1;
    }
  }

  public ObjectsIterator(Object[] _array) {
    initialize();
    if (_array != null) {
      this.array= new Object[length(_array)];
      add(_array);
    }
  }

  public ObjectsIterator(Object object1, Object object2) {
   initialize();
   array= new Object[2];
   add(object1);
   add(object2);
  }

  
  public ObjectsIterator(Object object1, Object[] _array) {
   initialize();
   array= new Object[1 + length(_array)];
   add(object1);
   add(_array);
  }

  public ObjectsIterator(Object[] _array, Object object) {
   initialize();
   array= new Object[length(_array) + 1];
   add(_array);
   add(object);
  }

  public ObjectsIterator(Object[] _array1, Object[] _array2) {
   initialize();
   array= new Object[length(_array1) + length(_array2)];
   add(_array1);
   add(_array2);
  }


  public ObjectsIterator(Object object1, Object object2, Object object3) {
    initialize();
    array= new Object[3];
    add(object1);
    add(object2);
    add(object3);
  }

  public ObjectsIterator(Object[] _array, Object object2, Object object3) {
    initialize();
    array= new Object[length(_array) + 2];
    add(_array);
    add(object2);
    add(object3);
  }

  public ObjectsIterator(Object object1, Object[] _array, Object object3) {
    initialize();
    // Worked example: (a, [null, b], null) allocates 1 + 2 + 1 = 4 slots and stores only a and b,
    // so limit is 2.
    array= new Object[1 + length(_array) + 1];
    add(object1);
    add(_array);
    add(object3);
  }

  public ObjectsIterator(Object object1, Object object2, Object[] _array) {
    initialize();
    array= new Object[2 + length(_array)];
    add(object1);
    add(object2);
    add(_array);
  }

  public ObjectsIterator(Object object1, Object[] _array1, Object[] _array2) {
   initialize();
   array= new Object[1 + length(_array1) + length(_array2)];
   add(object1);
   add(_array1);
   add(_array2);
  }

  public ObjectsIterator(Object[] _array, Object object, Object[] _array2) {
   initialize();
   array= new Object[length(_array) + 1 + length(_array2)];
   add(_array);
   add(object);
   add(_array2);
  }

  public ObjectsIterator(Object[] _array1, Object[] _array2, Object object) {
   initialize();
   array= new Object[length(_array1) + length(_array2) + 1];
   add(_array1);
   add(_array2);
   add(object);
  }

  public ObjectsIterator(Object[] _array1, Object[] _array2, Object[] _array3) {
   initialize();
   array= new Object[length(_array1) + length(_array2) + length(_array3)];
   add(_array1);
   add(_array2);
   add(_array3);
  }


  public ObjectsIterator(Object object1, Object object2, Object object3, Object object4) {
    initialize();
    array= new Object[4];
    add(object1);
    add(object2);
    add(object3);
    add(object4);
  }

  public ObjectsIterator(Object[] _array, Object object2, Object object3, Object object4) {
    initialize();
    array= new Object[length(_array) + 3];
    add(_array);
    add(object2);
    add(object3);
    add(object4);
  }

  public ObjectsIterator(Object object1, Object[] _array, Object object3, Object object4) {
    initialize();
    array= new Object[1 + length(_array) + 2];
    add(object1);
    add(_array);
    add(object3);
    add(object4);
  }

  public ObjectsIterator(Object object1, Object object2, Object[] _array, Object object4) {
    initialize();
    array= new Object[2 + length(_array) + 1];
    add(object1);
    add(object2);
    add(_array);
    add(object4);
  }

  public ObjectsIterator(Object object1, Object object2, Object object3, Object[] _array) {
    initialize();
    array= new Object[3 + length(_array)];
    add(object1);
    add(object2);
    add(object3);
    add(_array);
  }


  public ObjectsIterator(Object object1, Object[] _array1, Object[] _array2, Object object2) {
   initialize();
   array= new Object[1 + length(_array1) + length(_array2) + 1];
   add(object1);
   add(_array1);
   add(_array2);
   add(object2);
  }

  public ObjectsIterator(Object[] _array, Object object, Object[] _array2, Object object2) {
   initialize();
   array= new Object[length(_array) + 1 + length(_array2) + 1];
   add(_array);
   add(object);
   add(_array2);
   add(object2);
  }

  public ObjectsIterator(Object[] _array1, Object[] _array2, Object object, Object object2) {
   initialize();
   array= new Object[length(_array1) + length(_array2) + 2];
   add(_array1);
   add(_array2);
   add(object);
   add(object2);
  }

  public ObjectsIterator(Object[] _array1, Object[] _array2, Object[] _array3, Object object2) {
   initialize();
   array= new Object[length(_array1) + length(_array2) + length(_array3) + 1];
   add(_array1);
   add(_array2);
   add(_array3);
   add(object2);
  }


  public ObjectsIterator(Object object1, Object object2, Object[] _array1, Object[] _array2) {
   initialize();
   array= new Object[2 + length(_array1) + length(_array2)];
   add(object1);
   add(object2);
   add(_array1);
   add(_array2);
  }

  public ObjectsIterator(Object object1, Object[] _array1, Object object2, Object[] _array2) {
   initialize();
   array= new Object[1 + length(_array1) + 1 + length(_array2)];
   add(object1);
   add(_array1);
   add(object2);
   add(_array2);
  }

  public ObjectsIterator(Object[] _array1, Object object1, Object object2, Object[] _array2) {
   initialize();
   array= new Object[length(_array1) + 2 + length(_array2)];
   add(_array1);
   add(object1);
   add(object2);
   add(_array2);
  }

  public ObjectsIterator(Object object1, Object[] _array1, Object[] _array2, Object[] _array3) {
   initialize();
   array= new Object[1 + length(_array1) + length(_array2) + length(_array3)];
   add(object1);
   add(_array1);
   add(_array2);
   add(_array3);
  }

  public ObjectsIterator(Object[] _array1, Object object1, Object[] _array2, Object[] _array3) {
   initialize();
   array= new Object[length(_array1) + 1 + length(_array2) + length(_array3)];
   add(_array1);
   add(object1);
   add(_array2);
   add(_array3);
  }

  public ObjectsIterator(Object[] _array1, Object[] _array2, Object object1, Object[] _array3) {
   initialize();
   array= new Object[length(_array1) + length(_array2) + 1 + length(_array3)];
   add(_array1);
   add(_array2);
   add(object1);
   add(_array3);
  }

  public ObjectsIterator(Object[] _array1, Object[] _array2, Object[] _array3, Object[] _array4) {
   initialize();
   array= new Object[length(_array1) + length(_array2) + length(_array3) + length(_array4)];
   add(_array1);
   add(_array2);
   add(_array3);
   add(_array4);
  }


  /**
   * A null array adds no capacity, matching add(Object[]), which skips it.
   */
  private final int length(Object[] array) {
    return array != null ? array.length : 0;
  }

  private final void add(Object object) {
    if (object != null)
      array[limit++]= object;
  }

  /**
   * The parameter hides the field, so the target is written as this.array. References are copied
   * here, so later changes to the caller's array do not affect iteration.
   */
  private final void add(Object[] array) {
    if (array != null) {
      for (int i= 0; i < array.length; i++) {
        Object object= array[i];
        if (object != null)
          this.array[limit++]= object;
      }
    }
  }

  // Iterator implementation

  public boolean hasNext() {
    return index < limit;
  }

  /**
   * Returns only stored non-null elements, and throws once index reaches limit.
   */
  public Object next() {
    if (index < limit) {
      return array[index++];
    }
    throw new NoSuchElementException();
  }

  public void remove() {
    throw new UnsupportedOperationException();
  }

}
