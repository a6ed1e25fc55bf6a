/*
 * Stand-in for ConvenientBanner (not served by any registry): makes a Holder for each page.
 */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<T extends Holder> {
    T createHolder();
}
