/*
 * Holds nine int permission values with unchecked getters and setters, and each reads as 0 until
 * set. It repeats the seven fields of the bean package's PermissionBean and adds referral_power
 * and inocu_power, so code that imports the bean-package class cannot reach those two.
 */
package com.mitano.lancareweb.natives.familyserver.newbean;

public class PermissionBean {


 private int ishomeowner;
 private int modify_power;
 private int chat_power;
 private int visit_power;
 private int apply_power;
 private int register_power;
 private int vaccine_power;
  /**
   * referral_power and inocu_power match the referral and inocu fields of MemberBean by name, but
   * the classes share no code, so each must be filled on its own.
   */
  private int referral_power;
  private int inocu_power;

  public int getInocu_power() {
    return inocu_power;
  }

  public void setInocu_power(int inocu_power) {
    this.inocu_power = inocu_power;
  }

  public int getReferral_power() {
    return referral_power;
  }

  public void setReferral_power(int referral_power) {
    this.referral_power = referral_power;
  }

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
