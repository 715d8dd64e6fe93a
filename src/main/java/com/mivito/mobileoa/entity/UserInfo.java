/*
 * Keeps the signed-in user's record in a local table that is meant to hold one row. saveOne clears
 * the table and then stores the new user. clear keeps the row but blanks the session fields, so
 * getUser can still return an object after sign-out; check the token, not null, to know whether
 * someone is signed in. delete removes the row entirely. Database errors are printed and otherwise
 * ignored.
 */
package com.mivito.mobileoa.entity;

import com.mivito.mobileoa.utils.DbUtils;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.io.Serializable;

/**
 * The signed-in salesperson, as returned by login, company choice and refresh. It is kept as the
 * single row of an xUtils table; the static helpers read, replace, sign out and delete that row.
 */
@Table(name = "UserInfo")
public class UserInfo implements Serializable {

    /**
     * The server's id, so xUtils must not generate one.
     */
    @Column(name = "id", isId = true, autoGen = false)
    private int id;
    @Column(name = "name")
    private String name;//姓名
    @Column(name = "telephone")
    private String telephone;//手机号（登录名）
    /**
     * Set to null by clear, which makes it the field that tells a signed-in user from a signed-out
     * one.
     */
    @Column(name = "token")
    private String token;//令牌
    @Column(name = "avatar")
    private String avatar;//头像
    @Column(name = "orgId")
    private int orgId;//部门id
    @Column(name = "orgName")
    private String orgName;//部门名称
    /**
     * 0 代表, 1 主管, 2 经理, 3 总监, anything else 总经理.
     */
    @Column(name = "position")
    private int position;//职位
    /**
     * An unread count cached together with the user; it is reset to 0 on sign-out.
     */
    @Column(name = "msgNum")
    private int msgNum;//未读消息数
    @Column(name = "work_id")
    private String work_id;//工号

    public UserInfo() {
    }

    /**
     * The stored user, or null when nobody has signed in or the database cannot be read.
     */
    public static UserInfo getUser() {
        try {
            // findFirst returns whichever row comes first; saveOne keeps the table to a single row
            // so that this is well defined.
            return x.getDb(DbUtils.daoConfig).findFirst(UserInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Replaces whatever is stored with this user, so the table keeps a single row.
     */
    public static void saveOne(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        try {
            // The old row is deleted first so that a user with a different id does not leave a
            // second row behind. If the save then throws, no user is stored and the error is only
            // printed.
            x.getDb(DbUtils.daoConfig).delete(UserInfo.class);
            x.getDb(DbUtils.daoConfig).save(userInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Signs the user out: everything but the id and the telephone (kept to pre-fill the login
     * form) is cleared, in memory and in the stored row.
     */
    public static void clear(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        userInfo.setName(null);
        userInfo.setToken(null);
        userInfo.setAvatar(null);
        userInfo.setOrgId(0);
        userInfo.setOrgName(null);
        // Resetting the position to 0 makes it read as 代表, the first value in the position
        // mapping, until the next login sets it again.
        userInfo.setPosition(0);
        userInfo.setMsgNum(0);
        userInfo.setWork_id(null);
        try {
            // Works because the id is kept: saveOrUpdate finds the existing row by id and
            // overwrites it with the blanked fields.
            x.getDb(DbUtils.daoConfig).saveOrUpdate(userInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the stored user.
     */
    public static void delete() {
        try {
            x.getDb(DbUtils.daoConfig).delete(UserInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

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

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getMsgNum() {
        return msgNum;
    }

    public void setMsgNum(int msgNum) {
        this.msgNum = msgNum;
    }

    public String getWork_id() {
        return work_id;
    }

    public void setWork_id(String work_id) {
        this.work_id = work_id;
    }
}
