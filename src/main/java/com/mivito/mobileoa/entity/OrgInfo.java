/*
 * Models the organization tree as nested nodes. Each node wraps one Org and a list of child nodes,
 * and the tree is reached recursively through getChildren. The Org objects also carry the
 * selection and expansion state that the pickers toggle directly.
 */
package com.mivito.mobileoa.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One node of the organization tree: the department and its child nodes.
 */
public class OrgInfo implements Serializable {

    private Org node;//部门
    /**
     * Null until set; code that walks the tree has to treat a null list and an empty list as a
     * leaf.
     */
    private List<OrgInfo> children;//下级部门

    public Org getNode() {
        return node;
    }

    public void setNode(Org node) {
        this.node = node;
    }

    public List<OrgInfo> getChildren() {
        return children;
    }

    public void setChildren(List<OrgInfo> children) {
        this.children = children;
    }

    /**
     * One department: id and name, plus the client-only selection and expansion flags of the
     * organization pickers.
     */
    public static class Org implements Serializable {

        private int id;//部门id
        private String name;//部门名称
        /**
         * These flags change only through the setters and start as false on every new object.
         */
        private boolean selected;//是否选中
        private boolean show;//是否展开

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }
    }
}
