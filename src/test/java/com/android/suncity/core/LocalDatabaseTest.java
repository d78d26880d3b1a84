/*
 * Writes one staff member through StaffDataBase and one read notice through LockatedDatabase, both
 * opened from the same context. It then reads both back to show that the two databases work side
 * by side. The single-row assertion depends on a fresh database for each test:
 * TestLockatedApplication clears both singleton instances before each application starts.
 */
package com.android.suncity.core;

import com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff.LocalDataBase.StaffDataBase;
import com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff.LocalDataBase.StaffMember;
import com.android.suncity.CommonFiles.LocalData.LockatedDatabase;
import com.android.suncity.CommonFiles.LocalData.NoticeBoardRead;
import com.android.suncity.testing.AppTest;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LocalDatabaseTest extends AppTest {

    @Test
    public void aReadNoticeIsRecordedAndReadBackBesideTheStaffDatabase() {
        LockatedDatabase notices = LockatedDatabase.getInstance(context());
        StaffDataBase staff = StaffDataBase.getInstance(context());
        StaffMember member = new StaffMember();
        member.setStaffId(7);
        member.setStaffFirstname("Ravi");
        // Written before the notice, so the later staff read shows that inserting into the notice
        // database left the staff database intact.
        staff.staffMemberDao().insert(member);

        NoticeBoardRead read = new NoticeBoardRead();
        read.setNoticeBoardId(42);
        read.setRead(true);
        notices.noticeBoardReadDao().insert(read);

        List<NoticeBoardRead> reads = notices.noticeBoardReadDao().getAll();
        // Exactly one row proves the insert went through and no rows from earlier tests remained.
        assertEquals(1, reads.size());
        assertEquals(42, reads.get(0).getNoticeBoardId());
        assertTrue(reads.get(0).isRead());
        // The first staff row must carry the first name that was inserted above.
        assertEquals("Ravi", staff.staffMemberDao().getAll().get(0).getStaffFirstname());
    }
}
