/*
 * Checks the browsing screens against ShopServer: HomeActivity's banners, accessories and buttons,
 * the TV grid in MainActivity, and the TV and accessory detail screens, down to the extras each
 * one hands to the buying screens. Expected values come from the server's seeded products,
 * filtered by type in server order, so the screens must list rows in that same order. Navigation
 * is checked by clicking a view, letting pending work run and taking the next started intent. Two
 * tests cover failure: a server error and no network connection.
 */
package com.vellevex.samyp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vellevex.samyp.Constant.DetailBean;
import com.vellevex.samyp.stub.ShopServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CatalogueTest extends ShopTestBase {

    /**
     * Seeded products of one type in server order, which is the order the lists must show.
     */
    static List<ShopServer.Product> products(String type) {
        List<ShopServer.Product> list = new ArrayList<>();
        for (ShopServer.Product p : server.products) if (p.type.equals(type)) list.add(p);
        return list;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Clicks, runs pending work and returns the launch it caused, or null when nothing started.
     */
    static Intent click(View v) {
        v.performClick();
        idle();
        return nextStarted();
    }

    /**
     * Signs in user "1" first, so HomeActivity opens for a logged-in user.
     */
    static HomeActivity home() {
        signIn("1");
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    static MainActivity tvList() {
        home().findViewById(R.id.home_tv).performClick();
        return open(MainActivity.class);
    }

    @Test
    public void homeShowsBannersAndAccessoriesAndOpensEachScreen() {
        HomeActivity home = home();
        ViewPager pager = home.findViewById(R.id.home_pager);
        waitFor(() -> pager.getAdapter() != null);
        // One pager page per server banner.
        assertEquals(server.banners.size(), pager.getAdapter().getCount());
        RecyclerView acc = home.findViewById(R.id.home_accessory);
        List<ShopServer.Product> accessories = products("accessory");
        row(acc, 0);
        assertEquals(accessories.size(), acc.getAdapter().getItemCount());
        for (int i = 0; i < accessories.size(); i++) {
            View r = row(acc, i);
            assertEquals(accessories.get(i).name, text(r, R.id.name_acc));
            // Accessory prices show the server's price string unchanged, after the rupee prefix.
            assertEquals("₹ " + accessories.get(i).price, text(r, R.id.rs_acc));
        }
        // Home must have requested both the banners and the products.
        assertTrue(server.requests.contains("/store/devweb/banner.php"));
        assertTrue(server.requests.contains("/store/devweb/products.php"));

        Intent tv = click(home.findViewById(R.id.home_tv));
        assertEquals(MainActivity.class.getName(), tv.getComponent().getClassName());
        // The TV button opens MainActivity with id "tv", the product type it lists.
        assertEquals("tv", tv.getStringExtra("id"));
        assertEquals(CartDetailActivity.class.getName(),
                click(home.findViewById(R.id.home_cart)).getComponent().getClassName());
        assertEquals(MyOrderActivity.class.getName(),
                click(home.findViewById(R.id.home_orders)).getComponent().getClassName());
        int[] buttons = {R.id.home_install, R.id.home_service, R.id.home_warranty};
        String[] types = {"install", "service", "warranty"};
        for (int i = 0; i < buttons.length; i++) {
            // Resetting the screen type before each click proves that the click set it to that
            // button's type.
            DetailBean.setScreenType("myOrder");
            assertEquals(OrderListActivity.class.getName(),
                    click(home.findViewById(buttons[i])).getComponent().getClassName());
            assertEquals(types[i], DetailBean.getScreenType());
        }
        assertEquals(IntallationListActivity.class.getName(),
                click(home.findViewById(R.id.home_installed)).getComponent().getClassName());
        // No launches remain beyond the ones consumed above.
        assertNull(nextStarted());
    }

    @Test
    public void tvListShowsTvsAndUpcomingAndOpensOnlyInStockTvs() {
        MainActivity main = tvList();
        RecyclerView grid = main.findViewById(R.id.gridview);
        RecyclerView upcoming = main.findViewById(R.id.upcoming);
        List<ShopServer.Product> tvs = products("tv"), next = products("upcoming");
        row(grid, 0);
        assertEquals(tvs.size(), grid.getAdapter().getItemCount());
        // out ends at the last out-of-stock TV and in at the first in-stock one; the seeded TVs
        // must include at least one of each.
        int out = -1, in = -1;
        for (int i = 0; i < tvs.size(); i++) {
            View r = row(grid, i);
            // Grid rows show the second comma-separated field of the name, so "A,B" shows "B".
            assertEquals(tvs.get(i).name.split(",")[1], text(r, R.id.grid_text));
            assertEquals("₹ " + tvs.get(i).price, text(r, R.id.grid_price));
            if (tvs.get(i).stock.equals("0")) out = i; else if (in < 0) in = i;
        }
        assertEquals(next.size(), upcoming.getAdapter().getItemCount());
        for (int i = 0; i < next.size(); i++) {
            assertEquals(next.get(i).name.split(",")[1], text(row(upcoming, i), R.id.upcoming_text));
        }

        // An out-of-stock TV starts nothing and shows a toast instead.
        assertNull(click(row(grid, out)));
        assertEquals("Out of stock.", ShadowToast.getTextOfLatestToast());
        Intent opened = click(row(grid, in));
        assertEquals(ThirtyTwoFullHdActivity.class.getName(), opened.getComponent().getClassName());
        // An in-stock TV opens its detail screen with its own id.
        assertEquals(tvs.get(in).id, opened.getStringExtra("id"));
    }

    @Test
    public void tvDetailShowsTheProductAndHandsPriceGstAndIdToOrderDetail() {
        ShopServer.Product p = products("tv").get(0);
        row(tvList().findViewById(R.id.gridview), 0).performClick();
        ThirtyTwoFullHdActivity detail = open(ThirtyTwoFullHdActivity.class);
        // The detail is filled from the productdetail request, so the test waits for the name
        // before reading anything.
        waitFor(() -> text(detail, R.id.tv_detail_name).length() > 0);
        assertEquals(p.name, text(detail, R.id.tv_detail_name));
        assertEquals("₹ " + p.price, text(detail, R.id.tv_detail_price));
        assertEquals(p.dimension, text(detail, R.id.tv_detail_dimension));
        assertEquals(p.shipping, text(detail, R.id.tv_detail_shipping));
        assertEquals("GST: " + p.gst + "%", text(detail, R.id.tv_detail_gst));
        StringBuilder lines = new StringBuilder();
        // Details are expected as one "key : value" line per pair, with the final newline trimmed.
        for (String[] d : p.details) lines.append(d[0]).append(" : ").append(d[1]).append("\n");
        assertEquals(lines.toString().trim(), text(detail, R.id.tv_detail_details));
        assertTrue(server.requests.contains("/store/devweb/productdetail.php"));

        Intent buy = click(detail.findViewById(R.id.tv_detail_buy));
        assertEquals(OrderDetailActivity.class.getName(), buy.getComponent().getClassName());
        // Buy passes price, GST and id as string extras, the same three that detail() in
        // BuyingTest builds from.
        assertEquals(p.price, buy.getStringExtra("price"));
        assertEquals(p.gst, buy.getStringExtra("gst"));
        assertEquals(p.id, buy.getStringExtra("id"));
    }

    @Test
    public void accessoryDetailHandsIdPriceAndShippedPriceToBuyNowPayment() {
        ShopServer.Product p = products("accessory").get(0);
        // ac1 inside the first accessory row opens that accessory's detail.
        row(home().findViewById(R.id.home_accessory), 0).findViewById(R.id.ac1).performClick();
        AccessoryDetailActivity detail = open(AccessoryDetailActivity.class);
        assertEquals(p.name, text(detail, R.id.acc_detail_name));
        assertEquals("₹ " + p.price, text(detail, R.id.acc_detail_price));

        Intent buy = click(detail.findViewById(R.id.acc_detail_buy));
        assertEquals(BuyNowPayment.class.getName(), buy.getComponent().getClassName());
        assertEquals(p.id, buy.getStringExtra("pid"));
        assertEquals(p.price, buy.getStringExtra("price"));
        // fp is the price plus a flat 100 shipping.
        assertEquals(String.valueOf(Integer.parseInt(p.price) + 100), buy.getStringExtra("fp"));
    }

    @Test
    public void aFailedTvListHidesTheProgressAndSaysTryAgain() {
        // With the server failing, the list must hide its progress bar, show a toast and set no
        // adapter.
        server.failWith = 500;
        MainActivity tvs = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("id", "tv")).setup().get();
        toast("Try again.");
        assertEquals(View.GONE, tvs.progressBar.getVisibility());
        assertNull(((RecyclerView) tvs.findViewById(R.id.gridview)).getAdapter());
    }

    @Test
    public void homeWithoutConnectionSaysSoAndAsksNothing() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        HomeActivity home = home();
        idle();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(((ViewPager) home.findViewById(R.id.home_pager)).getAdapter());
        // Home must show a toast and send no request at all.
        assertTrue(server.requests.isEmpty());
    }
}
