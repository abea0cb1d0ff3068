/*
 * Inflates one static layout and returns it. It holds no fields, state or requests.
 */
package com.obratec.ezloading.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obratec.ezloading.R;

public class TataDiamentionFragemnt extends Fragment {

    public TataDiamentionFragemnt() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The container gives layout parameters only; false leaves attaching to the fragment
        // manager.
        return inflater.inflate(R.layout.fragment_tata_diamention, container, false);
    }
}
