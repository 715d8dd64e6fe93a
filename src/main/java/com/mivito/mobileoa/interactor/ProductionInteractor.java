/*
 * Declares three product list fetches, none of which takes parameters.
 */
package com.mivito.mobileoa.interactor;

public interface ProductionInteractor extends BaseInteractor {
    void getProductions();

    void getCompetitionProductions();

    void getAllProductions();
}
