package com.taltalia.qvfun.share.contract;

/**
 * The screen of a found user who is not a friend yet; it needs nothing from a presenter.
 */
public interface FriendSearchDetailContract {
}
