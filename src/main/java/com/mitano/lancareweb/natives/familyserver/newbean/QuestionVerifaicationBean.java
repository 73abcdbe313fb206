/*
 * Groups three lists of QuestionBean named docs, meals and dates. Each list is null until set and
 * is returned as the same list.
 */
package com.mitano.lancareweb.natives.familyserver.newbean;

import java.io.Serializable;
import java.util.List;

/**
 * The class declares Serializable, but whether an instance actually serializes also depends on the
 * list implementations and on QuestionBean.
 */
public class QuestionVerifaicationBean implements Serializable {
  private List<QuestionBean> docs;
  private List<QuestionBean> meals;
  private List<QuestionBean> dates;

  public List<QuestionBean> getDocs() {
    return docs;
  }

  public void setDocs(List<QuestionBean> docs) {
    this.docs = docs;
  }

  public List<QuestionBean> getMeals() {
    return meals;
  }

  public void setMeals(List<QuestionBean> meals) {
    this.meals = meals;
  }

  public List<QuestionBean> getDates() {
    return dates;
  }

  public void setDates(List<QuestionBean> dates) {
    this.dates = dates;
  }
}
