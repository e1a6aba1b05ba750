/*
 * Shows the privacy policy page in a WebView with JavaScript enabled, with a progress dialog
 * covering it until loading finishes. Links open inside the same WebView, and load errors raise
 * both a toast and an alert with the error description. Back closes this screen and opens
 * HomeScreen.
 */
package com.midetix.editstudio.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.midetix.editstudio.R;

public class PrivacyPolicy extends AppCompatActivity {

    private static final String TAG = "Main";
    private ProgressDialog progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        WebView webview;
        webview = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        final AlertDialog alertDialog = new AlertDialog.Builder(PrivacyPolicy.this).create();

        // Shown before loading starts; onPageFinished dismisses it, and the isShowing check turns
        // later page finishes into no-ops.
        progressBar = ProgressDialog.show(PrivacyPolicy.this, "Privacy Policy", "Loading...");

        webview.setWebViewClient(new WebViewClient() {
            // Loading the URL here and returning true keeps every link inside this WebView.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "Processing webview url click...");
                view.loadUrl(url);
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                Log.i(TAG, "Finished loading URL: " + url);
                if (progressBar.isShowing()) {
                    progressBar.dismiss();

                }
            }

            // A single AlertDialog is reused, so each error overwrites its title and message; the
            // OK button only closes it.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e(TAG, "Error: " + description);
                Toast.makeText(PrivacyPolicy.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
                alertDialog.setTitle("Error");
                alertDialog.setMessage(description);
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });

                alertDialog.show();
            }
        });
        webview.loadUrl("https://privacy.example/home");
    }

    @Override
    public void onBackPressed() {
        // Starts a new HomeScreen instead of returning to whatever screen opened this one.
        finish();
        startActivity(new Intent(this, HomeScreen.class));
    }
}
