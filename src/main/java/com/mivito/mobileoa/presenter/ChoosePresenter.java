/*
 * Declares the lookups a picker needs: own organisation, full organisation, all persons,
 * subordinates, and sales filtered by a type and a checked TreeNode.
 */
package com.mivito.mobileoa.presenter;

import com.unnamed.b.atv.model.TreeNode;

public interface ChoosePresenter extends BasePresenter {
    void initialized();
    void getMyOrg();

    void getOrg();

    void getAllPersons();

    void getSubordinates();

    void getSales(int type, TreeNode checkedNode);
}
