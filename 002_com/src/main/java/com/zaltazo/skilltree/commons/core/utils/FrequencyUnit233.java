/*
 * Frequency units, each storing its size in hertz.
 */
package com.zaltazo.skilltree.commons.core.utils;

public enum FrequencyUnit233 {
    HERTZ(1.0),
    KILOHERTZ(1_000.0),
    MEGAHERTZ(1_000_000.0),
    GIGAHERTZ(1_000_000_000.0);

    private final double conversionFactor;

    FrequencyUnit233(double conversionFactor) {
        this.conversionFactor = conversionFactor;
    }

    /**
     * 转化为目标单位。
     *
     * @param targetUnit 目标。频率单位
     * @return 转化后的单位
     */
    public double convertTo(FrequencyUnit233 targetUnit, Number value) {
        if (value == null) {
            return 0;
        }
        // Scales by the ratio of the two factors; e.g. 2.5 MEGAHERTZ to KILOHERTZ is 2.5 ×
        // 1,000,000 / 1,000 = 2,500. A null value gives 0.
        return value.doubleValue() * (conversionFactor / targetUnit.conversionFactor);
    }
}
