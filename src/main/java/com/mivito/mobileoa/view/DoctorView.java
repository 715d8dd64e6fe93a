package com.mivito.mobileoa.view;

/**
 * Declares doctor lookups by page, hospital, id or fetch value. Profile completion takes every
 * field as a String, and dynamic loading is paged by id and type.
 */
public interface DoctorView {
    void getDoctorWithPage(String keyword,String status,int page,int per);

    void getDoctors(int hospital,int status,int fetch);

    void getDetialDoctors(int id);

    void getAllDoctors(int fetch);

    void getCompetitionDoctors(int hospital,int fetch);

    void completeDoctor(int id,String name,String hospital,String department,String position,String gender,String idCard,String phone,String birthday,String level,String fax,String address);

    void loadDynmic(int id,int type,int page);
}
