/*
 * Inflates a fixed layout and returns it directly. It keeps no reference to the view and fetches
 * nothing.
 */
package com.obratec.ezloading.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obratec.ezloading.R;

public class Bolero_DiamentionFragemnt extends Fragment {

    public Bolero_DiamentionFragemnt() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // With false, the view is not added to the container here; the fragment manager adds it.
        return inflater.inflate(R.layout.fragment_bolero__diamention_fragemnt, container, false);

    }
}
