/*
 * Tests the registry that turns the public static fields of a FakeEnum subclass into constants
 * with names and ordinals, and that takes later registrations under new names.
 */
package com.zaltazo.skilltree.commons.core.fakeEnum;

import org.junit.jupiter.api.Test;

import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

class FakeEnumManager233Test {

    public static class Weapon extends FakeEnum<Weapon> {

        public static final Weapon SWORD = new Weapon();
        public static final Weapon BOW = new Weapon();

        @Override
        public Class<Weapon> getDataType() {
            return Weapon.class;
        }
    }

    @Test
    void scannedStaticFieldsBecomeFakeEnums() {
        FakeEnumManager233.Instance.scan(FakeEnumManager233Test.class.getPackageName());

        // The constants are compared as sets because the list order is not asserted.
        assertEquals(Set.of(Weapon.SWORD, Weapon.BOW), Set.copyOf(FakeEnumManager233.Instance.getFakeEnumListByType(Weapon.class)));
        assertEquals("SWORD", Weapon.SWORD.name());
        assertSame(Weapon.BOW, FakeEnumManager233.Instance.getFakeEnum(Weapon.class, Weapon.BOW.ordinal()));

        Weapon axe = new Weapon();
        FakeEnumManager233.Instance.registerEnum("AXE", axe);
        // After the two scanned constants, the next registered value gets ordinal 3.
        assertEquals(3, axe.ordinal());
        // A name that is already taken is rejected with an exception.
        assertThrows(RuntimeException.class, () -> FakeEnumManager233.Instance.registerEnum("SWORD", new Weapon()));
    }
}
