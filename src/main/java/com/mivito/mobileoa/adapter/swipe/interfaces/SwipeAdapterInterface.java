/*
 * Contract letting an adapter supply the swipe layout resource id for each item position.
 */
package com.mivito.mobileoa.adapter.swipe.interfaces;

public interface SwipeAdapterInterface {
    int getSwipeLayoutResourceId(int position);
}
