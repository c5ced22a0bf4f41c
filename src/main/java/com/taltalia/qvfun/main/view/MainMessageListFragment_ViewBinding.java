/*
 * Connects MainMessageListFragment's view fields to the inflated layout and routes clicks on the
 * select-all and delete buttons to its onViewClicked. The constructor finds each required view by
 * id, casting where needed, and keeps the two clickable views so unbind can detach their
 * listeners. unbind clears every field on the fragment, throws on a second call, then lets the
 * base binding clear its own fields.
 */
package com.taltalia.qvfun.main.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseFragment_ViewBinding;
import com.taltalia.qvfun.publico.widget.DropDownMenu;
import com.taltalia.qvfun.publico.widget.XRefreshView.XRefreshView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class MainMessageListFragment_ViewBinding extends TitlebarBaseFragment_ViewBinding {
    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    private MainMessageListFragment fragment;

    private View ivSelectAllView;
    private View ivDeleteView;

    @UiThread
    public MainMessageListFragment_ViewBinding(final MainMessageListFragment target, View source) {
        // Base bindings for the title bar are set up first.
        super(target, source);

        this.fragment = target;

        target.xRefreshView   = Utils.findRequiredViewAsType(source, R.id.listview, "field 'xRefreshView'", XRefreshView.class);

        View ivSelectAllView = Utils.findRequiredView(source, R.id.iv_select_all, "field 'ivSelectAll' and method 'onViewClicked'");
        target.ivSelectAll = Utils.castView(ivSelectAllView, R.id.iv_select_all, "field 'ivSelectAll'", ImageView.class);
        this.ivSelectAllView = ivSelectAllView;
        // Both buttons feed one onViewClicked, which switches on the view id; the debouncing
        // listener filters rapid repeat clicks.
        ivSelectAllView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        View ivDeleteView = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
        target.ivDelete = Utils.castView(ivDeleteView, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        this.ivDeleteView = ivDeleteView;
        ivDeleteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        target.llBottom       = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
        target.lvAlarm        = Utils.findRequiredViewAsType(source, R.id.lv_alarm, "field 'lvAlarm'", StickyListHeadersListView.class);
        target.mDropDownMenu  = Utils.findRequiredViewAsType(source, R.id.dropDownMenu, "field 'mDropDownMenu'", DropDownMenu.class);
    }

    @Override
    public void unbind() {
        MainMessageListFragment target = this.fragment;
        // A second call throws instead of touching fields that are already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fragment = null;

        target.xRefreshView   = null;
        target.ivSelectAll    = null;
        target.ivDelete       = null;
        target.llBottom       = null;
        target.lvAlarm        = null;
        target.mDropDownMenu  = null;

        // Listeners are removed so these views stop calling into the fragment.
        this.ivSelectAllView.setOnClickListener(null);
        this.ivSelectAllView  = null;
        this.ivDeleteView.setOnClickListener(null);
        this.ivDeleteView     = null;

        // The base binding's fields are cleared last.
        super.unbind();
    }
}
