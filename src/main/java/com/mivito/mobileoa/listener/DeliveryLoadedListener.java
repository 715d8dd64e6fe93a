/*
 * Callback contract for delivery lists, plain or filtered, each delivered as a List<T>.
 */
package com.mivito.mobileoa.listener;

import java.util.List;

public interface DeliveryLoadedListener<T> {
    void onError(Throwable e);
    void getDeliveries(List<T> deliveries);
    void getDeliveriesWithConditions(List<T> deliveryInfos);
}
