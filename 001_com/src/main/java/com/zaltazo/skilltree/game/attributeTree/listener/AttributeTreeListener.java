/*
 * Callback the tree calls after each roll-up, receiving the changed tree itself.
 */
package com.zaltazo.skilltree.game.attributeTree.listener;

import com.zaltazo.skilltree.game.attributeTree.AttributeTreeApi;

public interface AttributeTreeListener {

    void onChanged(AttributeTreeApi tree);

}
