/*
 * Base for enum-like constants whose ordinal and name are assigned after construction through the
 * protected setters; until then ordinal is 0 and name is null.
 */
package com.zaltazo.skilltree.commons.core.fakeEnum;

public abstract class FakeEnum<DataType> {

    private int ordinal;
    private String enumName;

    public abstract Class<DataType> getDataType();

    protected FakeEnum() {
    }

    public int ordinal() {
        return this.ordinal;
    }

    public String name() {
        return this.enumName;
    }

    protected void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

    protected void setEnumName(String enumName) {
        this.enumName = enumName;
    }
}
