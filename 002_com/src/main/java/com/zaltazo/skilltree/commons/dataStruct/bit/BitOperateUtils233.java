/*
 * Static helpers that read, set and clear bits of an int at given positions, returning a new value
 * and leaving the argument as passed.
 */
package com.zaltazo.skilltree.commons.dataStruct.bit;

import java.util.ArrayList;
import java.util.List;

public class BitOperateUtils233 {

    /**
     * 获取某一位
     *
     * @param num 输入
     * @param pos 位置
     * @return 是否为 1
     */
    static public int getBit(int num, int pos) {
        // Arithmetic shift then mask: getBit(6,1) turns 110 into 11 and returns 1; Java uses only
        // the low five bits of pos.
        return (num >> pos) & 1;
    }

    static public List<Integer> getBitList(int num, int... pos) {
        List<Integer> bitList = new ArrayList<>();

        for (int i : pos) {
            bitList.add(getBit(num, i));
        }

        return bitList;
    }

    /**
     * 设置某一位为1
     */
    static public int setBit(int num, int... positionArray) {
        int tempNum = num;

        for (int pos : positionArray) {
            // setBit(8,0,2) gives 8|1|4 = 13; with no positions num comes back unchanged.
            tempNum |= (1 << pos);
        }

        return tempNum;
    }

    /**
     * 清空某一位
     */
    static public int clearBit(int num, int... positionArray) {
        int tempNum = num;

        for (int position : positionArray) {
            // clearBit(13,0) gives 13 & ~1 = 12.
            tempNum &= ~(1 << position);
        }

        return tempNum;
    }

}
