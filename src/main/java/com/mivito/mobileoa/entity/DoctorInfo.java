/*
 * Adds a doctor's id, department, hospital and profile text to the name, avatar and sort letter
 * inherited from LetterInfo, so doctors can use the same letter-indexed lists. It stays
 * Serializable through LetterInfo.
 */
package com.mivito.mobileoa.entity;

/**
 * A doctor (name from {@link LetterInfo}) with the hospital, department and profile fields.
 */
public class DoctorInfo extends LetterInfo {

    /**
     * This id is separate from anything in LetterInfo. The inherited name is not unique, so
     * lookups should use this id.
     */
    private int id;//医生id
    private String office;//科室
    /**
     * The hospital carries its own selected flag, which comes along with the doctor and is
     * serialised with it.
     */
    private HospitalInfo hospital;//医院
    private String address;//地址
    /**
     * The birthday is an unparsed string. Nothing here checks its format or computes an age from
     * it.
     */
    private String birthday;//生日
    private String card;//证件号
    private String email;//邮箱
    private String literature;//文献
    private String position;//职称
    private String qualification;//资质
    private String researchField;//研究领域
    private String school;//毕业院校
    private String social;//社会任职
    /**
     * All profile fields are free text stored as given, with no length or format checks.
     */
    private String specialty;//专长

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOffice() {
        return office;
    }

    public void setOffice(String office) {
        this.office = office;
    }

    public HospitalInfo getHospital() {
        return hospital;
    }

    public void setHospital(HospitalInfo hospital) {
        this.hospital = hospital;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLiterature() {
        return literature;
    }

    public void setLiterature(String literature) {
        this.literature = literature;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public String getResearchField() {
        return researchField;
    }

    public void setResearchField(String researchField) {
        this.researchField = researchField;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getSocial() {
        return social;
    }

    public void setSocial(String social) {
        this.social = social;
    }

    public String getSpecialty() {
        return specialty;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }
}
