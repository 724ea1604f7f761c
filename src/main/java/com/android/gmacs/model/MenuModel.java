/*
 * Parses a two-level menu JSON into flat parallel lists. Each top-level group contributes one
 * title and one url, all second-level titles and urls go into one shared list, and a map links
 * each group's position to the positions of its children in that shared list.
 */
package com.android.gmacs.model;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuModel {

	private ArrayList<String> groupTitles , childTitles , leafUrls , childUrls ;
	private HashMap<Integer, ArrayList<Integer>> childIndexes;

	
	public MenuModel() {
		groupTitles = new ArrayList<String>();
		 leafUrls = new ArrayList<String>();
		 childTitles = new ArrayList<String>();
		 childUrls = new ArrayList<String>();
		 childIndexes = new HashMap<Integer, ArrayList<Integer>>();
	}

	public ArrayList<String> getGroupTitles() {
		return groupTitles;
	}

	public ArrayList<String> getChildTitles() {
		return childTitles;
	}

	public ArrayList<String> getLeafUrls() {
		return leafUrls;
	}

	public ArrayList<String> getChildUrls() {
		return childUrls;
	}
	
	public HashMap<Integer, ArrayList<Integer>> getChildIndexes(){
		return childIndexes;
	}

	public void parse(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray groups = jsonObject.optJSONArray("menu");
			if (groups != null) {
				for (int i = 0; i < groups.length(); i++) {
					// 第一层目录信息
					ArrayList<Integer> indexes = new ArrayList<Integer>();
					JSONObject group = (JSONObject) groups.opt(i);
					// optString yields an empty string for a missing title or url, so the parallel
					// lists stay aligned.
					groupTitles.add(group.optString("title"));
					leafUrls.add(group.optString("url"));
					JSONArray childs = group.optJSONArray("menu");
					if(childs != null){
						for (int j = 0; j < childs.length(); j++) {
							// 第二层目录信息
							childTitles.add(((JSONObject) childs.opt(j)).optString("title"));
							childUrls.add(((JSONObject) childs.opt(j)).optString("url"));
							// Positions count across all groups; for example, groups with 2 and 3
							// children map to [0,1] and [2,3,4].
							indexes.add(childTitles.size() - 1);
						}
						
					}else{
						// -1 marks a group without a menu array. An empty array instead gives an
						// empty list.
						indexes.add(-1);
					}
					childIndexes.put(i, indexes);
				}
			}
		} catch (JSONException e) {
			// Only the JSONObject constructor throws here, so bad JSON leaves the lists unchanged.
			e.printStackTrace();
		}
	}
	
	public static MenuModel fromJson(String json){
		MenuModel model = null;
		if(json != null){
			model = new MenuModel();
			model.parse(json);
		}
		return model;
	}
}
