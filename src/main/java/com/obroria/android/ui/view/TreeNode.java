package com.obroria.android.ui.view;

import java.util.List;

/**
 * 树形数据类
 */
public interface TreeNode {
    /**
     * 节点要显示的文本
     */
    String getText();

    /**
     * 节点数据
     */
    Object getData();

    /**
     * 当前节点层级
     */
    int getLevel();

    /**
     * 上级节点
     */
    TreeNode getParent();

    /**
     * 子节点列表
     */
    List<? extends TreeNode> getChildren();
}
