/*
 * Declares three product list loads that take no arguments: getProductions, getAllProductions and
 * getCompetitionProductions.
 */
package com.mivito.mobileoa.presenter;

public interface ProductionPresenter extends BasePresenter {
    void getProductions();
    void getAllProductions();
    void getCompetitionProductions();
}
