/*
 * Represents a named user who signs in to the Worldnet gateway through a WebView login page.
 * authenticate first asks the WorldnetEndpoint for the login URL, and authenticateUser then loads
 * that URL, injects a login script filled with escaped credentials, and waits for the outcome. A
 * successful login arrives as a load error for a custom-scheme redirect whose query holds the
 * token and its expiry, and both are stored on this object before the listener is told. The script
 * result, the redirect, or a 15 second timer can end the attempt. logout clears the authenticated
 * flag and saves terminal state.
 */
package com.dorvarex.android.sdk.endpoints.worldnet;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorvarex.android.sdk.AuthenticationListener;
import com.dorvarex.android.sdk.CommonErrors;
import com.dorvarex.android.sdk.Logger;
import com.dorvarex.android.sdk.MeaningfulError;
import com.dorvarex.android.sdk.R;
import com.dorvarex.android.sdk.SDKManager;
import com.dorvarex.android.sdk.TaskWithReturnValueListener;
import com.dorvarex.android.sdk.Terminal;
import com.dorvarex.android.sdk.User;
import com.dorvarex.android.sdk.configuration.Configuration;
import com.dorvarex.android.sdk.util.FileUtils;
import com.dorvarex.android.sdk.util.TransactionUtility;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class WorldnetUser extends User {

    /**
     * Authentication token read from the login redirect; stays unset until a redirect without an
     * error flag arrives.
     */
    protected String token;

    public WorldnetUser(final String user, final String passwd) {
        this.username = user;
        this.password = passwd;

        // Epoch date, so a new user counts as expired until authentication sets a real expiry.
        this.authenticationExpiryDate = new Date(0);

        this.configuration = new Configuration();

        this.isAnonymous = false;
    }

    /**
     * Returns immediately; the WebView work is posted to the main looper after 500 ms, and the
     * outcome reaches the listener later.
     */
    private void authenticateUser(final String username, final String password, final String authenticationUrl, final AuthenticationListener listener){
        Logger.traceMethodCall();

        // Credentials are escaped before substitution, so quotes, backslashes and newlines become
        // escape sequences instead of ending string literals inside the script.
        final String script = FileUtils.readAllText(R.raw.worldnet_login)
                .replace("#USER#", escapeJavaScriptString(username))
                .replace("#PASS#", escapeJavaScriptString(password));

        // Create the login WebView on the main thread after a short delay
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Shared by the page callbacks and the timeout task; cancelling it is how a
                // finished attempt suppresses the timeout failure.
                final Timer timeoutTimer = new Timer();
               // Uses the current activity when one is set, otherwise the application context.
               final Context context =
                        (SDKManager.currentActivity != null) ? SDKManager.currentActivity : SDKManager.getAppContext();
                WebView loginWebview = new WebView(context);
                loginWebview.setWebChromeClient(new WebChromeClient());
                loginWebview.setWebViewClient(new WebViewClient());

                WebSettings webSettings = loginWebview.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setDomStorageEnabled(true);

                final CookieManager manager = CookieManager.getInstance();
                manager.setAcceptThirdPartyCookies(loginWebview, true);

                // Replaces the plain client set above; this one drives the login.
                loginWebview.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, final String url) {
                        Logger.logError("onPageFinished");
                        super.onPageFinished(view, url);

                        // The login script runs after every finished page load, not only the
                        // first.
                        view.evaluateJavascript(script,
                                new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String s) {
                                        Logger.trace("evaluateJavascript.onReceiveValue: " + s);

                                        // An empty result is only logged, and the attempt keeps
                                        // waiting for a redirect or the timeout.
                                        if (TextUtils.isEmpty(s)){
                                            Logger.logError("Worldnet Login Script Failed with null return");
                                        }else if( s.equals("1") || s.equals("2") ){
                                            Logger.trace("Invalid Password");
                                            timeoutTimer.cancel();
                                            listener.onAuthenticationFailed(new MeaningfulError(SDKManager.getAppResources().getString(R.string.error_invalid_password)));
                                        }
                                    }
                                });
                        }

                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error){
                        super.onReceivedError(view, request, error);
                        Logger.logError("onReceivedError during token authentication " + error.getDescription());
                        // Cancelled before the URL is inspected, so any load error, whether a
                        // token redirect or a real failure, stops the timeout.
                        timeoutTimer.cancel();

                        // The token result arrives as a redirect to a "paydeo" scheme URL
                        Uri uri = request.getUrl();
                        // Token results are recognised only by the URL scheme prefix.
                        if(uri.getScheme().startsWith("paydeo")) {
                            String token = uri.getQueryParameter("authenticationToken");
                            String validUntil = uri.getQueryParameter("validUntil");
                            String message = uri.getQueryParameter("message");
                            // isError defaults to false when the parameter is absent, so a
                            // redirect without it is handled as success.
                            boolean isErrorTokenResult = uri.getBooleanQueryParameter("isError", false);

                            if(isErrorTokenResult){
                                listener.onAuthenticationFailed(new MeaningfulError(message));
                            }else
                            {
                                WorldnetUser.this.token = token;
                                // The token is stored before the expiry is checked, so an already
                                // expired token is kept but the user is not marked authenticated.
                                WorldnetUser.this.authenticationExpiryDate = TransactionUtility.stringDateToDateObject(validUntil);

                                if (WorldnetUser.this.authenticationExpiryDate.after(new Date())){
                                    WorldnetUser.this.setAuthenticated(true);
                                    listener.onAuthenticationComplete();
                                }else{
                                    Logger.wtf("Worldnet","Bad!  Server gave us an invalid token.");
                                    listener.onAuthenticationFailed(new MeaningfulError("Worldnet Token Invalid"));
                                }
                            }
                        }
                        else{
                            // Any error whose URL does not use the token scheme fails
                            // authentication.
                            Logger.logError("Unexpected SDKManager Token return: " + request.getUrl().toString());
                            listener.onAuthenticationFailed(new MeaningfulError( "Unexpected result from authentication service."));
                        }
                        }
                });

                loginWebview.loadUrl(authenticationUrl);

                // Fires once after 15000 ms unless a callback cancelled it, and the failure is
                // posted back to the main thread, where the WebView is used.
                timeoutTimer.schedule(new TimerTask() {
                    public void run() {
                        Logger.logError("Timeout Attempting User Login");
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                loginWebview.stopLoading();
                                listener.onAuthenticationFailed(new MeaningfulError(context.getString(R.string.timeout)));
                            }
                        });
                    }
                }, 15000); // wait for 15 seconds

            }
        }, 500);
    }


    private static String escapeJavaScriptString(String value) {
        // Worked example: for input a'b the loop appends a, then a backslash and quote, then b,
        // giving a\'b.
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '`': sb.append("\\`"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                default:
                    if (c < 0x20 || c == 0x2028 || c == 0x2029 || c == '<' || c == '>' || c == '$') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }


    /**
     * Fetches the authentication URL and logs the user in through a WebView.
     */
    @Override
    public void authenticate(final AuthenticationListener listener) {
        // Anonymous users fail at once without any network call.
        if (!this.isAnonymous()) {
            String packageName = SDKManager.getAppContext().getPackageName();
            final WorldnetUser user = this;

            Terminal.getInstance().getEndpoint(WorldnetEndpoint.class).fetchUserAuthenticationToken(packageName,
                    new TaskWithReturnValueListener() {
                        @Override
                        public void onTaskComplete(Object output) {
                            // The endpoint's result is used as the login page URL.
                            String url = (String)output;

                            user.authenticateUser(user.username, user.password, url, listener);
                        }

                        @Override
                        public void onTaskFailed(MeaningfulError e) {
                            listener.onAuthenticationFailed(e);
                        }
                    });
        } else {
            listener.onAuthenticationFailed(CommonErrors.anonymousUserCannotBeAuthenticated);
        }
    }



    @Override
    public void logout() {
        this.setAuthenticated(false);
        // Expiry is set to now, so it no longer lies in the future.
        this.authenticationExpiryDate = new Date();

        // Persists the signed-out state through the terminal.
        Terminal.getInstance().saveState();
    }

}
