/*
 * Acts only as a step between its caller and Get_Address: onCreateView returns no view. It goes
 * straight on when location permission is already granted, or asks for it and goes on from the
 * permission result. openAddress builds the form's arguments, reading GPS's last known fix only
 * when allowed, and then puts the form in its own place.
 */
package com.velleren.freshfish.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.velleren.freshfish.R;

/**
 * Takes the device's last known location (asking for the permission first) and hands it, with
 * "flag", to the address form. No map is shown.
 */
public class Map extends Fragment {
    static final int LOCATION_REQUEST = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            openAddress(true);
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQUEST);
        }
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The request code is not checked. Any result opens the form; a denial, or an empty result
        // from a cancelled request, sends it without lat and lng.
        openAddress(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Replaces this screen with Get_Address, so Back and saving both lead to the address list.
     */
    void openAddress(boolean granted) {
        Bundle bundle = new Bundle();
        bundle.putString("flag", getArguments() != null ? getArguments().getString("flag") : null);
        if (granted) {
            LocationManager manager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            // getLastKnownLocation gives null when GPS has no stored fix, and then lat and lng are
            // left out.
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                bundle.putString("lat", String.valueOf(location.getLatitude()));
                bundle.putString("lng", String.valueOf(location.getLongitude()));
            }
        }
        Fragment fragment = new Get_Address();
        fragment.setArguments(bundle);
        // Map's own entry is popped before the form is pushed, so Back from the form skips Map and
        // lands on the screen below it.
        getParentFragmentManager().popBackStack();
        getParentFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
    }
}
