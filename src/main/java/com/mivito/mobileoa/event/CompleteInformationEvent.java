/*
 * Holds a DoctorInfo in a public field, which stays null until set.
 */
package com.mivito.mobileoa.event;

import com.mivito.mobileoa.entity.DoctorInfo;

/**
 * 完善信息事件
 * */
public class CompleteInformationEvent {

    public DoctorInfo doctorInfo;//医生信息

}
