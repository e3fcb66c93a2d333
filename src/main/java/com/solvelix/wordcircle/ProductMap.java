package com.solvelix.wordcircle;

/**
 * The store's products by SKU (NativeStore2.hProductList), in the plain UTF-16 order of the SKUs.
 */
class ProductMap extends StringRedBlackMap2 {
  @Override
  public final int compare(String a, String b) {
    return a.compareTo(b);
  }

  public final ProductMap init() {
    super.self();
    return this;
  }
}
