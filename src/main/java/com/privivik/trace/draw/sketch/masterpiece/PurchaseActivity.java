/*
 * Runs a purchase screen for one lifetime in-app product through Google Play Billing and records
 * ownership in two SpUtil flags, "is_life_time_purchased" and "Year_Restore_Purchase". onCreate
 * builds the BillingClient and starts the connection. When setup succeeds, showProductsInAppMethod
 * queries the product and fills lifetimeProduct_List half a second later. The start button then
 * launches the billing flow, and the client's purchase listener passes each returned purchase to
 * verifyInAppMethod, which acknowledges it, sets the flags and closes the screen. onResume repeats
 * the ownership check against purchases Play already holds, and onDestroy ends the connection.
 */
package com.privivik.trace.draw.sketch.masterpiece;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.Ads_Constant;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.MainApplication;
import com.privivik.trace.draw.sketch.masterpiece.adsUtils.SpUtil;
import com.google.android.material.snackbar.Snackbar;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.Period;

public class PurchaseActivity extends BaseActivity {
    LinearLayout linlifetime_purchase,ll_yearly_purchase;
    BillingClient billingClient;
    /**
     * lifetimeProduct_List is created in onCreate and refilled on each product query; the start
     * button buys its first element. yearlyProduct_List is only written by showSubscriptionList.
     */
    List<ProductDetails> lifetimeProduct_List,yearlyProduct_List;
    Handler m_handler;
    TextView tv_trial, txt_policylink,tv_yearly_sub,txtlifetime_sub,txtonetime,txtYearly_Price,txtlifetile_price,linstart_premium,lin_restore;
    String str_FreeTrial, str_YearPrice, str_LifeTimePrice;
    boolean isYearly_select = false;
    boolean isLifetime_select = false;
    /**
     * showSubscriptionList reads the first entry of this list as the subscription product id.
     */
    List<String> stringList;
    RelativeLayout rel_snack;
    ImageView img_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Ads_Constant.setLanguage(this);
        setContentView(R.layout.activity_purchase);
        MainApplication.getInstance().LogFirebaseEvent("13", this.getClass().getSimpleName());

        lifetimeProduct_List = new ArrayList<>();
        stringList = new ArrayList<>();
        m_handler = new Handler();

        findIDofViews();
        clickOnPrivacy();

        m_handler = new Handler();
        // The listener gets the outcome of every billing flow launched from this screen. Only an
        // OK result with a non-null list reaches verifyInAppMethod; other codes, including a user
        // cancel, are dropped here.
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()

                .setListener((billingResult, list) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {

                        for (Purchase purchase : list) {
                            verifyInAppMethod(purchase);
                        }

                    }
                }).build();

        // Binds the Play Store billing service with flag 1, which is Context.BIND_AUTO_CREATE.
        // Both connection callbacks are empty, so this binding feeds nothing into the
        // BillingClient, which connects on its own in ConnctToInAPPPurchase.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        getApplicationContext().bindService(serviceIntent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {

            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        }, 1);
        // The connection is asynchronous, so product details arrive after onCreate returns. The
        // price below therefore comes from MainApplication's list, not from this activity's query.
        ConnctToInAPPPurchase();
        try {
            // Any exception in this chain falls back to "Unknown Price", for example an empty list
            // or a product with no one-time offer.
            str_LifeTimePrice = MainApplication.productLifeTimeDetailsList.get(0).getOneTimePurchaseOfferDetails().getFormattedPrice();
        } catch (Exception e) {
            str_LifeTimePrice = "Unknown Price";
        }
        txtlifetile_price.setText(str_LifeTimePrice);
        txtYearly_Price.setText(str_YearPrice);


        img_close.setOnClickListener(view -> onBackPressed());
        // Restore reads only the locally stored flag and does not query Play. When the flag is
        // true it is copied into "is_life_time_purchased". That write still runs after finish(),
        // because finish only schedules the activity to close.
        lin_restore.setOnClickListener(view -> {
            boolean restorePremium = SpUtil.getInstance().getBoolean("Year_Restore_Purchase");
            if (restorePremium) {
                Snackbar.make(rel_snack, "Success fully life time Restore Payment", Snackbar.LENGTH_LONG).show();
                finish();
                SpUtil.getInstance().putBoolean("is_life_time_purchased", true);
            } else {
                Snackbar.make(rel_snack, "Restore Purchase Fail", Snackbar.LENGTH_LONG).show();
                SpUtil.getInstance().putBoolean("is_life_time_purchased", false);
            }

        });

        linstart_premium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list stays empty until the delayed post in showProductsInAppMethod runs, so
                // an early tap shows the snackbar instead of launching a flow.
                if (!lifetimeProduct_List.isEmpty()) {
                    MainApplication.getInstance().clickLogFirebaseEvent("Click_1", getClass().getSimpleName(), getClass().getSimpleName() + "lifeTimePurchase_click");

                    InAppPurchaseProductMethod(lifetimeProduct_List.get(0));
                } else {
                    Snackbar.make(rel_snack, "Unable to initiate purchase", Snackbar.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Must run before clickOnPrivacy and before any listener is set, since those use the fields
     * assigned here.
     */
    public void findIDofViews() {
        linlifetime_purchase =  findViewById(R.id.ll_lifetime_purchase);
        rel_snack =  findViewById(R.id.purchaseMainBg);
        txtlifetile_price =  findViewById(R.id.txtPrice);
        txtlifetime_sub =  findViewById(R.id.tv_lifetime_sub);
        txt_policylink =  findViewById(R.id.tv_privacy);
        linstart_premium =  findViewById(R.id.ll_start_trial);
        lin_restore =  findViewById(R.id.ll_restore);
        tv_yearly_sub =  findViewById(R.id.tv_yearly_sub);
        txtYearly_Price =  findViewById(R.id.txtYearly_Price);
        tv_trial =  findViewById(R.id.tv_trial);
        img_close =  findViewById(R.id.img_close);
        ll_yearly_purchase =  findViewById(R.id.ll_yearly_purchase);

        TextView textView =  findViewById(R.id.tv_otp);
        textView.setSelected(true);
        linstart_premium.setSelected(true);
    }

    /**
     * Styles the two plan cards independently from the two flags. For example, (true, false) gives
     * the yearly card ic_yearly_bg with white text, and the lifetime card ic_lifetimebg with
     * purchase_txt text.
     */
    public void isYearlySelected(boolean isYearly, boolean isLifetime) {
        ll_yearly_purchase.setBackground(getResources().getDrawable(isYearly ? R.drawable.ic_yearly_bg : R.drawable.ic_lifetimebg));
        linlifetime_purchase.setBackground(getResources().getDrawable(isLifetime ? R.drawable.ic_yearly_bg : R.drawable.ic_lifetimebg));
        txtYearly_Price.setTextColor(getResources().getColor(isYearly ? R.color.white : R.color.purchase_txt));
        txtlifetile_price.setTextColor(getResources().getColor(isLifetime ? R.color.white : R.color.purchase_txt));
        tv_yearly_sub.setTextColor(getResources().getColor(isYearly ? R.color.white : R.color.purchase_txt));
        txtlifetime_sub.setTextColor(getResources().getColor(isLifetime ? R.color.white : R.color.purchase_txt));

    }

    /**
     * Turns the phrase "Privacy Policy." inside payment_details into a link that opens privacy_url
     * in a viewer chosen by an ACTION_VIEW intent. The phrase must appear verbatim in that string;
     * otherwise indexOf returns -1 and setSpan receives a negative range.
     */
    public void clickOnPrivacy() {
        String fullText = getString(R.string.payment_details);
        SpannableString spannableString = new SpannableString(fullText);

        String textToHighlight = "Privacy Policy.";
        int startIndex = fullText.indexOf(textToHighlight);
        // The phrase is 15 characters long, so a match at index 40 gives the span 40 to 55.
        int endIndex = startIndex + textToHighlight.length();

        ClickableSpan safeSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = getString(R.string.privacy_url);
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        };

        // Clicks reach the ClickableSpan only because LinkMovementMethod is set on the TextView
        // below.
        spannableString.setSpan(safeSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_policylink.setText(spannableString);
        txt_policylink.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * On an OK setup result it logs the event and queries the lifetime product; any other setup
     * result does nothing. When the service disconnects, the method calls itself at once, with no
     * delay or retry limit.
     */
    void ConnctToInAPPPurchase() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    MainApplication.getInstance().clickLogFirebaseEvent("Click_1", getClass().getSimpleName(), getClass().getSimpleName() + "billing_initialize");
                    showProductsInAppMethod();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                ConnctToInAPPPurchase();
            }
        });
    }

    /**
     * Queries details for the subscription whose id is the first entry of stringList. A non-empty
     * result clears yearlyProduct_List at once and adds the new details 500 ms later on m_handler.
     */
    void showSubscriptionList() {
        // Initialize a list to hold QueryProductDetailsParams.Product objects
        ImmutableList<QueryProductDetailsParams.Product> immutableList =
                ImmutableList.of(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(stringList.get(0))
                                .setProductType(BillingClient.ProductType.SUBS)
                                .build()
                );

        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(immutableList)
                .build();

        billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                (billingResult, productDetailsList) -> {
                    // Only the size of the list is checked here, not the response code.
                    if (productDetailsList.size() > 0) {
                        yearlyProduct_List.clear();
                        m_handler.postDelayed(() -> {
                            yearlyProduct_List.addAll(productDetailsList);
                        }, 500);

                    }
                }
        );
    }

    /**
     * Acts only on purchases not yet acknowledged and does not check the purchase state itself;
     * the onResume path checks PURCHASED before calling, but the listener path does not. On OK it
     * thanks the user, closes the screen and sets both flags. USER_CANCELED clears both flags, and
     * any other code only shows a snackbar.
     */
    void verifyInAppMethod(Purchase purchase) {
        if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

            billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Snackbar.make(rel_snack, "Thanks for Life Time Purchased!", Snackbar.LENGTH_LONG).show();
                    // The preference writes and the log below still run, because finish only
                    // schedules the activity to close.
                    finish();
                    SpUtil.getInstance().putBoolean("is_life_time_purchased", true);
                    SpUtil.getInstance().putBoolean("Year_Restore_Purchase", true);
                    MainApplication.getInstance().clickLogFirebaseEvent("Click_1", getClass().getSimpleName(), getClass().getSimpleName() + "lifeTimePurchase_Success");
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    MainApplication.getInstance().clickLogFirebaseEvent("Click_1", getClass().getSimpleName(), getClass().getSimpleName() + "lifeTimePurchase_canceled");
                    Snackbar.make(rel_snack, "Purchase Canceled", Snackbar.LENGTH_LONG).show();
                    SpUtil.getInstance().putBoolean("is_life_time_purchased", false);
                    SpUtil.getInstance().putBoolean("Year_Restore_Purchase", false);
                } else {
                    Snackbar.make(rel_snack, "SomeThing went wrong", Snackbar.LENGTH_LONG).show();
                }
            });

        }
    }

    /**
     * Acknowledges the purchase without checking its state. On OK it reads the first product id
     * and the token into locals.
     */
    void verifySubscription(Purchase purchases) {
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams
                        .newBuilder()
                        .setPurchaseToken(purchases.getPurchaseToken())
                        .build();
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {

            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {


                String productId = purchases.getProducts().get(0);
                String purchaseToken = purchases.getPurchaseToken();


            }
        });
    }

    /**
     * Launches the flow without an offer token, which matches a one-time product. The outcome is
     * delivered to the purchase listener set in onCreate, not to the local billingResult.
     */
    void InAppPurchaseProductMethod(ProductDetails productDetails) {
        ImmutableList productDetailsParamsList =
                ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails).build()

                );
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();
        BillingResult billingResult = billingClient.launchBillingFlow(this, billingFlowParams);
    }

    /**
     * Subscription products need an offer token in ProductDetailsParams. This method takes the
     * token of the first subscription offer.
     */
    void PurchaseOffertFlow(ProductDetails productDetails) {
        ImmutableList immutableList = ImmutableList.of(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
                        .build()
        );
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(immutableList)
                .build();
        billingClient.launchBillingFlow(this, billingFlowParams);
    }

    /**
     * Requests INAPP details for the id in R.string.PURCHASE_ID; the "" + prefix leaves that
     * string unchanged.
     */
    void showProductsInAppMethod() {
        ImmutableList immutable = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("" + getString(R.string.PURCHASE_ID))
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
        );

        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().
                setProductList(immutable)
                .build();
        billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                (billingResult1, productDetailsList) -> {

                    // The list is cleared at once but refilled only when the delayed runnable runs
                    // 500 ms later. m_handler was created on the main thread in onCreate, so the
                    // refill and the Toast run there.
                    lifetimeProduct_List.clear();
                    m_handler.postDelayed(() -> {
                        Log.e("=====", "===" + productDetailsList);
                        lifetimeProduct_List.addAll(productDetailsList);
                        if (lifetimeProduct_List.isEmpty()) {
                            Toast.makeText(this, "No products available", Toast.LENGTH_SHORT).show();
                        }
                    }, 500);

                });
    }

    /**
     * Parses an ISO-8601 period with threetenbp and returns only its days field. For example,
     * "P7D" gives "7" and "P1W" also gives "7", because weeks are stored as days. "P1M" gives "0",
     * because months are not converted to days.
     */
    public static String getFreeTrialStrDays(String isoPeriod) {
        Period period = Period.parse(isoPeriod);
        String str_Period = String.valueOf(period.getDays());
        return str_Period;
    }

    /**
     * Runs each time the screen resumes, so a purchase completed elsewhere or left unacknowledged
     * is caught here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // For each INAPP purchase, an unacknowledged PURCHASED one goes to verifyInAppMethod, and
        // an acknowledged one closes the screen and sets both flags. A pending, unacknowledged
        // purchase matches neither check.
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), (billingResult, list) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                for (Purchase purchase : list) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                        verifyInAppMethod(purchase);
                    }
                    if (purchase.isAcknowledged()) {
                        finish();
                        SpUtil.getInstance().putBoolean("is_life_time_purchased", true);
                        SpUtil.getInstance().putBoolean("Year_Restore_Purchase", true);
                    }
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                MainApplication.getInstance().clickLogFirebaseEvent("Click_1", getClass().getSimpleName(), getClass().getSimpleName() + "lifeTimePurchase_canceled");
                Snackbar.make(rel_snack, "Purchase Canceled", Snackbar.LENGTH_LONG).show();
                SpUtil.getInstance().putBoolean("is_life_time_purchased", false);
                SpUtil.getInstance().putBoolean("Year_Restore_Purchase", false);
            }
        });
    }

    /**
     * Closes the activity directly without calling super.
     */
    @Override
    public void onBackPressed() {
        finish();

    }

    @Override
    protected void onDestroy() {
        // Releases the billing connection opened in ConnctToInAPPPurchase.
        super.onDestroy();
        if (billingClient != null) {
            billingClient.endConnection();
        }

    }

}
