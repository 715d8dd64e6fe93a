/*
 * Declares delivery loading, either with no arguments or for a year and month given as strings.
 */
package com.mivito.mobileoa.presenter;

public interface DeliveryPresenter extends BasePresenter {
	
	void getDeliveries();
	
	void getDeliveries(String year, String month);
}
