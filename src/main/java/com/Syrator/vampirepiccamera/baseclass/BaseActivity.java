/*
 * Shared activity base: on creation it prepares an interstitial ad that reloads after each close,
 * swaps fragments into R.id.container under their class-name tag, and keeps handles to the
 * action-bar menu items. Callers toggle those items through the set...Visible methods, which act
 * only once onCreateOptionsMenu has cached them, while onPrepareOptionsMenu hides the five
 * inflated ones again. Menu clicks go to the visible PhotoFragment or DoneFragment, found by the
 * same class-name tag that showFragment assigns.
 */
package com.Syrator.vampirepiccamera.baseclass;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.Syrator.vampirepiccamera.R;
import com.Syrator.vampirepiccamera.util.ShareHelper;
import com.Syrator.vampirepiccamera.ui.DoneFragment;
import com.Syrator.vampirepiccamera.ui.PhotoFragment;
import com.Syrator.vampirepiccamera.ui.SubActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class BaseActivity extends AppCompatActivity {

    // UI
    private MenuItem doneItem, extraItem, deleteItem, rateItem, randomItem, resetItem;

    // Ad
    protected InterstitialAd interstitialAd;

    /**
     * The ad is built only while the field is null, so a second call cannot replace an ad that is
     * already loading or loaded. The listener requests a new ad each time one is closed, so
     * showInterstitialIfLoaded can succeed again on a later call.
     */
    private void loadInterstitialAd() {
        if (this.interstitialAd == null) {
            this.interstitialAd = new InterstitialAd(this);
            this.interstitialAd.setAdUnitId(getString(R.string.interstitialAdUnitId));
            this.interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.testDeviceId)).build());
            this.interstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdClosed() {
                    BaseActivity.this.interstitialAd.loadAd(
                            new AdRequest.Builder().addTestDevice(getString(R.string.testDeviceId)).build());
                }
            });
        }
    }


    // Displays the correct fragment in the containerView
    public void showFragment(String fragmentTag, String backstackName, Bundle args)
    {
        // Take care of an existing fragment with the same tag first
        Fragment currentFragment =
                getSupportFragmentManager().findFragmentByTag(fragmentTag);
        // Removing the old fragment in its own transaction means a fresh instance is always built
        // with the new args. Fragment.instantiate treats the tag as a class name, so fragmentTag
        // must be a fully qualified fragment class name, which is also what onOptionsItemSelected
        // searches for.
        if (currentFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(currentFragment).commit();
        }

        // Create the new fragment
        Fragment newFragment = Fragment.instantiate(this,
                fragmentTag, args);

        // With a back stack name, Back pops this replace and restores the previous fragment; with
        // null, the swap cannot be undone through Back.
        if (backstackName != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, newFragment, fragmentTag)
                    .addToBackStack(backstackName)
                    .commit();
        } else {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, newFragment, fragmentTag)
                    .commit();
        }
    }


    // Sets visibility of extra menu item shown in the action bar
    public void setExtraItemVisible(boolean visible)
    {
        if (extraItem != null) extraItem.setVisible(visible);
    }

    // Shows an interstitial Ad if it is has been loaded and returns true
    // If the Ad isn't ready, returns false
    public boolean showInterstitialIfLoaded()
    {
        // Returns true only after calling interstitialAd.show(); a null ad or a false isLoaded() returns
        // false without touching the ad.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            return true;
        } else {
            return false;
        }
    }

    public void setRateVisible(boolean visible)
    {
            if (rateItem != null) rateItem.setVisible(visible);
    }

    public void setDoneVisible(boolean visible)
    {
        if (doneItem != null) doneItem.setVisible(visible);
    }

    public void setDeleteVisible(boolean visible)
    {
        if (deleteItem != null) deleteItem.setVisible(visible);
    }


    public void setRandomVisible(boolean visible)
    {
        if (randomItem != null) randomItem.setVisible(visible);
    }

    public void setResetVisible(boolean visible)
    {
        if (resetItem != null) resetItem.setVisible(visible);
    }


    /**
     * The action string tells SubActivity what to show, and extras are optional.
     * overridePendingTransition must follow startActivity to apply the slide animation to this
     * transition.
     */
    public void startSubActivity(String action, Bundle extras)
    {
        Intent intent = new Intent(BaseActivity.this, SubActivity.class);
        intent.setAction(action);
        if (extras != null) intent.putExtras(extras);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Loading starts at creation so the request runs in the background before any call to
        // showInterstitialIfLoaded.
        loadInterstitialAd();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Until these assignments run, each set...Visible method sees null and does nothing.
        doneItem = menu.findItem(R.id.action_done);
        deleteItem = menu.findItem(R.id.action_delete);
        rateItem = menu.findItem(R.id.action_rate);
        randomItem = menu.findItem(R.id.action_random);
        resetItem = menu.findItem(R.id.action_reset);

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            // The Up arrow behaves like Back, so it pops the fragment back stack before it would
            // finish the activity.
            case android.R.id.home:
            {
                BaseActivity.this.onBackPressed();
                return true;
            }

            case R.id.action_done:
            {
                // The isVisible check applies the action only while this fragment is on screen; a
                // fragment that is found but hidden or detached is ignored, and the click is still
                // reported as handled.
                PhotoFragment fragment =
                        (PhotoFragment) getSupportFragmentManager()
                                .findFragmentByTag(PhotoFragment.class.getName());
                if (fragment != null && fragment.isVisible()) {
                    fragment.saveImage();
                }
                return true;
            }
            case R.id.action_delete:
            {
                DoneFragment fragment =
                        (DoneFragment) getSupportFragmentManager()
                                .findFragmentByTag(DoneFragment.class.getName());
                if (fragment != null && fragment.isVisible()) {
                    fragment.deleteAndExit();
                }
                return true;
            }

            case R.id.action_rate:
            {
                ShareHelper.getInstance().rateApp(this);
                return true;
            }

            case R.id.action_random:
            {
                // The random item calls resetEffects and the reset item calls resetSliders on the
                // same PhotoFragment lookup.
                PhotoFragment fragment =
                        (PhotoFragment) getSupportFragmentManager()
                                .findFragmentByTag(PhotoFragment.class.getName());
                if (fragment != null && fragment.isVisible()) {
                    fragment.resetEffects();
                }
                return true;
            }

            case R.id.action_reset:
            {
                PhotoFragment fragment =
                        (PhotoFragment) getSupportFragmentManager()
                                .findFragmentByTag(PhotoFragment.class.getName());
                if (fragment != null && fragment.isVisible()) {
                    fragment.resetSliders();
                }
                return true;
            }
            default:
                // Unknown items go to the superclass, which reports whether it handled them.
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // Each time the framework prepares the menu, all five items are hidden, so any visibility
        // set earlier through the setters is overwritten here.
        doneItem.setVisible(false);
        deleteItem.setVisible(false);
        rateItem.setVisible(false);
        randomItem.setVisible(false);
        resetItem.setVisible(false);
        return true;
    }
}
