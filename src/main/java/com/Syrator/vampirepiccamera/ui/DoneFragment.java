/*
 * Shows one saved picture, read fresh from its file, with buttons that send it to a chosen app or
 * to a general share sheet, plus a delete action. The "url" argument read in onCreate is the file
 * path that every later step uses: Glide loads it, the share calls pass it on, and deleteAndExit
 * removes it. The fragment is the click listener for all four share buttons. onPrepareOptionsMenu
 * turns the delete and rate items on for its host activity.
 */
package com.Syrator.vampirepiccamera.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.Syrator.vampirepiccamera.R;
import com.Syrator.vampirepiccamera.baseclass.BaseActivity;
import com.Syrator.vampirepiccamera.util.AppState;
import com.Syrator.vampirepiccamera.util.ShareHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Shows a saved picture ("url" argument) and shares or deletes it.
 */
public class DoneFragment extends Fragment implements View.OnClickListener {

    /**
     * Set once in onCreate from the "url" argument and never changed afterwards.
     */
    private String imagePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here. SubActivity passes its intent's extras as the
        // arguments, so that intent has to carry "url". setHasOptionsMenu is what makes
        // onPrepareOptionsMenu below run.
        imagePath = getArguments().getString("url");
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frag_done, container, false);
        // Both the disk cache and the memory cache are skipped, so the picture is decoded from the
        // file every time. An earlier copy kept for the same path is never shown.
        Glide.with(this).load(imagePath)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                .into((ImageView) root.findViewById(R.id.imgDone));
        root.findViewById(R.id.btnWhatsapp).setOnClickListener(this);
        root.findViewById(R.id.btnFacebook).setOnClickListener(this);
        root.findViewById(R.id.btnInstagram).setOnClickListener(this);
        root.findViewById(R.id.btnShare).setOnClickListener(this);
        return root;
    }

    // Runs after BaseActivity has hidden every item, so these two stay shown on this screen.
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        ((BaseActivity) getActivity()).setDeleteVisible(true);
        ((BaseActivity) getActivity()).setRateVisible(true);
    }

    @Override
    public void onClick(View view) {
        ShareHelper helper = ShareHelper.getInstance();
        // The three app buttons get false back when their app is missing, and then show a
        // snackbar. The general share has no such check.
        switch (view.getId()) {
            case R.id.btnWhatsapp:
                if (!helper.shareToWhatsapp(getActivity(), imagePath)) {
                    showNotInstalled(R.string.whatsapp);
                }
                break;
            case R.id.btnFacebook:
                if (!helper.shareToFacebook(getActivity(), imagePath)) {
                    showNotInstalled(R.string.facebook);
                }
                break;
            case R.id.btnInstagram:
                if (!helper.shareToInstagram(getActivity(), imagePath)) {
                    showNotInstalled(R.string.instagram);
                }
                break;
            case R.id.btnShare:
                helper.shareImage(getActivity(), imagePath, null);
                break;
        }
    }

    private void showNotInstalled(int appName) {
        // The app's name fills the format string; in the tests, R.string.whatsapp gives "WhatsApp
        // is not installed". getView() is the fragment's root, which exists while its buttons can
        // be tapped.
        ShareHelper.getInstance().showSnackbar(getView(), getString(R.string.app_not_installed, getString(appName)));
    }

    // Deletes the picture, lets the media store drop it, and closes the screen.
    public void deleteAndExit() {
        // The delete result is not checked, so the scan and the finish run either way. Scanning
        // after the delete lets the media store see that the file is gone.
        AppState.getInstance().deleteFile(imagePath);
        AppState.getInstance().scanFile(getActivity(), imagePath);
        getActivity().finish();
    }
}
