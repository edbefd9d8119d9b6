/*
 * Exercises the after-sales screens against the shop server. These are the orders list and order
 * detail, cancelling and tracking an order through dialogs, installation and service requests, and
 * warranty extension paid by cash on delivery or online. detail signs a user in and walks from a
 * list screen to MyOrderDetailActivity, with DetailBean's screen type choosing which buttons the
 * product rows offer. moreProducts grows order 1001 to three rows for the warranty tests. Server
 * state is changed directly between steps, and each test reads the effect back from the server's
 * orders, services and request paths.
 */
package com.vellevex.samyp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.vellevex.samyp.Constant.DetailBean;
import com.vellevex.samyp.stub.ShopServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AfterSalesTest extends ShopTestBase {

    /**
     * Path of the warranty extension endpoint, checked to prove that no extension was requested.
     */
    static final String EXTEND = "/shop/devweb/extendwarenty.php";

    /**
     * Any root other than an Activity or a Dialog is cast to View, so other types throw
     * ClassCastException.
     */
    static View find(Object root, int id) {
        if (root instanceof Activity) return ((Activity) root).findViewById(id);
        if (root instanceof Dialog) return ((Dialog) root).findViewById(id);
        return ((View) root).findViewById(id);
    }

    static String text(Object root, int id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    static int shown(Object root, int id) {
        return find(root, id).getVisibility();
    }

    static View row(Activity a, int listId, int i) {
        return row((RecyclerView) a.findViewById(listId), i);
    }

    /** User 1's list screen (MyOrderActivity, or OrderListActivity under a screen type), its row's view button. */
    static MyOrderDetailActivity detail(String screenType) {
        signIn("1");
        Activity list;
        // A null screen type takes the plain orders list; any other value is stored in DetailBean
        // first. The tests show it picks the row buttons: "install" shows the install button,
        // "service" the service button and "warranty" the warranty button.
        if (screenType == null) {
            list = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
            row(list, R.id.my_order_list, 0).findViewById(R.id.view_order_button).performClick();
        } else {
            DetailBean.setScreenType(screenType);
            list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
            row(list, R.id.order_list, 0).findViewById(R.id.view_order_button).performClick();
        }
        return open(MyOrderDetailActivity.class);
    }

    static View product(MyOrderDetailActivity d) {
        return row(d, R.id.my_order_detail_list, 0);
    }

    static Dialog click(View button) {
        // The dialog shown before the click is remembered, so the wait ends only on a different
        // Dialog object that is showing; a click that reshows the same object would keep it
        // waiting.
        Dialog before = ShadowDialog.getLatestDialog();
        button.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    static ShopServer.OrderProduct tv() {
        return server.order("1001").products.get(0);
    }

    /** Adds to order 1001 a 43 inch TV with one warranty plan, 3 years for 4000, then a cable. */
    static void moreProducts() {
        ShopServer.Plan plan = new ShopServer.Plan();
        plan.year = "3";
        plan.price = "4000";
        // Clearing first leaves product 102 with exactly this one plan, so its warranty screen
        // offers a single choice.
        BuyingTest.product("102").plans.clear();
        BuyingTest.product("102").plans.add(plan);
        // Each row is an order product id, a product id and a type; with the existing TV at index
        // 0, the new TV lands at row 1 and the cable at row 2.
        for (String[] r : new String[][] {{"5002", "102", "tv"}, {"5003", "302", "accessory"}}) {
            ShopServer.OrderProduct op = new ShopServer.OrderProduct();
            op.id = r[0]; op.productId = r[1]; op.ptype = r[2];
            // Money fields are zero and the warranty starts at 365 days, the base that the
            // extension tests add plan years to.
            op.qty = "1"; op.price = op.gst = op.ship = op.install = "0"; op.warrantyDays = "365";
            server.order("1001").products.add(op);
        }
    }

    static void choose(WarrantyActivity w, int year, int payment) {
        w.findViewById(year).performClick();
        w.findViewById(payment).performClick();
        w.findViewById(R.id.tt).performClick();
    }

    static void extendedTo(String days) {
        // Waits for the server to store the new warranty days, then for the alert that reports the
        // request as accepted.
        waitFor(() -> days.equals(tv().warrantyDays));
        waitFor(() -> {
            AlertDialog a = ShadowAlertDialog.getLatestAlertDialog();
            return a != null && a.isShowing()
                    && "Request has been accepted.\n Please Wait...".equals(String.valueOf(shadowOf(a).getMessage()));
        });
    }

    @Test
    public void myOrdersListsTheServerOrdersAndOpensOneWithItsProductsAndTotal() {
        signIn("2");
        MyOrderActivity none = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        // User 2 has no orders, so only the empty-state view shows.
        waitFor(() -> shown(none, R.id.no_my_order) == View.VISIBLE);
        assertEquals(View.GONE, shown(none, R.id.my_order_list));

        ShopServer.Order o = new ShopServer.Order();
        o.id = "1002"; o.userId = "1"; o.total = "899"; o.paymentType = "online";
        o.status = "0"; o.comment = ""; o.date = "2024-02-01";
        server.orders.add(o);
        signIn("1");
        MyOrderActivity list = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        // Order 1002, added last, is listed above 1001.
        View newest = row(list, R.id.my_order_list, 0);
        assertEquals("#1002", text(newest, R.id.order_id));
        assertEquals("899", text(newest, R.id.order_price));
        View delivered = row(list, R.id.my_order_list, 1);
        assertEquals("#1001", text(delivered, R.id.order_id));
        assertEquals("cod", text(delivered, R.id.order_payment));
        assertEquals("2024-01-05", text(delivered, R.id.order_date));
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.my_order_list)).getAdapter().getItemCount());
        assertEquals(View.GONE, shown(list, R.id.no_my_order));

        delivered.findViewById(R.id.view_order_button).performClick();
        MyOrderDetailActivity d = open(MyOrderDetailActivity.class);
        View p = product(d);
        // The order total matches the single product's subtotal of 15499 at quantity 1.
        assertEquals("Rs. 15499", text(d, R.id.detail_total));
        assertEquals("#1001", text(p, R.id.detail_order_id));
        assertEquals("TV,32 inch,Full HD", text(p, R.id.detail_pname));
        assertEquals("1", text(p, R.id.detail_qty));
        assertEquals("15499", text(p, R.id.detail_subtotal));
        assertEquals(1, ((RecyclerView) d.findViewById(R.id.my_order_detail_list)).getAdapter().getItemCount());
    }

    @Test
    public void cancellingThroughTheConfirmDialogCancelsOnTheServerButADeliveredOrderOffersNoCancel() {
        MyOrderDetailActivity delivered = detail(null);
        assertEquals(View.GONE, shown(delivered, R.id.cancel_btn));
        assertEquals("Delivered", text(delivered, R.id.status_text));

        // Setting status "0" on the server makes the same order cancellable, so a fresh detail
        // screen now shows the cancel button.
        server.order("1001").status = "0";
        MyOrderDetailActivity d = detail(null);
        assertEquals(View.VISIBLE, shown(d, R.id.cancel_btn));
        Dialog confirm = click(d.findViewById(R.id.cancel_btn));
        // No only closes the dialog; Yes below sends the cancel, after which the server holds
        // status "2".
        confirm.findViewById(R.id.dialog_no).performClick();
        assertFalse(confirm.isShowing());
        confirm = click(d.findViewById(R.id.cancel_btn));
        Dialog done = click(confirm.findViewById(R.id.dialog_yes));
        assertEquals("2", server.order("1001").status);
        assertNull(done.findViewById(R.id.comment_layout));
        // The result dialog's cancel button leads back to MyOrderActivity.
        done.findViewById(R.id.dialog_cancel).performClick();
        open(MyOrderActivity.class);
    }

    @Test
    public void serverErrorsOnCancelAndOnTheOrdersListSayTryAgain() {
        server.order("1001").status = "0";
        MyOrderDetailActivity d = detail(null);
        Dialog confirm = click(d.findViewById(R.id.cancel_btn));
        // With failWith at 500 both the cancel below and the list load fail; each shows its own
        // toast wording and hides its progress.
        server.failWith = 500;
        confirm.findViewById(R.id.dialog_yes).performClick();
        toast("try again.");
        assertEquals(View.GONE, d.progressBar.getVisibility());

        MyOrderActivity list = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        toast("Try again.");
        assertEquals(View.GONE, list.progressBar.getVisibility());
        // The failed cancel leaves status "0" on the server.
        assertEquals("0", server.order("1001").status);
    }

    @Test
    public void trackShowsTheServerStatusAndTheCommentRowOnlyWithAComment() {
        server.order("1001").status = "0";
        server.order("1001").comment = "";
        MyOrderDetailActivity d = detail(null);
        // The track dialog reads the current server status each time it opens: "0" reads as
        // placed, "3" as confirmed, and the comment row shows only when the comment is non-empty.
        Dialog track = click(d.findViewById(R.id.track_btn));
        assertEquals("Order placed", text(track, R.id.status_text));
        assertEquals(View.GONE, shown(track, R.id.comment_layout));
        track.findViewById(R.id.dialog_cancel).performClick();

        server.order("1001").status = "3";
        server.order("1001").comment = "Packed at the store";
        track = click(d.findViewById(R.id.track_btn));
        assertEquals("Order confirmed", text(track, R.id.status_text));
        assertEquals(View.VISIBLE, shown(track, R.id.comment_layout));
        assertEquals("Packed at the store", text(track, R.id.comment_text));
    }

    @Test
    public void installButtonRequestsInstallationOnTheServerAndIsHiddenWhenBoundAgain() {
        View p = product(detail("install"));
        // Building the detail under "install" already requests the installation endpoint, before
        // any button is clicked.
        assertTrue(server.requests.contains("/store/devweb/requestforinstallapi.php"));
        assertEquals("Installation is not done", text(p, R.id.detail_installation));
        assertEquals(View.GONE, shown(p, R.id.s_btn));
        assertEquals(View.GONE, shown(p, R.id.warranty1_btn));
        p.findViewById(R.id.install12_button).performClick();
        waitFor(() -> "1".equals(tv().install));
        waitFor(() -> "Your request will process in 24-48 hours.".equals(ShadowToast.getTextOfLatestToast()));

        // A new detail screen binds the row again from the server's install value "1", hiding the
        // button and showing the sent text.
        p = product(detail("install"));
        assertEquals(View.GONE, shown(p, R.id.install12_button));
        assertEquals("Installation Request Sent", text(p, R.id.detail_installation));
    }

    @Test
    public void serviceRequestReachesTheServerAndOpensHome() {
        View p = product(detail("service"));
        assertTrue(server.requests.contains("/store/devweb/servicesdata.php"));
        // Under "service" the service-data endpoint is requested and the installation one is not.
        assertFalse(server.requests.contains("/store/devweb/requestforinstallapi.php"));
        assertEquals(View.GONE, shown(p, R.id.install12_button));
        p.findViewById(R.id.s_btn).performClick();
        ServiceActivity s = open(ServiceActivity.class);
        assertEquals("TV,32 inch,Full HD", text(s, R.id.service_pname));

        EditText comment = s.findViewById(R.id.service_comment);
        s.findViewById(R.id.service_submit).performClick();
        idle();
        // An empty comment is refused locally, and the service endpoint is never called.
        assertEquals("Enter your problem", String.valueOf(comment.getError()));
        assertFalse(server.requests.contains("/shop/devweb/service.php"));

        comment.setText("No picture after a power cut");
        s.findViewById(R.id.service_submit).performClick();
        open(HomeActivity.class);
        assertEquals("Your service request is registered", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.services.size());
        ShopServer.ServiceRequest r = server.services.get(0);
        assertEquals("1001", r.orderId);
        // The request carries the ids of order 1001's first product row, taken from DetailBean.
        assertEquals("5001", r.orderProductId);
        assertEquals("TV,32 inch,Full HD", r.pName);
        assertEquals("No picture after a power cut", r.comment);
    }

    @Test
    public void cashOnDeliveryWarrantyFromAnOrderDetailAddsThePlanYears() {
        moreProducts();
        MyOrderDetailActivity d = detail("warranty");
        RecyclerView list = d.findViewById(R.id.my_order_detail_list);
        // Row 1 is the 43 inch TV, whose only plan reads 3 years for 4000.
        row(list, 1).findViewById(R.id.warranty1_btn).performClick();
        assertEquals("Rs. 4000  for  3", text(open(WarrantyActivity.class), R.id.rds1));
        // One holder bound to row 2, the cable, and then to row 0 must show install_layout again,
        // so whatever row 2's binding changes is undone when the holder is rebound.
        RecyclerView.ViewHolder recycled = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(recycled, 2);
        list.getAdapter().bindViewHolder(recycled, 0);
        assertEquals(View.VISIBLE, shown(recycled.itemView, R.id.install_layout));

        product(d).findViewById(R.id.warranty1_btn).performClick();
        WarrantyActivity w = open(WarrantyActivity.class);
        assertEquals("Rs. 1500  for  1", text(w, R.id.rds1));
        assertEquals("Rs. 2500  for  2", text(w, R.id.rds2));

        // Submitting without a year, then without a payment mode, only shows a toast; no extension
        // request is sent.
        w.findViewById(R.id.tt).performClick();
        assertEquals("Please select year", ShadowToast.getTextOfLatestToast());
        w.findViewById(R.id.rds2).performClick();
        w.findViewById(R.id.tt).performClick();
        assertEquals("Please select payment mode.", ShadowToast.getTextOfLatestToast());
        idle();
        assertFalse(server.requests.contains(EXTEND));

        server.failWith = 500;
        // The first submit fails with 500. With failures off, a second submit keeps the chosen
        // 2-year plan and extends 365 days by 2 × 365 to 1095.
        choose(w, R.id.rds2, R.id.ex1_cod);
        toast("Try again");
        server.failWith = 0;
        w.findViewById(R.id.tt).performClick();
        extendedTo("1095");
    }

    @Test
    public void cashOnDeliveryWarrantyFromTheInstalledProductsAddsThePlanYears() {
        // Stale DetailBean values prove that the installed-products screen sets its own order and
        // product ids before opening the warranty screen.
        DetailBean.setoId("999");
        DetailBean.setpId("0");
        DetailBean.setPname("stale");
        signIn("1");
        moreProducts();
        IntallationListActivity list = Robolectric.buildActivity(IntallationListActivity.class).setup().get();
        row(list, R.id.install_list, 1).findViewById(R.id.install_btn).performClick();
        WarrantyActivity one = open(WarrantyActivity.class);
        assertEquals("Rs. 4000  for  3", text(one, R.id.rds1));
        // With one plan, the second option has an empty price and year, leaving only the fixed
        // words and spaces.
        assertEquals("Rs.   for  ", text(one, R.id.rds2));
        View r = row(list, R.id.install_list, 0);
        assertEquals("32 inch", text(r, R.id.install_ty_type));
        r.findViewById(R.id.install_btn).performClick();
        WarrantyActivity w = open(WarrantyActivity.class);
        assertEquals("Rs. 1500  for  1", text(w, R.id.rds1));
        choose(w, R.id.rds1, R.id.ex1_cod);
        // The 1-year plan adds 365 to 365, giving 730.
        extendedTo("730");
    }

    @Test
    public void onlineWarrantyPaymentExtendsOnlyWhenThePaidResultArrives() {
        product(detail("warranty")).findViewById(R.id.warranty1_btn).performClick();
        WarrantyActivity w = open(WarrantyActivity.class);
        choose(w, R.id.rds1, R.id.ex1_online);
        WarrentyWebviewActivity pay = open(WarrentyWebviewActivity.class);
        WebView web = pay.findViewById(R.id.w_webview_payment);
        // The payment page is loaded with the 1-year plan's amount of 1500 and user id 1.
        assertEquals("http://shop.example/shop/payment/index.php?amount=1500&userid=1", shadowOf(web).getLastLoadedUrl());
        // A finished result page with status 0 counts as cancelled: a toast shows, the payment
        // screen finishes and nothing is extended.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://shop.example/shop/payment/result.php?status=0&txnid=54");
        assertEquals("Your payment has been cancelled", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
        idle();
        assertFalse(server.requests.contains(EXTEND));

        w.findViewById(R.id.tt).performClick();
        pay = open(WarrentyWebviewActivity.class);
        WebView paid = pay.findViewById(R.id.w_webview_payment);
        // Status 1 on a new payment screen triggers the extension, to 365 + 365 = 730 days.
        shadowOf(paid).getWebViewClient().onPageFinished(paid, "http://shop.example/shop/payment/result.php?status=1&txnid=55");
        extendedTo("730");
    }
}
