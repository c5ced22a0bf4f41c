/*
 * Lists the user's friends under a fixed header row that opens the new friends page, with a letter
 * side bar for jumping through the list. onResume asks the presenter to load friends each time the
 * screen shows. The FriendListView callbacks showUsers and hideNewRequestMarker then fill the list
 * and toggle the marker on the header. Tapping a friend opens FriendsDetailActivity with the
 * "account_id" extra, and the title's right button opens FriendsSearchActivity.
 */
package com.taltalia.qvfun.share.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.velvelix.mvpart.mvp.MvpPresenter;
import com.taltalia.briton.iot.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.widget.sidebar.OnStrSelectCallBack;
import com.taltalia.qvfun.publico.widget.sidebar.SideBar;
import com.taltalia.qvfun.share.adapter.FriendListAdapter;
import com.taltalia.qvfun.share.contract.FriendListContract;
import com.taltalia.qvfun.share.presenter.FriendListPresenter;

import java.util.List;

public class FriendsListActivity extends TitlebarBaseActivity implements FriendListContract.FriendListView{

    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.sidebar)
    SideBar sidebar;

    /**
     * Kept so that hideNewRequestMarker can reach the header's iv_more image after the header has
     * been added to the list.
     */
    private View headerView;
    /**
     * Set on each showUsers call. List positions are offset by one from this list because of the
     * header row.
     */
    private List<User> friends;
    private FriendListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_friends_list;
    }

    @Override
    public void initData() {

    }

    @Override
    public MvpPresenter createPresenter() {
        return createFriendListPresenter();
    }

    public FriendListPresenter createFriendListPresenter() {
        return new FriendListPresenter(this,this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleWithLeftButton(getResources().getString(R.string.key_friends_list_my_friends), R.drawable.publico_selector_btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setRightImageButton(R.drawable.friends_selector_btn_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FriendsListActivity.this,FriendsSearchActivity.class));
            }
        });
        // The header row opens the new friends page
        headerView = LayoutInflater.from(this).inflate(R.layout.item_friends_list,null);
        // The header reuses the friend row layout, and its title view is hidden.
        TextView tvTitle = headerView.findViewById(R.id.tv_title);
        tvTitle.setVisibility(View.GONE);
        listview.addHeaderView(headerView);
    }

    @Override
    public void setListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: position 3 is the third friend row and maps to friends.get(2).
                if (position == 0) {
                    startActivity(new Intent(FriendsListActivity.this,FriendsNewActivity.class));
                } else {
                    User user = friends.get(position-1);
                    Intent intent = new Intent(FriendsListActivity.this,FriendsDetailActivity.class);
                    intent.putExtra("account_id",user.getId());
                    startActivity(intent);
                }
            }
        });

        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves the long press unconsumed, and nothing is done with it.
                return false;
            }
        });

        sidebar.setScaleItemCount(1);
        sidebar.setOnStrSelectCallBack(new OnStrSelectCallBack() {
            @Override
            public void onStrSelect(int position, String letter) {
                // Scans from the top and stops at the first friend whose first letter matches,
                // ignoring case; a letter with no friends leaves the list where it is.
                for (int i=0; i<friends.size(); i++) {
                    if (letter.equalsIgnoreCase(friends.get(i).getFirstLetter())) {
                        // +1 skips the header row
                        listview.setSelection(i+1);
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void showUsers(List<User> users) {
        // The first call creates the adapter on this list; later calls only tell it to redraw.
        if (adapter == null) {
            adapter = new FriendListAdapter(this,users);
            listview.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // The item click and side bar handlers read this list.
        friends = users;
    }



    /**
     * The header's iv_more image serves as the new request marker: true hides it with GONE, and
     * false shows it.
     */
    @Override
    public void hideNewRequestMarker(boolean hidden) {
        ImageView ivMore = headerView.findViewById(R.id.iv_more);
        if (hidden) {
            ivMore.setVisibility(View.GONE);
        } else {
            ivMore.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((FriendListPresenter)getPresenter()).loadFriends();
    }
}
