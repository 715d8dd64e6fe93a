/*
 * Declares doctor operations: completing a doctor's details, sorted paged lists, all doctors of
 * one hospital, competition doctors, a status-filtered dynamic feed, one doctor's detail, and a
 * keyword search.
 */
package com.mivito.mobileoa.presenter;

public interface DoctorPresenter extends BasePresenter {
    /**
     * Every detail field except doctorId is passed as a String, including workAge and birthday.
     */
    void completeDoctor(int doctorId,String doctorName,String gender,String mobile,
                           String hospitalName,String department,String doctorTitle,
                           String workAge,String birthday,String address,String eMail,
                           String remake);


    void getDoctors(int pageIndex,int pageSize,int sort);

    void getAllDoctors(int hospitalId);

    void getCompetitionDoctors(int pageIndex,int pageSize);

    void loadDynmic(int pageIndex,int pageSize,int status);

    void getDetialDoctors(int doctorId);

    /**
     * This search takes a page size but, unlike the other paged lists, no page index.
     */
    void getDoctorWithPage(String keyWord,String doctors,int hospitalId,int pageSize);
}
