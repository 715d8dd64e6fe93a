/*
 * Declares trip operations: counting, listing, reading, creating, modifying and deleting trips,
 * and moving a trip between states by id. All methods return void, so results go back by another
 * route.
 */
package com.mivito.mobileoa.interactor;

public interface BusinessInteractor extends BaseInteractor {
    void getTripCount();
    /**
     * getTripOwn and getTripOperate share an identical signature, so the same filter, sort and
     * page values can drive either list.
     */
    void getTripOwn(String start, String end, String keyword, String destination, String reason, int status, int page, int sort, int size);
    void getTripOperate(String start, String end, String keyword, String destination, String reason, int status, int page, int sort, int size);
    void getTrip(int id);
    void tripCreate(String destination, String start, String end, String reason, String remark, int number, String vehicle, String people);
    void deleteTrip(int id);
    /**
     * successTrip, backTrip and completeTrip each take a trip id and a news string.
     */
    void successTrip(int id, String news);
    void backTrip(int id, String news);
    void completeTrip(int id, String news);

    void tripModify(int id, String destination, String start, String end, String reason, String remark, int number, String vehicle, String people);
}
