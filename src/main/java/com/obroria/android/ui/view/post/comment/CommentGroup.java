/*
 * Groups a list of CommentNode children under a title and summary; getChildren returns the live
 * list, so callers add to it directly, and toString gives e.g. "Top[latest]".
 */
package com.obroria.android.ui.view.post.comment;

import com.obroria.core.util.Model;

import java.util.ArrayList;

public class CommentGroup implements Model {

	private static final long serialVersionUID = -932011832737330503L;
	
	protected String title, summary;
	protected int index = 0;
	protected ArrayList<CommentNode> children = new ArrayList<CommentNode>();
	
	
	public String getTitle() {
		return title;
	}
	public ArrayList<CommentNode> getChildren() {
		return children;
	}	
	
	@Override
	public String toString() {
		return title + "[" + summary + "]";
	}
}
