/*
 * Registers enum-like constants held in static fields and looks them up by data type and ordinal.
 * scan walks a package for FakeEnum subclasses, reads their static fields and passes each non-null
 * value to registerEnum. registerEnum assigns the next ordinal for the constant's data type, uses
 * the field name as its name, and indexes it in the shared static maps. Registration is
 * synchronized on the single Instance, so ordinals within a data type are handed out one at a
 * time.
 */
package com.zaltazo.skilltree.commons.core.fakeEnum;

import com.zaltazo.skilltree.annotation.Nullable;
import com.zaltazo.skilltree.commons.core.fakeEnum.exception.RegisterFakeEnumException;
import com.zaltazo.skilltree.commons.core.reflect.ReflectUtils233;
import com.zaltazo.skilltree.commons.core.scanner.PackageScanner233;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

/**
 * FakeEnum manager
 * <p>
 * <pre>
 * 1. getFakeEnumList by type
 * 2. scan package FakeEnum
 * </pre>
 *
 */
public class FakeEnumManager233 {

    public final static FakeEnumManager233 Instance = new FakeEnumManager233();

    /**
     * Next ordinal per data type, shared by every FakeEnum class whose getDataType returns the
     * same class.
     */
    public static final Map<Class<?>, AtomicInteger> dataTypeToCounterMap = new ConcurrentHashMap<>();
    public static final Map<Class<?>, Map<Integer, FakeEnum<?>>> typeToOrdinalToEnumMap = new ConcurrentHashMap<>();
    /**
     * Keyed by field name alone, so a name must be unique across all registered classes, not just
     * within one.
     */
    public static final Map<String, FakeEnum<?>> staticNameToFakeEnumMap = new ConcurrentHashMap<>();

    private FakeEnumManager233() {

    }

    public synchronized <DataType> void registerEnum(String staticFieldName, FakeEnum<DataType> fakeEnum) {
        Class<DataType> dataType = fakeEnum.getDataType();

        AtomicInteger ordinalCounter = dataTypeToCounterMap.computeIfAbsent(dataType, k -> createOrdinalCounter());
        // The first constant of a data type gets 1, the next 2, and so on; e.g. three
        // registrations for one type yield ordinals 1, 2 and 3.
        fakeEnum.setOrdinal(ordinalCounter.getAndIncrement());
        fakeEnum.setEnumName(staticFieldName);

        Map<Integer, FakeEnum<?>> ordinalEnumMap = typeToOrdinalToEnumMap.computeIfAbsent(dataType,
                k -> new ConcurrentHashMap<>());
        ordinalEnumMap.put(fakeEnum.ordinal(), fakeEnum);

        // static name -> fake enum
        staticNameToFakeEnumMap.merge(staticFieldName, fakeEnum, (existing, duplicate) -> {
            // merge calls this only when the name is already present, so the first registration
            // keeps the name and the exception propagates out of registerEnum. By then the ordinal
            // has been consumed and the ordinal map already holds the new constant.
            throw RegisterFakeEnumException.create(
                    "注册失败. 已有同名 fakeEnumName={}, " +
                            "FakeEnum 的 static field name 必须不能同名" +
                            ". className={} ",
                    staticFieldName,
                    fakeEnum.getClass().getSimpleName()
            );
        });

    }

    @NotNull
    private static AtomicInteger createOrdinalCounter() {
        // Counting starts at 1, so no constant is ever given ordinal 0.
        return new AtomicInteger(1);
    }

    public void scan(String packageName) {
        Set<Class<?>> fakeEnumClassSet = PackageScanner233.scanClassRecursive(packageName, FakeEnum.class);

        for (Class<?> fakeEnumClass : fakeEnumClassSet) {
            List<Field> staticFields = ReflectUtils233.getStaticFieldsByType(fakeEnumClass, fakeEnumClass);
            for (Field staticField : staticFields) {
                FakeEnum<?> value = ReflectUtils233.getStaticFieldValue(staticField, FakeEnum.class);
                // A null field value is skipped rather than registered.
                if (value == null) {
                    // do nothing
                    continue;
                }

                try {
                    String staticFieldName = staticField.getName();
                    registerEnum(staticFieldName, value);

                } catch (Exception e) {
                    // Any registration failure, including a duplicate name, is rethrown as an
                    // Error and stops the scan; constants registered before it stay registered.
                    throw new Error(e);
                }
            }
        }
    }

    public Collection<FakeEnum<?>> getFakeEnumListByType(Class<?> fakeEnumDataType) {
        // Returns the map's live values view in ConcurrentHashMap iteration order; an unknown data
        // type yields an empty collection.
        return typeToOrdinalToEnumMap.getOrDefault(fakeEnumDataType, Collections.emptyMap()).values();
    }

    @Nullable
    public FakeEnum<?> getFakeEnum(Class<?> fakeEnumDataType, int ordinal) {
        // Yields null for an unknown data type or ordinal, including ordinal 0.
        Map<Integer, FakeEnum<?>> ordinalMap = typeToOrdinalToEnumMap.getOrDefault(fakeEnumDataType, Collections.emptyMap());
        return ordinalMap.get(ordinal);
    }

}
