/*
 * Mutable record of one doctor with an assistant and a nurse: name, sex, age, department and title
 * as strings, three head image paths, and an int id. Every field has a plain getter and setter
 * with no checks, so a getter returns whatever was last set. Strings stay null and id stays 0
 * until they are set.
 */
package com.mitano.lancareweb.natives.membersystem.bean;

public class DoctorBean {

    private int id;
    private String docHeadPath;
    private String docName;
    private String docSex;
    /**
     * Age is kept as text, so no numeric range or format is enforced.
     */
    private String docAge;
    private String docDepartment;
    private String docTitle;
    /**
     * This path and nurseHeadPath are stored apart from docAssistant and nurse, and the setters do
     * nothing to keep them in step.
     */
    private String assistantHeadPath;
    private String nurseHeadPath;
    private String docAssistant;
    private String nurse;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDocHeadPath() {
        return docHeadPath;
    }

    public void setDocHeadPath(String docHeadPath) {
        this.docHeadPath = docHeadPath;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getDocSex() {
        return docSex;
    }

    public void setDocSex(String docSex) {
        this.docSex = docSex;
    }

    public String getDocAge() {
        return docAge;
    }

    public void setDocAge(String docAge) {
        this.docAge = docAge;
    }

    public String getDocDepartment() {
        return docDepartment;
    }

    public void setDocDepartment(String docDepartment) {
        this.docDepartment = docDepartment;
    }

    public String getDocTitle() {
        return docTitle;
    }

    public void setDocTitle(String docTitle) {
        this.docTitle = docTitle;
    }

    public String getAssistantHeadPath() {
        return assistantHeadPath;
    }

    public void setAssistantHeadPath(String assistantHeadPath) {
        this.assistantHeadPath = assistantHeadPath;
    }

    public String getNurseHeadPath() {
        return nurseHeadPath;
    }

    public void setNurseHeadPath(String nurseHeadPath) {
        this.nurseHeadPath = nurseHeadPath;
    }

    public String getDocAssistant() {
        return docAssistant;
    }

    public void setDocAssistant(String docAssistant) {
        this.docAssistant = docAssistant;
    }

    public String getNurse() {
        return nurse;
    }

    public void setNurse(String nurse) {
        this.nurse = nurse;
    }
}
