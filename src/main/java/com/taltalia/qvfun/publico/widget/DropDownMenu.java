package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.briton.iot.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of filter tabs; a tap on a tab opens its view under the row (a tap on the open tab
 * closes it). A view that has no id gets drop_down_content.
 */
public class DropDownMenu extends LinearLayout {
    private final LinearLayout tabBar;
    private final FrameLayout popup;
    private final List<TextView> tabs = new ArrayList<>();
    private int openTab = -1;
    private OnTabClickListener onTabClickListener;

    public interface OnTabClickListener {
        void onTabClick(int index);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabBar = new LinearLayout(context);
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        popup = new FrameLayout(context);
        popup.setVisibility(GONE);
        addView(popup, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews) {
        for (int i = 0; i < tabTexts.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setId(R.id.tv_drop_down_tab);
            tab.setText(tabTexts.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (openTab == index) {
                        closeMenu();
                        return;
                    }
                    openMenu(index);
                    if (onTabClickListener != null) {
                        onTabClickListener.onTabClick(index);
                    }
                }
            });
            tabBar.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            tabs.add(tab);
            View view = popupViews.get(i);
            if (view.getId() == NO_ID) {
                view.setId(R.id.drop_down_content);
            }
            view.setVisibility(GONE);
            popup.addView(view);
        }
    }

    private void openMenu(int index) {
        closeMenu();
        openTab = index;
        tabs.get(index).setSelected(true);
        popup.getChildAt(index).setVisibility(VISIBLE);
        popup.setVisibility(VISIBLE);
    }

    /** The text of the open tab. */
    public void setTabText(String text) {
        if (openTab >= 0) {
            tabs.get(openTab).setText(text);
        }
    }

    public void closeMenu() {
        if (openTab >= 0) {
            tabs.get(openTab).setSelected(false);
            popup.getChildAt(openTab).setVisibility(GONE);
        }
        popup.setVisibility(GONE);
        openTab = -1;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        onTabClickListener = listener;
    }
}
