/*
 * Adapts a list of data rows for an AdapterView, with optional header views placed before the rows
 * and footer views after them, all in one position range. getCount, getItem, getItemId,
 * isExtraView and getExtraView all split a position the same way: headers first, then data rows,
 * then footers. getView returns the stored header or footer view as it is. For data rows it hands
 * off to a ListItemCreator, which must be set before the first getView call, to inflate each row
 * and then bind it.
 */
package com.obroria.android.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表视类的通用适配器
 */
public class BaseListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    protected Context context;
    /**
     * Holds the same list object that was passed to setData, so addData and clearData change the
     * caller's list. None of the data methods call notifyDataSetChanged, so callers must do that
     * themselves.
     */
    protected List dataList;
    protected ArrayList<View> headerViews = new ArrayList();
    protected ArrayList<View> footerViews = new ArrayList();
    protected ListItemCreator creator;

    public BaseListAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setCreator(ListItemCreator creator) {
        this.creator = creator;
    }

    @Override
    public void unregisterDataSetObserver(final DataSetObserver observer) {
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    @Override
    public int getCount() {
        // With no data list the count is 0, even when headers or footers exist. Example: 1 header,
        // 3 rows and 1 footer give a count of 5.
        return dataList == null ? 0 : (dataList.size() + headerViews.size() + footerViews.size());
    }

    @Override
    public Object getItem(int position) {
        if (dataList == null)
            return new Object();
        // Data rows run from the header count up to the header count plus the row count. With 1
        // header and 3 rows, position 2 maps to row 1, while positions 0 and 4 return null.
        if (position >= headerViews.size() && position < headerViews.size() + dataList.size()) {
            int realPosition = position - headerViews.size();
            return dataList.get(realPosition);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        if (dataList == null)
            return -2L;
        if (position >= headerViews.size() && position < headerViews.size() + dataList.size()) {
            // A data row's id is its adapter position, with the header offset included. Headers
            // and footers get -1, and a missing data list gives -2.
            return position;
        }
        return -1L;
    }

    @Override
    public int getViewTypeCount() {
        // Adds one view type to the base adapter's count.
        return super.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 头部和尾部视图返回-2
        if (position < headerViews.size() || position >= headerViews.size() + dataList.size())
            return -2;
        return 0;
    }

    /**
     * 列表添加数据，批量
     *
     * @param data 某个组件的列表数据
     */
    public void addData(List data) {
        if (dataList != null) {
            dataList.addAll(data);
        }
    }

    /**
     * 列表清空数据
     */
    public void clearData() {
        if (dataList != null) {
            dataList.clear();
        }
    }

    public List getData() {
        return dataList;
    }

    public void setData(List data) {
        dataList = data;
    }

    @Override
    public View getView(int position, final View convertView, final ViewGroup parent) {
        View view = convertView;
        // The creator check comes first, so even header and footer positions fail when no creator
        // is set.
        if (creator == null) {
            throw new RuntimeException("mListItemCreater can not be null! "
                    + "you should completely override getView() method if you don't want to use ListItemCreator to create and bind view");
        }
        if (isExtraView(position)) {
            // Header and footer views are returned as stored, and convertView is ignored for them.
            view = getExtraView(position);
        } else {
            // A data row is inflated only when there is no recycled view. It is rebound on every
            // call, so a reused view shows the data for its new position.
            if (convertView == null) {
                view = createItemView(position, convertView, parent);
            }
            bindItemView(position, view, parent);
        }
        return view;
    }

    protected View createItemView(int position, final View convertView, final ViewGroup parent) {
        return creator.createView(position, parent, inflater);
    }

    protected void bindItemView(int position, View view, ViewGroup parent) {
        // Passes the adapter position, still offset by the header count, together with the data
        // object that getItem resolves for that position.
        creator.bindView(position, getItem(position), view);
    }

    public boolean isExtraView(final int position) {
        if (position < headerViews.size() || position >= headerViews.size() + dataList.size()) {
            return true;
        }
        return false;
    }

    public View getExtraView(int position) {
        if (position < headerViews.size()) {
            return headerViews.get(position);
        } else if (position >= headerViews.size() + dataList.size()) {
            // The footer index is the position minus the headers and rows. With 1 header and 3
            // rows, position 4 is footer 0.
            return footerViews.get(position - headerViews.size() - dataList.size());
        }
        return null;
    }

    public interface ListItemCreator {
        View createView(int pos, ViewGroup parent, LayoutInflater inflater);

        void bindView(int pos, Object data, View view);
    }
}
