/*
 * Reports what removeRedDot touched: the paths taken out of the tree and the ancestors whose
 * counts were lowered.
 */
package com.zaltazo.skilltree.game.redDot.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class RedPointRemoveResult {

    /**
     * 移除的节点列表
     */
    private List<String> removeChildPathList;

    /**
     * 更新的父节点
     */
    private List<String> updateParentPathList;

}
