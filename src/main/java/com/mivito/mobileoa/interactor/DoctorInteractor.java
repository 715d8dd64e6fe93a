/*
 * Declares doctor queries, paged listings and a method that submits a full doctor record.
 */
package com.mivito.mobileoa.interactor;

public interface DoctorInteractor extends BaseInteractor {
    void getAllDoctors(int page);

    void loadDynmic(int page, int size, int cid);
    /**
     * Every field, including the one named path, is passed as a separate String after an int type.
     */
    void completeDoctor(int type, String doctorName, String doctorSex, String doctorPhone, String hospital, String department, String doctorTitle, String doctorType, String address, String doctorMath, String describe, String path);
    void getDoctors(int type, int page, int size);

    /**
     * Filters by keyword and department, paged by page and size.
     */
    void getDoctorWithPage(String keyword, String depart, int page, int size);

    void getDetialDoctors(int doctorsId);
    void getCompetitionDoctors(int page, int size);
}
