/*
 * Represents a person in lists and pickers. Besides contact data, it carries two client-side flags
 * and a membership test, isIn, that the choosers use to avoid duplicate entries. The selected flag
 * can be set under two setter names, and both write the same field.
 */
package com.mivito.mobileoa.entity;

import java.util.List;

/**
 * A salesperson (name and avatar from {@link LetterInfo}) with contact details and department.
 * {@code selected} and {@code choose} are client-only picker state.
 */
public class PersonInfo extends LetterInfo {

    private int id;//人员id
    private String email;//邮箱
    private String telephone;//电话
    private String weixin;//微信
    /**
     * Also used by isIn to tell apart entries whose id is 0.
     */
    private OrgInfo.Org organization;//部门
    private boolean selected;//是否选中
    /**
     * Kept apart from selected; the code here never links the two flags.
     */
    private boolean choose;//是否已选

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public OrgInfo.Org getOrganization() {
        return organization;
    }

    public void setOrganization(OrgInfo.Org organization) {
        this.organization = organization;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Same flag as {@link #setSelected(boolean)}, under the name the list screens use.
     */
    public void setIsSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    /**
     * Whether this chooser entry is in the list: people by id, organisation entries (id 0) by their
     * organisation's id.
     */
    public boolean isIn(List<PersonInfo> list) {
        // Returns on the first match, so duplicates in the list do not matter. An empty list gives
        // false.
        for (PersonInfo p : list) {
            // When this id is not 0, only the ids are compared. For example, id 12 matches any
            // entry with id 12. When the id is 0, the organization ids must also match, so an
            // entry with id 0 and organization 7 matches only another id-0 entry with organization
            // 7, and both must then carry an organization.
            if (p.getId() == getId() && (getId() != 0
                    || p.getOrganization().getId() == getOrganization().getId())) {
                return true;
            }
        }
        return false;
    }
}
