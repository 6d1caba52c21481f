package com.zaltazo.skilltree.ioc;

import com.zaltazo.skilltree.ioc.object_factory.PrototypeObjectFactory;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PrototypeObjectFactoryTest {

    static class Service {
        private Service() {
        }
    }

    static class NeedsArgument {
        NeedsArgument(String name) {
        }
    }

    @Test
    void eachCallBuildsANewObject() throws Exception {
        PrototypeObjectFactory factory = new PrototypeObjectFactory(Service.class);
        Object first = factory.getOrCreate();
        assertTrue(first instanceof Service);
        assertNotSame(first, factory.getOrCreate());
        assertNotSame(first, factory.getOrCreate());
        assertFalse(factory.isSingleton());

        assertThrows(NoSuchMethodException.class, () -> new PrototypeObjectFactory(NeedsArgument.class).getOrCreate());
    }
}
