/*
 * Reuses the game detail page fragment but sends every clicked link to GiftDetailActivity instead
 * of loading it in place.
 */
package cc.talrilin.a.mainPage.fragments;

import android.content.Intent;

import cc.talrilin.a.mainPage.GiftDetailActivity;

/**
 * 游戏详情——礼包网页: links open GiftDetailActivity.
 */
public class GameDetailGiftFragment extends GameDetailInfoFragment {

    public GameDetailGiftFragment() {
    }

    @Override
    protected boolean onLink(String url) {
        Intent intent = new Intent(getActivity(), GiftDetailActivity.class);
        intent.putExtra(GiftDetailActivity.WEB_URL, url);
        startActivity(intent);
        // Returning true keeps the embedded page where it is.
        return true;
    }
}
