/*
 * Declares three parameterless production list queries.
 */
package com.mivito.mobileoa.view;

public interface ProductionView {
    void getProductions();
    void getAllProductions();
    void getCompetitionProductions();
}
