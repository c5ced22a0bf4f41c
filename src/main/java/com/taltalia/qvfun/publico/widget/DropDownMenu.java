/*
 * Builds a vertical layout of two children: a horizontal tab row, and a FrameLayout container that
 * takes in the content declared in the layout. setDropDownMenu comes after inflation. It creates
 * one tab per text and stacks a mask and a frame of popup views over the content.
 * currentTabPosition is the state that switchMenu, closeMenu and setTabText share, and tab i pairs
 * with popup child i by index.
 */
package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.briton.iot.R;

import java.util.List;

/**
 * A row of filter tabs over the content that the layout puts inside this view. A tab opens its
 * drop-down view over the content (a dimmed mask around it); a tab, the mask or closeMenu closes
 * it again. setTabText relabels the open tab.
 */
public class DropDownMenu extends LinearLayout {
    private LinearLayout tabMenuView;
    private FrameLayout containerView;
    private FrameLayout popupMenuViews;
    private View maskView;
    /**
     * -1 means no drop-down is open; any other value indexes both the tab row and popupMenuViews.
     */
    private int currentTabPosition = -1;
    private OnTabClickListener onTabClickListener;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        addView(tabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        containerView = new FrameLayout(context);
        // Height 0 with weight 1 lets the container take all the height left under the tab row.
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // the layout's children are the content, under the drop-down views
        while (getChildCount() > 2) {
            // Index 2 is read each time because removing it shifts the next inflated child down;
            // the tab row and container stay at 0 and 1.
            View content = getChildAt(2);
            removeViewAt(2);
            // Appending keeps the content's layout order. The content goes in before
            // setDropDownMenu adds the mask and popups, which the FrameLayout then draws on top.
            containerView.addView(content, containerView.getChildCount());
        }
    }

    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews) {
        tabMenuView.removeAllViews();
        for (int i = 0; i < tabTexts.size(); i++) {
            final int index = i;
            // Each tab must inflate to a TextView, since setTabText casts it back to one.
            TextView tab = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tab_item, tabMenuView, false);
            tab.setText(tabTexts.get(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchMenu(index);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the row.
            tabMenuView.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // The mask fills the container over the content and closes the menu when tapped.
        maskView = new View(getContext());
        maskView.setBackgroundColor(getResources().getColor(R.color.drop_down_mask));
        maskView.setVisibility(GONE);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        containerView.addView(maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        popupMenuViews = new FrameLayout(getContext());
        popupMenuViews.setVisibility(GONE);
        // All popups start hidden; switchMenu shows only the one at the tapped tab's index, so
        // popupViews should be in the same order as tabTexts.
        for (View view : popupViews) {
            view.setVisibility(GONE);
            view.setBackgroundColor(getResources().getColor(R.color.drop_down_background));
            popupMenuViews.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        containerView.addView(popupMenuViews, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void switchMenu(int index) {
        // Tapping the open tab again closes it instead of reopening it.
        if (currentTabPosition == index) {
            closeMenu();
            return;
        }
        // The same index is used on both rows. For example, with three tabs and index 1, tab 1 is
        // selected and popup 1 is shown, while popups 0 and 2 are hidden.
        for (int i = 0; i < tabMenuView.getChildCount(); i++) {
            tabMenuView.getChildAt(i).setSelected(i == index);
            popupMenuViews.getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
        }
        currentTabPosition = index;
        popupMenuViews.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
        // The listener hears only a tab opening, not a close.
        if (onTabClickListener != null) {
            onTabClickListener.onTabClick(index);
        }
    }

    /**
     * Must be called before closeMenu, which resets currentTabPosition to -1 and so turns this
     * call into a no-op.
     */
    public void setTabText(String text) {
        if (currentTabPosition != -1) {
            ((TextView) tabMenuView.getChildAt(currentTabPosition)).setText(text);
        }
    }

    public void closeMenu() {
        // Closing when nothing is open does nothing. The popup frame is hidden as a whole, so the
        // popup child shown last stays visible inside it until switchMenu picks another.
        if (currentTabPosition != -1) {
            tabMenuView.getChildAt(currentTabPosition).setSelected(false);
            popupMenuViews.setVisibility(GONE);
            maskView.setVisibility(GONE);
            currentTabPosition = -1;
        }
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    public interface OnTabClickListener {
        void onTabClick(int index);
    }
}
