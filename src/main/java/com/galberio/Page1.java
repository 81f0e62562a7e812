/*
 * A fragment whose view is inflated from layout_page1 with a null parent, so the layout root's own
 * layout parameters are not applied against the container.
 */
package com.galberio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class Page1 extends Fragment {


    public Page1() {

    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container,

                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_page1,null);
    }
}
