/*
 * Bundles a DoctorBean with a QuestionVerifaicationBean, and both are null until set. Java
 * serialization of an instance succeeds only if both referenced objects are serializable too.
 */
package com.mitano.lancareweb.natives.familyserver.newbean;

import java.io.Serializable;

public class VerificationBean implements Serializable {
  private DoctorBean doctor;
  private QuestionVerifaicationBean questions;

  public QuestionVerifaicationBean getQuestions() {
    return questions;
  }

  public void setQuestions(QuestionVerifaicationBean questions) {
    this.questions = questions;
  }

  public DoctorBean getDoctor() {
    return doctor;
  }

  public void setDoctor(DoctorBean doctor) {
    this.doctor = doctor;
  }
}
