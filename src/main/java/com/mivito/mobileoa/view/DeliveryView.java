package com.mivito.mobileoa.view;

/**
 * Declares a delivery query in two overloads, one with a start and end date and one without.
 */
public interface DeliveryView {
    void getDeliveries(String startDate, String endDate);

    void getDeliveries();
}
