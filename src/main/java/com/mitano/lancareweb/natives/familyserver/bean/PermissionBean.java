/*
 * Holds seven int values for one permission set, each with a getter and a setter that store the
 * value unchecked, and any field left unset reads as 0. A class with the same simple name in the
 * newbean package adds referral_power and inocu_power, so the import decides which class a caller
 * gets.
 */
package com.mitano.lancareweb.natives.familyserver.bean;

public class PermissionBean {


 /**
  * No range is enforced on any of these fields, and each setter keeps whatever int it receives.
  */
 private int ishomeowner;
 private int modify_power;
 private int chat_power;
 private int visit_power;
 private int apply_power;
 private int register_power;
 private int vaccine_power;

 public int getIshomeowner() {
  return ishomeowner;
 }

 public void setIshomeowner(int ishomeowner) {
  this.ishomeowner = ishomeowner;
 }

 public int getModify_power() {
  return modify_power;
 }

 public void setModify_power(int modify_power) {
  this.modify_power = modify_power;
 }

 public int getChat_power() {
  return chat_power;
 }

 public void setChat_power(int chat_power) {
  this.chat_power = chat_power;
 }

 public int getVisit_power() {
  return visit_power;
 }

 public void setVisit_power(int visit_power) {
  this.visit_power = visit_power;
 }

 public int getApply_power() {
  return apply_power;
 }

 public void setApply_power(int apply_power) {
  this.apply_power = apply_power;
 }

 public int getRegister_power() {
  return register_power;
 }

 public void setRegister_power(int register_power) {
  this.register_power = register_power;
 }

 public int getVaccine_power() {
  return vaccine_power;
 }

 public void setVaccine_power(int vaccine_power) {
  this.vaccine_power = vaccine_power;
 }
}
