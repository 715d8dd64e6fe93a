/*
 * Carries one selected TreeNode in a public, unchecked field.
 */
package com.mivito.mobileoa.event;

import com.unnamed.b.atv.model.TreeNode;

public class CheckPersonEvent {// 选中人员
    public TreeNode treeNode;// 所选对象
}
