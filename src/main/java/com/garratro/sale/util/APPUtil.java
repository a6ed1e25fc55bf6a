/*
 * Every screen start passes through start, which adds a new-task flag whenever the context is not
 * an activity. Fragment screens go through startContent first, which names the fragment and turns
 * key and value pairs into string extras. Besides starting screens, the helpers gate features
 * behind a login, ask for permissions, write a contact in one batch, hide the keyboard, and show
 * toasts on the App instance, so they work from any screen.
 */
package com.garratro.sale.util;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.garratro.sale.entity.App;
import com.garratro.sale.ui.activity.ContentActivity;
import com.garratro.sale.ui.activity.EditCompanyCardActivity;
import com.garratro.sale.ui.activity.HelloActivity;
import com.garratro.sale.ui.activity.MallHotActivity;
import com.garratro.sale.ui.activity.MallSecActivity;
import com.garratro.sale.ui.activity.OfferManageActivity;
import com.garratro.sale.ui.activity.PostCommodityActivity;
import com.garratro.sale.ui.activity.PostDemandActivity;
import com.garratro.sale.ui.activity.WebActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app's screens and shows its toasts. A fragment screen opens in ContentActivity, which
 * picks the fragment by its simple class name in FRAGMENT and hands it TYPE, CODE, ENT_CODE or ID.
 */
public class APPUtil {

    /**
     * Extras are read in key and value pairs. The loop stops when no value follows, so a lone
     * trailing key is ignored: TYPE, a, CODE puts only TYPE.
     */
    private static void startContent(Context context, String fragment, String... extras) {
        Intent intent = new Intent(context, ContentActivity.class);
        intent.putExtra("FRAGMENT", fragment);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        // Android refuses to start an activity from a non-activity context unless
        // FLAG_ACTIVITY_NEW_TASK is set.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startBookSearch(Context context, String type, String code) {
        // The category buttons call this with an empty type and a category code; the all item
        // passes an empty code.
        startContent(context, "BookSearchFragment", "TYPE", type, "CODE", code);
    }

    public static void startBookDetail(Context context, String entCode) {
        startContent(context, "BookDetailFragment", "ENT_CODE", entCode);
    }

    public static void startDemandDetail(Context context, String code) {
        startContent(context, "DemandDetailFragment", "CODE", code);
    }

    public static void startDiscoverDetail(Context context, String id) {
        startContent(context, "DiscoverDetailFragment", "ID", id);
    }

    public static void startOfferPrice(Context context, String needCode) {
        // The demand code travels under CODE.
        startContent(context, "OfferPriceFragment", "CODE", needCode);
    }

    public static void startDemandManage(Context context) {
        startContent(context, "DemandManageFragment");
    }

    public static void startCommodityManage(Context context) {
        // Opens the same fragment as startDemandManage; the only difference is the CODE extra, set
        // to the string true.
        startContent(context, "DemandManageFragment", "CODE", "true");
    }

    public static void startOtherDemandManage(Context context, String type, String id, String code) {
        // Opens a different fragment from startDemandManage and passes three extras.
        startContent(context, "DemandManageFragment2", "TYPE", type, "ID", id, "CODE", code);
    }

    public static void startCoinManage(Context context) {
        startContent(context, "CoinManageFragment");
    }

    public static void startCoinExchange(Context context) {
        startContent(context, "CoinExchangeFragment");
    }

    public static void startRecommend(Context context) {
        startContent(context, "RecommendFragment");
    }

    public static void startRecommendQR(Context context, String url) {
        // The URL travels under the CODE key, like the codes of the other screens.
        startContent(context, "RecommendQRFragment", "CODE", url);
    }

    public static void startApplyIn(Context context) {
        startContent(context, "ApplyInFragment");
    }

    public static void startCompanyCard(Context context) {
        startContent(context, "CompanyCardFragment");
    }

    public static void startCash(Context context) {
        startContent(context, "CashFragment");
    }

    public static void startHotMall(Context context) {
        // The following helpers start activities directly, with no fragment name or extras.
        start(context, new Intent(context, MallHotActivity.class));
    }

    public static void startMallSec(Context context) {
        start(context, new Intent(context, MallSecActivity.class));
    }

    public static void startPostCommodity(Context context) {
        start(context, new Intent(context, PostCommodityActivity.class));
    }

    public static void startPostDemand(Context context) {
        start(context, new Intent(context, PostDemandActivity.class));
    }

    public static void startOfferManage(Context context) {
        start(context, new Intent(context, OfferManageActivity.class));
    }

    public static void startEditCompany(Context context) {
        start(context, new Intent(context, EditCompanyCardActivity.class));
    }

    public static void startWebActivity(Context context, String url) {
        // WebActivity reads the URL extra and loads it only when it is not null.
        start(context, new Intent(context, WebActivity.class).putExtra("URL", url));
    }

    /**
     * Opens the login screen when nobody is logged in.
     *
     * @return true when the login screen was started
     */
    public static boolean noUIDStartLogin(Context context) {
        // A null and an empty uid both count as logged out. MainActivity uses the return value to
        // remember the page it wanted.
        if (TextUtils.isEmpty(Api.UID)) {
            start(context, new Intent(context, HelloActivity.class));
            return true;
        }
        return false;
    }

    public static void phoneCall(Context context, String phone) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call, so
        // no call permission is needed.
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * @return true when the permission is held; otherwise asks for it and returns false
     */
    public static boolean checkPermission(Context context, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Only an Activity can show the permission request; from any other context this returns
        // false without asking. The answer arrives in the activity's permission result callback
        // with requestCode.
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
        }
        return false;
    }

    /**
     * Saves a phone contact from [name, phone, job, company].
     */
    public static void writeContact(Context context, List<String> list) {
        // The list needs at least four entries. Each one is read while the operations are built,
        // before the try block, so a shorter list throws and writes nothing.
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // The raw contact is created with a null account type and name, so it belongs to no sync
        // account.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
        // The back reference to operation 0 fills RAW_CONTACT_ID with the new raw contact's id, so
        // the insert order must stay as it is.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, list.get(0)).build());
        // The phone number is saved with the work type.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, list.get(1))
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK).build());
        // Job title and company go into one organization row.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Organization.TITLE, list.get(2))
                .withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, list.get(3)).build());
        try {
            // All four inserts go in a single batch. Any exception, such as a missing contacts
            // permission, shows the failure toast instead of the success one.
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            showOKToast();
        } catch (Exception e) {
            showErrToast();
        }
    }

    public static void closeKeyBoard(Context context) {
        // Only an activity has a focused view. Without one, or without focus, nothing happens.
        if (context instanceof Activity) {
            View view = ((Activity) context).getCurrentFocus();
            if (view != null) {
                InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public static void showToast(String text) {
        // The App instance is the context, so the toast does not depend on the calling screen.
        Toast.makeText(App.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showOKToast() {
        // Fixed success text, shown after an operation completes.
        showToast("操作成功");
    }

    public static void showErrToast() {
        // Fixed failure text, used for example when writeContact fails.
        showToast("操作失败");
    }
}
