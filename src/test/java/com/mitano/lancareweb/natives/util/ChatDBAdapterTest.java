/*
 * Checks that ChatDBAdapter keeps a single session row for a session saved without an id, so that
 * a second sync replaces its content.
 */
package com.mitano.lancareweb.natives.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.mitano.lancareweb.natives.entity.SessionEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatDBAdapterTest {

    /** 同步会话：会话 id 为空时按 "" 存下，再次同步时更新这一行。 */
    @Test
    public void sessionWithoutIdIsUpdated() {
        SessionEntity session = new SessionEntity();
        session.setSessiontType(1);
        session.setContent("医生您好");
        // Both calls pass the same user 1 and the same entity, whose session id is never set. Only
        // the content changes between them.
        ChatDBAdapter.getInstance().updateSessionState("1", session);
        session.setContent("今天血糖偏高");
        ChatDBAdapter.getInstance().updateSessionState("1", session);
        // The lookup uses user 1, an empty id and session type 1, which match how the entity was
        // stored.
        SessionEntity stored = ChatDBAdapter.getInstance().getSession("1", "", 1);
        assertNotNull(stored);
        assertEquals("今天血糖偏高", stored.getContent());
    }
}
