/*
 * Callback contract for check requests. Record lists arrive as List<CheckInfo> and subordinates as
 * List<PersonInfo> whatever T is, and only onCheckSuccess uses T.
 */
package com.mivito.mobileoa.listener;

import com.mivito.mobileoa.entity.CheckInfo;
import com.mivito.mobileoa.entity.PersonInfo;

import java.util.List;

public interface CheckLoadedListener<T> {

    void onError(Throwable e);

    void getSubordinates(List<PersonInfo> personInfos);



    void checkRecord(List<CheckInfo>checkInfos);

    void myCheckRecord(List<CheckInfo>checkInfos);

    void loadUnderRecord(List<CheckInfo>checkInfos);

    void onCheckSuccess(T t);
}
