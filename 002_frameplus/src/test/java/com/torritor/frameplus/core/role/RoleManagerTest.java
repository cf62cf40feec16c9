/*
 * Runs RoleManager against the test database, loaded once before the tests, and checks the
 * X_ROLE_USER rows for admin and user1. It also checks FramePlusClass.getVersion on a class that
 * has a version field, a class without one, and a name that is not a class.
 */
package com.torritor.frameplus.core.role;

import static org.junit.Assert.*;

import com.torritor.frameplus.core.FramePlusClass;
import com.torritor.frameplus.core.GenericBean;
import com.torritor.frameplus.core.UserInfo;
import com.torritor.frameplus.eis.db.TestDatabase;

import org.junit.BeforeClass;
import org.junit.Test;

/** RoleManager reads X_ROLE_USER of the application's database; FramePlusClass reads version fields. */
public class RoleManagerTest {

    @BeforeClass
    public static void db() throws Exception {
        TestDatabase.load();
    }

    @Test
    public void rolesOfAUser() {
        RoleManager r = RoleManager.getInstance();
        // A user id and a UserInfo with the same id give the same roles. A user without roles gets
        // an empty array rather than null, and isUserRole is false for a role the user does not
        // hold.
        assertArrayEquals(new String[] {"ADMIN"}, r.getRoles("admin"));
        assertArrayEquals(new String[] {"ADMIN"}, r.getRoles(new UserInfo("admin", "", "", "")));
        assertEquals(0, r.getRoles("user1").length);
        assertTrue(r.isUserRole("admin", "ADMIN"));
        assertFalse(r.isUserRole("user1", "ADMIN"));
    }

    @Test
    public void versionOfAFrameworkClass() {
        assertEquals("1.0", FramePlusClass.getVersion(GenericBean.class.getName()));
        assertNull(FramePlusClass.getVersion(RoleManager.class.getName()));   // no version field
        assertNull(FramePlusClass.getVersion("no.such.Class"));
    }
}
