/*
 * Declares person and organisation lookups; only getSales takes arguments, an int and a TreeNode.
 */
package com.mivito.mobileoa.view;

import com.unnamed.b.atv.model.TreeNode;

public interface ChooseView {
    void getAllPersons();

    void getSales(int selected, TreeNode node);

    void getMyOrg();

    void getOrg();

    void getSubordinates();
}
