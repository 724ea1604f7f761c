/*
 * Comment tree node for TreeNode views: each node holds its text, author fields and links to its
 * parent and its child nodes. setParent and addChild each set only one side of a link, so both
 * must be called to join a pair both ways.
 */
package com.obroria.android.ui.view.post.comment;

import com.obroria.android.common.util.CityCodeUtil;
import com.obroria.android.ui.view.TreeNode;
import com.obroria.core.util.Model;

import java.util.ArrayList;
import java.util.List;

public class CommentNode implements TreeNode, Model {
	private static final long serialVersionUID = -5455507701076642372L;
	
	private List<CommentNode> children = new ArrayList<CommentNode>();
	private String id;
	private String userName;
	private String content;
	private String imageUrl;
	private String time;

	private Object data;
	private CommentNode parent;
	
	/**
	 * Data defaults to the node itself, so getData returns this node until setData replaces it.
	 */
	public CommentNode() {
		setData(this);
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	@Override
	public String getText() {
		return this.content;
	}

	public String getUserName() {
		return userName;
	}

	public String getTime() {
		return time;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getId() {
		return this.id;
	}

	/**
	 * Two nodes are equal when id, userName, time and imageUrl all match under
	 * CityCodeUtil.isEqual; content, parent and children are not compared.
	 */
	@Override
	public boolean equals(Object o) {
		boolean equals = false;
		if(o instanceof CommentNode)
		{
			CommentNode commentNode = ((CommentNode)o);
			if(CityCodeUtil.isEqual(commentNode.getId(), this.id)
					&& CityCodeUtil.isEqual(commentNode.getUserName(), this.userName)
					&& CityCodeUtil.isEqual(commentNode.getTime(), this.time)
					&& CityCodeUtil.isEqual(commentNode.getImageUrl(),this.imageUrl)
					)
				equals = true;			
		}		
		return equals;
	}

	/**
	 * Hashes only id and userName, both of which equals compares, so equal nodes hash alike; null
	 * fields are skipped, so a node with both null hashes to 17.
	 */
	@Override
	public int hashCode() {
		int hash = 17;
		
		if(this.id != null)
			hash = 37 * hash + this.id.hashCode();
		
		if(this.userName != null)
			hash = 37 * hash + this.userName.hashCode();
		
		return hash;
	}
	
	@Override
	public String toString() {		
		return this.content;
	}

	/**
	 * Casts to CommentNode, so a non-null TreeNode of another class throws ClassCastException.
	 */
	public void setParent(TreeNode parent) {
		this.parent = (CommentNode)parent;
	}
	
	@Override
	public TreeNode getParent() {	
		return this.parent;
	}

	public void addChild(TreeNode child) {	
		this.children.add((CommentNode)child);
	}
	
	@Override
	public List<CommentNode> getChildren() {	
		return this.children;
	}
	
	/**
	 * Counts ancestors by walking parent links up to the root: a root returns 0, its child 1, a
	 * grandchild 2.
	 */
	@Override
	public int getLevel() {	
		int level = 0;
		TreeNode p = this;
		while (p.getParent() != null) {
			p = p.getParent();
			level++;
		}
		return level;
	}
	
	public void setData(Object data) {
		this.data = data;
	}
	
	@Override
	public Object getData() {
		return this.data;
	}
}
