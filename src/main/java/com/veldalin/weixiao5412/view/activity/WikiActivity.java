/*
 * Wiki home screen: a ViewPager of WikiPagerAdapter pages linked to a TabPageIndicator, a search
 * button in the title bar, and a guide overlay. The overlay is shown only when guides are enabled
 * and AccountManager has not yet recorded it as shown.
 */
package com.veldalin.weixiao5412.view.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.config.GuideConfig;
import com.veldalin.weixiao5412.model.account.AccountManager;
import com.veldalin.weixiao5412.view.customview.viewpagerindicator.TabPageIndicator;
import com.veldalin.weixiao5412.view.fragment.WikiPagerAdapter;

public class WikiActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_knowledge);

        setTitleBar(getString(R.string.title_wiki_home), R.drawable.icon_wiki_search, new WikiSearchClickListener(this));

        WikiPagerAdapter adapter = new WikiPagerAdapter(getSupportFragmentManager());

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        // Keeps up to three pages on each side alive, so switching tabs does not rebuild them.
        pager.setOffscreenPageLimit(3);

        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(new WikiPageChangeListener(this));

        //展示引导
        LinearLayout llWikiMasking = (LinearLayout) findViewById(R.id.ll_wiki_masking);
        // The guide is marked shown as soon as it is displayed, so it appears once even if the
        // user leaves without touching it. The touch listener also gets the overlay view.
        if (!GuideConfig.isGuideEnabled()) {
            llWikiMasking.setVisibility(View.GONE);
        } else {
            boolean shown = AccountManager.getInstance().isWikiGuideShown();
            llWikiMasking.setVisibility(shown ? View.GONE : View.VISIBLE);
            if (!shown) {
                AccountManager.getInstance().markWikiGuideShown();
                llWikiMasking.setOnTouchListener(new WikiMaskingTouchListener(this, llWikiMasking));
            }
        }

    }

}
