/*
 * Pairs a SpaceInfoBean with the list of MemberBean entries for that space. Both references are
 * null until set and are returned exactly as stored.
 */
package com.mitano.lancareweb.natives.familyserver.newbean;

import java.util.List;

public class FamilySpaceBean {


  private SpaceInfoBean spaceinfo;
  private List<MemberBean> users;

  public SpaceInfoBean getSpaceinfo() {
    return spaceinfo;
  }

  public void setSpaceinfo(SpaceInfoBean spaceinfo) {
    this.spaceinfo = spaceinfo;
  }

  public List<MemberBean> getUsers() {
    return users;
  }

  public void setUsers(List<MemberBean> users) {
    this.users = users;
  }


}
