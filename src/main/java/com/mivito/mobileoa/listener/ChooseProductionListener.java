/*
 * Callback contract for production lists. Each of the three success methods receives a List<T>,
 * and failures go to onError.
 */
package com.mivito.mobileoa.listener;

import java.util.List;

public interface ChooseProductionListener<T> {
    void getProductionsSuccess(List<T> productions);
    void onError(Throwable e);

    void getAllProductionsSuccess(List<T>productionInfos);

    void getCompetitionProductionsSuccess(List<T> productionInfos);
}
