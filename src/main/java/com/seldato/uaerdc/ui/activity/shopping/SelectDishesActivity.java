/*
 * Reads the store, earlier order and table extras, titles the screen with the store's name, and
 * lays out three tabs (menu, details, comments) in a pager. The menu tab's fragment is kept in a
 * field, because finish() later asks it for the cart and hands back its total.
 */
package com.seldato.uaerdc.ui.activity.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.seldato.uaerdc.BaseActivity;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.model.bean.DishesInfo;
import com.seldato.uaerdc.model.bean.OrderInfo;
import com.seldato.uaerdc.model.bean.StoreInfo;
import com.seldato.uaerdc.ui.activity.news.OrderFragment;
import com.seldato.uaerdc.ui.fragment.comment.StoreCommentFragment;
import com.seldato.uaerdc.ui.fragment.select.StoreDetailFragment;

import java.util.List;

/**
 * A store, passed in "bus_info": its menu (OrderFragment; at a table reached by its QR code the
 * "isSpel", "tableNumber" and "codeId" extras, and an earlier "order" to order again), its
 * details and its comments. It hands back the number of dishes in the cart as "select_number".
 */
public class SelectDishesActivity extends BaseActivity {
    /**
     * Set in onCreate; finish() reads it to count the cart, and checks it for null first.
     */
    OrderFragment orderFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_dishes);
        // getExtras() can be null, so an empty Bundle stands in: every lookup below then gives
        // null or its default.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        StoreInfo.BusinessUser busInfo = (StoreInfo.BusinessUser) extras.getSerializable("bus_info");
        OrderInfo.Order order = (OrderInfo.Order) extras.getSerializable("order");
        // These extras arrive as strings. toInt turns a missing or non-numeric value into the
        // default: 0 for isSpel and -1 for tableNumber.
        int isSpel = toInt(extras.getString("isSpel"), 0);
        int tableNumber = toInt(extras.getString("tableNumber"), -1);
        // When the extra is missing, the default is the four-letter string "null", not a null
        // reference.
        String codeId = extras.getString("codeId", "null");

        ((TextView) findViewById(R.id.title_tv)).setText(busInfo == null || isStringNull(busInfo.getName()) ? "" : busInfo.getName());
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        orderFragment = OrderFragment.newInstance(busInfo, order, isSpel, tableNumber, codeId);
        // Tab i shows pages[i] under titles[i], so the two arrays must keep the same order and
        // length.
        final Fragment[] pages = {orderFragment, StoreDetailFragment.newInstance(busInfo, false),
                StoreCommentFragment.newInstance(busInfo)};
        final String[] titles = {"点菜", "详情", "评价"};
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The adapter hands out the fragments built above rather than making new ones on each
        // getItem call.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tab_title)).setupWithViewPager(viewPager);
    }

    /**
     * Trims, then parses; any failure, including the NullPointerException from a missing extra,
     * gives otherwise. For example, " 5 " gives 5, while "5a" or null give otherwise.
     */
    private static int toInt(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return otherwise;
        }
    }

    @Override
    public void finish() {
        // The cart count is only handed back when the fragment exists and returns a list;
        // otherwise no result is set and the caller gets Android's default RESULT_CANCELED.
        List<DishesInfo.Menus> selects = orderFragment == null ? null : orderFragment.getSelectDishes();
        if (selects != null) {
            int number = 0;
            // The sum is over each dish's chosen count, not the number of distinct dishes: dishes
            // chosen 2 and 1 times give select_number 3.
            for (DishesInfo.Menus menus : selects) {
                number += menus.getSelectNumber();
            }
            Intent intent = new Intent();
            intent.putExtra("select_number", number);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }
}
