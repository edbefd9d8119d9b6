/*
 * Feeds Firebase messages to MyFirebaseMessagingService and checks the notification it posts and
 * the screen a tap opens. The message JSON goes in the "m" extra, and its notification_type picks
 * what is shown. For admin and image messages, being signed in decides between LoginActivity and
 * HomeActivity. The last test checks that MyFirebaseInstanceIDService is registered and that a
 * delivered token reaches the server with the next login.
 */
package com.vellevex.samyp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowService;

public class PushTest extends ShopTestBase {

    static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Checks that the manifest routes the intent's action to the given service class.
     */
    static void assertHosted(Intent intent, Class<?> service) {
        assertEquals(service.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveService(intent, 0).serviceInfo.name);
    }

    /**
     * Clears earlier notifications, so id 1 and the single-notification count refer to this
     * message only.
     */
    static Notification push(String m) {
        manager().cancelAll();
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        assertHosted(intent, MyFirebaseMessagingService.class);
        // A null message leaves the extra out, which covers a push with no payload.
        if (m != null) {
            intent.putExtra("m", m);
        }
        ShadowService service = shadowOf(Robolectric.buildService(MyFirebaseMessagingService.class, intent)
                .create().startCommand(0, 1).get());
        // Waits until the service stops itself, then lets queued work run before reading
        // notification 1.
        waitFor(service::isStoppedBySelf);
        idle();
        return shadowOf(manager()).getNotification(1);
    }

    /**
     * The intent that the notification's PendingIntent would launch.
     */
    static Intent tap(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    /**
     * Builds JSON with title "T type" and message "M type"; extra must begin with a comma to add
     * fields such as user_id.
     */
    static String payload(String type, String extra) {
        return "{\"notification_type\":\"" + type + "\",\"title\":\"T " + type + "\",\"message\":\"M " + type + "\"" + extra + "}";
    }

    static void assertShown(Notification n, String type, Class<?> opens) {
        assertEquals("T " + type, n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("M " + type, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(opens.getName(), tap(n).getComponent().getClassName());
        assertEquals(1, shadowOf(manager()).getAllNotifications().size());
    }

    @Test
    public void orderMessageForSignedInUserOpensTheOrders() {
        signIn("1");
        Notification n = push(payload("order", ",\"user_id\":\"1\""));
        assertShown(n, "order", MyOrderActivity.class);
        // The order notification carries the message's user_id as id, and the orders screen built
        // from it lists one order.
        assertEquals("1", tap(n).getStringExtra("id"));
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class, tap(n)).setup().get();
        RecyclerView list = orders.findViewById(R.id.my_order_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(server.requests.contains("/store/devweb/myorders.php"));
        // The id follows the message even when it names a user other than the signed-in one.
        assertEquals("1002", tap(push(payload("order", ",\"user_id\":\"1002\""))).getStringExtra("id"));
    }

    @Test
    public void adminMessageOpensLoginWithoutUserAndHomeWithOne() {
        assertShown(push(payload("admin", "")), "admin", LoginActivity.class);
        signIn("1");
        assertShown(push(payload("admin", "")), "admin", HomeActivity.class);
        // Neither admin message contacts the server.
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void imageMessageCarriesTheFetchedPicture() {
        Notification n = push(payload("image", ",\"image\":\"http://www.shop.example/shop/images/tv32.png\""));
        assertShown(n, "image", LoginActivity.class);
        Bitmap picture = (Bitmap) n.extras.getParcelable(Notification.EXTRA_PICTURE);
        // The picture is fetched from the message's image URL; it must be 64 by 40, and that fetch
        // must be the only request.
        assertEquals(64, picture.getWidth());
        assertEquals(40, picture.getHeight());
        assertEquals(1, server.requests.size());
        assertEquals("/shop/images/tv32.png", server.requests.get(0));
        signIn("1");
        assertShown(push(payload("image", ",\"image\":\"http://www.shop.example/shop/images/tv32.png\"")),
                "image", HomeActivity.class);
    }

    @Test
    public void unknownOrMissingTypePostsNothing() {
        signIn("1");
        // An unknown type, a payload without notification_type and a missing payload must each
        // post nothing.
        for (String m : new String[] {payload("promo", ""), "{\"title\":\"T\",\"message\":\"M\"}", null}) {
            push(m);
            assertTrue(m, shadowOf(manager()).getAllNotifications().isEmpty());
        }
    }

    @Test
    public void refreshedTokenIsSentWithTheNextLogin() {
        assertHosted(new Intent("com.google.firebase.INSTANCE_ID_EVENT"), MyFirebaseInstanceIDService.class);
        // The token is delivered before login, so the login request must carry it to the user's
        // record.
        deliverToken();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.input_name)).setText("9876543210");
        ((EditText) login.findViewById(R.id.input_password)).setText("secret1");
        login.findViewById(R.id.btn_signup).performClick();
        open(HomeActivity.class);
        String token = FirebaseInstanceId.getInstance().getToken();
        assertTrue(token.length() > 0);
        assertEquals(token, server.user("9876543210").token);
    }
}
