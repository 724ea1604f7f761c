/*
 * Shows a tree as a row of side-by-side lists, one per tree level, where each list after the first
 * shows the children of the node selected in the list to its left. setRootNode builds every list
 * and adapter, so setMaxListViewCount and setTreeListItemCreator must be called before it.
 * setSelectedNode selects a whole ancestor path across the lists and then posts a scroll pass.
 * Each column's adapter gets listener and creator objects that carry the column index, so clicks
 * and item views can reach the neighbouring columns through the shared arrays.
 */
package com.obroria.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

public class MultiTreeListView extends LinearLayout
{

	/**
	 * Number of columns, 1 by default; the arrays are sized from it only in setRootNode, so
	 * changing it later takes effect on the next setRootNode call.
	 */
	private int maxListViewCount;

	private TreeListAdapter[] treeAdapters;

	private ListView[] listViews;

	private TreeListItemCreator itemCreator;

	private TreeListAdapter.TreeItemListener nodeClickListener;
	
	private TreeNode[] selectedNodes;

	public MultiTreeListView(Context context)
	{
		super(context);
		maxListViewCount = 1;
	}

	public MultiTreeListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		maxListViewCount = 1;
	}

	public void setMaxListViewCount(int count)
	{
		// Zero or negative counts are ignored and the previous value kept.
		if (count > 0)
			maxListViewCount = count;
	}
	
	public void setOnNodeClickListener(TreeListAdapter.TreeItemListener l)
	{
		nodeClickListener = l;
	}

	public void setTreeListItemCreator(TreeListItemCreator creator)
	{
		itemCreator = creator;
	}

	public void setRootNode(TreeNode node)
	{
		// A null root, or a root whose children list is null, leaves the current lists untouched.
		if (node == null || node.getChildren() == null)
		{
			return;
		}
		else if (itemCreator == null)
		{
			throw new IllegalArgumentException("tree list item creator must not be null!");
		}
		else
		{
			// Rebuilding discards the old lists, adapters and selection path.
			removeAllViews();
			listViews = new ListView[maxListViewCount];
			treeAdapters = new TreeListAdapter[maxListViewCount];
			selectedNodes = new TreeNode[maxListViewCount];
			for (int i = 0; i < maxListViewCount; i++)
			{
				ListView lv = new DropDownListView(getContext());
				lv.setDividerHeight(0);
				lv.setCacheColorHint(0);
				// Width 0 with MATCH_PARENT height (-1) and weight 1 splits the width evenly, e.g.
				// three columns each get a third.
				LayoutParams lp = new LayoutParams(0, -1);
				lp.weight = 1;
				lv.setLayoutParams(lp);
				addView(lv);
				TreeListAdapter adapter = new TreeListAdapter(getContext(), null);
				// The column index i lets click and view callbacks find this column's adapter and
				// the one to its right.
				adapter.setTreeItemListener(new TreeNodeListener(i));
				lv.setOnItemClickListener(adapter);
				adapter.setCreator(new TreeItemViewCallback(i));
				listViews[i] = lv;
				treeAdapters[i] = adapter;
				listViews[i].setVerticalScrollBarEnabled(false);
				listViews[i].setHorizontalScrollBarEnabled(false);
				listViews[i].setHorizontalScrollBarEnabled(false);
			}
			// Only the first column gets a root and an adapter here; the others stay empty until a
			// node is selected.
			treeAdapters[0].setRootNode(node);
			listViews[0].setAdapter(treeAdapters[0]);
		}
	}

	public ListView[] getListViews()
	{
		return listViews;
	}

	/**
	 * Needs setRootNode to have run, since it reads treeAdapters. Walking up through the parents
	 * and inserting at the front builds the path root first; the root itself is then dropped
	 * because column 0 already shows its children. For R > A > B, selecting B gives [R, A, B],
	 * then [A, B]: column 0 selects A, column 1 selects B, and a third column falls back to its
	 * first item.
	 */
	public void setSelectedNode(TreeNode selectedNode)
	{
		ArrayList<TreeNode> selectedTrends = new ArrayList<TreeNode>();
		for (TreeNode node = selectedNode; node != null; node = node.getParent())
		{
			selectedTrends.add(0, node);
		}
		if (selectedTrends.size() > 0)
			selectedTrends.remove(0);
		
		selectedNodes = new TreeNode[maxListViewCount];
		TreeNode selected = null;
		int len = treeAdapters.length;
		for (int i = 0; i < len; i++)
		{
			// Past the end of the path, the column's first item is selected; its root was set in
			// the previous iteration.
			if (selectedTrends.size() > i)
				selected = selectedTrends.get(i);
			else
				selected = (TreeNode) treeAdapters[i].getItem(0);
			
			treeAdapters[i].setSelectedNode(selected);
			selectedNodes[i] = selected;
			// Each column's selection becomes the next column's root, so the columns must be
			// filled left to right.
			if (i < len - 1)
			{
				treeAdapters[i + 1].setRootNode(treeAdapters[i].getSelectedNode());
				listViews[i + 1].setAdapter(treeAdapters[i + 1]);
			}
		}
		
		// Posted so the scroll pass runs after layout, when the visible positions are known.
		post(new MultiTreeRefreshRunnable(this));
	}
	
	/**
	 * For each column, if the selected row is not among the first visibleCount rows, the list
	 * scrolls so the row comes into view; otherwise it scrolls to the top. visibleCount is last
	 * minus first visible position, e.g. rows 0..4 visible gives 4; index 10 in column 1 gives
	 * selection 10 - 4 + 1 + 2 = 9. A node missing from the data gives index -1 and selection 0.
	 */
	final void scrollToSelected()
	{
		int len = treeAdapters.length;
		for (int i = 0; i < len; i++)
		{
			ListView lv = listViews[i];
			TreeNode node = treeAdapters[i].getSelectedNode();
			int selection = 0;
			if (node != null)
			{
				int visibleCount = lv.getLastVisiblePosition() - lv.getFirstVisiblePosition();
				int index = treeAdapters[i].getData().indexOf(node);
				if (index >= visibleCount)
					selection = index - visibleCount + i + 2;
			}
			
			lv.setSelection(selection);
		}
	}

	/**
	 * Click handling for one column; index is that column's position.
	 */
	private class TreeNodeListener implements TreeListAdapter.TreeItemListener
	{
		private int index;

		private TreeNodeListener(int index)
		{
			super();
			this.index = index;
		}

		/**
		 * Only a node with children, clicked in any column but the last, is handled: it is
		 * selected, its children fill the next column, and every column after that is cleared.
		 * Returns true when handled, false for leaves and for clicks in the last column.
		 */
		@Override
		public boolean interceptClick(TreeNode node)
		{
			boolean intercept = false;
			if (index < maxListViewCount - 1 && node.getChildren() != null && node.getChildren().size() > 0)
			{	
				treeAdapters[index].setSelectedNode(node);
				treeAdapters[index + 1].setRootNode(node);
				// selectedNodes changes only in setSelectedNode, so going back to the node on that
				// stored path restores its stored child selection; any other node leaves the next
				// column unselected.
				if (node.equals(selectedNodes[index]))
					treeAdapters[index + 1].setSelectedNode(selectedNodes[index + 1]);
				else
					treeAdapters[index + 1].setSelectedNode((TreeNode) null);
				
				listViews[index + 1].setAdapter(treeAdapters[index + 1]);
				if (index + 2 < maxListViewCount)
				{
					for (int i = index + 2; i < maxListViewCount; i++)
					{
						listViews[i].setAdapter(null);
					}
					
				}

				intercept = true;
			}

			return intercept;
		}

		@Override
		public void onNodeSelected(TreeNode node)
		{
			// The outer listener is optional; without it, selections are dropped.
			if (nodeClickListener != null)
			{
				nodeClickListener.onNodeSelected(node);
			}
		}

	}

	/**
	 * Turns the adapter's two-argument item callbacks into TreeListItemCreator calls that also
	 * pass this column's index and adapter. The methods' row parameter hides the column field,
	 * hence this.index.
	 */
	private class TreeItemViewCallback implements BaseListAdapter.ListItemCreator
	{
		private int index;

		private TreeItemViewCallback(int index)
		{
			super();
			this.index = index;
		}

		@Override
		public View createView(int index, ViewGroup parent, LayoutInflater inflater)
		{
			return itemCreator.createView(index, parent, inflater, this.index, treeAdapters[this.index]);
		}

		@Override
		public void bindView(int index, Object item, View view)
		{
			itemCreator.bindView(index, item, view, this.index, treeAdapters[this.index]);
		}

	}

	/**
	 * index is the row position within a list; listIndex is the column it belongs to.
	 */
	public interface TreeListItemCreator
	{
		public View createView(int index, ViewGroup parent, LayoutInflater inflater, int listIndex, TreeListAdapter adapter);

		public void bindView(int index, Object item, View view, int listIndex, TreeListAdapter adapter);
	}

}
