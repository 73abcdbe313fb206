package com.mitano.lancareweb.natives.contract;

import android.app.Activity;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZzSmokeContractsTest {
    @Test
    public void all() throws Exception {
        String[] names = { "com.mitano.lancareweb.natives.contract.AddressActivity", "com.mitano.lancareweb.natives.contract.CommunityActivity", "com.mitano.lancareweb.natives.contract.ContractActivity", "com.mitano.lancareweb.natives.contract.ContractCompleteActivity", "com.mitano.lancareweb.natives.contract.ContractDisplayActivity", "com.mitano.lancareweb.natives.contract.FamilyExplainActivity", "com.mitano.lancareweb.natives.contract.FamilySignContractActivity", "com.mitano.lancareweb.natives.contract.FamilySignContractResultActivity", "com.mitano.lancareweb.natives.contract.ProspectusActivity", "com.mitano.lancareweb.natives.contract.ProvinceActivity", "com.mitano.lancareweb.natives.contract.SignContractResultActivity", "com.mitano.lancareweb.natives.contract.SignContractSecondActivity", "com.mitano.lancareweb.natives.contract.StreetActivity", "com.mitano.lancareweb.natives.contract.SupplementPhoneActivity", "com.mitano.lancareweb.natives.contract.VillageActivity", "com.mitano.lancareweb.natives.familyserver.AllMemberListActivity", "com.mitano.lancareweb.natives.familyserver.FamilyManagerActivity", "com.mitano.lancareweb.natives.familyserver.FamilyMemberActivity", "com.mitano.lancareweb.natives.familyserver.FamilySpaceActivity", "com.mitano.lancareweb.natives.familyserver.FamilySpaceMemberActivity", "com.mitano.lancareweb.natives.familyserver.LancareAccountActivity", "com.mitano.lancareweb.natives.familyserver.PermissionSettingActivity", "com.mitano.lancareweb.natives.familyserver.QuestionVerificationActivity", "com.mitano.lancareweb.natives.familyserver.SearchMemberActivity", "com.mitano.lancareweb.natives.familyserver.VerificationActivity", "com.mitano.lancareweb.natives.membersystem.HealthValueDetialActivity", "com.mitano.lancareweb.natives.membersystem.HealthValueExChangeActivity", "com.mitano.lancareweb.natives.membersystem.LuckDrawActivity", "com.mitano.lancareweb.natives.membersystem.MemberAttendanceActivity", "com.mitano.lancareweb.natives.membersystem.MemberClubActivity", "com.mitano.lancareweb.natives.membersystem.MemberRightsActivity", "com.mitano.lancareweb.natives.membersystem.MemberSystemActivity", "com.mitano.lancareweb.natives.membersystem.MemberTaskActivity", "com.mitano.lancareweb.natives.membersystem.MemberUpRightsCashActivity", "com.mitano.lancareweb.natives.membersystem.MemberUpRightsHealthyActivity", "com.mitano.lancareweb.natives.membersystem.MyGrowupActivity", "com.mitano.lancareweb.natives.mine.AboutUsActivity", "com.mitano.lancareweb.natives.mine.AddressInsertActivity", "com.mitano.lancareweb.natives.mine.AddressManagerActivity", "com.mitano.lancareweb.natives.mine.BaseInfoActivity", "com.mitano.lancareweb.natives.mine.ChangePwdActivity", "com.mitano.lancareweb.natives.mine.ClauseActivity", "com.mitano.lancareweb.natives.mine.EditEmailActivity", "com.mitano.lancareweb.natives.mine.EditPhoneActivity", "com.mitano.lancareweb.natives.mine.EditTagActivity", "com.mitano.lancareweb.natives.mine.MessageActivity", "com.mitano.lancareweb.natives.mine.MessageConsultListActivity", "com.mitano.lancareweb.natives.mine.MessageConsultListDisplayActivity", "com.mitano.lancareweb.natives.mine.MessageListActvity", "com.mitano.lancareweb.natives.mine.MineActivity", "com.mitano.lancareweb.natives.mine.MineActivityOld", "com.mitano.lancareweb.natives.mine.MineQrCoderActivity", "com.mitano.lancareweb.natives.mine.MoreInfoActivity", "com.mitano.lancareweb.natives.mine.ProposalActivity", "com.mitano.lancareweb.natives.mine.ProposalListActivity", "com.mitano.lancareweb.natives.mine.SearchMessageActivty", "com.mitano.lancareweb.natives.mine.SettingActivity",  };
        for (String n : names) {
            try {
                Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(n);
                Intent i = new Intent();
                i.putExtra("isOpen", "1"); i.putExtra("op", 1); i.putExtra("url", "x");
                Robolectric.buildActivity(c, i).setup();
                System.out.println("SMOKE OK " + n);
            } catch (Throwable t) {
                Throwable r = t; while (r.getCause() != null && r.getCause() != r) r = r.getCause();
                StackTraceElement at = null;
                for (StackTraceElement e : r.getStackTrace()) if (e.getClassName().startsWith("com.mitano")) { at = e; break; }
                System.out.println("SMOKE FAIL " + n + " : " + r + " at " + at);
            }
        }
    }
}
