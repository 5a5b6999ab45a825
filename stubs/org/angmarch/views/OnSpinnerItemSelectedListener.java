// Stand-in for org.angmarch.views.OnSpinnerItemSelectedListener (nice-spinner library not served): told the
// index in the data source of the item the user picked.
package org.angmarch.views;

import android.view.View;

public interface OnSpinnerItemSelectedListener {
    void onItemSelected(NiceSpinner parent, View view, int position, long id);
}
