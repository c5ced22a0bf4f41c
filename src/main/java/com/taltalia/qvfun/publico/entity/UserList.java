package com.taltalia.qvfun.publico.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The friends of this session, as last loaded. mUserList stays the same list instance (screens
 * keep it in their adapters) and is kept sorted by side-bar letter, A to Z, then "#".
 */
public class UserList {
    public static List<User> mUserList = new ArrayList<>();

    /** Refills mUserList with users, sorted by first letter ("#" last), then by memo name. */
    public static void setUserList(List<User> users) {
        List<User> sorted = new ArrayList<>(users);
        Collections.sort(sorted, new Comparator<User>() {
            @Override
            public int compare(User a, User b) {
                String la = a.getFirstLetter(), lb = b.getFirstLetter();
                if (!la.equals(lb)) {
                    if (la.equals("#")) return 1;
                    if (lb.equals("#")) return -1;
                    return la.compareTo(lb);
                }
                return String.valueOf(a.getMemoName()).compareToIgnoreCase(String.valueOf(b.getMemoName()));
            }
        });
        mUserList.clear();
        mUserList.addAll(sorted);
    }

    /** The friend with this id, or null. */
    public static User getUser(String id) {
        for (User user : mUserList) {
            if (user.getId() != null && user.getId().equals(id)) return user;
        }
        return null;
    }

    /** Whether a friend with the user's id is in the list. */
    public static boolean isContainUser(User user) {
        return getUser(user.getId()) != null;
    }
}
