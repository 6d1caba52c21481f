/*
 * Tests jar inspection against the JUnit API jar, located from the Test annotation's code source.
 * The checks cover listing class names, finding one class, loading every class through a closable
 * class loader, and handling a missing file.
 */
package com.zaltazo.skilltree.commons.core.jar

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.io.File

class JarUtils233Test {

    /**
     * junit-jupiter-api's jar holds module-info.class at its root.
     */
    private val jar = File(Test::class.java.protectionDomain.codeSource.location.toURI())

    @Test
    fun jarClassesAreListedAndLoaded() {
        val classNames = JarUtils233.listClassListInJar(jar)
        assertTrue("org.junit.jupiter.api.Test" in classNames)
        assertTrue("module-info" in classNames)

        assertTrue(JarUtils233.containsClass(jar, "org.junit.jupiter.api.Assertions"))
        assertFalse(JarUtils233.containsClass(jar, "org.junit.jupiter.api.Missing"))
        // containsClass returns false for a missing jar, while listClassListInJar throws.
        assertFalse(JarUtils233.containsClass(File("missing.jar"), "org.junit.jupiter.api.Test"))

        val result = JarUtils233.loadClassesFromJar(jar)
        assertTrue(result.classSet!!.any { it.name == "org.junit.jupiter.api.Test" })
        result.classLoader!!.close()

        assertThrows(RuntimeException::class.java) { JarUtils233.listClassListInJar(File("missing.jar")) }
        // No jar dependencies are reported in this test setting.
        assertEquals(emptyList<String>(), JarUtils233.getJarDependencies())
    }
}
