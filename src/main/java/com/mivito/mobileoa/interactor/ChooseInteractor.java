/*
 * Declares lookups used to pick people or organisation units.
 */
package com.mivito.mobileoa.interactor;

import com.unnamed.b.atv.model.TreeNode;

public interface ChooseInteractor extends BaseInteractor {
    void getMyOrg();

    void getAllPersons();

    /**
     * Takes a tree node along with the id, which lets an implementation attach the sales results
     * under that node.
     */
    void getSales(int id, TreeNode node);

    void getOrg();

    void getSubordinates();
}
