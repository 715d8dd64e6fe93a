/*
 * Callback contract for choosing people and organisations. getSales passes a TreeNode alongside
 * the List<PersonInfo>, and the OrgInfo results do not depend on T.
 */
package com.mivito.mobileoa.listener;

import com.mivito.mobileoa.entity.OrgInfo;
import com.mivito.mobileoa.entity.PersonInfo;
import com.unnamed.b.atv.model.TreeNode;

import java.util.List;

public interface ChooseLoadedListener<T> {
    void onError(Throwable e);
    void allPersonsSuccess(List<T> persons);
    void getOrg(OrgInfo orgInfo);
    void getSales(List<PersonInfo> persons, TreeNode node);
    void getMyOrg(OrgInfo orgInfo);
}
