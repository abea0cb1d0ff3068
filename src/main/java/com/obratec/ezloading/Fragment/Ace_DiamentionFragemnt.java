/*
 * Inflates a fixed layout and returns it as the fragment's view. It holds no data and makes no
 * calls.
 */
package com.obratec.ezloading.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obratec.ezloading.R;

public class Ace_DiamentionFragemnt extends Fragment {
View view;
    public Ace_DiamentionFragemnt() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Passing false lets the fragment manager attach the view later; the container only
        // supplies layout parameters.
        view = inflater.inflate(R.layout.fragment_ace__diamention_fragemnt, container, false);


        return view;
    }

}
