package com.veldalin.weixiao5412.view.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.veldalin.weixiao5412.controller.api.WikiController;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per wiki topic (栏目), titled with the topic's name. The topics come from the server;
 * the pages appear when they arrive.
 */
public class WikiPagerAdapter extends FragmentPagerAdapter {
    final List<String> topicIds = new ArrayList<String>();
    final List<String> topicNames = new ArrayList<String>();

    public WikiPagerAdapter(FragmentManager fm) {
        super(fm);
        WikiController.getInstance().loadTopics(new WikiTopicsCallback(this));
    }

    @Override
    public Fragment getItem(int position) {
        return WikiListFragment.newInstance(topicIds.get(position));
    }

    @Override
    public int getCount() {
        return topicIds.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return topicNames.get(position);
    }
}
