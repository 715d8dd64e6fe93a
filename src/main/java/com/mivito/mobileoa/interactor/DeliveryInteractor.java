/*
 * Declares delivery listing in two overloads.
 */
package com.mivito.mobileoa.interactor;

public interface DeliveryInteractor extends BaseInteractor {
    /**
     * Takes page as a String rather than an int. The no-argument overload below drops both the
     * keyword and the page.
     */
    void getDeliveries(String keyword, String page);

    void getDeliveries();
}
