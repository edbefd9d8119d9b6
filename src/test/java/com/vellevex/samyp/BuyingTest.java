/*
 * Drives the buying screens against ShopServer, from the shipping choice on OrderDetailActivity
 * through TvBuyActivity, BuyNowPayment, PaymentActivity and the cart, and checks the orders the
 * server records. Each test starts signed in as user "1" with that user's address saved. It moves
 * between screens by clicking views and taking the next started activity. The helpers detail,
 * choose and tvBuy must run in that order, because checkout needs a chosen shipping option. placed
 * expects the server to hold exactly one earlier order, so the new order is the second.
 */
package com.vellevex.samyp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.vellevex.samyp.Constant.Configuration;
import com.vellevex.samyp.Constant.Constant;
import com.vellevex.samyp.stub.ShopServer;
import com.vellevex.samyp.stub.ShopServer.CartRow;
import com.vellevex.samyp.stub.ShopServer.Order;
import com.vellevex.samyp.stub.ShopServer.OrderProduct;
import com.vellevex.samyp.stub.ShopServer.Product;
import com.vellevex.samyp.stub.ShopServer.ShipOption;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class BuyingTest extends ShopTestBase {

    /**
     * Request path of the order call; tests assert it is missing from server.requests to show that
     * a refused or cancelled payment placed no order.
     */
    static final String ORDER = "/shop/devweb/order_newapi.php";

    @Before
    public void signedIn() {
        signIn("1");
        // Saves this user's address, which the cash-on-delivery test later expects to find on the
        // placed order.
        Configuration.saveValue(RuntimeEnvironment.getApplication(), Constant.ADDRESS, server.user("9876543210").address);
    }

    /**
     * Looks up a seeded product by id; an unknown id fails the test at once instead of returning
     * null.
     */
    static Product product(String id) {
        for (Product p : server.products) if (p.id.equals(id)) return p;
        throw new AssertionError("no product " + id);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Shipping with GST as the screen must show it: gst is a percent string such as "18%", so ship
     * "100" gives 100 + 18 / 100 * 100 = 118, and the int cast drops any fraction, so 157.5
     * becomes 157.
     */
    static int shipping(ShipOption o) {
        double ship = Double.parseDouble(o.ship), gst = Double.parseDouble(o.gst.replace("%", ""));
        return (int) (ship + gst / 100 * ship);
    }

    /** OrderDetailActivity as ThirtyTwoFullHdActivity opens it, once the shipping options arrived. */
    static OrderDetailActivity detail(String id) {
        Product p = product(id);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("price", p.price).putExtra("gst", p.gst).putExtra("id", p.id);
        // The waitFor condition is that the spinner has an adapter, so callers can read or select
        // options once this returns.
        OrderDetailActivity a = Robolectric.buildActivity(OrderDetailActivity.class, i).setup().get();
        Spinner s = a.findViewById(R.id.spinner);
        waitFor(() -> s.getAdapter() != null);
        return a;
    }

    static void choose(OrderDetailActivity a, int position) {
        ((Spinner) a.findViewById(R.id.spinner)).setSelection(position);
        // Waiting until shipping_price is non-empty keeps later reads of shipping and total from
        // running ahead of the update.
        waitFor(() -> text(a, R.id.shipping_price).length() > 0);
    }

    /**
     * Waits for an activity launch, consumes it and checks its target class, then returns the
     * intent so its extras can be read or used to build that screen.
     */
    static Intent started(Class<?> screen) {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent i = nextStarted();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    /** TV 101 with its first shipping option, checked out to TvBuyActivity. */
    static TvBuyActivity tvBuy() {
        OrderDetailActivity a = detail("101");
        // Position 1 is the first real option, because position 0 holds the "---Select---"
        // placeholder.
        choose(a, 1);
        a.findViewById(R.id.checkout).performClick();
        return open(TvBuyActivity.class);
    }

    /** The new order shown on ThankyouActivity, with its payment fields and products (id, ptype). */
    static Order placed(String payment, String txnid, String total, String... products) {
        ThankyouActivity thanks = open(ThankyouActivity.class);
        // Two orders means the server held one before this purchase, so the new order is taken
        // from index 1.
        assertEquals(2, server.orders.size());
        Order o = server.orders.get(1);
        assertTrue(text(thanks, R.id.thankyou_text).endsWith("#" + o.id));
        assertEquals("1", o.userId);
        assertEquals(payment, o.paymentType);
        assertEquals(txnid, o.txnid);
        assertEquals(total, o.total);
        // products holds id and ptype pairs, so four strings mean two order lines, matched in
        // order.
        assertEquals(products.length / 2, o.products.size());
        for (int i = 0; i < o.products.size(); i++) {
            assertEquals(products[2 * i], o.products.get(i).productId);
            assertEquals(products[2 * i + 1], o.products.get(i).ptype);
        }
        return o;
    }

    @Test
    public void shippingChoiceFillsShippingAndTotalWithAndWithoutGst() {
        Product plain = product("102");
        OrderDetailActivity a = detail("102");
        Spinner s = a.findViewById(R.id.spinner);
        // The spinner must list the placeholder followed by each shipping option name in server
        // order.
        List<String> names = new ArrayList<>();
        names.add("---Select---");
        for (ShipOption o : plain.shippingOptions) names.add(o.name);
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < s.getAdapter().getCount(); i++) shown.add(s.getAdapter().getItem(i));
        assertEquals(names, shown);
        // l1 must be hidden for 102, which is totalled without GST, and visible for the taxed 101
        // below.
        assertEquals(View.GONE, a.findViewById(R.id.l1).getVisibility());

        // Checkout with only the placeholder chosen must show a snackbar and start nothing.
        a.findViewById(R.id.checkout).performClick();
        idle();
        View bar = a.findViewById(android.support.design.R.id.snackbar_text);
        assertNotNull(bar);
        assertEquals("Please select shippping charges.", ((TextView) bar).getText().toString());
        assertNull(nextStarted());

        // Position 2 maps to shippingOptions index 1 because the placeholder sits at 0.
        choose(a, 2);
        int ship = shipping(plain.shippingOptions.get(1));
        assertEquals(String.valueOf(ship), text(a, R.id.shipping_price));
        // Without GST the total is shipping plus the bare price, so 118 and "500" give "618".
        assertEquals(String.valueOf(ship + Integer.parseInt(plain.price)), text(a, R.id.total_price));

        Product taxed = product("101");
        OrderDetailActivity b = detail("101");
        assertEquals(View.VISIBLE, b.findViewById(R.id.l1).getVisibility());
        choose(b, 1);
        double price = Double.parseDouble(taxed.price);
        // With GST the price is raised by its percent and truncated before shipping is added, so
        // price 1000 at gst 18 gives 1180.
        int withGst = (int) (price + Double.parseDouble(taxed.gst) / 100 * price);
        ship = shipping(taxed.shippingOptions.get(0));
        assertEquals(String.valueOf(ship), text(b, R.id.shipping_price));
        assertEquals(String.valueOf(ship + withGst), text(b, R.id.total_price));
    }

    @Test
    public void tvWithCashOnDeliveryBecomesAServerOrder() {
        TvBuyActivity buy = tvBuy();
        String total = buy.getIntent().getStringExtra("total");
        // The total extra comes from checkout and is shown with the rupee prefix.
        assertEquals("₹ " + total, text(buy, R.id.p_price));
        // Paying before choosing a mode must toast, send no order request and start nothing.
        buy.findViewById(R.id.tv_btn_p).performClick();
        idle();
        assertEquals("Please select payment mode", ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests.contains(ORDER));
        assertNull(nextStarted());

        buy.findViewById(R.id.tv_cod).performClick();
        // failWith 500 makes the server answer with an error, so the first attempt must toast "Try
        // again"; it is set back to 0 so that the retry goes through.
        server.failWith = 500;
        buy.findViewById(R.id.tv_btn_p).performClick();
        toast("Try again");
        server.failWith = 0;
        buy.findViewById(R.id.tv_btn_p).performClick();
        // Cash-on-delivery orders carry txnid "0" and the total handed over from checkout.
        Order o = placed("cod", "0", total, "101", "tv");
        assertEquals(server.user("9876543210").address, o.address);
        // The order line keeps the ship extra from checkout and the product's listed price.
        assertEquals(buy.getIntent().getStringExtra("ship"), o.products.get(0).ship);
        assertEquals(product("101").price, o.products.get(0).price);
    }

    @Test
    public void accessoryWithCashOnDeliveryBecomesAServerOrder() {
        Product p = product("301");
        // Accessory totals add a flat 100 shipping, so price "1500" gives fp "1600"; the activity
        // is built straight from these extras.
        String fp = String.valueOf(Integer.parseInt(p.price) + 100);
        BuyNowPayment buy = Robolectric.buildActivity(BuyNowPayment.class,
                new Intent(RuntimeEnvironment.getApplication(), BuyNowPayment.class)
                        .putExtra("pid", p.id).putExtra("price", p.price).putExtra("fp", fp)).setup().get();
        assertEquals("₹ " + fp, text(buy, R.id.tt_price));
        buy.findViewById(R.id.ac_cod).performClick();
        buy.findViewById(R.id.ac_btn_p).performClick();
        OrderProduct op = placed("cod", "0", fp, "301", "accessory").products.get(0);
        // The order line records that flat shipping as "100".
        assertEquals("100", op.ship);
        assertEquals(p.price, op.price);
    }

    @Test
    public void onlinePaymentOrdersOnlyWhenThePaidResultPageFinishes() {
        TvBuyActivity buy = tvBuy();
        String total = buy.getIntent().getStringExtra("total");
        buy.findViewById(R.id.tv_online).performClick();
        buy.findViewById(R.id.tv_btn_p).performClick();
        // Online mode starts PaymentActivity instead of placing an order, and the same intent
        // builds both payment screens below.
        Intent pay = started(PaymentActivity.class);

        PaymentActivity cancelled = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
        WebView web = cancelled.findViewById(R.id.webview_payment);
        // The payment page is loaded with the checkout total and the user id as query parameters.
        assertEquals("http://shop.example/shop/payment/index.php?amount=" + total + "&userid=1",
                shadowOf(web).getLastLoadedUrl());
        // A finished result page with status 0 must toast the cancellation, finish the screen and
        // order nothing.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://shop.example/shop/payment/result.php?status=0&txnid=5");
        idle();
        assertEquals("Your payment has been cancelled", ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.isFinishing());
        assertFalse(server.requests.contains(ORDER));
        assertNull(nextStarted());

        PaymentActivity paid = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
        WebView web2 = paid.findViewById(R.id.webview_payment);
        // A result page with status 1 places an online order whose txnid comes from the page's
        // query, here 77.
        shadowOf(web2).getWebViewClient().onPageFinished(web2, "http://shop.example/shop/payment/result.php?status=1&txnid=77");
        placed("online", "77", total, "101", "tv");
    }

    @Test
    public void cartListsTheServersRowsDeletesOneAndOrdersTheRest() {
        // Adds 101 and 102 through the screen, each with its first shipping option.
        for (String id : new String[] {"101", "102"}) {
            OrderDetailActivity a = detail(id);
            choose(a, 1);
            a.findViewById(R.id.add_to_cart).performClick();
            // Waiting on both the toast and the cart size makes sure the server stored this row,
            // not only that a toast appeared.
            waitFor(() -> "Added to cart".equals(ShadowToast.getTextOfLatestToast()) && server.cart.size() == (id.equals("101") ? 1 : 2));
            CartRow r = server.cart.get(server.cart.size() - 1);
            assertEquals("1", r.uid);
            assertEquals(id, r.productId);
            assertEquals(product(id).price, r.price);
            // The stored row keeps the shipping and total that the screen displayed.
            assertEquals(text(a, R.id.shipping_price), r.ship);
            assertEquals(text(a, R.id.total_price), r.total);
            // Resetting the toast keeps the next pass's wait from matching this one.
            ShadowToast.reset();
        }
        Product acc = product("302");
        CartRow c = new CartRow();
        // An accessory row is added directly, with flat 100 shipping and a total of price + 100,
        // to check that the cart shows rows it did not add itself.
        c.uid = "1"; c.productId = acc.id; c.price = acc.price; c.gsttax = "0"; c.ship = "100";
        c.total = String.valueOf(Integer.parseInt(acc.price) + 100); c.discount = "0"; c.qty = "1";
        // Holds the server's lock while changing its cart, so the change cannot interleave with
        // code that synchronizes on the same object.
        synchronized (server) {
            server.cart.add(c);
        }

        CartDetailActivity cart = Robolectric.buildActivity(CartDetailActivity.class).setup().get();
        RecyclerView rv = cart.findViewById(R.id.cart_list);
        waitFor(() -> rv.getAdapter() != null);
        assertEquals(3, rv.getAdapter().getItemCount());
        double sum = 0;
        // The cart total is the sum of the row totals as a double, so totals 618, 1180 and 1600
        // show as "₹ 3398.0".
        for (CartRow r : server.cart) sum += Double.parseDouble(r.total);
        assertEquals("₹ " + sum, text(cart, R.id.cart_total));
        // Row 1 is the 102 TV, shown by its ptype; row 2 is the accessory, shown by its name.
        assertEquals("43 inch", ((TextView) row(rv, 1).findViewById(R.id.cart_ptype)).getText().toString());
        assertEquals(acc.name, ((TextView) row(rv, 2).findViewById(R.id.mm)).getText().toString());

        // Deleting row 1 reopens the cart, and the server keeps 101 and the accessory in that
        // order.
        row(rv, 1).findViewById(R.id.delete_btn).performClick();
        CartDetailActivity again = open(CartDetailActivity.class);
        assertEquals(2, server.cart.size());
        assertEquals("101", server.cart.get(0).productId);
        RecyclerView rv2 = again.findViewById(R.id.cart_list);
        waitFor(() -> rv2.getAdapter() != null);
        assertEquals(2, rv2.getAdapter().getItemCount());
        // The expected total after the deletion is the two remaining row totals summed as doubles.
        String tt = String.valueOf(Double.parseDouble(server.cart.get(0).total) + Double.parseDouble(c.total));
        assertEquals("₹ " + tt, text(again, R.id.cart_total));

        // pc carries the cart total to CartPaymentActivity, which must again ask for a payment
        // mode before ordering.
        again.findViewById(R.id.pc).performClick();
        CartPaymentActivity pay = open(CartPaymentActivity.class);
        assertEquals("₹ " + tt, text(pay, R.id.cart_payment_price));
        pay.findViewById(R.id.cart_payment_btn).performClick();
        idle();
        assertEquals("Please select payment mode", ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests.contains(ORDER));
        pay.findViewById(R.id.cart_payment_cod).performClick();
        pay.findViewById(R.id.cart_payment_btn).performClick();
        // Both remaining rows become order lines, and the accessory's line keeps its 100 shipping.
        Order o = placed("cod", "0", tt, "101", "tv", "302", "accessory");
        assertEquals("100", o.products.get(1).ship);
        // Placing a cart order leaves the server's cart empty.
        assertTrue(server.cart.isEmpty());
    }
}
