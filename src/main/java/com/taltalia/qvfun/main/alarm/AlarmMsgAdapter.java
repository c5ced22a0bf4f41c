/*
 * Turns a QvAlarmMsg list into rows for a sticky-header list. In Normal mode each row shows an
 * unread marker and an arrow, and a tap is passed to the listener. In any other mode each row
 * shows a selection icon. Selection is kept in two structures: selectedFlags, indexed by row
 * position, and selectedItems, which holds the chosen items. clearSelection rebuilds both to fit
 * the current list, and setAlarmMsg and setMode call it before redrawing. Every selection change
 * reports the selected count through OnItemInfoListener.onSelectionChanged. Headers group rows by
 * each item's section value.
 */
package com.taltalia.qvfun.main.alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.taltalia.briton.iot.R;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmMsgItem;
import com.taltalia.qvfun.me.model.EditMode;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表item Adapter
 */
public class AlarmMsgAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * 消息数据List
     */
    private QvAlarmMsg alarmMsg = new QvAlarmMsg();
    /**
     * 是否全选标志
     */
    private boolean allSelected;
    /**
     * item选中标志
     */
    private List<Boolean> selectedFlags = new ArrayList<>();
    /**
     * 选中的消息项
     */
    private List<QvAlarmMsgItem> selectedItems = new ArrayList<>();
    /**
     * item点击接口
     */
    private OnItemInfoListener itemInfoListener;
    /**
     * 编辑模式
     */
    private EditMode mode;

    /**
     * The flags list starts empty here. setAlarmMsg or setMode must run before an edit-mode
     * getView, which reads a flag for each position.
     */
    public AlarmMsgAdapter(Context context, EditMode mode) {
        allSelected = true;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mode = mode;
    }

    @Override
    public int getCount() {
        if (alarmMsg.getList() == null) {
            return 0;
        }
        return alarmMsg.getList().size();
    }

    @Override
    public Object getItem(int position) {
        return getMsgItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 设置消息数据
     */
    public void setAlarmMsg(QvAlarmMsg alarmMsg) {
        // The flags must be rebuilt before notifyDataSetChanged, because getView reads
        // selectedFlags by positions of the new list.
        this.alarmMsg = alarmMsg;
        clearSelection();//对全选进行判断、设置
        notifyDataSetChanged();//数据列表发生变化，进行更新
    }

    /**
     * 设置编辑模式
     */
    public void setMode(EditMode mode) {
        this.mode = mode;
        clearSelection();//对全选进行判断、设置
        notifyDataSetChanged();//数据列表发生变化，进行更新
    }

    /**
     * 获取消息数据
     */
    public QvAlarmMsgItem getMsgItem(int position) {
        // Throws for a position outside the list. getSectionForPosition and getHeaderId check the
        // bound first.
        return alarmMsg.getList().get(position);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final  ItemHolder holder;
        if (view == null) {
            holder = new ItemHolder();

            view = LayoutInflater.from(context).inflate(R.layout.item_message, null);
            holder.dateView = (TextView) view.findViewById(R.id.tv_date);
            holder.typeView = (TextView) view.findViewById(R.id.tv_type);
            holder.deviceNameView = (TextView) view.findViewById(R.id.tv_device_name);
            holder.timeView = (TextView) view.findViewById(R.id.tv_time);
            holder.selectedView = (ImageView) view.findViewById(R.id.iv_selected);
            holder.arrowView = (ImageView) view.findViewById(R.id.iv_arrow);
            holder.readStateView = (ImageView) view.findViewById(R.id.iv_read_state);
            holder.rightLayout = (RelativeLayout) view.findViewById(R.id.rl_right);

            view.setTag(holder);
        } else{
            holder = (ItemHolder) view.getTag();
        }

        final QvAlarmMsgItem item = getMsgItem(position);
        // Every row gets the same type label; nothing from the item is read for it.
        holder.typeView.setText(context.getString(R.string.key_device_manager_motion_detection));
        holder.deviceNameView.setText(item.getChName());
        // Index 1 is the second space-separated token of the time. For "D T" the row shows "T". A
        // time with no space throws.
        holder.timeView.setText(item.getTime().split(" ")[1]);
        holder.typeView.setVisibility(View.VISIBLE);
        holder.deviceNameView.setVisibility(View.VISIBLE);
        holder.timeView.setVisibility(View.VISIBLE);

        if (mode == EditMode.Normal) {
            holder.selectedView.setVisibility(View.GONE);
            holder.arrowView.setVisibility(View.VISIBLE);
            // 根据msg的状态设置隐藏\显示小红点
            if (item.getMsgState() == 0) {
                holder.readStateView.setVisibility(View.VISIBLE);
            } else {
                holder.readStateView.setVisibility(View.INVISIBLE);
            }
            // The handler is set again on every bind, because a recycled view still holds the
            // handler for its previous position.
            holder.rightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemInfoListener != null) {
                        itemInfoListener.onItemClick(position);
                    }
                }
            });
        } else {
            // Hiding with GONE in edit mode frees the marker's space. Normal mode uses INVISIBLE,
            // which keeps it.
            holder.readStateView.setVisibility(View.GONE);
            holder.arrowView.setVisibility(View.GONE);
            holder.selectedView.setVisibility(View.VISIBLE);
            holder.rightLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The right-hand area and the icon both toggle the same item, so either tap
                    // selects the row.
                    toggleItem(holder, position, item);
                }
            });
            holder.selectedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleItem(holder, position, item);
                }
            });

            // Redrawing restores the icon from the flag, since a recycled row may show the state
            // of another position.
            if (selectedFlags.get(position)) {
                holder.selectedView.setBackgroundResource(R.drawable.devicelist_btn_logforget_on);
            } else {
                holder.selectedView.setBackgroundResource(R.drawable.devicelist_btn_logforget_off);
            }
        }

        return view;
    }

    @Override
    public Object[] getSections() {
        // Returns no section labels. Only getSectionForPosition and getHeaderId give real section
        // values.
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Positions past the end map to section 0 instead of throwing.
        if (position < getCount()) {
            QvAlarmMsgItem alarmMsgItem = getMsgItem(position);
            return alarmMsgItem.getSection();
        }
        return 0;
    }

    @Override
    public View getHeaderView(int position, View view, ViewGroup parent) {
        HeaderHolder holder;
        if (view == null) {
            holder = new HeaderHolder();
            view = inflater.inflate(R.layout.item_alarm_header, parent, false);
            holder.headerText = (TextView) view.findViewById(R.id.header);
            view.setTag(holder);
        } else {
            holder = (HeaderHolder) view.getTag();
        }
        // 头部显示消息时间中的日期部分
        QvAlarmMsgItem alarmMsgItem = getMsgItem(position);
        String time = alarmMsgItem.getTime();
        // Token 0 is the date part of the time. Rows that share a section share one header, so its
        // text comes from whichever of those rows the list asks about.
        holder.headerText.setText(time.split(" ")[0]);
        return view;
    }

    @Override
    public long getHeaderId(int position) {
        if (position < getCount()) {
            QvAlarmMsgItem alarmMsgItem = getMsgItem(position);
            return alarmMsgItem.getSection();
        }
        return 0;
    }

    /**
     * Stored as the row view's tag, so recycled rows skip findViewById.
     */
    class ItemHolder {
        TextView dateView;
        TextView timeView;
        TextView typeView;
        TextView deviceNameView;
        ImageView selectedView;
        ImageView arrowView;
        ImageView readStateView;
        RelativeLayout rightLayout;
    }

    static class HeaderHolder {
        TextView headerText;
    }

    /**
     * 全选/取消全选切换
     */
    public void selectAll() {
        // Both lists are cleared first and then refilled to the current list size. For example,
        // with three items and allSelected false, selectedItems gets all three, the flags become
        // true, true, true, and the listener receives 3. With allSelected true, the flags become
        // three false values and the listener receives 0.
        List<QvAlarmMsgItem> msgList = alarmMsg.getList();
        selectedItems.clear();
        selectedFlags.clear();
        if (allSelected) {
            allSelected = false;
            for (int i=0; i<msgList.size(); i++) {
                selectedFlags.add(false);
            }
        } else {
            allSelected = true;
            selectedItems.addAll(msgList);
            for (int i=0; i<msgList.size(); i++) {
                selectedFlags.add(true);
            }
        }
        if (itemInfoListener != null) {
            itemInfoListener.onSelectionChanged(selectedItems.size());
        }
        notifyDataSetChanged();
    }

    /**
     * 取消全选
     */
    public void clearSelection() {
        // Gives one false flag per item and empties selectedItems. Unlike selectAll it does not
        // call notifyDataSetChanged; setAlarmMsg and setMode do that after it.
        allSelected = false;
        selectedFlags.clear();
        List<QvAlarmMsgItem> msgList = alarmMsg.getList();
        for (int i=0; i<msgList.size(); i++) {
            selectedFlags.add(false);
        }
        selectedItems.clear();
        if (itemInfoListener != null) {
            itemInfoListener.onSelectionChanged(selectedItems.size());
        }
    }

    /**
     * onSelectionChanged receives the number of selected items after each change. onItemClick
     * receives a row position and fires only from Normal-mode rows.
     */
    public interface OnItemInfoListener{
        void onSelectionChanged(int size);
        void onItemClick(int position);
    }

    public void setOnItemInfoListener(OnItemInfoListener listener) {
        this.itemInfoListener = listener;
    }

    /**
     * 获取选中的消息
     */
    public List<QvAlarmMsgItem> getSelectedItems() {
        // Returns the adapter's own list, which later toggles and clears modify.
        return selectedItems;
    }

    /**
     * item的选中标志切换
     */
    private void toggleItem(final ItemHolder holder,final int position,QvAlarmMsgItem item) {
        // Sets this row's icon at once and keeps the flag and the item list in step. remove
        // matches the item by equals. allSelected then compares counts: with 4 items, selecting
        // the fourth makes 4 equal 4, so it becomes true, and deselecting any one makes it false.
        if (selectedFlags.get(position)) {
            holder.selectedView.setBackgroundResource(R.drawable.devicelist_btn_logforget_off);

            selectedFlags.set(position, false);

            selectedItems.remove(item);

        } else {
            holder.selectedView.setBackgroundResource(R.drawable.devicelist_btn_logforget_on);
            selectedFlags.set(position, true);
            selectedItems.add(item);
        }
        if (alarmMsg.getList() != null && alarmMsg.getList().size() == selectedItems.size()) {
            allSelected = true;
        } else {
            allSelected = false;
        }
        if (itemInfoListener != null) {
            itemInfoListener.onSelectionChanged(selectedItems.size());
        }
        // Redraws the list after the listener hears the new count.
        notifyDataSetChanged();
    }

    public boolean isAllSelected() {
        return allSelected;
    }
}
