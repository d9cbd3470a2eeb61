/*
 * Shows two pages of the same MyYinpiaoFragment in a ViewPager, told apart by a type argument of 1
 * or 2, with two tab labels and underlines above it. Tapping a label selects its page and restyles
 * the tabs, and a swipe fires the matching label's click so both paths share one styling routine.
 * goTxBut opens YinpiaoDuihuanActivity.
 */
package com.pelbelia.main.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.main.R;
import com.pelbelia.main.fragment.MyYinpiaoFragment;

/**
 * 音票
 */
public class MyYinpiaoActivity extends AbsActivity {
    TextView btn_1;
    TextView btn_2;
    View botView1;
    View botView2;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_yinpiao;
    }

    @Override
    protected void main() {
        ViewPager vp = findViewById(R.id.vp);
        botView1 = findViewById(R.id.botView1);
        botView2 = findViewById(R.id.botView2);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.goTxBut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(YinpiaoDuihuanActivity.class);
            }
        });
        btn_1 = findViewById(R.id.tab1);
        btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped label takes textColor, the other turns gray, and the underline
                // follows the selected page.
                btn_1.setTextColor(getResources().getColor(R.color.textColor));
                btn_2.setTextColor(Color.parseColor("#999999"));
                vp.setCurrentItem(0);
                botView1.setVisibility(View.VISIBLE);
                botView2.setVisibility(View.INVISIBLE);
            }
        });
        btn_2 = findViewById(R.id.tab2);
        btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_2.setTextColor(getResources().getColor(R.color.textColor));
                btn_1.setTextColor(Color.parseColor("#999999"));
                vp.setCurrentItem(1);
                botView2.setVisibility(View.VISIBLE);
                botView1.setVisibility(View.INVISIBLE);
            }
        });


        // The fragments are created once here and returned by index, so the pager always receives
        // these same two instances.
        final Fragment[] fragments = new Fragment[2];
        Bundle bundle1 = new Bundle();
        // Type 1 feeds page 0 and type 2 feeds page 1.
        bundle1.putInt("type", 1);
        fragments[0] = new MyYinpiaoFragment();
        fragments[0].setArguments(bundle1);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 2);
        fragments[1] = new MyYinpiaoFragment();
        fragments[1].setArguments(bundle2);

        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragments[i];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        // A swipe styles the tabs as a tap on the shown page's label does.
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // The click calls setCurrentItem on the page already shown, which does not fire
            // onPageSelected again, so a swipe and its click do not loop.
            @Override
            public void onPageSelected(int position) {
                (position == 0 ? btn_1 : btn_2).performClick();
            }
        });
    }
}
