/*
 * Drill-down list over a TreeNode tree. The adapter shows the children of the current root:
 * clicking a node that has children makes it the new root, and clicking a leaf selects it. A
 * TreeItemListener can veto the drill-down through interceptClick and is told of each selection.
 * Rows are drawn by the shared TextItemCreator unless another creator is set. The adapter is also
 * the list's item click listener, so it must be registered with the list view for clicks to work.
 */
package com.obroria.android.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

public class TreeListAdapter extends BaseListAdapter implements AdapterView.OnItemClickListener {
    private TreeNode rootNode;
    private TreeItemListener itemListener;
    private TreeNode selectedNode;
    private int expandLevel = Integer.MAX_VALUE;

    public TreeListAdapter(Context context, TreeNode rootNode) {
        super(context);
        setCreator(DEFAULT_CREATOR);
        setRootNode(rootNode);
    }


    public void setTreeItemListener(TreeItemListener listener) {
        this.itemListener = listener;
    }

    public void setRootNode(TreeNode rootNode) {
        // A null root, or a root with no child list, is ignored and the current rows stay in
        // place.
        if (rootNode != null && rootNode.getChildren() != null) {
            this.rootNode = rootNode;
            setData(this.rootNode.getChildren());
            notifyDataSetChanged();
        }
    }

    public TreeNode getSelectedNode() {
        return selectedNode;
    }

    public void setSelectedNode(TreeNode selectedNode) {
        this.selectedNode = selectedNode;
        notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItem returns null for header and footer positions, so clicks on those are skipped
        // here.
        TreeNode node = (TreeNode) getItem(position);
        if (node != null) {
            // When the root's level plus one equals expandLevel, the clicked node is also selected
            // before any drill-down. With the default of Integer.MAX_VALUE, that needs a root
            // level of Integer.MAX_VALUE - 1.
            if (rootNode != null && rootNode.getLevel() + 1 == expandLevel) {// 逐级展开模式需要设置level=1的被点击项为选中项
                selectNode(node);
            }
            List children = node.getChildren();
            // 当前节点有子节点
            if (children != null && children.size() > 0) {
                // 允许点击
                if (itemListener == null || !itemListener.interceptClick(node)) {
                    setRootNode(node);
                }
            } else {
                // 无子节点为最终选择项
                selectNode(node);
            }
        }
    }

    private void selectNode(TreeNode node) {
        // Stores the selection and refreshes the rows before calling the listener, so the listener
        // sees the updated selection.
        this.selectedNode = node;
        notifyDataSetChanged();
        if (itemListener != null) {
            itemListener.onNodeSelected(node);
        }
    }

    /**
     * 树节点选择监听器
     */
    public interface TreeItemListener {
        /**
         * 自定义树节点选中事件处理
         */
        void onNodeSelected(TreeNode node);

        /**
         * 是否拦截默认的选择逻辑
         *
         * @param node 所选节点
         */
        boolean interceptClick(TreeNode node);
    }

    /**
     * Shared by every TreeListAdapter; TextItemCreator holds no fields.
     */
    public static BaseListAdapter.ListItemCreator DEFAULT_CREATOR = new TextItemCreator();
}
