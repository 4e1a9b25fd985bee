/*
 * Holds one person's medical profile in sixteen fields: fifteen strings and one boolean. It can go
 * into an Intent or Bundle as an extra because it is Serializable. Java serialization writes every
 * non-transient field, so all sixteen travel together. The class only stores values: it parses and
 * checks nothing, so dates, histories and paths stay exactly as the caller set them.
 */
package com.ixbezo.bean;

import java.io.Serializable;

/**
 * One person's medical profile; PersonActivity hands it to MedicalInformation as an extra.
 */
public class Medical implements Serializable {

    /**
     * Text, unlike the int id of User.
     */
    private String id;
    private String name;
    /**
     * A primitive, so it is false until set; nothing in this class says which sex each value
     * stands for.
     */
    private boolean sex;
    /**
     * Kept as text in whatever format the caller sets; nothing here reads it as a date.
     */
    private String birthDay;
    private String profession;
    private String medicalHistory;
    private String surgeryHistory;
    private String recentDrug;
    private String forwardDrug;
    private String forwardAllergy;
    private String familialHistory;
    private String touchInjurantHistory;
    private String childbearingHistory;
    private String headPath;
    /**
     * p_id and dirname are the two values Constance describes the getMedical endpoint as taking;
     * this class only carries them.
     */
    private String p_id;
    private String dirname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Named getSex rather than isSex, and returns the stored value unchanged.
     */
    public boolean getSex() {
        return sex;
    }

    public void setSex(boolean sex) {
        this.sex = sex;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getMedicalHistory() {
        return medicalHistory;
    }

    public void setMedicalHistory(String medicalHistory) {
        this.medicalHistory = medicalHistory;
    }

    public String getSurgeryHistory() {
        return surgeryHistory;
    }

    public void setSurgeryHistory(String surgeryHistory) {
        this.surgeryHistory = surgeryHistory;
    }

    public String getRecentDrug() {
        return recentDrug;
    }

    public void setRecentDrug(String recentDrug) {
        this.recentDrug = recentDrug;
    }

    public String getForwardDrug() {
        return forwardDrug;
    }

    public void setForwardDrug(String forwardDrug) {
        this.forwardDrug = forwardDrug;
    }

    public String getForwardAllergy() {
        return forwardAllergy;
    }

    public void setForwardAllergy(String forwardAllergy) {
        this.forwardAllergy = forwardAllergy;
    }

    public String getFamilialHistory() {
        return familialHistory;
    }

    public void setFamilialHistory(String familialHistory) {
        this.familialHistory = familialHistory;
    }

    public String getTouchInjurantHistory() {
        return touchInjurantHistory;
    }

    public void setTouchInjurantHistory(String touchInjurantHistory) {
        this.touchInjurantHistory = touchInjurantHistory;
    }

    public String getChildbearingHistory() {
        return childbearingHistory;
    }

    public void setChildbearingHistory(String childbearingHistory) {
        this.childbearingHistory = childbearingHistory;
    }

    public String getHeadPath() {
        return headPath;
    }

    public void setHeadPath(String headPath) {
        this.headPath = headPath;
    }

    public void setP_id(String p_id) {
        this.p_id = p_id;
    }

    public String getDirname() {
        return dirname;
    }

    public void setDirname(String dirname) {
        this.dirname = dirname;
    }

    @Override
    public String toString() {
        // Lists every field, including the long history texts, so the result can be large.
        return "Medical{"
                + "id='" + id + "'"
                + ", name='" + name + "'"
                + ", sex=" + sex
                + ", birthDay='" + birthDay + "'"
                + ", profession='" + profession + "'"
                + ", medicalHistory='" + medicalHistory + "'"
                + ", surgeryHistory='" + surgeryHistory + "'"
                + ", recentDrug='" + recentDrug + "'"
                + ", forwardDrug='" + forwardDrug + "'"
                + ", forwardAllergy='" + forwardAllergy + "'"
                + ", familialHistory='" + familialHistory + "'"
                + ", touchInjurantHistory='" + touchInjurantHistory + "'"
                + ", childbearingHistory='" + childbearingHistory + "'"
                + ", headPath='" + headPath + "'"
                + ", p_id='" + p_id + "'"
                + ", dirname='" + dirname + "'"
                + "}";
    }
}
