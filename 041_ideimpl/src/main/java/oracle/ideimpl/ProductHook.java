package oracle.ideimpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.ide.extension.ElementName;
import javax.ide.extension.ElementStartContext;

import oracle.ide.ProductInformation;
import oracle.ide.extension.HashStructureElementVisitor;
import oracle.ide.extension.HashStructureHook;
import oracle.javatools.data.HashStructure;

/**
 * Products and editions. This hook collects the product-hook element of
 * each extension, keyed by the extension ID.
 * 
 * On finish, the edition is chosen from the "ide.editions" system property
 * (the first listed one that was defined), or else the current product ID.
 * Its "extends" chain is resolved and the resulting properties are copied
 * into the product information hash structure.
 */
public final class ProductHook extends HashStructureHook {
  static final ElementName NAME = new ElementName("http://xmlns.oracle.com/ide/extension", "product-hook");
  
  private HashMap _buffer;
  
  private void init() {
    _buffer = new HashMap();
  }
  
  /**
   * Registers the product information backed by this hook's hash
   * structure.
   */
  public ProductHook() {
    super();
    init();
    
    // Registered at construction, but the structure only receives the edition's properties when
    // finish runs.
    ProductInformation info = new ProductInformation(getHashStructure());
    ProductInformation.setProductInformation(info);
  }
  
  void finish() {
    // _buffer is set to null at the end of the first finish, so later start and finish calls do
    // nothing.
    if (_buffer != null) {
      String editions = System.getProperty("ide.editions");
      String editionID = null;
      if (editions != null) {
        // Both comma and space act as separators; for example, "pro, std" gives "pro" and "std".
        // The first listed edition that has a buffered entry wins.
        StringTokenizer stok = new StringTokenizer(editions, ", ");
        while (stok.hasMoreTokens()) {
          editionID = stok.nextToken();
          if (_buffer.containsKey(editionID)) {
            break;
          } else {
            editionID = null;
          }
        }
      }
      // fall back to the current product ID if no listed edition was found
      if (editionID == null) {
        editionID = ProductInformation.getProductID();
      }

      HashStructure productInfo = (HashStructure) _buffer.get(editionID);
      
      HashStructure templateInfo;
      if (productInfo != null && productInfo.containsKey("extends")) {
        ArrayList productInfos = new ArrayList();
  
        expandExtends(productInfo, productInfos);
        
        HashStructure[] hashes = 
          (HashStructure[]) productInfos.toArray(new HashStructure[productInfos.size()]);
        
        templateInfo = HashStructure.newChainForStatusQuo(hashes);
      } else {
        // If the chosen edition has no entry, an empty structure is copied and the product
        // information stays empty.
        templateInfo = productInfo == null ? HashStructure.newInstance() : productInfo;
      }
  
      HashStructure realProductInfo = getHashStructure();
      
      templateInfo.copyTo(realProductInfo);

      _buffer = null;
    }
  }
  
  public void start(ElementStartContext context) {
    if (_buffer != null) {
      String extensionID = context.getExtension().getID();
      HashStructureElementVisitor visitor = new HashStructureElementVisitor();
      visitor.start(context);
      
      // A second element from the same extension replaces the first.
      _buffer.put(extensionID, visitor.getHashStructure());
    }
  }

  private void expandExtends(HashStructure current,
                             ArrayList productInfos) {
    
    // Each parent is removed from the buffer as it is visited, so the walk ends even when the
    // "extends" links form a cycle. The starting entry is not removed, so A extends B and B
    // extends A gives [A, B, A].
    while (current != null) {
      productInfos.add(current);
      String extendsAttr = current.getString("extends");
      current = null;
      if (extendsAttr != null) {
        // A parent ID with no entry (or one already visited) ends the chain.
        current = 
              (HashStructure) _buffer.remove(extendsAttr);
      }
    }
  }
}
