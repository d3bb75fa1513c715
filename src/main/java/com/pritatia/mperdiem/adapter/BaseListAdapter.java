/*
 * Keeps items in its own list and builds every row from the first registered ViewBundle. A new row
 * inflates that layout, creates the holder through its no-argument constructor by reflection,
 * binds the holder's fields with ButterKnife and keeps the holder in the view's tag. A recycled
 * row takes its holder back from the tag.
 */
package com.pritatia.mperdiem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.ButterKnife;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose subclasses name their row layout and view holder class; each row is bound
 * with ButterKnife and filled by the holder's setView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    private Context context;
    private List<T> list = new ArrayList<T>();
    private List<ViewBundle> bundles = new ArrayList<ViewBundle>();

    public BaseListAdapter(Context context) {
        this.context = context;
        // Runs inside this constructor, before a subclass's own fields are set, so implementations
        // should only add bundles.
        onBindViewHolder(bundles);
    }

    protected abstract void onBindViewHolder(List<ViewBundle> list);

    public void addList(List<T> items) {
        // Appends without a change notification; a list that already has this adapter shows the
        // new items only after a notify or a new setAdapter.
        list.addAll(items);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder<T> holder;
        if (convertView == null) {
            // Only index 0 is read, so extra bundles are ignored and an empty bundle list throws
            // here.
            ViewBundle bundle = bundles.get(0);
            convertView = LayoutInflater.from(context).inflate(bundle.layoutId, parent, false);
            try {
                Constructor<?> constructor = bundle.holderClass.getDeclaredConstructor();
                // Allows non-public constructors of nested holders; a non-static inner holder has
                // no no-argument constructor and ends in the exception below.
                constructor.setAccessible(true);
                holder = (BaseViewHolder<T>) constructor.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("Cannot create " + bundle.holderClass, e);
            }
            ButterKnife.bind(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (BaseViewHolder<T>) convertView.getTag();
        }
        holder.setView(getItem(position), position, context);
        return convertView;
    }

    public static class ViewBundle {
        private int layoutId;
        private Class<?> holderClass;

        public ViewBundle(int layoutId, Class<?> holderClass) {
            this.layoutId = layoutId;
            this.holderClass = holderClass;
        }
    }

    public static abstract class BaseViewHolder<T> {
        public abstract void setView(T item, int position, Context context);
    }
}
