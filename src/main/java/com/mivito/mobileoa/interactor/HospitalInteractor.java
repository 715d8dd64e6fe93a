/*
 * Declares one hospital listing call. Its page is an int but size is a String.
 */
package com.mivito.mobileoa.interactor;

public interface HospitalInteractor extends BaseInteractor {
    void getHosptials(int type, int model, int page, String size, String name, String hospitalLevel, String sort);
}
